// Stand-in for the ad SDK's banner callback.
package banner

import admodel.AdResult

interface BannerListener {
    fun onLoaded(ad: AdResult?)

    fun onFailed(errorMsg: String)
}
