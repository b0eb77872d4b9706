/*
 * Parcelable video folder, identified by a hash of its path.
 */
package com.fenvaro.tools.media.picker.video.data.model

import android.os.Parcelable
import identity.Identifiable

@kotlinx.parcelize.Parcelize
data class VideoFolder(
    val path: String,
    val name: String,
    val count: String
) : Parcelable, Identifiable {
    /**
     * Two folders with equal paths always get the same itemId, whatever their name or count.
     */
    override val itemId: Long
        get() = path.hashCode().toLong()
}
