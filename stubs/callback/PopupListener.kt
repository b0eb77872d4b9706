// Stand-in for the popup library's (XPopup's) popup callback.
package callback

import com.fenvaro.xpopup.core.BasePopupView

abstract class PopupListener {
    open fun onShow(popupView: BasePopupView) {}

    open fun onDismiss(popupView: BasePopupView) {}
}
