/*
 * Covers the play-history store, reached through the base channel. A mix becomes a history row
 * once it has played for a minute, and replaying the same mix updates that row instead of adding
 * another. Rows can be renamed, deleted and cleared. The list is newest first and holds at most
 * twenty rows. A database file written at the declared schema version is read back. Each test
 * drives its own launched AppHost and reads results from the getPlayHistoryList and
 * getLastPlayHistory replies.
 */
package com.zentaro.white.noise.first.white_noise_first

import android.os.Looper
import androidx.room.Room
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zentaro.white.noise.first.white_noise_first.Sounds.base
import com.zentaro.white.noise.first.white_noise_first.Sounds.dart
import com.zentaro.white.noise.first.white_noise_first.Sounds.lines
import com.zentaro.white.noise.first.white_noise_first.Sounds.play
import com.zentaro.white.noise.first.white_noise_first.Sounds.replyOf
import com.zentaro.white.noise.first.white_noise_first.db.AppRoomDataBase
import com.zentaro.white.noise.first.white_noise_first.db.vo.DBPlayHistoryVO
import com.zentaro.white.noise.first.white_noise_first.start.AppHost
import com.zentaro.white.noise.first.white_noise_first.start.HostTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HistoryTest : HostTest() {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own freshly
     * launched host.
     */
    private val host = AppHost().launch()

    private fun history(): List<DBPlayHistoryVO> {
        val reply = host.lines(base("getPlayHistoryList")).replyOf("getPlayHistoryList")
        // A null result is printed into the reply line as the text "null", which stands for an
        // empty store. Otherwise the JSON list is parsed, and the TypeToken subclass keeps the
        // generic element type.
        return if (reply == "null") emptyList() else Gson().fromJson(reply, object : TypeToken<List<DBPlayHistoryVO>>() {}.type)
    }

    /** A minute on the main looper's clock, which the service's one-minute countdown runs on. */
    private fun minutePasses() {
        // This only moves the main looper's clock past the minute and does not sleep, unlike the
        // "wait" script line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        // Settling afterwards lets the work the countdown starts finish before the test asserts.
        host.settle()
    }

    private fun last(): String = host.lines(base("getLastPlayHistory")).replyOf("getLastPlayHistory")

    /**
     * The service expects the row as a JSON string inside the arguments object, so the row is
     * serialized to JSON and that text is serialized again as the value of "data".
     */
    private fun update(vo: DBPlayHistoryVO) =
        host.lines(base("updatePlayHistoryVO", Gson().toJson(mapOf("data" to Gson().toJson(vo)))))

    @Test
    fun aMixPlayedForAMinuteIsSavedToHistory() {
        host.lines(play(1, 2, isDirect = true))
        // Before a minute has passed, nothing has been saved.
        assertEquals("null", last())
        // "wait 61" sleeps real time in 610 steps of 100 ms while advancing the looper by the same
        // amount.
        host.lines("wait 61")
        val saved = history().single()
        assertEquals(listOf(1, 2), saved.whiteNoiseAudioList!!.map { it.audioId })
        // The last row parsed from getLastPlayHistory is the same row that the list holds.
        assertEquals(saved.id, Gson().fromJson(last(), DBPlayHistoryVO::class.java).id)
    }

    @Test
    fun theSameMixPlayedAgainUpdatesItsRow() {
        host.lines(play(1, 2, isDirect = true))
        minutePasses()
        host.lines(base("stop"), play(1, 2, isDirect = true))
        minutePasses()
        // Replaying ids 1 and 2 kept the row count at one.
        assertEquals(1, history().size)
        host.lines(base("stop"), play(1, isDirect = true))
        minutePasses()
        // A different mix adds a row, and the newer row comes first.
        assertEquals(listOf(listOf(1), listOf(1, 2)), history().map { vo -> vo.whiteNoiseAudioList!!.map { it.audioId } })
    }

    @Test
    fun savePlayHistoryNameNamesAndSavesThePlayingMix() {
        host.lines(play(1))
        val lines = host.lines(base("savePlayHistoryName", """{"saveName":"Night"}"""))
        assertTrue(lines.dart("notifyPlay").single().contains("\"audioSaveName\":\"Night\""))
        assertTrue("notification Night [Pause, Stop]" in lines)
        assertTrue(last().contains("\"audioSaveName\":\"Night\""))
    }

    @Test
    fun historyRowsAreUpdatedDeletedAndCleared() {
        (1..3).forEach { update(DBPlayHistoryVO(0, "k$it", "Mix $it", null, null, it.toLong())) }
        val rows = history()
        // Rows come newest first, so rows[0] is "Mix 3"; updating it under its own id renames it
        // in place, at the same index.
        update(rows[0].copy(audioSaveName = "Renamed"))
        assertEquals("Renamed", history()[0].audioSaveName)
        host.lines(base("deletePlayHistory", """{"id":${rows[1].id}}"""))
        // Deleting the middle row leaves the other two in their order.
        assertEquals(listOf(rows[0].id, rows[2].id), history().map { it.id })
        host.lines(base("allDeletePlayHistory"))
        assertEquals("null", host.lines(base("getPlayHistoryList")).replyOf("getPlayHistoryList"))
        assertEquals("null", last())
    }

    @Test
    fun historyIsNewestFirstAndTwentyAtMost() {
        // The dates 1 to 21 are inserted out of order, with 1 third rather than first. The oldest
        // date is the one dropped, not the one inserted first.
        listOf(5, 21, 1, 12).plus(2..20).distinct().forEach { update(DBPlayHistoryVO(0, "k$it", "Mix $it", null, null, it.toLong())) }
        // That leaves 21 rows trimmed to twenty, dates 21 down to 2.
        assertEquals((21 downTo 2).map { it.toLong() }, history().map { it.insertDate })
    }

    @Test
    fun historyInADatabaseFileOfTheDeclaredSchemaVersionIsKept() {
        // A mix saved by an earlier run, in a file at AppRoomDataBase's declared version 1.
        val db = Room.databaseBuilder(host.app, AppRoomDataBase::class.java, "zm-db").build()
        // The save runs to completion before the file's version is set.
        runBlocking { db.dbPlayHistoryDao().savePlayHistoryVO(DBPlayHistoryVO(0, "k1", "Mix 1", null, null, 1)) }
        db.openHelper.writableDatabase.version = 1
        // Closing hands the file over to the app's own open.
        db.close()
        // The row survives, so the app reuses a file at version 1 rather than rebuilding it.
        assertEquals(listOf("k1"), history().map { it.audioKey })
    }
}
