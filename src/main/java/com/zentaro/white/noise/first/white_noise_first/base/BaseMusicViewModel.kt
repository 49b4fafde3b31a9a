/*
 * Wraps one MusicServiceConnectHelper for a screen. Its LiveData properties are the helper's own
 * objects, so every view model built on the same helper sees the same connection, playback,
 * timer-extras and loading state. Each command becomes a custom action with a Bundle. While the
 * helper has no controller the action is dropped, so a command sent before the connection is
 * reported has no effect.
 */
package com.zentaro.white.noise.first.white_noise_first.base

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zentaro.white.noise.first.white_noise_first.db.vo.DBPlayHistoryVO
import com.zentaro.white.noise.first.white_noise_first.player.MusicService

/**
 * 播放控制：命令以会话自定义事件的形式发给 MusicService，状态从 MusicServiceConnectHelper 返回。
 */
class BaseMusicViewModel(private val helper: MusicServiceConnectHelper) : ViewModel() {

    val lastPlaybackState: LiveData<PlaybackStateCompat> = helper.playbackState

    val extrasChanged: LiveData<Bundle?> = helper.extrasChanged

    fun isConnect(): LiveData<Boolean> = helper.isConnected

    fun isPlayAudioLoading(): LiveData<Boolean> = helper.isPlayAudioLoading

    fun retryConnect() = helper.retryConnect()

    /**
     * isDirect 为 true 时直接播放整个组合，否则切换 vo 中的第一个白噪音
     */
    fun playAudio(vo: DBPlayHistoryVO, userId: Int, isDirect: Boolean) {
        val bundle = Bundle()
        bundle.putParcelable("vo", vo)
        bundle.putBoolean("isDirect", isDirect)
        sendCustomAction(MusicService.MUSIC_AUDIO_PLAY, bundle)
    }

    /**
     * An empty bundle resumes the current mix.
     */
    fun play() = sendCustomAction(MusicService.MUSIC_AUDIO_PLAY, Bundle())

    fun pause() = sendCustomAction(MusicService.MUSIC_AUDIO_PAUSE, Bundle())

    fun stop() = sendCustomAction(MusicService.MUSIC_AUDIO_STOP, Bundle())

    fun sendCustomAction(action: String, extras: Bundle?) = helper.sendCustomAction(action, extras)

    /**
     * Returns a BaseMusicViewModel whatever modelClass is requested, so it serves only requests
     * for that class.
     */
    class Factory(private val helper: MusicServiceConnectHelper) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = BaseMusicViewModel(helper) as T
    }
}
