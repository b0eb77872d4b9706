/*
 * Static, Java-callable wrapper around the getVersionName Context extension.
 */
package tools

import android.content.Context
import app.statistics.getVersionName

object AppInfo {
    @JvmStatic
    fun getVersionName(context: Context): String = context.getVersionName()
}
