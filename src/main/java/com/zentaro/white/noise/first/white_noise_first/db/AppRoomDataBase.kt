/*
 * Declares the Room database at schema version 1 with three entity tables: audio, volume and play
 * history. It hands out one DAO per table, and list-valued columns pass through the registered
 * Gson converter.
 */
package com.zentaro.white.noise.first.white_noise_first.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.zentaro.white.noise.first.white_noise_first.db.converter.DBWhiteNoiseAudioConverters
import com.zentaro.white.noise.first.white_noise_first.db.dao.DBAudioVolumeDao
import com.zentaro.white.noise.first.white_noise_first.db.dao.DBPlayHistoryDao
import com.zentaro.white.noise.first.white_noise_first.db.dao.DBWhiteNoiseAudioDao
import com.zentaro.white.noise.first.white_noise_first.db.vo.DBAudioVolumeVO
import com.zentaro.white.noise.first.white_noise_first.db.vo.DBPlayHistoryVO
import com.zentaro.white.noise.first.white_noise_first.db.vo.DBWhiteNoiseAudioVO

/**
 * If an entity's columns change, the version must change; the destructive fallback in DBModule
 * then wipes stored rows instead of migrating them.
 */
@Database(
    version = 1, entities = [
        DBWhiteNoiseAudioVO::class,
        DBAudioVolumeVO::class,
        DBPlayHistoryVO::class
    ]
)
/**
 * Lets a list-of-DBWhiteNoiseAudioVO field, such as whiteNoiseAudioList in DBPlayHistoryVO, be
 * stored as one JSON text column.
 */
@TypeConverters(DBWhiteNoiseAudioConverters::class)
abstract class AppRoomDataBase : RoomDatabase() {
    abstract fun dbWhiteNoiseAudioDao(): DBWhiteNoiseAudioDao

    abstract fun dbAudioVolumeDao(): DBAudioVolumeDao

    abstract fun dbPlayHistoryDao(): DBPlayHistoryDao
}
