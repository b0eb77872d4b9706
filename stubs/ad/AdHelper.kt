// Stand-in for the ad SDK's record-screen helper: no ads; the block "after the ad" runs at once.
package ad

import android.app.Activity
import android.view.ViewGroup

object AdHelper {
    fun loadAd(container: ViewGroup) {}

    fun releaseAd(container: ViewGroup) {}

    fun runAfterAd(activity: Activity, block: () -> Unit) = block()
}
