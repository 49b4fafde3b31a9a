/*
 * Dagger factory that supplies a DBWhiteNoiseAudioDao. get() fetches the AppRoomDataBase from
 * dbProvider on every call and hands it to the module's provideDBWhiteNoiseAudioDao. The static
 * helper then rejects a null return.
 */
package com.zentaro.white.noise.first.white_noise_first.db;

import com.zentaro.white.noise.first.white_noise_first.db.dao.DBWhiteNoiseAudioDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DBModule_ProvideDBWhiteNoiseAudioDaoFactory implements Factory<DBWhiteNoiseAudioDao> {
  private final DBModule module;

  private final Provider<AppRoomDataBase> dbProvider;

  public DBModule_ProvideDBWhiteNoiseAudioDaoFactory(DBModule module,
      Provider<AppRoomDataBase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public DBWhiteNoiseAudioDao get() {
    return provideDBWhiteNoiseAudioDao(module, dbProvider.get());
  }

  public static DBModule_ProvideDBWhiteNoiseAudioDaoFactory create(DBModule module,
      Provider<AppRoomDataBase> dbProvider) {
    return new DBModule_ProvideDBWhiteNoiseAudioDaoFactory(module, dbProvider);
  }

  public static DBWhiteNoiseAudioDao provideDBWhiteNoiseAudioDao(DBModule instance,
      AppRoomDataBase db) {
    // A null from the module method fails here, at injection time, rather than later where the DAO
    // is used.
    return Preconditions.checkNotNullFromProvides(instance.provideDBWhiteNoiseAudioDao(db));
  }
}
