/*
 * Ad rule for type 305; unlike the other native rules, its release does nothing to the container.
 */
package app.nativeads

import android.view.ViewGroup

import rules.ViewGroupAdsRule

class LoadNativeAdsRule : ViewGroupAdsRule() {

    private val tag: String = LoadNativeAdsRule::class.java.simpleName

    override fun getType(): Int = 305

    override fun releaseAd(viewGroup: ViewGroup) {

    }

}
