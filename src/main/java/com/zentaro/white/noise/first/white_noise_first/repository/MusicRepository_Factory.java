/*
 * Builds MusicRepository objects for Dagger from providers for the volume, play-history and audio
 * DAOs. create stores the providers, get pulls one DAO from each on every call, and newInstance
 * runs the constructor with DAOs the caller already has.
 */
package com.zentaro.white.noise.first.white_noise_first.repository;

import com.zentaro.white.noise.first.white_noise_first.db.dao.DBAudioVolumeDao;
import com.zentaro.white.noise.first.white_noise_first.db.dao.DBPlayHistoryDao;
import com.zentaro.white.noise.first.white_noise_first.db.dao.DBWhiteNoiseAudioDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MusicRepository_Factory implements Factory<MusicRepository> {
  private final Provider<DBAudioVolumeDao> audioVolumeDaoProvider;

  private final Provider<DBPlayHistoryDao> playHistoryDaoProvider;

  private final Provider<DBWhiteNoiseAudioDao> dbWhiteNoiseAudioDaoProvider;

  public MusicRepository_Factory(Provider<DBAudioVolumeDao> audioVolumeDaoProvider,
      Provider<DBPlayHistoryDao> playHistoryDaoProvider,
      Provider<DBWhiteNoiseAudioDao> dbWhiteNoiseAudioDaoProvider) {
    this.audioVolumeDaoProvider = audioVolumeDaoProvider;
    this.playHistoryDaoProvider = playHistoryDaoProvider;
    this.dbWhiteNoiseAudioDaoProvider = dbWhiteNoiseAudioDaoProvider;
  }

  @Override
  public MusicRepository get() {
    // The order here is volume, history, audio, unlike MainRepository_Factory, to match
    // MusicRepository's constructor. The three types differ, so a swapped order would not compile.
    // Each call asks all three providers again.
    return newInstance(audioVolumeDaoProvider.get(), playHistoryDaoProvider.get(), dbWhiteNoiseAudioDaoProvider.get());
  }

  public static MusicRepository_Factory create(Provider<DBAudioVolumeDao> audioVolumeDaoProvider,
      Provider<DBPlayHistoryDao> playHistoryDaoProvider,
      Provider<DBWhiteNoiseAudioDao> dbWhiteNoiseAudioDaoProvider) {
    return new MusicRepository_Factory(audioVolumeDaoProvider, playHistoryDaoProvider, dbWhiteNoiseAudioDaoProvider);
  }

  public static MusicRepository newInstance(DBAudioVolumeDao audioVolumeDao,
      DBPlayHistoryDao playHistoryDao, DBWhiteNoiseAudioDao dbWhiteNoiseAudioDao) {
    return new MusicRepository(audioVolumeDao, playHistoryDao, dbWhiteNoiseAudioDao);
  }
}
