/*
 * Declares how BaseApplication gets its injected fields from the singleton component.
 */
package com.zentaro.white.noise.first.white_noise_first.base;

public interface BaseApplication_GeneratedInjector {
  void injectBaseApplication(BaseApplication baseApplication);
}
