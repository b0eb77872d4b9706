/*
 * Shares an audio file through the system chooser: its path becomes a content URI from the app's
 * FileProvider, sent with ACTION_SEND plus a read grant, the chooser titled with the file name.
 */
package utils

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/** Sends an audio file to another app through the share sheet. */
object ShareUtils {
    fun share(activity: Activity, path: String) = shareFile(activity, path)

    fun shareFile(activity: Activity, path: String?) {
        // A null path returns here with nothing shown.
        val file = File(path ?: return)
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "audio/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        activity.startActivity(Intent.createChooser(intent, file.name))
    }
}
