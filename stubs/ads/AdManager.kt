// Stand-in for the ad SDK's manager: no banners; an interstitial "closes" at once, so its callback
// runs straight away.
package ads

import android.app.Activity
import android.app.Application
import android.view.ViewGroup

object AdManager {
    fun register(application: Application) {}

    fun showBanner(container: ViewGroup) {}

    fun loadBanner(container: ViewGroup) {}

    fun showInterstitial(activity: Activity?, onClosed: () -> Unit) = onClosed()

    fun release() {}
}
