package com.fenvaro.voicechanger.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.File

/**
 * One saved work (or one device audio file found by MediaLoader). name is the file name with its
 * extension, size the formatted size, mode the VoiceEffect code, state 0 while the work is unseen.
 * coverRes is a drawable shown instead of the effect icon; it is not stored.
 */
@Parcelize
class Media @JvmOverloads constructor(
    var id: Int = 0,
    var albumId: Long = 0,
    var name: String = "",
    var duration: Long = 0,
    var size: String = "",
    var path: String = "",
    var fileType: String = "",
    var date: String = "",
    var mode: Int = 0,
    var state: Int = 0,
    var coverRes: Int = 0,
) : Parcelable {
    constructor(id: Int, name: String, duration: Long, size: String, path: String, fileType: String, date: String, mode: Int) :
            this(id, 0L, name, duration, size, path, fileType, date, mode)

    var fileName: String
        get() = name
        set(value) { name = value }

    var format: String
        get() = fileType
        set(value) { fileType = value }

    val extension: String get() = fileType

    val effectId: Int get() = mode

    /** What the cover shows: coverRes when set, else the effect code (ImageLoader maps it to its icon). */
    val cover: Int get() = if (coverRes != 0) coverRes else mode

    val location: String get() = File(path).parent ?: path
}
