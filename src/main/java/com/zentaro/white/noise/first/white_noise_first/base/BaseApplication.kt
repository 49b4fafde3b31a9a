/*
 * Hilt's application entry point. At startup it points the white-noise download folder at a
 * white_noise directory under the app's internal files, with a trailing separator.
 */
package com.zentaro.white.noise.first.white_noise_first.base

import android.app.Application
import com.zentaro.white.noise.first.white_noise_first.common.AppSetting
import dagger.hilt.android.HiltAndroidApp
import java.io.File

@HiltAndroidApp(Application::class)
class BaseApplication : Hilt_BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        // 下载的白噪音保存在这里，WhiteNoiseMediaPlayer 直接在后面拼接文件名
        AppSetting.WHITE_NOISE_DOWNLOAD_PATH = File(filesDir, "white_noise").absolutePath + File.separator
    }
}
