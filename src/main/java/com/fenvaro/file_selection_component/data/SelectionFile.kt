package com.fenvaro.file_selection_component.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One file offered by the picker. audioAlbumId is the album of an audio file (a video's media id),
 * coverUri its album-art uri once found.
 */
@Parcelize
data class SelectionFile(
    val id: Long = 0,
    val name: String,
    val path: String,
    val duration: Long,
    val size: Long,
    val audioAlbumId: Long = 0,
    var coverUri: String? = null,
    val uri: String? = null,
) : Parcelable {
    val filePath: String get() = path
}
