/*
 * Wraps CustomNotificationManager to show or hide one playback notification, either for ExoPlayer
 * audio or for the SoundPool white-noise path. Each show or hide method first updates the title,
 * image and visibility-flag fields. The inner DescriptionAdapter returns those fields to the
 * manager, so they must be set before the manager is called. The init block configures the builder
 * once with a fixed notification id, a channel and the media session token, and it sets which
 * actions appear.
 */
package com.zentaro.white.noise.first.white_noise_first.player

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import androidx.core.app.NotificationCompat

import com.google.android.exoplayer2.Player
import com.zentaro.white.noise.first.white_noise_first.R

private const val MODE_READ_ONLY = "r"

class MusicNotificationManager(
    private val context: Context,
    sessionToken: MediaSessionCompat.Token,
    notificationListener: CustomNotificationManager.NotificationListener,
    controlDispatcher: MusicControlDispatcher
) {
    private val notificationManager: CustomNotificationManager
    private var notificationImage: String? = null
    /**
     * Default title, used until a show call supplies one.
     */
    private var notificationTitle:String="经典助眠音"
    /**
     * Reported through getNotificationStatus. It is true from a show call until the next hide
     * call.
     */
    private var isShowNotification:Boolean=false

    init {
        // The adapter uses this controller only to get the session's content intent.
        val mediaController = MediaControllerCompat(context, sessionToken)
        notificationManager = CustomNotificationManager.Builder(
            context,
            NOW_PLAYING_NOTIFICATION_ID,
            NOW_PLAYING_CHANNEL_ID,
            DescriptionAdapter(mediaController),
            controlDispatcher
        )
            .setChannelNameResourceId(R.string.notification_channel_name)
            .setChannelDescriptionResourceId(R.string.notification_channel_description)
            .setNotificationListener(notificationListener)
            .build()
        notificationManager.setMediaSessionToken(sessionToken)
        notificationManager.setSmallIcon(R.mipmap.notification_audio)
        // Stop is shown, while fast-forward and rewind are hidden. Public visibility shows the
        // full notification on the lock screen.
        notificationManager.setUseStopAction(true)
        notificationManager.setUseFastForwardAction(false)
        notificationManager.setUseRewindAction(false)
        notificationManager.setColor(Color.parseColor("#0F1D34"))
        notificationManager.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
    }

    fun hideNotification(){
        Log.d("aaa","普通音频的播放通知栏关闭")
        isShowNotification=false
        notificationManager.hideExoPlayerNotification()
    }

    /**
     * Title, image and flag are stored before showExoPlayerNotification, so the adapter already
     * reports the new values when the manager is asked to show.
     */
    fun showNotification(notificationTitle:String,notificationImage:String,player:Player){
        Log.d("aaa","普通音频的播放通知栏开启")
        isShowNotification=true
        this.notificationTitle=notificationTitle
        this.notificationImage=notificationImage
        notificationManager.showExoPlayerNotification(player)
    }

    /**
     * Shares the same notification fields as the ExoPlayer path. isPlay tells the manager whether
     * the white noise is currently playing.
     */
    fun showSoundPoolNotification(notificationTitle:String,isPlay:Boolean){
        Log.d("aaa","白噪音的播放通知栏开启=====${isPlay}")
        isShowNotification=true
        this.notificationTitle=notificationTitle
        this.notificationImage=null
        notificationManager.showSoundPoolNotification(isPlay)
    }

    fun hideSoundPoolNotification(){
        Log.d("aaa","白噪音的播放通知栏关闭")
        isShowNotification=false
        notificationManager.hideSoundPoolNotification()
    }

    fun setDismissedByUser(dismissedByUser: Boolean) {
        notificationManager.setDismissedByUser(dismissedByUser)
    }

    /**
     * Lets the manager read this class's current title, status and icon, and the session's content
     * intent, on demand instead of copying them.
     */
    private inner class DescriptionAdapter(private val controller: MediaControllerCompat) : MediaDescriptionAdapter() {

        var currentIcon: String? = null
        var currentBitmap: Bitmap? = null

        override fun createCurrentContentIntent(): PendingIntent? {
            return controller.sessionActivity
        }

        override fun getCurrentContentTitle(): String {
            return notificationTitle
        }

        override fun getNotificationStatus(): Boolean {
            return isShowNotification
        }

        /**
         * Ignores the callback and any stored image. It decodes the bundled logo on the first
         * call, caches it in currentBitmap, and returns the same bitmap on every later call.
         */
        override fun getCurrentLargeIcon(callback: CustomNotificationManager.BitmapCallback) :Bitmap?{
            // 始终使用本地的通知栏图标
            if (currentBitmap==null){
                    currentBitmap=BitmapFactory.decodeResource(context.resources, R.mipmap.notification_logo)
            }
            return currentBitmap
        }
    }

    companion object {
        const val NOW_PLAYING_CHANNEL_ID = "com.zentaro.white.noise.first.white_noise_first.MUSIC_CHANNEL_ID"
        /**
         * Both playback paths use this single id and channel.
         */
        const val NOW_PLAYING_NOTIFICATION_ID = 120120120
    }

}
