/*
 * A bubble attach popup using the plain tips layout, whose override colors the bubble with
 * bubbleBgColor, redraws it and then writes content into the layout's content text view.
 */
package com.fenvaro.voicechanger1.widget.popup

import com.fenvaro.tools.xpopup.core.BubbleAttachPopupView
import pa.PopupBubbleAttachTipsBinding
import voicechanger.voiceeffects.voicetooner.R

class TipsBubblePopup protected constructor() : BubbleAttachPopupView(null) {

    // No binding is ever attached to this popup, so reading it always fails.
    private val binding: PopupBubbleAttachTipsBinding
        get() = throw NullPointerException()

    lateinit var content: String

    /**
     * As an ARGB color int, the default 0 is fully transparent.
     */
    var bubbleBgColor = 0

    override fun getImplLayoutId(): Int = R.layout.popup_bubble_attach_tips

    override fun A() {
        W.apply {
            setBubbleColor(bubbleBgColor)
            invalidate()
        }

        binding.contentTv.text = content
    }
}
