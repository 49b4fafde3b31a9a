/*
 * Process-wide mutable settings: download and log path strings, empty until assigned, plus the
 * initAd flag.
 */
package com.zentaro.white.noise.first.white_noise_first.common

object AppSetting {

    var WHITE_NOISE_DOWNLOAD_PATH: String = ""

    var END_AUDIO_DOWNLOAD_PATH: String = ""

    var SLEEP_DOWNLOAD_PATH: String = ""

    var LOG_PATH: String = ""

    var initAd = false
}
