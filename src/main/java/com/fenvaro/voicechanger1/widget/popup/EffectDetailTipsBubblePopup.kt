/*
 * A bubble-shaped attach popup using the effect-details tips layout, whose override applies
 * bubbleBgColor through setBubbleColor and invalidates so the new color is drawn.
 */
package com.fenvaro.voicechanger1.widget.popup

import android.content.Context
import com.fenvaro.tools.xpopup.core.BubbleAttachPopupView
import voicechanger.voiceeffects.voicetooner.R

class EffectDetailTipsBubblePopup(context: Context) : BubbleAttachPopupView(context) {

    lateinit var content: String

    /**
     * As an ARGB color int, the default 0 is fully transparent.
     */
    var bubbleBgColor = 0

    override fun getImplLayoutId(): Int = R.layout.popup_bubble_attach_effect_details_tips

    override fun A() {
        W.apply {
            setBubbleColor(bubbleBgColor)
            invalidate()
        }
    }
}
