/*
 * Builds MainRepository objects for Dagger from one Provider per DAO. create wraps the three
 * providers in a factory. get asks each provider for a DAO and passes them on. newInstance does
 * the actual construction, so code that already holds the DAOs can call it directly and skip the
 * providers.
 */
package com.zentaro.white.noise.first.white_noise_first.repository;

import com.zentaro.white.noise.first.white_noise_first.db.dao.DBAudioVolumeDao;
import com.zentaro.white.noise.first.white_noise_first.db.dao.DBPlayHistoryDao;
import com.zentaro.white.noise.first.white_noise_first.db.dao.DBWhiteNoiseAudioDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainRepository_Factory implements Factory<MainRepository> {
  private final Provider<DBWhiteNoiseAudioDao> whiteNoiseAudioDaoProvider;

  private final Provider<DBPlayHistoryDao> playHistoryDaoProvider;

  private final Provider<DBAudioVolumeDao> audioVolumeDaoProvider;

  public MainRepository_Factory(
      Provider<DBWhiteNoiseAudioDao> whiteNoiseAudioDaoProvider,
      Provider<DBPlayHistoryDao> playHistoryDaoProvider,
      Provider<DBAudioVolumeDao> audioVolumeDaoProvider) {
    this.whiteNoiseAudioDaoProvider = whiteNoiseAudioDaoProvider;
    this.playHistoryDaoProvider = playHistoryDaoProvider;
    this.audioVolumeDaoProvider = audioVolumeDaoProvider;
  }

  @Override
  public MainRepository get() {
    // Every call asks all three providers again, so whether the DAOs are shared or new comes from
    // how those providers are scoped. The argument order must match the MainRepository
    // constructor.
    return newInstance(whiteNoiseAudioDaoProvider.get(), playHistoryDaoProvider.get(), audioVolumeDaoProvider.get());
  }

  public static MainRepository_Factory create(
      Provider<DBWhiteNoiseAudioDao> whiteNoiseAudioDaoProvider,
      Provider<DBPlayHistoryDao> playHistoryDaoProvider,
      Provider<DBAudioVolumeDao> audioVolumeDaoProvider) {
    return new MainRepository_Factory(whiteNoiseAudioDaoProvider, playHistoryDaoProvider, audioVolumeDaoProvider);
  }

  public static MainRepository newInstance(DBWhiteNoiseAudioDao whiteNoiseAudioDao,
      DBPlayHistoryDao playHistoryDao, DBAudioVolumeDao audioVolumeDao) {
    return new MainRepository(whiteNoiseAudioDao, playHistoryDao, audioVolumeDao);
  }
}
