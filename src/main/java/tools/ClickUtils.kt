package tools

import android.os.SystemClock

object ClickUtils {
    private var lastClickTime = 0L

    /** True when called again within intervalMs of the last call that was let through. */
    fun isFastClick(intervalMs: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < intervalMs) return true
        lastClickTime = now
        return false
    }
}
