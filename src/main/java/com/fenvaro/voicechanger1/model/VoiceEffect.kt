/*
 * Parcelable, observable voice-effect record with defaults for every field except mode.
 */
package com.fenvaro.voicechanger1.model

import android.os.Parcelable
import androidx.databinding.BaseObservable
import identity.Identifiable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VoiceEffect(
    val mode: Int,
    val drawableResId: Int = 0,
    var name: String = "",
    var filePath: String = "",
    val description: String = "",
    val duration: Long = 0L,
    val size: Long = 0L,
    val createTime: Long = 0L,
    val favorites: Boolean = false,
    var effectType: Int = -1
) : BaseObservable(), Parcelable, Identifiable {
    /**
     * Tracks the mutable name, so reassigning name changes the itemId.
     */
    override val itemId: Long
        get() = name.hashCode().toLong()
}
