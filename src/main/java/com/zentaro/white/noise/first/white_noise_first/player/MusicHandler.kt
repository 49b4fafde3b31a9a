package com.zentaro.white.noise.first.white_noise_first.player

import android.os.Handler
import android.os.Looper

/**
 * 服务在主线程上的 Handler
 */
class MusicHandler(service: MusicService, looper: Looper) : Handler(looper)
