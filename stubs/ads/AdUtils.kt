// Stand-in for the ad SDK's banner container helper: the container stays empty and hidden.
package ads

import android.view.View
import android.view.ViewGroup

object AdUtils {
    fun showAd(container: ViewGroup) {
        container.visibility = View.GONE
    }

    fun hideAd(container: ViewGroup) {
        container.visibility = View.GONE
    }
}
