// Stand-in for the ad SDK's "interstitial, then act" launcher: the action runs at once.
package action

import android.app.Activity

object ActionLauncher {
    fun launch(activity: Activity, action: () -> Unit) = action()
}
