/*
 * Keeps one MediaBrowserCompat link to MusicService for the whole app. retryConnect starts
 * connecting, and onConnected builds the controller from the session token and registers the
 * callback whose events update the public MutableLiveData fields. Suspension and session
 * destruction run the same teardown, which unregisters the callback and drops the controller, so
 * the next retryConnect starts clean. The fields are set through value, which LiveData accepts
 * only on the main thread, so these callbacks must be delivered there.
 */
package com.zentaro.white.noise.first.white_noise_first.base

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.zentaro.white.noise.first.white_noise_first.player.MusicService

/**
 * 连接 MusicService：MediaBrowserCompat 连接服务，MediaControllerCompat 发送自定义事件，
 * 会话的播放状态和 extras 以 LiveData 的形式返回。
 */
class MusicServiceConnectHelper private constructor(private val context: Context) {

    val isConnected = MutableLiveData<Boolean>()
    val playbackState = MutableLiveData<PlaybackStateCompat>()
    val extrasChanged = MutableLiveData<Bundle?>()
    val isPlayAudioLoading = MutableLiveData<Boolean>()

    /**
     * Cleared by each of the three connection outcomes, so retryConnect may try again after a
     * failure or a suspension.
     */
    private var isConnecting = false
    private var mediaController: MediaControllerCompat? = null

    private val controllerCallback: MediaControllerCompat.Callback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            state?.let { playbackState.value = it }
        }

        override fun onExtrasChanged(extras: Bundle?) {
            // A null bundle makes the subject null and matches no branch. Timer events keep the
            // whole bundle, while the two loading events only flip a flag.
            when (extras?.getInt("type")) {
                MusicService.MUSIC_EXTRAS_CHANGE_TYPE_TIMER -> extrasChanged.value = extras
                MusicService.MUSIC_EXTRAS_PLAY_AUDIO_LOADING -> isPlayAudioLoading.value = true
                MusicService.MUSIC_EXTRAS_PLAY_AUDIO_LOAD_COMPLETE -> isPlayAudioLoading.value = false
            }
        }

        override fun onSessionDestroyed() {
            // Destruction of the session is handled as a suspension, so the stale controller is
            // let go and isConnected turns false.
            connectionCallback.onConnectionSuspended()
        }
    }

    private val connectionCallback: MediaBrowserCompat.ConnectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            isConnecting = false
            mediaController = MediaControllerCompat(context, mediaBrowser.sessionToken).apply {
                registerCallback(controllerCallback)
            }
            isConnected.value = true
        }

        override fun onConnectionSuspended() {
            isConnecting = false
            mediaController?.unregisterCallback(controllerCallback)
            mediaController = null
            isConnected.value = false
        }

        override fun onConnectionFailed() {
            isConnecting = false
            isConnected.value = false
        }
    }

    /**
     * Declared after connectionCallback because property initializers run in declaration order;
     * placed earlier, it would be handed a null callback.
     */
    private val mediaBrowser: MediaBrowserCompat = MediaBrowserCompat(
        context,
        ComponentName(context, MusicService::class.java),
        connectionCallback,
        null
    )

    /**
     * Connects unless connected or already connecting; the browser refuses a second connect while
     * one is under way.
     */
    fun retryConnect() {
        if (isConnecting || mediaBrowser.isConnected) return
        isConnecting = true
        mediaBrowser.connect()
    }

    fun sendCustomAction(action: String, extras: Bundle?) {
        Log.d("aaa", "发送自定义事件=====$action")
        mediaController?.transportControls?.sendCustomAction(action, extras)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: MusicServiceConnectHelper? = null

        /**
         * One shared instance, holding the application context only.
         */
        fun getInstance(context: Context): MusicServiceConnectHelper =
            instance ?: synchronized(this) {
                // The second check inside the lock stops two threads that both passed the first
                // check from creating two instances.
                instance ?: MusicServiceConnectHelper(context.applicationContext).also { instance = it }
            }
    }
}
