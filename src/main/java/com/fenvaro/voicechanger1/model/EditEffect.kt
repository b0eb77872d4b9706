/*
 * Parcelable, observable effect item with a favorite flag and per-instance selection and extras
 * state.
 */
package com.fenvaro.voicechanger1.model

import android.os.Parcelable
import androidx.databinding.BaseObservable
import identity.Identifiable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class EditEffect(
    val mode:Int,
    val drawableResId:Int,
    val name:String,
    var favorites:Boolean
) : BaseObservable(), Parcelable, Identifiable {

    override val itemId: Long
        get() = name.hashCode().toLong()

    /**
     * Declared in the body, so it is left out of equals, copy and parceling and reads false after
     * unparceling.
     */
    var checked: Boolean = false

    /**
     * Not parceled, so a recreated instance starts with an empty list.
     */
    @IgnoredOnParcel
    @Transient
    val extras = ArrayList<Any>()
}
