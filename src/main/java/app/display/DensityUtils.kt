package app.display

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/** The app's density and screen-size helper. */
object DensityUtils {
    @JvmStatic
    fun dpToPx(dp: Float): Int = dpToPx(Resources.getSystem(), dp)

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = dpToPx(context.resources, dp)

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = dpToPx(context.resources, dp.toFloat())

    @JvmStatic
    fun dp(context: Context, dp: Float): Int = dpToPx(context, dp)

    @JvmStatic
    fun spToPx(sp: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), Resources.getSystem().displayMetrics
    ).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    private fun dpToPx(resources: Resources, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()
}
