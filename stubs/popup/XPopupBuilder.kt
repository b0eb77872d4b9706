// Stand-in for the popup library's (XPopup's) builder: sets how a popup shows, then shows it.
package popup

import android.content.Context
import callback.PopupListener
import com.fenvaro.xpopup.core.BasePopupView

/**
 * Builder collects shadow and dismiss settings; asCustom copies them onto the given popup and
 * throws if it is null.
 */
object XPopupBuilder {
    class Builder(context: Context) {
        private var hasShadow = true
        private var shadowColor = android.graphics.Color.BLACK
        private var dismissOnTouchOutside = true
        private var dismissOnBackPressed = true
        private var listener: PopupListener? = null

        fun setHasShadow(hasShadow: Boolean) = apply { this.hasShadow = hasShadow }

        fun setShadowColor(color: Int) = apply { shadowColor = color }

        fun setOverlayColor(color: Int) = setShadowColor(color)

        fun setBackgroundColor(color: Int) = setShadowColor(color)

        fun setDismissOnTouchOutside(dismiss: Boolean) = apply { dismissOnTouchOutside = dismiss }

        fun setDismissOnBackPressed(dismiss: Boolean) = apply { dismissOnBackPressed = dismiss }

        fun setListener(listener: PopupListener) = apply { this.listener = listener }

        fun asCustom(popup: BasePopupView?): BasePopupView {
            popup!!.hasShadow = hasShadow
            popup.shadowColor = shadowColor
            popup.dismissOnTouchOutside = dismissOnTouchOutside
            popup.dismissOnBackPressed = dismissOnBackPressed
            popup.listener = listener
            return popup
        }
    }
}
