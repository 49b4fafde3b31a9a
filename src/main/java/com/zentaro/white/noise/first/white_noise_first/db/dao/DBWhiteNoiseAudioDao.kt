/*
 * Room access for stored DBWhiteNoiseAudioVO rows keyed by audioId. It inserts one or many rows
 * with replacement, deletes by one id or a list of ids, and reads by id, by an id list or as an
 * observed list.
 */
package com.zentaro.white.noise.first.white_noise_first.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.zentaro.white.noise.first.white_noise_first.db.vo.DBWhiteNoiseAudioVO

@Dao
interface DBWhiteNoiseAudioDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vo: DBWhiteNoiseAudioVO)

    /**
     * Room runs the whole list in one transaction; any row whose audioId already exists replaces
     * the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun batchInsert(list: List<DBWhiteNoiseAudioVO>)

    @Query("DELETE FROM dbwhitenoiseaudiovo WHERE audioId = :id")
    suspend fun delete(id: Int)

    /**
     * Room expands the list into one bind parameter per element; an empty list matches nothing, so
     * nothing is deleted.
     */
    @Query("DELETE FROM dbwhitenoiseaudiovo WHERE audioId IN (:audioIds)")
    suspend fun deleteDownloadWhiteNoiseByAudioIds(audioIds: List<String>)

    /**
     * Returns null when no row has this audioId.
     */
    @Query("SELECT * FROM dbwhitenoiseaudiovo WHERE audioId = :audioId")
    suspend fun getWhiteNoiseAudioVOByAudioId(audioId: Int): DBWhiteNoiseAudioVO?

    @Query("SELECT * FROM dbwhitenoiseaudiovo WHERE audioId IN (:audioIds)")
    suspend fun getWhiteNoiseAudioVOByAudioIds(audioIds: List<Int>): List<DBWhiteNoiseAudioVO>

    /**
     * Observed list, highest audioId first, emitted again on every change to the table.
     */
    @Query("SELECT * FROM dbwhitenoiseaudiovo ORDER BY audioId DESC")
    fun getDownloadWhiteNoiseAudioListLiveData(): LiveData<List<DBWhiteNoiseAudioVO>>
}
