package com.zentaro.white.noise.first.white_noise_first.start

import java.io.File
import org.junit.Test

/**
 * The README's start: launches the app and plays the script named by -Dscript, a line each.
 * Not part of the test run (surefire picks it only when named).
 */
class Start : HostTest() {
    @Test
    fun start() {
        val host = AppHost().launch()
        File(System.getProperty("script")).forEachLine { host.run(it) }
    }
}
