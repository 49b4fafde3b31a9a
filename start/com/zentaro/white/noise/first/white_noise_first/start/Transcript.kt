package com.zentaro.white.noise.first.white_noise_first.start

import android.app.Notification
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream

/**
 * What a run prints, a line each, as it happens; tests read the same lines.
 */
object Transcript {
    private val lines = mutableListOf<String>()
    private var lastNotification: String? = null
    private val appLogTags = setOf("aaa", "MusicService", "ExoPlayer")

    fun line(text: String) {
        synchronized(lines) { lines += text }
        println(text)
    }

    fun lines(): List<String> = synchronized(lines) { lines.toList() }

    fun clear() {
        synchronized(lines) { lines.clear() }
    }

    fun reset() {
        clear()
        lastNotification = null
    }

    /** A re-post of the same notification (startForeground shows it again) is not a new one. */
    @JvmStatic
    fun notificationPosted(notification: Notification) {
        val title = notification.extras.getCharSequence(Notification.EXTRA_TITLE)
        val text = "notification $title ${notification.actions.orEmpty().map { it.title }}"
        if (text != lastNotification) {
            lastNotification = text
            line(text)
        }
    }

    /** Cancelling what is no longer shown (stopForeground after a cancel) tells nothing. */
    @JvmStatic
    fun notificationCancelled() {
        if (lastNotification != null) line("notification cancelled")
        lastNotification = null
    }

    /** Robolectric's log lines ("D/tag: message"), keeping the app's own and the player stand-in's. */
    val appLog = PrintStream(object : OutputStream() {
        private val buffer = ByteArrayOutputStream()

        @Synchronized
        override fun write(b: Int) {
            if (b == '\n'.code) {
                val text = buffer.toString(Charsets.UTF_8)
                buffer.reset()
                val tag = text.substringAfter('/', "").substringBefore(": ")
                if (tag in appLogTags) line(text)
            } else {
                buffer.write(b)
            }
        }
    }, true, "UTF-8")
}
