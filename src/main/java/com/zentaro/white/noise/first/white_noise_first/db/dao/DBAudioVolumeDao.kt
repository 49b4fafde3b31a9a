/*
 * Room access for per-audio volume rows, keyed by audioId.
 */
package com.zentaro.white.noise.first.white_noise_first.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.zentaro.white.noise.first.white_noise_first.db.vo.DBAudioVolumeVO

@Dao
interface DBAudioVolumeDao {

    /**
     * REPLACE overwrites any row with the same audioId, so insert also acts as update.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vo: DBAudioVolumeVO)

    @Query("SELECT * FROM dbaudiovolumevo")
    suspend fun getAllAudioVolumeList(): List<DBAudioVolumeVO>

    /**
     * Same query as above, but observable; Room emits a new list whenever the table changes.
     */
    @Query("SELECT * FROM dbaudiovolumevo")
    fun getWhiteNoiseVolumeListLiveData(): LiveData<List<DBAudioVolumeVO>>
}
