package app.nativeads

import android.view.ViewGroup

import rules.ViewGroupAdsRule

/**
 * Shared release behaviour for every native rule except LoadNativeAdsRule.
 */
abstract class BaseNativeAdsRule : ViewGroupAdsRule() {

    // Stops tracking the container, then destroys its ad and clears its views.
    override fun releaseAd(viewGroup: ViewGroup) {
        if (getRules().contains(viewGroup)) {
            getRules().remove(viewGroup)
        }
        // The ad is destroyed before its views are removed; a container with no holder keeps its
        // views.
        val adHolder = getAdHolders()[viewGroup]?.apply {
            destroy()
            viewGroup.removeAllViews()
        }
        // The holder entry is dropped only when one was found.
        adHolder?.run { getAdHolders().remove(viewGroup) }
    }

}
