/*
 * Parcelable, observable adjustable-effect setting holding a range, a current value and a default.
 */
package com.fenvaro.voicechanger1.model

import android.os.Parcelable
import androidx.databinding.BaseObservable
import identity.Identifiable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EditEffectAdapt(
    val mode: Int,
    val name: String,
    val maxValue: Int,
    val minValue: Int,
    var progressValue: Int,
    val defaultValue: Int,
    val valuePercentage: Float,
    val integerMode: Boolean = false,
    val itemFirst: Boolean = true,
    val itemEnd: Boolean = true,
) : BaseObservable(), Parcelable, Identifiable {
    /**
     * Int sum before widening, so it may wrap. Example: name hash h, max 100, min 0, default 50
     * gives h + 150.
     */
    override val itemId: Long
        get() = (name.hashCode() + maxValue + minValue + defaultValue).toLong()
}
