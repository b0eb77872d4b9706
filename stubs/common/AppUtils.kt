// Stand-in for the ad SDK's editor helpers: no banner; the storage gate runs its block at once.
package common

import android.app.Activity
import android.view.ViewGroup

object AppUtils {
    fun loadBannerAd(container: ViewGroup) {}

    fun requestStoragePermission(activity: Activity, block: () -> Unit) = block()
}
