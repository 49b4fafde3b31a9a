/*
 * Dagger factory that supplies a DBAudioVolumeDao. get() fetches the AppRoomDataBase from
 * dbProvider on every call and passes it to the module's provideDBAudioVolumeDao. The static
 * helper then rejects a null return.
 */
package com.zentaro.white.noise.first.white_noise_first.db;

import com.zentaro.white.noise.first.white_noise_first.db.dao.DBAudioVolumeDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DBModule_ProvideDBAudioVolumeDaoFactory implements Factory<DBAudioVolumeDao> {
  private final DBModule module;

  private final Provider<AppRoomDataBase> dbProvider;

  public DBModule_ProvideDBAudioVolumeDaoFactory(DBModule module,
      Provider<AppRoomDataBase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public DBAudioVolumeDao get() {
    return provideDBAudioVolumeDao(module, dbProvider.get());
  }

  public static DBModule_ProvideDBAudioVolumeDaoFactory create(DBModule module,
      Provider<AppRoomDataBase> dbProvider) {
    return new DBModule_ProvideDBAudioVolumeDaoFactory(module, dbProvider);
  }

  public static DBAudioVolumeDao provideDBAudioVolumeDao(DBModule instance,
      AppRoomDataBase db) {
    // A null from the module method fails here, at injection time, rather than later where the DAO
    // is used.
    return Preconditions.checkNotNullFromProvides(instance.provideDBAudioVolumeDao(db));
  }
}
