/*
 * Room entity storing one volume per audio, keyed by the caller-supplied audioId.
 */
package com.zentaro.white.noise.first.white_noise_first.db.vo

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DBAudioVolumeVO(
    @PrimaryKey(autoGenerate = false)
    val audioId: Int,
    var volume: Int
)
