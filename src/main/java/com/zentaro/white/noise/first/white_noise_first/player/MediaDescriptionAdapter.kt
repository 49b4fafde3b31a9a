package com.zentaro.white.noise.first.white_noise_first.player

import android.app.PendingIntent
import android.graphics.Bitmap

/**
 * What CustomNotificationManager shows: read again each time the notification is built.
 */
abstract class MediaDescriptionAdapter {
    abstract fun createCurrentContentIntent(): PendingIntent?

    abstract fun getCurrentContentTitle(): String

    abstract fun getNotificationStatus(): Boolean

    abstract fun getCurrentLargeIcon(callback: CustomNotificationManager.BitmapCallback): Bitmap?
}
