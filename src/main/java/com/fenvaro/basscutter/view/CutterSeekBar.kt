/*
 * Draws and drives a horizontal seek bar: a background track, an accent segment from the start
 * edge to the thumb, dots at registered key progress values, and a thumb drawable with a fading
 * halo. Touches turn x positions into progress through setTouchX, which clamps the value in
 * setProgress and notifies the inherited listener. progressToX maps progress back to pixels for
 * drawing. Both conversions mirror the track when the default locale is right-to-left. While
 * pressed, onDraw follows the clamped finger position touchX rather than the rounded mProgress.
 */
package com.fenvaro.basscutter.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent

import com.google.android.material.textfield.g_2

import java.util.Locale

import attrs.SeekBarStyleable

import seekbar.BaseSeekBar

import util.MathUtils

import voicechanger.voiceeffects.voicetooner.R

class CutterSeekBar(context: Context, attributeSet: AttributeSet?) :
    BaseSeekBar(context, attributeSet, 0) {
    /**
     * Replaced on every animateThumbScale call, so only the latest animation is held and ended on
     * detach.
     */
    lateinit var animator: ValueAnimator
    /**
     * Finger x clamped to the track ends; onDraw uses it only while mPressed is true.
     */
    var touchX = 0f

    private val paint = Paint()

    private val drawFilter: PaintFlagsDrawFilter =
        PaintFlagsDrawFilter(
            0,
            3
        )

    private var progressBackgroundColor: Int
    private var accentColor: Int
    private var textColor: Int
    private var strokeWidth: Float
    private var thumbDrawable: Drawable?
    private var sidePadding: Float
    /**
     * Key points in progress units, kept free of duplicates by setKeyProgress.
     */
    private var keyProgresses = ArrayList<Int>()

    init {
        mMax = 100
        if (attributeSet != null) {
            val typedArray =
                context.obtainStyledAttributes(attributeSet, SeekBarStyleable.cutterSeekBar)
            mProgress = typedArray.getInteger(1, DEFAULT_VALUE)
            mMax = typedArray.getInteger(0, 100)
            typedArray.recycle()
        }
        // Clamping runs after the attributes are read, so a styled progress above a styled max is
        // cut down to that max.
        mProgress = Math.min(mProgress, mMax)
        // Makes the first setProgress call notify the listener even if the value is unchanged.
        isInit = true
        // Rounds density plus 0.5 to whole pixels: density 2.75 gives 3, so sidePadding is 60 and
        // the line stroke is 18.
        strokeWidth =
            0.5f.plus(context.resources.displayMetrics.density * 1.0f)
                .toInt()
                .toFloat()
        sidePadding = strokeWidth * 20
        thumbDrawable = context.getDrawable(R.drawable.cutter_thumb)
        progressBackgroundColor = context.getColor(R.color.cutter_progress_background)
        accentColor = context.getColor(R.color.cutterAccent)
        textColor = context.getColor(R.color.cutter_text_color)
        strokeWidth *= 6
        paint.strokeWidth = strokeWidth
        paint.strokeCap = Paint.Cap.ROUND
    }

    /**
     * Converts a touch x into progress, then stores the clamped x for drawing. Example: width 440,
     * sidePadding 20, mMax 100, f 120 gives (100·100)/400 = 25 left-to-right, or
     * (440−120−20)·100/400 = 75 right-to-left.
     */
    private fun setTouchX(f: Float) {
        var coerceIn: Float
        var progress = 0
        val viewWidth = (width - sidePadding * 2).toFloat()
        // A zero or negative track width leaves progress at 0 and avoids dividing by it.
        if (viewWidth > 0.0f) {
            progress = if (TextUtils.getLayoutDirectionFromLocale(
                    Locale.getDefault()
                ) == 1
            ) {
                Math.round((width - f - sidePadding) * mMax / (width - sidePadding * 2))
            } else {
                Math.round((f - sidePadding) * mMax.toFloat() / (width - sidePadding * 2))
            }
        }
        // Passing true bypasses the pressed guard in setProgress.
        setProgress(progress, true)
        if (sidePadding <= width.toFloat() - sidePadding) {
            coerceIn = f.coerceIn(sidePadding, width.toFloat() - sidePadding)
        } else {
            throw IllegalArgumentException(
                "Cannot coerce value to an empty range: maximum "
                        + (width.toFloat() - sidePadding) + " is less than minimum " + sidePadding + "."
            )
        }
        touchX = coerceIn
        invalidate()
    }

    /**
     * Clamps to 0..mMax, and notifies the listener only when the value changes or on the first
     * call after init. While pressed, calls with z2 false are ignored, so outside updates cannot
     * move the thumb under the finger.
     */
    override fun setProgress(i: Int, z2: Boolean) {
        if (!mPressed || z2) {
            var progress = i.coerceAtLeast(0)
            progress = progress.coerceAtMost(mMax)
            if (mProgress != progress || isInit) {
                isInit = false
                mProgress = progress
                mListener?.onProgressChanged(this, progress, z2)
            }
        }
    }

    /**
     * Example: width 440, sidePadding 20, mMax 100, progress 25 gives 400·25/100 + 20 = 120
     * left-to-right, or 440 − 20 − 100 = 320 right-to-left.
     */
    fun progressToX(i2: Int): Float {
        val isRtlDirection =
            TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1
        val f3 = sidePadding
        return if (isRtlDirection) {
            width - f3 - (((width - 2 * f3) * 1.0f * i2) / mMax)
        } else {
            ((width - 2 * f3) * 1.0f * i2) / mMax + f3
        }
    }

    /**
     * Runs from 1.0 at rest to 1.5 when pressed. It sets both the halo radius and its alpha in
     * onDraw.
     */
    var thumbScale = 1.0f

    fun animateThumbScale(f2: Float, f3: Float) {
        // Ends any running animation first, which jumps thumbScale to its end value, so two
        // animators never write it at once.
        if (::animator.isInitialized && animator.isRunning) {
            animator.end()
        }
        animator = ValueAnimator.ofFloat(f2, f3)
        animator.addUpdateListener(g_2(4, this))
        animator.setDuration(133L).start()
    }

    /**
     * Ends a running animator so it stops updating the detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (::animator.isInitialized) {
            if (animator.isRunning) {
                animator.end()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawFilter = drawFilter
        paint.color = progressBackgroundColor
        canvas.drawLine(
            sidePadding, height * DEFAULT_HALF_VALUE, width - sidePadding,
            height * DEFAULT_HALF_VALUE, paint
        )
        if (mMax > 0) {
            // While dragging, the thumb follows touchX rather than the rounded progress position.
            val v = if (mPressed) touchX else progressToX(
                mProgress
            )
            paint.color = accentColor
            // Right-to-left fills from the thumb to the right edge; otherwise it fills from the
            // left edge to the thumb.
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
                canvas.drawLine(
                    v, height * DEFAULT_HALF_VALUE, width - sidePadding,
                    height * DEFAULT_HALF_VALUE, paint
                )
            } else {
                canvas.drawLine(
                    sidePadding, height * DEFAULT_HALF_VALUE, v,
                    height * DEFAULT_HALF_VALUE, paint
                )
            }
            paint.color = textColor
            // Key dots are drawn after the accent line so they stay visible on top of it.
            for (keyProgress in keyProgresses) {
                canvas.drawCircle(
                    progressToX(keyProgress),
                    height * DEFAULT_HALF_VALUE, strokeWidth * DEFAULT_HALF_VALUE, paint
                )
            }
            if (isEnabled && thumbDrawable != null) {
                // Keeps the RGB of the parsed colour and sets alpha from thumbScale: 1.0 gives
                // alpha 0 (invisible), 1.5 gives (0.5·255) = 127.
                paint.color =
                    (Color.parseColor("#DDDDDD") and 0xffffff) + (Math.min(
                        255,
                        Math.max(0, ((thumbScale - 1.0f) * 255).toInt())
                    ) shl 24)
                canvas.drawCircle(
                    v,
                    height.toFloat() * DEFAULT_HALF_VALUE,
                    (thumbScale * thumbDrawable!!.intrinsicWidth) / 2,
                    paint
                )
                thumbDrawable!!.setBounds(
                    MathUtils.roundToInt(v - thumbDrawable!!.intrinsicWidth / 2),
                    MathUtils.roundToInt((height - thumbDrawable!!.intrinsicHeight) * DEFAULT_HALF_VALUE),
                    MathUtils.roundToInt(v + thumbDrawable!!.intrinsicWidth / 2),
                    MathUtils.roundToInt((height + thumbDrawable!!.intrinsicHeight) * DEFAULT_HALF_VALUE)
                )
                thumbDrawable!!.draw(canvas)
            }
        }
    }

    /**
     * Height is 1.5 times the thumb height, the same factor as the pressed thumbScale, and ignores
     * the height spec.
     */
    override fun onMeasure(i2: Int, i3: Int) {
        super.onMeasure(i2, i3)
        setMeasuredDimension(
            measuredWidth,
            (thumbDrawable?.let { it.intrinsicHeight * 1.5f } ?: 0.0f).toInt()
        )
    }

    /**
     * Resyncs touchX with the new width so a drag starts from the right spot.
     */
    override fun onSizeChanged(i2: Int, i3: Int, i4: Int, i5: Int) {
        super.onSizeChanged(i2, i3, i4, i5)
        touchX = progressToX(mProgress)
    }

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops parent scroll containers from taking the drag.
                parent.requestDisallowInterceptTouchEvent(true)
                mPressed = true
                animateThumbScale(thumbScale, 1.5f)
                mListener?.onStartTrackingTouch(this)
                setTouchX(motionEvent.x)
            }
            // Cancel is handled like up so the thumb shrinks and the listener is told tracking
            // stopped.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                mPressed = false
                animateThumbScale(thumbScale, 1.0f)
                mListener?.onStopTrackingTouch(this)
                parent.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_MOVE -> {
                var x = motionEvent.x
                if (mMax > 0) {
                    // Snap to a key point lying within 1% of the track width
                    val f2 = (width - sidePadding * 2) / 100.0f
                    // Example: track width 400 gives a 4 px window, so a touch at 223 near a key
                    // at 220 snaps to 220. The first matching key wins.
                    for (keyProgress in keyProgresses) {
                        val keyProgressX = progressToX(keyProgress)
                        if (x >= keyProgressX - f2 && x <= keyProgressX + f2) {
                            x = keyProgressX
                            break
                        }
                    }
                }
                setTouchX(x)
            }
        }
        return true
    }

    /**
     * 设置关键点位
     */
    fun setKeyProgress(keyProgress: Int) {
        // Duplicates are ignored, so each value draws one dot and is checked once when snapping.
        if (!keyProgresses.contains(keyProgress)) {
            keyProgresses.add(keyProgress)
            invalidate()
        }
    }

    /**
     * Redraws at once so the new track colour shows without a layout pass.
     */
    fun setProgressBackgroundColor(progressBackgroundColor: Int) {
        this.progressBackgroundColor = progressBackgroundColor
        invalidate()
    }

    companion object {
        private const val DEFAULT_VALUE = 0
        private const val DEFAULT_HALF_VALUE = 0.5f
    }
}
