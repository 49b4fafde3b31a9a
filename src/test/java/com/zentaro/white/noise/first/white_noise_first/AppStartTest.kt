/*
 * Checks app start against an AppHost launched for each test: the application class, the service
 * connection and the download path. It then sends a set of calls through host.lines, with replyOf
 * picking out each call's reply. The notification tests show that a "notifications off" line and a
 * music channel set to no importance both turn isOpenNotification false.
 */
package com.zentaro.white.noise.first.white_noise_first

import android.app.NotificationManager
import com.zentaro.white.noise.first.white_noise_first.Sounds.base
import com.zentaro.white.noise.first.white_noise_first.Sounds.lines
import com.zentaro.white.noise.first.white_noise_first.Sounds.replyOf
import com.zentaro.white.noise.first.white_noise_first.base.BaseApplication
import com.zentaro.white.noise.first.white_noise_first.common.AppSetting
import com.zentaro.white.noise.first.white_noise_first.player.MusicNotificationManager
import com.zentaro.white.noise.first.white_noise_first.start.AppHost
import com.zentaro.white.noise.first.white_noise_first.start.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AppStartTest : HostTest() {
    /**
     * JUnit makes a new instance for each test method, so each test starts from a fresh launch.
     */
    private val host = AppHost().launch()

    @Test
    fun startConnectsTheActivityToTheMusicService() {
        assertTrue(host.app is BaseApplication)
        // Already true right after launch, so launch has to finish connecting to the music
        // service.
        assertEquals(true, host.activityController.get().viewModel.isConnect().value)
        assertTrue(AppSetting.WHITE_NOISE_DOWNLOAD_PATH.startsWith(host.app.filesDir.path))
    }

    @Test
    fun testIsLogged() {
        assertTrue("D/aaa: 收到了来自Flutter的呼叫" in host.lines(base("test")))
    }

    @Test
    fun isOpenNotificationFollowsTheAppAndTheMusicChannel() {
        assertEquals("true", host.lines(base("isOpenNotification")).replyOf("isOpenNotification"))
        val notificationManager = host.activityController.get().getSystemService(NotificationManager::class.java)!!
        val channel = notificationManager.notificationChannels.single { it.id == MusicNotificationManager.NOW_PLAYING_CHANNEL_ID }
        // The channel's importance is lowered to none and the channel re-created, so the reply
        // depends on the music channel and not only on the app-wide switch.
        channel.importance = NotificationManager.IMPORTANCE_NONE
        notificationManager.createNotificationChannel(channel)
        assertEquals("false", host.lines(base("isOpenNotification")).replyOf("isOpenNotification"))
        assertEquals("false", host.lines("notifications off", base("isOpenNotification")).replyOf("isOpenNotification"))
    }

    @Test
    fun openNotificationOpensTheSettingsOnlyWhenNotificationsAreOff() {
        // Without the notifications off line, no activity is started.
        assertTrue(host.lines(base("openNotification")).none { it.startsWith("activity") })
        val opened = host.lines("notifications off", base("openNotification")).filter { it.startsWith("activity") }
        assertEquals(1, opened.size)
        // Exactly one settings screen opens, the app notification settings, with this app's
        // package passed as an extra.
        assertTrue(opened[0].startsWith("activity android.settings.APP_NOTIFICATION_SETTINGS"))
        assertTrue(opened[0].contains("android.provider.extra.APP_PACKAGE=com.zentaro.now.sleep"))
    }

    @Test
    fun appInfoAnswersVersionAndChannel() {
        assertEquals("{versionName=1.0.0, versionCode=2100, channel=official}", host.lines(base("appInfo")).replyOf("appInfo"))
    }
}
