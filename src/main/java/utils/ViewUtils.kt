/*
 * Pulses a view's scale between 1 and 1.1, keeping the running animator in the view's tag under
 * its own id so the next call can cancel it first.
 */
package utils

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

object ViewUtils {
    /** Starts or stops a gentle pulse on the view. */
    fun setAnimating(view: View, animating: Boolean) {
        (view.getTag(view.id) as? ValueAnimator)?.cancel()
        view.scaleX = 1f
        view.scaleY = 1f
        if (!animating) return
        val pulse = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.1f).apply {
            duration = 800
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            // Only X is animated; Y copies it on each frame.
            addUpdateListener { view.scaleY = view.scaleX }
        }
        view.setTag(view.id, pulse)
        pulse.start()
    }
}
