/*
 * Drives playback through initPlayAudio and the base channel, then reads the outcome from the
 * transcript. The evidence is ExoPlayer log lines for each player, notifyPlay, notifyPause and
 * notifyStop calls to Dart, and the media notification's title and buttons. It also checks that
 * the audio key ignores list order, and that a mix survives a parcel round trip with a null or
 * empty sound list.
 */
package com.zentaro.white.noise.first.white_noise_first

import android.os.Parcel
import com.zentaro.white.noise.first.white_noise_first.Sounds.base
import com.zentaro.white.noise.first.white_noise_first.Sounds.dart
import com.zentaro.white.noise.first.white_noise_first.Sounds.lines
import com.zentaro.white.noise.first.white_noise_first.Sounds.mixJson
import com.zentaro.white.noise.first.white_noise_first.Sounds.play
import com.zentaro.white.noise.first.white_noise_first.db.vo.DBPlayHistoryVO
import com.zentaro.white.noise.first.white_noise_first.db.vo.DBWhiteNoiseAudioVO
import com.zentaro.white.noise.first.white_noise_first.start.AppHost
import com.zentaro.white.noise.first.white_noise_first.start.HostTest
import com.zentaro.white.noise.first.white_noise_first.util.UtilGson
import com.zentaro.white.noise.first.white_noise_first.util.UtilMD5Encryption
import com.zentaro.white.noise.first.white_noise_first.util.UtilSleep
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PlaybackTest : HostTest() {
    private val host = AppHost().launch()

    /**
     * A line matches on a word such as "plays", "stopped" or "paused".
     */
    private fun List<String>.players(what: String) = filter { it.startsWith("D/ExoPlayer:") && what in it }

    /**
     * A Dart call line reads "dart qiu.pa.lei notifyPlay: {data=...}" because its map argument is
     * printed with toString. The text between "{data=" and the final brace is the mix's JSON.
     */
    private fun playedMix(line: String) = UtilGson.jsonToObject(
        line.substringAfter("{data=").removeSuffix("}"), DBPlayHistoryVO::class.java
    )

    @Test
    fun initPlayAudioPlaysTheSoundAndTellsDart() {
        val lines = host.lines(play(1))
        val played = playedMix(lines.dart("notifyPlay").single())
        assertEquals("Rain", played.audioTitle)
        assertTrue(played.isPlay)
        // The cached file name is the MD5 of the URL plus ".noise", and audioVolume 50 plays at
        // volume 0.5.
        val file = UtilMD5Encryption.getMd5Value("http://example.invalid/Rain.mp3") + ".noise"
        assertTrue(lines.players("plays").single().endsWith("white_noise/$file at volume 0.5, looping"))
        assertTrue("notification Rain [Pause, Stop]" in lines)
    }

    @Test
    fun aSoundTogglesInAndOutOfTheMixAndTheLastOneOffStops() {
        host.lines(play(1))
        // A second sound joins the mix, and the notification title joins the titles with "|".
        assertTrue("notification Rain|Wind [Pause, Stop]" in host.lines(play(2)))
        // Playing Rain again takes it out of the mix, so one player stops and only Wind remains.
        val rainOff = host.lines(play(1))
        assertEquals(1, rainOff.players("stopped").size)
        assertEquals(listOf("Wind"), playedMix(rainOff.dart("notifyPlay").single()).whiteNoiseAudioList!!.map { it.audioTitle })
        val windOff = host.lines(play(2))
        // Taking out the last sound stops playback and cancels the notification.
        assertEquals(1, windOff.dart("notifyStop").size)
        assertTrue("notification cancelled" in windOff)
    }

    @Test
    fun theFifthSoundEvictsTheOldest() {
        (1..4).forEach { host.lines(play(it)) }
        // With four sounds playing, a fifth stops one player, and the mix becomes 2 to 5, so sound
        // 1, the oldest, is dropped.
        val lines = host.lines(play(5))
        assertEquals(1, lines.players("stopped").size)
        val mix = playedMix(lines.dart("notifyPlay").single())
        assertEquals(listOf(2, 3, 4, 5), mix.whiteNoiseAudioList!!.map { it.audioId })
    }

    @Test
    fun isDirectReplaysTheWholeMix() {
        // With isDirect, both sounds start at once instead of toggling one.
        val lines = host.lines(play(1, 2, isDirect = true))
        assertEquals(2, lines.players("plays").size)
        // mixJson titled the mix "Rain", yet the played mix carries the joined title "Rain|Wind".
        assertEquals("Rain|Wind", playedMix(lines.dart("notifyPlay").single()).audioTitle)
        assertTrue("notification Rain|Wind [Pause, Stop]" in lines)
    }

    @Test
    fun playTestAudioPlaysWithoutTellingDart() {
        // The mix JSON is embedded as a JSON string value of "data".
        val lines = host.lines(base("playTestAudio", """{"data":${com.google.gson.Gson().toJson(mixJson(1))}}"""))
        assertEquals(1, lines.players("plays").size)
        assertTrue(lines.dart("notifyPlay").isEmpty())
    }

    @Test
    fun pausePlayAndStopFromDart() {
        host.lines(play(1))
        val paused = host.lines(base("pause"))
        assertEquals(1, paused.players("paused").size)
        // The paused mix reports isPlay as false.
        assertTrue(!playedMix(paused.dart("notifyPause").single()).isPlay)
        val resumed = host.lines(base("play"))
        assertEquals(1, resumed.players("plays").size)
        assertEquals(1, resumed.dart("notifyPlay").size)
        val stopped = host.lines(base("stop"))
        assertTrue("dart qiu.pa.lei notifyStop: null" in stopped)
        assertTrue("notification cancelled" in stopped)
    }

    @Test
    fun notificationButtonsPauseResumeAndStop() {
        host.lines(play(1))
        // The button is found by its action title, with case ignored; after a pause the buttons
        // read Play and Stop.
        val paused = host.lines("button pause")
        assertEquals(1, paused.players("paused").size)
        assertTrue("notification Rain [Play, Stop]" in paused)
        val resumed = host.lines("button play")
        assertEquals(1, resumed.players("plays").size)
        assertEquals(1, resumed.dart("notifyPlay").size)
        val stopped = host.lines("button stop")
        assertTrue("dart qiu.pa.lei notifyStop: null" in stopped)
        assertTrue("notification cancelled" in stopped)
    }

    @Test
    fun theAudioKeyDependsOnSoundsAndVolumesNotOrder() {
        val rain = DBWhiteNoiseAudioVO(1, "Rain", "r", 50)
        val wind = DBWhiteNoiseAudioVO(2, "Wind", "w", 40)
        // The same two sounds in reverse order give the same key.
        assertEquals(UtilSleep.getWhiteNoiseAudioKey(listOf(rain, wind)), UtilSleep.getWhiteNoiseAudioKey(listOf(wind, rain)))
        // Changing Wind's volume from 40 to 41 changes the key.
        assertNotEquals(UtilSleep.getWhiteNoiseAudioKey(listOf(rain, wind)), UtilSleep.getWhiteNoiseAudioKey(listOf(rain, wind.copy(audioVolume = 41))))
    }

    @Test
    fun aMixSurvivesAParcelWithANullOrEmptyList() {
        for (list in listOf(null, mutableListOf<DBWhiteNoiseAudioVO>())) {
            val vo = DBPlayHistoryVO(3, "k", "Rain", null, list, 7L, true)
            val parcel = Parcel.obtain()
            vo.writeToParcel(parcel, 0)
            // The parcel is rewound so the read starts from what was written.
            parcel.setDataPosition(0)
            val read = DBPlayHistoryVO.CREATOR.createFromParcel(parcel)
            assertEquals(vo, read)
            // A null list reads back as null, not as an empty list.
            if (list == null) assertNull(read.whiteNoiseAudioList)
        }
    }
}
