/*
 * Room access for play history rows. It saves or replaces by id, deletes one row or all rows, and
 * looks rows up by audioKey or lists them highest id first.
 */
package com.zentaro.white.noise.first.white_noise_first.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.zentaro.white.noise.first.white_noise_first.db.vo.DBPlayHistoryVO

@Dao
interface DBPlayHistoryDao {

    /**
     * REPLACE means saving with an existing id overwrites that entry.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun savePlayHistoryVO(vo: DBPlayHistoryVO)

    @Query("DELETE FROM dbplayhistoryvo WHERE id = :id")
    suspend fun delete(id: Int)

    @Query("DELETE FROM dbplayhistoryvo")
    suspend fun allDelete()

    /**
     * Room returns the first matching row when several share an audioKey, and null when none
     * match.
     */
    @Query("SELECT * FROM dbplayhistoryvo WHERE audioKey = :audioKey")
    suspend fun getCommonAudioPlayHistoryVO(audioKey: String): DBPlayHistoryVO?

    @Query("SELECT * FROM dbplayhistoryvo WHERE audioKey = :audioKey LIMIT 1")
    suspend fun getWhiteNoisePlayHistoryVO(audioKey: String): DBPlayHistoryVO?

    @Query("SELECT * FROM dbplayhistoryvo ORDER BY id DESC")
    suspend fun getPlayHistoryList(): List<DBPlayHistoryVO>

    /**
     * Ids are supplied by callers, not generated, so highest-id-first order reflects whatever ids
     * callers assign.
     */
    @Query("SELECT * FROM dbplayhistoryvo ORDER BY id DESC")
    fun getPlayHistoryListLiveData(): LiveData<List<DBPlayHistoryVO>>

    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT * FROM dbplayhistoryvo ORDER BY id DESC LIMIT 1")
    suspend fun getLastPlayHistoryVO(): DBPlayHistoryVO?
}
