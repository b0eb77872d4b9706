// Stand-in for the app-store update service: it always answers that there is no update.
package update

import android.app.Activity
import android.widget.Toast

object AppUpdater {
    @JvmStatic
    fun checkForUpdate(activity: Activity) {
        Toast.makeText(activity, "No update available", Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun handleActivityResult(activity: Activity, requestCode: Int, resultCode: Int) {}
}
