/*
 * Registers MainViewModel with Hilt's view-model factory through two modules. BindsModule puts the
 * view-model into the ViewModel map under its class-name key. KeyModule adds that same key to the
 * key set.
 */
package com.zentaro.white.noise.first.white_noise_first;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.zentaro.white.noise.first.white_noise_first.MainViewModel")
    public abstract ViewModel binds(MainViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This string matches the StringKey on BindsModule.binds; the two modules are tied together
      // only by this text.
      return "com.zentaro.white.noise.first.white_noise_first.MainViewModel";
    }
  }
}
