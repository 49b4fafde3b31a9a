/*
 * Checks the countdown timer and per-sound volume. The timer's ticks and its stop reach Dart as
 * notifyTimer and notifyTimerStop. changeAudioVolume sets one player's volume and ignores
 * out-of-range values. saveAudioVolume changes the volume carried in the playing mix.
 */
package com.zentaro.white.noise.first.white_noise_first

import com.zentaro.white.noise.first.white_noise_first.Sounds.base
import com.zentaro.white.noise.first.white_noise_first.Sounds.dart
import com.zentaro.white.noise.first.white_noise_first.Sounds.lines
import com.zentaro.white.noise.first.white_noise_first.Sounds.play
import com.zentaro.white.noise.first.white_noise_first.start.AppHost
import com.zentaro.white.noise.first.white_noise_first.start.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TimerAndVolumeTest : HostTest() {
    private val host = AppHost().launch()

    /**
     * The prefix matches both notifyTimer and notifyTimerStop.
     */
    private fun List<String>.timer() = filter { it.startsWith("dart qiu.pa.lei notifyTimer") }

    @Test
    fun theTimerCountsDownToItsEndAndStops() {
        // A 3-second timer within a 5-second wait ticks 00:02 and 00:01, then stops, with no 00:03
        // or 00:00 line.
        assertEquals(
            listOf("dart qiu.pa.lei notifyTimer: 00:02", "dart qiu.pa.lei notifyTimer: 00:01", "dart qiu.pa.lei notifyTimerStop: null"),
            host.lines(base("startTimer", """{"timer":3}"""), "wait 5").timer()
        )
    }

    @Test
    fun stopTimerStopsTheCountdown() {
        // After 1.5 seconds of a 600-second timer, the first tick reads 09:59; stopTimer then
        // sends the stop, and two more seconds add no tick.
        val lines = host.lines(base("startTimer", """{"timer":600}"""), "wait 1.5", base("stopTimer"), "wait 2").timer()
        assertEquals("dart qiu.pa.lei notifyTimer: 09:59", lines.first())
        assertEquals("dart qiu.pa.lei notifyTimerStop: null", lines.last())
        assertEquals(1, lines.count { it.contains("notifyTimerStop") })
    }

    @Test
    fun changeAudioVolumeSetsThatSoundsVolumeAndIgnoresOutOfRange() {
        host.lines(play(1), play(2))
        val changed = host.lines(base("changeAudioVolume", """{"volume":45,"audioId":1,"audioType":0}"""))
        // Volume 45 becomes 0.45 on exactly one player, the one for sound 1.
        assertEquals(1, changed.count { it.startsWith("D/ExoPlayer:") && it.endsWith("volume 0.45") })
        val ignored = host.lines(base("changeAudioVolume", """{"volume":150,"audioId":1,"audioType":0}"""))
        // Volume 150 reaches no player.
        assertTrue(ignored.none { it.startsWith("D/ExoPlayer:") })
    }

    @Test
    fun saveAudioVolumeIsCarriedByThePlayingMix() {
        host.lines(play(1))
        val paused = host.lines(base("saveAudioVolume", """{"volume":80,"audioId":1}"""), base("pause"))
        // The saved volume, 80, shows in the mix that the pause reports.
        assertTrue(paused.dart("notifyPause").single().contains("\"audioId\":1,\"audioTitle\":\"Rain\",\"audioUrl\":\"http://example.invalid/Rain.mp3\",\"audioVolume\":80"))
        val other = host.lines(base("saveAudioVolume", """{"volume":10,"audioId":9}"""), base("play"))
        // Saving a volume for sound 9, which is not in the mix, leaves the list as Rain at 80.
        assertTrue(other.dart("notifyPlay").single().contains("\"whiteNoiseAudioList\":[{\"audioId\":1,\"audioTitle\":\"Rain\",\"audioUrl\":\"http://example.invalid/Rain.mp3\",\"audioVolume\":80}]"))
    }
}
