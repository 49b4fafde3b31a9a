/*
 * Declares the method through which MainActivity receives its injected dependencies.
 */
package com.zentaro.white.noise.first.white_noise_first;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
