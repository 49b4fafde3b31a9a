/*
 * Room type converter between a list of DBWhiteNoiseAudioVO and its Gson JSON string.
 */
package com.zentaro.white.noise.first.white_noise_first.db.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zentaro.white.noise.first.white_noise_first.db.vo.DBWhiteNoiseAudioVO
import java.lang.reflect.Type

class DBWhiteNoiseAudioConverters {

    @TypeConverter
    fun objectToString(whiteNoiseAudioList: List<DBWhiteNoiseAudioVO>?): String? {
        // Null and empty lists are both stored as null, so an empty list reads back as null, not
        // as an empty list.
        return if (whiteNoiseAudioList == null || whiteNoiseAudioList.isEmpty()) {
            null
        } else {
            Gson().toJson(whiteNoiseAudioList)
        }
    }

    @TypeConverter
    fun stringToObject(whiteNoiseAudioList: String?): List<DBWhiteNoiseAudioVO>? {
        return if (whiteNoiseAudioList == null) {
            null
        } else {
            // The TypeToken subclass keeps the generic element type, which would otherwise be
            // erased, so Gson builds DBWhiteNoiseAudioVO items.
            val listType: Type = object : TypeToken<List<DBWhiteNoiseAudioVO>>() {}.type
            Gson().fromJson(whiteNoiseAudioList, listType)
        }
    }
}
