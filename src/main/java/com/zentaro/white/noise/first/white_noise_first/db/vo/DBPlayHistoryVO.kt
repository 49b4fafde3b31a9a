/*
 * Room entity for one play history entry that can also travel in a Parcel. On the database side,
 * whiteNoiseAudioList goes through the Gson converter. writeToParcel and createFromParcel write
 * and read the same fields in one fixed order, and nest each DBWhiteNoiseAudioVO's own parcel
 * form. Any field added to the parcel must be added at the same position in both methods.
 */
package com.zentaro.white.noise.first.white_noise_first.db.vo

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
data class DBPlayHistoryVO(
    @PrimaryKey(autoGenerate = false)
    var id: Int,
    var audioKey: String,
    var audioTitle: String,
    var audioSaveName: String?,
    var whiteNoiseAudioList: MutableList<DBWhiteNoiseAudioVO>?,
    var insertDate: Long,
    var isTestAudio:Boolean = false
) : Parcelable {

    @Ignore
    constructor(
        id: Int,
        audioKey: String,
        audioTitle: String,
        audioSaveName: String?,
        whiteNoiseAudioList: MutableList<DBWhiteNoiseAudioVO>?,
        insertDate: Long
    ) : this(id, audioKey, audioTitle, audioSaveName, whiteNoiseAudioList, insertDate, false)

    /**
     * Neither stored nor parcelled, so it is false after loading from the database or
     * unparcelling.
     */
    @Ignore
    var isPlay: Boolean = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(audioKey)
        parcel.writeString(audioTitle)
        parcel.writeString(audioSaveName)
        // a presence flag, then the size and each entry
        val list = whiteNoiseAudioList
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (vo in list) {
                vo.writeToParcel(parcel, flags)
            }
        }
        // insertDate and isTestAudio come after the list, so a reader must consume every list
        // entry before reading them.
        parcel.writeLong(insertDate)
        // The boolean is written as 1 or 0; the reader treats any non-zero value as true.
        parcel.writeInt(if (isTestAudio) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DBPlayHistoryVO> {
        override fun createFromParcel(parcel: Parcel): DBPlayHistoryVO {
            val id = parcel.readInt()
            // audioKey and audioTitle are never null when written, so the non-null assertions hold
            // for parcels produced by writeToParcel.
            val audioKey = parcel.readString()!!
            val audioTitle = parcel.readString()!!
            val audioSaveName = parcel.readString()
            // Flag 0 restores null, which keeps null distinct from an empty list (flag 1, size 0).
            val whiteNoiseAudioList = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<DBWhiteNoiseAudioVO>(size)
                for (i in 0 until size) {
                    // Each entry is read by the CREATOR matching the per-item writeToParcel call,
                    // which moves the parcel position past that entry.
                    list.add(DBWhiteNoiseAudioVO.CREATOR.createFromParcel(parcel))
                }
                list
            }
            val insertDate = parcel.readLong()
            val isTestAudio = parcel.readInt() != 0
            return DBPlayHistoryVO(id, audioKey, audioTitle, audioSaveName, whiteNoiseAudioList, insertDate, isTestAudio)
        }

        override fun newArray(size: Int): Array<DBPlayHistoryVO?> {
            return arrayOfNulls(size)
        }
    }
}
