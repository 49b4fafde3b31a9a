/*
 * Dagger module that builds one Room database file named zm-db from the Application and exposes
 * each DAO from that single instance. Every provider is marked Singleton, so injected DAOs share
 * the database.
 */
package com.zentaro.white.noise.first.white_noise_first.db

import android.app.Application

import androidx.room.Room

import com.zentaro.white.noise.first.white_noise_first.db.dao.DBAudioVolumeDao
import com.zentaro.white.noise.first.white_noise_first.db.dao.DBPlayHistoryDao
import com.zentaro.white.noise.first.white_noise_first.db.dao.DBWhiteNoiseAudioDao

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class DBModule {

    @Singleton
    @Provides
    fun provideDb(app: Application): AppRoomDataBase {
        // With no migration path for a stored schema version, Room drops and recreates every
        // table, so a version change loses saved history, volumes and audio rows.
        return Room.databaseBuilder(app, AppRoomDataBase::class.java, "zm-db")
            .fallbackToDestructiveMigration()
            .build()
    }

    @Singleton
    @Provides
    fun provideDBWhiteNoiseAudioDao(db: AppRoomDataBase): DBWhiteNoiseAudioDao = db.dbWhiteNoiseAudioDao()

    @Singleton
    @Provides
    fun provideDBAudioVolumeDao(db: AppRoomDataBase): DBAudioVolumeDao = db.dbAudioVolumeDao()

    @Singleton
    @Provides
    fun provideDBPlayHistoryDao(db: AppRoomDataBase): DBPlayHistoryDao = db.dbPlayHistoryDao()
}
