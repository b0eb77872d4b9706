package permissions

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.app.ActivityCompat

object ScopedStorageRequester {
    /** Asks the user (API 30+) to let the app delete these media; the answer comes to onActivityResult. */
    fun requestDelete(activity: Activity, uris: List<Uri>, requestCode: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
        val request = MediaStore.createDeleteRequest(activity.contentResolver, uris)
        ActivityCompat.startIntentSenderForResult(activity, request.intentSender, requestCode, null, 0, 0, 0, null)
    }
}
