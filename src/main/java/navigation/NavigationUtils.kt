package navigation

import android.app.Application
import android.content.res.Resources

object NavigationUtils {
    /** Whether the device shows a software navigation bar. */
    fun hasNavigationBar(application: Application): Boolean {
        val id = Resources.getSystem().getIdentifier("config_showNavigationBar", "bool", "android")
        return id != 0 && application.resources.getBoolean(id)
    }
}
