/*
 * Extension properties that turn a PlaybackStateCompat's state code and action bitmask into
 * booleans, a readable name and a live position. Buffering counts as playing, and paused counts as
 * prepared. None, stopped and error count as stopped, so states such as fast-forwarding or
 * rewinding are in none of isPlaying, isPause or isStop. currentPlayBackPosition estimates the
 * position forward from the last update while playing.
 */
package com.zentaro.white.noise.first.white_noise_first.player

import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat

/**
 * Buffering, playing or paused give true. Every other state gives false.
 */
val PlaybackStateCompat.isPrepared
    inline get() = state == PlaybackStateCompat.STATE_BUFFERING || state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED

/**
 * 是否正在播放中
 */
val PlaybackStateCompat.isPlaying
    inline get() = state == PlaybackStateCompat.STATE_BUFFERING || state == PlaybackStateCompat.STATE_PLAYING

val PlaybackStateCompat.isPause
    inline get() = state == PlaybackStateCompat.STATE_PAUSED

/**
 * 是否已停止
 */
val PlaybackStateCompat.isStop
    /**
     * Error is grouped with none and stopped, so a failed player reads as stopped.
     */
    inline get() = state == PlaybackStateCompat.STATE_NONE || state == PlaybackStateCompat.STATE_STOPPED || state == PlaybackStateCompat.STATE_ERROR

/**
 * 是否支持通过播放按钮播放
 */
val PlaybackStateCompat.isPlayEnabled
    /**
     * && binds tighter than ||. So this is true if ACTION_PLAY is set, or if the combined toggle
     * is set while paused. Example: only ACTION_PLAY_PAUSE set and state playing gives false.
     */
    inline get() = actions and PlaybackStateCompat.ACTION_PLAY != 0L ||
            actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L && state == PlaybackStateCompat.STATE_PAUSED

/**
 * 是否支持通过播放按钮暂停播放
 */
val PlaybackStateCompat.isPauseEnabled
    /**
     * Mirror of isPlayEnabled. True if ACTION_PAUSE is set, or if the toggle is set while
     * buffering or playing. Example: only the toggle set and state paused gives false.
     */
    inline get() = actions and PlaybackStateCompat.ACTION_PAUSE != 0L ||
            actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L && (state == PlaybackStateCompat.STATE_BUFFERING || state == PlaybackStateCompat.STATE_PLAYING)

/**
 * 是否支持通过快进或者下一个播放
 */
val PlaybackStateCompat.isSkipToNextEnabled
    inline get() = actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L

/**
 * 是否支持通过回退或者上一首播放
 */
val PlaybackStateCompat.isSkipToPreviousEnabled
    inline get() = actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L

/**
 * 获取当前状态的名称
 */
val PlaybackStateCompat.stateName: String
    get() = when (state) {
        // Unlisted codes, such as STATE_CONNECTING, fall through to UNKNOWN_STATE.
        PlaybackStateCompat.STATE_NONE -> "STATE_NONE"
        PlaybackStateCompat.STATE_STOPPED -> "STATE_STOPPED"
        PlaybackStateCompat.STATE_PAUSED -> "STATE_PAUSED"
        PlaybackStateCompat.STATE_PLAYING -> "STATE_PLAYING"
        PlaybackStateCompat.STATE_FAST_FORWARDING -> "STATE_FAST_FORWARDING"
        PlaybackStateCompat.STATE_REWINDING -> "STATE_REWINDING"
        PlaybackStateCompat.STATE_BUFFERING -> "STATE_BUFFERING"
        PlaybackStateCompat.STATE_ERROR -> "STATE_ERROR"
        else -> "UNKNOWN_STATE"
    }

/**
 * 获取实际播放位置
 */
val PlaybackStateCompat.currentPlayBackPosition: Long
    get() {
        // Example: position 10000 ms, last update 2000 ms ago, speed 1.0 gives 12000. At speed 0.5
        // it gives 11000. Other states return the stored position unchanged.
        return if (state == PlaybackStateCompat.STATE_PLAYING) {
            val timeDelta = SystemClock.elapsedRealtime() - lastPositionUpdateTime
            (position + timeDelta * playbackSpeed).toLong()
        } else {
            position
        }
    }
