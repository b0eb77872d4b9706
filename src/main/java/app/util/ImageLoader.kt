package app.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.solnelor.Defaults
import app.solnelor.ThemeAttrs
import app.display.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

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
            .transition(BitmapTransitionOptions.withCrossFade())
            .transform(CenterCrop(), RoundedCorners(DensityUtils.dpToPx(6f)))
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
            .transition(BitmapTransitionOptions.withCrossFade())
            .transform(CenterCrop(), RoundedCorners(DensityUtils.dpToPx(5f)))
            .into(this) // 3. Load as Bitmap
    } catch (e: Exception) { // if code throws
        e.printStackTrace() // just print it
    }
}
