// Stand-in for the maker's ad SDK: no ads are loaded or shown; a banner never loads.
package com.fenvaro.promotion.ads.helper

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import banner.BannerListener

class AdsHelper private constructor() {
    fun initAds() {}

    fun showInterstitialAd(activity: Activity) {}

    fun showBanner(activity: Activity, container: ViewGroup, listener: BannerListener? = null) {}

    fun releaseBanner(container: ViewGroup) {}

    companion object {
        private val instance = AdsHelper()

        @JvmStatic
        fun getInstance(application: Application): AdsHelper = instance
    }
}
