/*
 * Builds the script lines that the tests run: the JSON for a mix of sound ids, initPlayAudio and
 * other base-channel calls, and filters over the transcript lines a script produced.
 */
package com.zentaro.white.noise.first.white_noise_first

import com.google.gson.Gson
import com.zentaro.white.noise.first.white_noise_first.start.AppHost
import com.zentaro.white.noise.first.white_noise_first.start.Transcript

/** Made-up sounds, by audio id, and the script lines that play them. */
object Sounds {
    val titles = mapOf(1 to "Rain", 2 to "Wind", 3 to "Fire", 4 to "Birds", 5 to "Waves")

    fun mixJson(vararg ids: Int, volume: Int = 50): String {
        val list = ids.map {
            mapOf("audioId" to it, "audioTitle" to titles[it], "audioUrl" to "http://example.invalid/${titles[it]}.mp3", "audioVolume" to volume)
        }
        // The mix is titled after its first id, so at least one id is needed.
        return Gson().toJson(mapOf("id" to 0, "audioKey" to "", "audioTitle" to titles[ids[0]], "whiteNoiseAudioList" to list, "insertDate" to 0))
    }

    fun play(vararg ids: Int, isDirect: Boolean = false) =
        "com.zentaro.sleep.base initPlayAudio " + Gson().toJson(mapOf("data" to mixJson(*ids), "userId" to 1, "isDirect" to isDirect))

    /**
     * With no arguments, the trailing space is trimmed by AppHost.run and the call carries no
     * arguments.
     */
    fun base(method: String, arguments: String = "") = "com.zentaro.sleep.base $method $arguments"

    /** Runs the lines and answers what the transcript told meanwhile. */
    fun AppHost.lines(vararg script: String): List<String> {
        // Clearing first keeps only the lines these script lines caused.
        Transcript.clear()
        script.forEach { run(it) }
        return Transcript.lines()
    }

    fun List<String>.dart(method: String) = filter { it.startsWith("dart qiu.pa.lei $method:") }

    /**
     * Exactly one reply line must match, and its text after the first ": " is returned.
     */
    fun List<String>.replyOf(method: String) = single { it.startsWith("reply $method:") }.substringAfter(": ")
}
