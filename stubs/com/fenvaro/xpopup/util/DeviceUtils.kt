// Stand-in for the popup library's device helper: true on Vivo devices.
package com.fenvaro.xpopup.util

import android.os.Build

object DeviceUtils {
    @JvmStatic
    fun isVivo(): Boolean =
        Build.MANUFACTURER.lowercase().contains("vivo") || Build.BRAND.lowercase().contains("vivo")
}
