/*
 * Holds a track's id, title and file path and makes it Parcelable so it can be passed between
 * Android components. writeToParcel writes id, title and path in that order, and CREATOR reads
 * them back in that same order.
 */
package com.fenvaro.basslib.cutter

import android.os.Parcel
import android.os.Parcelable

data class MergerMusic(val id:Long,val title:String,val path:String):Parcelable{

    override fun toString(): String {
        return "MergerMusic(id=$id, title='$title', path='$path', duration=0, startPosition=-1, endPosition=-1, playHandle=0, startPositionInList=0, endPositionInList=0)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(title)
        out.writeString(path)
    }

    companion object CREATOR : Parcelable.Creator<MergerMusic> {
        override fun createFromParcel(parcel: Parcel): MergerMusic {
            // Reads must follow the write order id, title, path; the !! holds because
            // writeToParcel writes only non-null Strings.
            return MergerMusic(
                parcel.readLong(),
                parcel.readString()!!, parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MergerMusic?> {
            return arrayOfNulls(size)
        }
    }
}
