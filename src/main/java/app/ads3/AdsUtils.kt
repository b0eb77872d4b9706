/*
 * Computes an uppercase MD5 hex of the device's Android ID when the application is an active
 * ModuleConfig, and uses it while setting up ads.
 */
package app.ads3

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import android.webkit.WebView
import app.common.AppResolver
import app.playback.ModuleConfig
import com.google.android.gms.ads.MobileAds
import p7.u_2
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

fun getHashedAndroidId(context: Context): String {
    return if ((AppResolver.getApplication(context) as? ModuleConfig)?.isActive() == true) {
        val aid = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        md5Hex(aid).uppercase()
    } else ""
}

/**
 * Each byte is masked to 0..255 and padded to two digits, so 0x0A gives "0a"; a missing algorithm
 * yields an empty string.
 */
fun md5Hex(content: String) = try {
    MessageDigest.getInstance("MD5")
        .run {
            update(content.toByteArray())
            digest().joinToString("") {
                val hex = Integer.toHexString(it.toInt() and 0xff)
                if (hex.length == 1) "0$hex" else hex
            }
        }
} catch (e: NoSuchAlgorithmException) {
    e.printStackTrace()
    ""
}

fun Context.initAds() {
    try {
        // Any Exception from creating a WebView is printed, and setup continues.
        WebView(this)
    } catch (t: Exception) {
        t.printStackTrace()
    }
    // An empty id, from an inactive application or a failed digest, skips the configuration step.
    getHashedAndroidId(this).let { id ->
        if (!TextUtils.isEmpty(id)) {
            // Registers this device's hashed id as a test device
            val config = u_2.a_2().b(listOf(id)).a()
            MobileAds.c(config)
        }
    }
    val muted = (AppResolver.getApplication(this) as? ModuleConfig)?.isVisible() == true
    MobileAds.a(this)
    MobileAds.b(muted)
}
