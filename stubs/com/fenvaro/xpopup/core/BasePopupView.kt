// Stand-in for the popup library (a renamed XPopup, which no registry serves): a popup is laid over
// the activity's content, on a dimmed backdrop. Its hooks run in the library's order: onCreate (first
// show only), onShow, the listener's onShow, doAfterShow; on dismiss, onDismiss then the listener's.
package com.fenvaro.xpopup.core

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.LifecycleObserver
import callback.PopupListener

abstract class BasePopupView(context: Context) : FrameLayout(context), LifecycleObserver {
    val activity: Activity = context as Activity

    internal var hasShadow = true
    internal var shadowColor = Color.BLACK
    internal var dismissOnTouchOutside = true
    internal var dismissOnBackPressed = true
    internal var listener: PopupListener? = null

    private var created = false

    var isShow = false
        private set

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (dismissOnBackPressed) dismiss()
        }
    }

    protected abstract fun getImplLayoutId(): Int

    /** Where the content sits on the screen. */
    protected abstract val contentGravity: Int

    open fun onCreate() {}

    open fun onShow() {}

    open fun doAfterShow() {}

    open fun onDismiss() {}

    fun show(): BasePopupView {
        if (isShow) return this
        if (!created) {
            val content = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)
            content.isClickable = true
            addView(content, LayoutParams(content.layoutParams).apply { gravity = contentGravity })
            setOnClickListener { if (dismissOnTouchOutside) dismiss() }
            created = true
            onCreate()
        }
        setBackgroundColor(if (hasShadow) (shadowColor and 0x00ffffff) or 0x7f000000 else Color.TRANSPARENT)
        activity.findViewById<ViewGroup>(android.R.id.content).addView(this, LayoutParams(-1, -1))
        isShow = true
        (activity as? ComponentActivity)?.let {
            it.onBackPressedDispatcher.addCallback(backCallback)
            it.lifecycle.addObserver(this)
        }
        onShow()
        listener?.onShow(this)
        doAfterShow()
        return this
    }

    fun dismiss() {
        if (!isShow) return
        isShow = false
        backCallback.remove()
        (activity as? ComponentActivity)?.lifecycle?.removeObserver(this)
        (parent as? ViewGroup)?.removeView(this)
        onDismiss()
        listener?.onDismiss(this)
    }
}

/** A popup that sits at the bottom of the screen. */
abstract class BottomPopupView(context: Context) : BasePopupView(context) {
    override val contentGravity = Gravity.BOTTOM
}

/** A popup in the middle of the screen. */
abstract class CenterPopupView(context: Context) : BasePopupView(context) {
    override val contentGravity = Gravity.CENTER
}
