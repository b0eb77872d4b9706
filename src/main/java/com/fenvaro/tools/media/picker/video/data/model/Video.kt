/*
 * Parcelable video record whose identity for Identifiable comes straight from its numeric id.
 */
package com.fenvaro.tools.media.picker.video.data.model

import android.net.Uri
import android.os.Parcelable
import identity.Identifiable

@kotlinx.parcelize.Parcelize
data class Video(
    val id: Long,
    val fileName: String,
    val filePath: String,
    val uri: String,
    val fileSize: Long,
    val duration: Long,
    val coverUrl: Uri?
) : Parcelable, Identifiable {
    /**
     * Equal to id, so two videos with the same id share an itemId.
     */
    override val itemId: Long
        get() = id
}
