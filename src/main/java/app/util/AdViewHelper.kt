/*
 * Forward ad attach, detach and release calls to the optional FileSelector config, and do nothing
 * when it is null.
 */
package app.util

import android.view.ViewGroup
import app.fileselect.FileSelector

fun attachAds(viewGroup: ViewGroup) {
    try {
        FileSelector.config?.attach(FileSelector.application, viewGroup)
    } catch (e: Exception) {
        e.printStackTrace()
    } catch (e: Error) {
        e.printStackTrace()
    }
}

fun detachAds(viewGroup: ViewGroup) {
    try {
        FileSelector.config?.detach(FileSelector.application, viewGroup)
    } catch (e: Exception) {
        e.printStackTrace()
    } catch (e: Error) {
        e.printStackTrace()
    }
}

/**
 * Unlike attach and detach, this lets any thrown exception or error reach the caller.
 */
fun releaseAds() {
    FileSelector.config?.release(FileSelector.application)
}
