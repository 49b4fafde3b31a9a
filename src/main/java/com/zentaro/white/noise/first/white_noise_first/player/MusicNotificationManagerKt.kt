@file:JvmName("MusicNotificationManagerKt")

package com.zentaro.white.noise.first.white_noise_first.player

/**
 * Mode string for read-only access.
 */
private const val MODE_READ_ONLY = "r"
