/*
 * Parcelable, observable background-sound item identified by a hash of its name.
 */
package com.fenvaro.voicechanger1.model

import android.os.Parcelable
import androidx.databinding.BaseObservable
import identity.Identifiable

@kotlinx.parcelize.Parcelize
data class BGSound(
    val mode: Int,
    val drawableResId: Int,
    val name: String
) : BaseObservable(),Parcelable, Identifiable {
    /**
     * Sounds with equal names get the same itemId regardless of mode or drawable.
     */
    override val itemId: Long
        get() = name.hashCode().toLong()
}
