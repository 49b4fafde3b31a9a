/*
 * Dagger factory that supplies a DBPlayHistoryDao. get() fetches the AppRoomDataBase from
 * dbProvider on every call and passes it to the module's provideDBPlayHistoryDao. The static
 * helper then rejects a null return.
 */
package com.zentaro.white.noise.first.white_noise_first.db;

import com.zentaro.white.noise.first.white_noise_first.db.dao.DBPlayHistoryDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DBModule_ProvideDBPlayHistoryDaoFactory implements Factory<DBPlayHistoryDao> {
  private final DBModule module;

  private final Provider<AppRoomDataBase> dbProvider;

  public DBModule_ProvideDBPlayHistoryDaoFactory(DBModule module,
      Provider<AppRoomDataBase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public DBPlayHistoryDao get() {
    return provideDBPlayHistoryDao(module, dbProvider.get());
  }

  public static DBModule_ProvideDBPlayHistoryDaoFactory create(DBModule module,
      Provider<AppRoomDataBase> dbProvider) {
    return new DBModule_ProvideDBPlayHistoryDaoFactory(module, dbProvider);
  }

  public static DBPlayHistoryDao provideDBPlayHistoryDao(DBModule instance, AppRoomDataBase db) {
    // A null from the module method fails here, at injection time, rather than later where the DAO
    // is used.
    return Preconditions.checkNotNullFromProvides(instance.provideDBPlayHistoryDao(db));
  }
}
