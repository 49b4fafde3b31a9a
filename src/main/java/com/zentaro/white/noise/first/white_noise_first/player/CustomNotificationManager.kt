/*
 * Posts one notification id for two playback paths, sound pool and ExoPlayer, and remembers in
 * playType which path posted last. Every post rebuilds the whole notification from the current
 * fields and the adapter, so setters take effect only on the next show call. Button taps come back
 * as broadcasts to a receiver registered in init, which calls the dispatcher method for the
 * current path. On the sound-pool path the receiver also reposts or cancels the notification
 * itself. Hiding cancels by id and reports the path to the listener.
 */
package com.zentaro.white.noise.first.white_noise_first.player

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.Player
import com.zentaro.white.noise.first.white_noise_first.R

/**
 * The media notification, on its own channel: the adapter's title, large icon and content
 * intent, the session token, a pause button while playing or a play button while paused, and a
 * stop button. Its buttons reach the MusicControlDispatcher; the notification follows them.
 */
class CustomNotificationManager private constructor(
    private val context: Context,
    private val notificationId: Int,
    private val channelId: String,
    private val mediaDescriptionAdapter: MediaDescriptionAdapter,
    private val controlDispatcher: MusicControlDispatcher,
    private val notificationListener: NotificationListener?
) {

    /**
     * ongoing carries isPlay at the time of posting, and playType names the path that posted or
     * was hidden.
     */
    interface NotificationListener {
        fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean, playType: Int)

        fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean, playType: Int)
    }

    interface BitmapCallback

    /**
     * build creates the channel first, so it exists before anything is posted on it. Both resource
     * ids start at 0 and getString(0) throws, so both setters must be called before build.
     */
    class Builder(
        private val context: Context,
        private val notificationId: Int,
        private val channelId: String,
        private val mediaDescriptionAdapter: MediaDescriptionAdapter,
        private val controlDispatcher: MusicControlDispatcher
    ) {
        private var channelNameResourceId = 0
        private var channelDescriptionResourceId = 0
        private var notificationListener: NotificationListener? = null

        fun setChannelNameResourceId(resId: Int) = apply { channelNameResourceId = resId }

        fun setChannelDescriptionResourceId(resId: Int) = apply { channelDescriptionResourceId = resId }

        fun setNotificationListener(listener: NotificationListener) = apply { notificationListener = listener }

        fun build(): CustomNotificationManager {
            NotificationManagerCompat.from(context).createNotificationChannel(
                NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_LOW)
                    .setName(context.getString(channelNameResourceId))
                    .setDescription(context.getString(channelDescriptionResourceId))
                    .build()
            )
            return CustomNotificationManager(
                context, notificationId, channelId, mediaDescriptionAdapter, controlDispatcher, notificationListener
            )
        }
    }

    private val notificationManager = NotificationManagerCompat.from(context)
    private var sessionToken: MediaSessionCompat.Token? = null
    private var smallIcon = R.mipmap.notification_audio
    private var useStopAction = false
    private var color = 0
    private var visibility = NotificationCompat.VISIBILITY_PRIVATE
    /**
     * Not used when posting; it is only passed to the listener when the notification is cancelled.
     */
    private var dismissedByUser = false
    /**
     * Starts on the sound-pool path. showExoPlayerNotification switches it to ExoPlayer and
     * showSoundPoolNotification switches it back.
     */
    private var playType = PLAY_TYPE_SOUND_POOL
    private var isPlay = false
    private var player: Player? = null

    private val buttonReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Copied to a local so the null check and the stop call see one value, since a mutable
            // property can't be smart-cast.
            val exoPlayer = player
            when (intent.action) {
                // On the ExoPlayer path only the dispatcher is called, and the notification is
                // left as it is.
                ACTION_PLAY -> if (playType == PLAY_TYPE_EXO_PLAYER) controlDispatcher.exoPlayerPlay() else {
                    controlDispatcher.soundPoolPlay()
                    showSoundPoolNotification(true)
                }
                ACTION_PAUSE -> if (playType == PLAY_TYPE_EXO_PLAYER) controlDispatcher.exoPlayerPause() else {
                    controlDispatcher.soundPoolPause()
                    showSoundPoolNotification(false)
                }
                // Stop takes the ExoPlayer branch only when a player is recorded; otherwise the
                // sound-pool stop and cancel run.
                ACTION_STOP -> if (playType == PLAY_TYPE_EXO_PLAYER && exoPlayer != null) {
                    controlDispatcher.exoPlayerStop(exoPlayer)
                    hideExoPlayerNotification()
                } else {
                    controlDispatcher.soundPoolStop()
                    hideSoundPoolNotification()
                }
            }
        }
    }

    init {
        val filter = IntentFilter().apply {
            addAction(ACTION_PLAY)
            addAction(ACTION_PAUSE)
            addAction(ACTION_STOP)
        }
        // Not exported, so only broadcasts from this app reach it; buttonIntent makes each one
        // explicit to this package.
        ContextCompat.registerReceiver(context, buttonReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    fun setMediaSessionToken(token: MediaSessionCompat.Token) {
        sessionToken = token
    }

    fun setSmallIcon(resId: Int) {
        smallIcon = resId
    }

    fun setUseStopAction(useStopAction: Boolean) {
        this.useStopAction = useStopAction
    }

    /**
     * No fast-forward or rewind button is offered: white noise has no position to move.
     */
    fun setUseFastForwardAction(useFastForwardAction: Boolean) {}

    fun setUseRewindAction(useRewindAction: Boolean) {}

    fun setColor(color: Int) {
        this.color = color
    }

    fun setVisibility(visibility: Int) {
        this.visibility = visibility
    }

    fun setDismissedByUser(dismissedByUser: Boolean) {
        this.dismissedByUser = dismissedByUser
    }

    /**
     * When paused, the notification is posted with a Play button and is not ongoing.
     */
    fun showSoundPoolNotification(isPlay: Boolean) {
        playType = PLAY_TYPE_SOUND_POOL
        this.isPlay = isPlay
        postNotification()
    }

    fun hideSoundPoolNotification() = cancelNotification(PLAY_TYPE_SOUND_POOL)

    /**
     * Always posts in the playing form, ongoing with a Pause button.
     */
    fun showExoPlayerNotification(player: Player) {
        playType = PLAY_TYPE_EXO_PLAYER
        this.player = player
        isPlay = true
        postNotification()
    }

    fun hideExoPlayerNotification() = cancelNotification(PLAY_TYPE_EXO_PLAYER)

    private fun postNotification() {
        // Rebuilt in full on each post. The empty BitmapCallback gives the adapter nothing to call
        // back with, so only a bitmap returned at once is shown. setOnlyAlertOnce stops reposts
        // under the same id from alerting again, and setOngoing(isPlay) keeps a playing
        // notification from being swiped away.
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(smallIcon)
            .setColor(color)
            .setVisibility(visibility)
            .setContentTitle(mediaDescriptionAdapter.getCurrentContentTitle())
            .setLargeIcon(mediaDescriptionAdapter.getCurrentLargeIcon(object : BitmapCallback {}))
            .setContentIntent(mediaDescriptionAdapter.createCurrentContentIntent())
            .setOngoing(isPlay)
            .setOnlyAlertOnce(true)
        if (isPlay) {
            // The play or pause button is always action 0 and stop, when used, is action 1, which
            // are the indices the compact view picks. For example, with stop on it shows [0, 1],
            // Pause and Stop while playing.
            builder.addAction(R.drawable.custom_notification_pause, "Pause", buttonIntent(ACTION_PAUSE))
        } else {
            builder.addAction(R.drawable.custom_notification_play, "Play", buttonIntent(ACTION_PLAY))
        }
        if (useStopAction) {
            builder.addAction(R.drawable.custom_notification_stop, "Stop", buttonIntent(ACTION_STOP))
        }
        val style = androidx.media.app.NotificationCompat.MediaStyle()
            .setShowActionsInCompactView(*(if (useStopAction) intArrayOf(0, 1) else intArrayOf(0)))
        sessionToken?.let { style.setMediaSession(it) }
        builder.setStyle(style)
        val notification = builder.build()
        notificationManager.notify(notificationId, notification)
        notificationListener?.onNotificationPosted(notificationId, notification, isPlay, playType)
    }

    private fun cancelNotification(playType: Int) {
        notificationManager.cancel(notificationId)
        // Reports the path passed in by the hide method, not the playType field.
        notificationListener?.onNotificationCancelled(notificationId, dismissedByUser, playType)
    }

    /**
     * Each action gets its own request code from its hash. FLAG_IMMUTABLE is the mutability flag
     * that recent Android versions require for a PendingIntent.
     */
    private fun buttonIntent(action: String): PendingIntent = PendingIntent.getBroadcast(
        context,
        action.hashCode(),
        Intent(action).setPackage(context.packageName),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    companion object {
        const val PLAY_TYPE_SOUND_POOL = 1
        const val PLAY_TYPE_EXO_PLAYER = 2
        // Matched only by the receiver's filter, so each one just has to be unique.
        private const val ACTION_PLAY = "com.zentaro.now.sleep.notification.PLAY"
        private const val ACTION_PAUSE = "com.zentaro.now.sleep.notification.PAUSE"
        private const val ACTION_STOP = "com.zentaro.now.sleep.notification.STOP"
    }
}
