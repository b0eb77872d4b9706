// Stand-in for the maker's promotion SDK: the toolbar gift item is always hidden.
package promotion

import android.app.Activity
import android.view.MenuItem
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView

object PromotionHelper {
    fun shouldHideGift(): Boolean = true

    fun getGiftIcon(): Int = 0

    fun bindGiftMenuItem(activity: Activity, item: MenuItem, view: GiftSwitchView) {}
}
