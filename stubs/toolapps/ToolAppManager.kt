// Stand-in for the maker's cross-promotion SDK: there are no promoted apps and no exit dialog, so
// Back on home simply closes the screen.
package toolapps

import android.app.Activity
import android.app.Application
import callback.ReadyCallback

object ToolAppManager {
    private var toolApps: ArrayList<ToolApp>? = null

    fun loadToolApps(activity: Activity, assetPath: String) {}

    fun registerListener(activity: Activity, listener: ToolAppListener) {}

    fun prepare(application: Application) {}

    fun setToolApps(list: ArrayList<ToolApp>?) {
        toolApps = list
    }

    fun refresh(activity: Activity) {}

    fun onResume(activity: Activity) {}

    fun hasPendingDialog(): Boolean = false

    fun showPendingDialog(activity: Activity) {}

    fun onBackPressed(activity: Activity) = activity.finish()

    fun awaitReady(activity: Activity, callback: ReadyCallback) = callback.onReady()
}
