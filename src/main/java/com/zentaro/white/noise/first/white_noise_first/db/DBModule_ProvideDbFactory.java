/*
 * Dagger factory that supplies the AppRoomDataBase. get() fetches the Application from appProvider
 * and passes it to the module's provideDb, whose result is null-checked.
 */
package com.zentaro.white.noise.first.white_noise_first.db;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DBModule_ProvideDbFactory implements Factory<AppRoomDataBase> {
  private final DBModule module;

  private final Provider<Application> appProvider;

  public DBModule_ProvideDbFactory(DBModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public AppRoomDataBase get() {
    // Each call goes back to the module, so whether the database is shared depends on how this
    // factory is scoped where it is wired.
    return provideDb(module, appProvider.get());
  }

  public static DBModule_ProvideDbFactory create(DBModule module,
      Provider<Application> appProvider) {
    return new DBModule_ProvideDbFactory(module, appProvider);
  }

  public static AppRoomDataBase provideDb(DBModule instance, Application app) {
    // A null database from the module fails here, at injection time.
    return Preconditions.checkNotNullFromProvides(instance.provideDb(app));
  }
}
