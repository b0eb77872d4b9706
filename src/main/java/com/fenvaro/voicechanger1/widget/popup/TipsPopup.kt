/*
 * An attach popup showing a text tip, whose setup override copies content into the layout's text
 * view; content therefore has to be set before that runs, and later changes to it are not shown.
 */
package com.fenvaro.voicechanger1.widget.popup

import android.content.Context
import ca.PopupAnimator
import ca.f
import com.fenvaro.tools.xpopup.core.AttachPopupView
import pa.PopupTipsBinding
import voicechanger.voiceeffects.voicetooner.R

class TipsPopup(context: Context) : AttachPopupView(context) {
    private val binding: PopupTipsBinding by lazy { PopupTipsBinding.bind(popupImplView) }

    var content = ""

    override fun getImplLayoutId(): Int = R.layout.popup_tips

    override fun getPopupAnimator(): PopupAnimator {
        return f(popupContentView, animationDuration, 1)
    }

    override fun y() {
        super.y()

        binding.contentTv.text = content
    }
}
