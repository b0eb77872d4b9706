/*
 * Reads single colour and drawable values from the context theme by attribute id. It also sets up
 * an activity window so content lays out behind the status and navigation bars, with chosen bar
 * colours and icon contrast.
 */
package app.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.AttrRes
import androidx.appcompat.app.AppCompatActivity

fun getColorFromAttr(context: Context, @AttrRes attrId: Int): Int {
    // A one-element attribute array, so index 0 reads that attribute; the array is recycled once
    // the value is copied out.
    val typedArray = context.obtainStyledAttributes(intArrayOf(attrId))
    // Magenta is returned when the attribute does not resolve to a colour.
    val color = typedArray.getColor(0, Color.MAGENTA)
    typedArray.recycle()
    return color
}

/**
 * The JvmName is required because this extension and the top-level function would otherwise share
 * the same JVM signature.
 */
@JvmName("getThemeColor")
fun Context.getColorFromAttr(@AttrRes attrId: Int): Int = getColorFromAttr(this, attrId)

@JvmName("getThemeDrawable")
fun Context.getDrawableFromAttr(@AttrRes attrId: Int): Drawable? = getDrawableFromAttr(this, attrId)

fun getDrawableFromAttr(context: Context, @AttrRes attrId: Int): Drawable? {
    val typedArray = context.obtainStyledAttributes(intArrayOf(attrId))
    val drawable = typedArray.getDrawable(0)
    typedArray.recycle()
    return drawable
}

fun AppCompatActivity.setupImmersiveWindow(
    isStatusBarLight: Boolean,
    statusBarColor: Int = Int.MAX_VALUE,
    isNavigationBarLight: Boolean = isStatusBarLight,
    navigationBarColor: Int = Int.MAX_VALUE,
    showNavigationBar: Boolean = false
) {
    this.window.setSoftInputMode(0x00000020)
    @Suppress("DEPRECATION")
    this.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    @Suppress("DEPRECATION")
    this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

    // The current visibility bits are the starting point, so unrelated flags set elsewhere are
    // kept.
    var flags = this.window.decorView.systemUiVisibility
    flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    if (!showNavigationBar) {
        flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    }
    flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

    // The mapping is inverted: passing true clears the light-status-bar flag, and passing false
    // sets it.
    flags = if (isStatusBarLight) {
        flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    } else {
        flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    // The light-navigation-bar flag exists only from API 26, so older versions skip it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        flags = if (isNavigationBarLight) {
            flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        } else {
            flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
    }
    this.window.decorView.systemUiVisibility = flags

    // Int.MAX_VALUE means no colour was given; white is used then.
    val finalStatusColor = if (statusBarColor == Int.MAX_VALUE) Color.WHITE else statusBarColor
    val finalNavColor = if (navigationBarColor == Int.MAX_VALUE) Color.WHITE else navigationBarColor
    // Bar background colours are drawn by the window only while this flag is set.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.navigationBarColor = finalNavColor
    window.statusBarColor = finalStatusColor

    // Cutout modes exist from API 28; short-edges mode lets content extend into the cutout area.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val params = this.window.attributes
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        // The attributes are assigned back so the window applies the changed cutout mode.
        this.window.attributes = params
    }
}
