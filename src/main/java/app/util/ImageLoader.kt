package app.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.solnelor.Defaults
import app.solnelor.ThemeAttrs
import app.display.DensityUtils
import com.bumptech.glide.Glide
import k3.g_2
import k3.j_2
import k3.z_2

fun ImageView.loadImage(
    path: String?, url: String? = null,
    placeholder: Drawable? = getDrawableFromAttr(context, ThemeAttrs.placeholderDrawable),
) {
    try {
        val glide = Glide.with(this).asBitmap()
        // Only a null url shows the placeholder without a request. An empty string is still passed
        // to Glide.
        if (url == null) return setImageDrawable(placeholder) // 1. If no URL → show placeholder immediately
        glide.load(url)
            .placeholder(placeholder) // 2. Placeholder while loading
            .transition(g_2.k())
            .transform(j_2(), z_2(DensityUtils.dpToPx(6f)))
            .into(this) // 3. Load as Bitmap
    } catch (e: Exception) { // if code throws
        e.printStackTrace() // just print it
    }
}

fun ImageView.loadImageRes(
    path: String?, url: String? = null,
    defaultResId: Int = Defaults.placeholderRes,
) {
    try {
        val glide = Glide.with(this).asBitmap()
        // A null url sets the default resource directly.
        if (url == null) return setImageResource(defaultResId)
        glide.load(url)
            .placeholder(defaultResId) // 2. Placeholder while loading
            .transition(g_2.k())
            .transform(j_2(), z_2(DensityUtils.dpToPx(5f)))
            .into(this) // 3. Load as Bitmap
    } catch (e: Exception) { // if code throws
        e.printStackTrace() // just print it
    }
}
