/*
 * Empty marker class with no members of its own.
 */
package com.zentaro.white.noise.first.white_noise_first.base;

public final class BaseApplication_ComponentTreeDeps {
}
