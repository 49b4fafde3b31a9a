/*
 * Stateless helpers that format counts for display, read a channel value from the app's manifest
 * metadata and parse a color string with a fallback. It also builds a hashed key that identifies a
 * white-noise mix by its audio ids and their volumes.
 */
package com.zentaro.white.noise.first.white_noise_first.util

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.util.Log
import com.zentaro.white.noise.first.white_noise_first.db.vo.DBWhiteNoiseAudioVO
import java.math.BigDecimal

/**
 * 工具类
 */
object UtilSleep {

    /**
     * 把int转字符
     */
    fun intChange2Str(number: Int): String {
        return when {
            number <= 0 -> {
                "0"
            }

            // For example, 9999 prints as "9999", while 12345 becomes 1.2345, which rounds half-up
            // to one decimal and gives "1.2W+".
            number < 10000 -> {
                "${number}"
            }

            else -> "${BigDecimal(number.toDouble() / 10000).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString()}W+"
        }
    }

    /**
     * 记录日志（当前不做任何处理）
     */
    fun recordLog(msg: String) {
    }


    /**
     * 获取渠道号
     */
    fun getChannel(context: Context): String {
        var channel = ""
        val packageManager = context.packageManager
        try {
            val applicationInfo = packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // The initial value is returned when the package lookup throws, when the metadata
            // bundle is null or when the key is absent.
            channel = applicationInfo.metaData?.getString("UMENG_CHANNEL") ?: channel
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return channel
    }

    /**
     * 获取颜色值
     */
    fun getImageColor(color: String?): Int {
        return kotlin.runCatching {
            // The color is expected without a leading #. A null color builds "##071628", which
            // fails to parse, so null and any malformed input both end at the getOrDefault color.
            Color.parseColor("#${color ?: "#071628"}")
        }.getOrDefault(Color.parseColor("#071628"))
    }

    /**
     * 获取白噪音的audioKey
     */
    fun getWhiteNoiseAudioKey(data: List<DBWhiteNoiseAudioVO>): String {
        // Sorting the ids makes the key the same whatever order the list arrives in. The map then
        // supplies each id's volume; with duplicate ids, the last entry's volume wins.
        val sortAudioList = data.map {
            it.audioId
        }.toList().sorted()
        val originAudioMap = HashMap<Int, DBWhiteNoiseAudioVO>()
        data.forEach {
            originAudioMap[it.audioId] = it
        }
        val audioKey = StringBuilder()
        // For example, id 3 at volume 50 and id 1 at volume 20 give "1-20-3-50".
        sortAudioList.forEachIndexed { index, item ->
            audioKey.append(item)
            originAudioMap[item]?.let {
                audioKey.append("-")
                audioKey.append(it.audioVolume)
            }
            if (index != sortAudioList.size - 1) {
                audioKey.append("-")
            }
        }
        Log.d("aaa", "要记录的白噪音=======$audioKey")
        // The readable string gets a "1@" prefix and goes to UtilMD5Encryption.getMd5Value, so
        // callers receive that value, not the joined ids.
        return UtilMD5Encryption.getMd5Value("1@${audioKey.toString()}")
    }


}
