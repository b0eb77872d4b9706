// Stand-in for the file picker's ad hooks: keeps the handlers the app sets and runs them.
package app.ads

import android.app.Activity
import android.app.Application
import android.view.ViewGroup

class AdRenderer {
    private var bannerLayoutHandler: ((Application, ViewGroup) -> Unit)? = null
    private var viewGroupHandler: ((Application, ViewGroup) -> Unit)? = null
    private var showAdsHandler: ((Activity, () -> Unit) -> Unit)? = null
    private var initAdsHandler: ((Application) -> Unit)? = null

    fun setBannerLayoutHandler(handler: (Application, ViewGroup) -> Unit) {
        bannerLayoutHandler = handler
    }

    fun setViewGroupHandler(handler: (Application, ViewGroup) -> Unit) {
        viewGroupHandler = handler
    }

    fun setShowAdsHandler(handler: (Activity, () -> Unit) -> Unit) {
        showAdsHandler = handler
    }

    fun setInitAdsHandler(handler: (Application) -> Unit) {
        initAdsHandler = handler
    }

    fun attach(application: Application, viewGroup: ViewGroup) {
        bannerLayoutHandler?.invoke(application, viewGroup)
    }

    fun detach(application: Application, viewGroup: ViewGroup) {
        viewGroupHandler?.invoke(application, viewGroup)
    }

    fun release(application: Application) {
        initAdsHandler?.invoke(application)
    }
}
