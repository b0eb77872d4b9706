package app.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.fileselect.Defaults
import app.fileselect.ThemeAttrs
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
        // Without a url the path is loaded. Only when both are null is the placeholder shown
        // without a request; an empty string is still passed to Glide.
        val source = url ?: path ?: return setImageDrawable(placeholder)
        glide.load(source)
            .placeholder(placeholder)
            .transition(BitmapTransitionOptions.withCrossFade())
            .transform(CenterCrop(), RoundedCorners(DensityUtils.dpToPx(6f)))
            .into(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun ImageView.loadImageRes(
    path: String?, url: String? = null,
    defaultResId: Int = Defaults.placeholderRes,
) {
    try {
        val glide = Glide.with(this).asBitmap()
        // Without a url the path is loaded; with neither, the default resource is set directly.
        val source = url ?: path ?: return setImageResource(defaultResId)
        glide.load(source)
            .placeholder(defaultResId)
            .transition(BitmapTransitionOptions.withCrossFade())
            .transform(CenterCrop(), RoundedCorners(DensityUtils.dpToPx(5f)))
            .into(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
