/*
 * Playback commands sent from the notification, split into an ExoPlayer path, a SoundPool path,
 * and previous/next.
 */
package com.zentaro.white.noise.first.white_noise_first.player

import com.google.android.exoplayer2.Player

interface MusicControlDispatcher {
    fun exoPlayerPlay()

    fun exoPlayerPause()

    fun exoPlayerStop(player:Player)

    fun soundPoolPlay()

    fun soundPoolPause()

    fun soundPoolStop()

    fun previous()

    fun next()
}
