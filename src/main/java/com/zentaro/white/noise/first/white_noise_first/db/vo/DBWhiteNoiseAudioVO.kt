/*
 * Room entity for one white-noise track, with its id, title, URL and volume, made Parcelable by
 * hand. writeToParcel and CREATOR must write and read the four fields in the same order, or the
 * values land in the wrong properties.
 */
package com.zentaro.white.noise.first.white_noise_first.db.vo

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class DBWhiteNoiseAudioVO (

    @PrimaryKey(autoGenerate = false)
    var audioId:Int,

    var audioTitle:String,

    var audioUrl:String,

    var audioVolume:Int,

):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(audioId)
        dest.writeString(audioTitle)
        dest.writeString(audioUrl)
        dest.writeInt(audioVolume)
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<DBWhiteNoiseAudioVO> = object :
            Parcelable.Creator<DBWhiteNoiseAudioVO> {

            // Reads the fields in the same order writeToParcel wrote them: int, string, string,
            // int.
            override fun createFromParcel(source: Parcel): DBWhiteNoiseAudioVO {
                return DBWhiteNoiseAudioVO(
                    source.readInt(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt(),
                )

            }


            override fun newArray(size: Int): Array<DBWhiteNoiseAudioVO?> {
                return arrayOfNulls<DBWhiteNoiseAudioVO>(size)
            }
        }
    }
}
