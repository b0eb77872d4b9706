/*
 * Draws count vertical rounded bars across the view. Each bar's height combines a sine over the
 * bar index, a ten-bar triangular envelope and a smoothed amplitude read from an AmplitudeSource.
 * onDraw both draws and advances state: it reads the amplitude and updates a target peak
 * (screenMaxHeight) and a smoothed level (lastAmp). It then moves the phase by moveSpeed and
 * requests the next animation frame, so the view redraws continuously. onSizeChanged and
 * setLineMargin derive bar spacing from width and count, so count should be set before layout.
 */
package com.fenvaro.voicechanger1.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.google.android.play.core.appupdate.c_2
import jb.AmplitudeSource
import kotlin.math.abs
import kotlin.math.sin

class RecordWaveView(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs, 0) {
    private var count = 0
    private var waveFrequency = 0f
    private var leftPadding = 0f
    private var viewHeight = 0f
    private var lightLineCount = -1
    /**
     * onDraw draws only bars whose index is divisible by this, so it must not be 0.
     */
    var simpleMode: Int = 1
    var highLinePhase: Double = 0.0
    var moveSpeed: Double = 0.0005
    private var ampListener: AmplitudeSource? = null
    private var lastAmp = 0f
    private var highLineOffset = 0f
    private var screenMaxHeight = 0f
    private val linePaint: Paint = Paint()
    private var lineWidth: Float = 0f
    private var lineMargin = c_2.n(13f)
    private val maxLine = c_2.n(3F)
    fun setCount(count: Int) {
        this.count = count
    }

    fun setLineWidth(lineWidth: Float) {
        this.lineWidth = lineWidth
        invalidate()
    }

    fun setAmpListener(ampListener: AmplitudeSource) {
        this.ampListener = ampListener
    }

    /**
     * Reading this property has a side effect: a value of -1 resets the animation state, and -1 is
     * still returned.
     */
    private val amplitude: Int
        get() {
            val amp = ampListener?.value ?: 0
            when (amp) {
                -1 -> {
                    reset()
                }
            };return amp
        }

    fun reset() {
        highLinePhase = 0.0
        lightLineCount = -1
        highLineOffset = 0f
        moveSpeed = 0.0005
        lastAmp = 0f
        screenMaxHeight = 0f
        postInvalidate()
    }

    fun setLineColor(@ColorInt color: Int) {
        linePaint.color = color
    }

    fun setLineMargin(margin: Float) {
        // The margin argument only sets waveFrequency, which is doubled when simpleMode is not 1.
        // Spacing is recomputed from width and count.
        this.waveFrequency = height / margin
        if (simpleMode != 1) {
            this.waveFrequency *= 2
        }
        this.leftPadding = c_2.n(60F)
        this.lineMargin = (width - this.leftPadding * 2) / this.count
        invalidate()
    }

    init {
        // Paint init
        linePaint.isDither = true
        linePaint.isAntiAlias = true
        linePaint.style = Paint.Style.FILL
        linePaint.setColor(Color.TRANSPARENT)
        lineWidth = getResources().displayMetrics.density * 6
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until count) {
            if (i % simpleMode == 0) {
                // Heights rise and fall in groups of ten lines
                val step = (i + 1) % 10
                // The multiplier rises and falls over each ten bars: i = 0..4 gives 1..5, i = 5..8
                // gives 4..1, and i = 9 gives 0.
                val envelope = (if (step <= 5) step else 10 - step) * highLineOffset

                // Current height follows a sine over the line position.
                val lineHeightScale = abs(sin(Math.toDegrees(highLinePhase + leftPadding + waveFrequency * i))) *
                        envelope

                var lightLineRatio = 0f
                // A value of -1 turns highlighting off. Otherwise the bar at lightLineCount grows
                // by 0.8 of the view height, its neighbours by 0.6 and the next two by 0.4.
                if (lightLineCount != -1) {
                    if (i == lightLineCount) {
                        lightLineRatio = 0.8f * viewHeight
                    } else if (i == lightLineCount - 1 || i == lightLineCount + 1) {
                        lightLineRatio = 0.6f * viewHeight
                    } else if (i == lightLineCount - 2 || i == lightLineCount + 2) {
                        lightLineRatio = 0.4f * viewHeight
                    }
                }
                // Each bar is centred vertically with radius lineWidth / 2. A bar with no extra
                // height is therefore a lineWidth-wide circle.
                canvas.drawRoundRect(
                    leftPadding + lineMargin * i, (this.measuredHeight / 2.0f - lineWidth / 2 - lineHeightScale - lightLineRatio.toDouble()).toFloat(), leftPadding + lineMargin * i + lineWidth, (this.measuredHeight / 2.0f + lineWidth / 2 + lineHeightScale + lightLineRatio.toDouble()).toFloat(), lineWidth / 2, lineWidth / 2,
                    linePaint
                )
            }
        }
        //Sound amplitude
        var amp = amplitude
        // Amplitude is clamped to 60.
        if (amp > 60) amp = 60
        // When no peak is set, a new peak is taken only when the amplitude is nonzero and above
        // lastAmp. An existing peak is raised to any larger amplitude.
        if (screenMaxHeight == 0f || amp == 0) {
            if (screenMaxHeight == 0f && amp != 0 && lastAmp < amp) screenMaxHeight = amp.toFloat()
        } else if (screenMaxHeight < amp) {
            screenMaxHeight = amp.toFloat()
        }
        // Once lastAmp reaches the peak, the peak is cleared so the level can fall.
        if (lastAmp >= screenMaxHeight) screenMaxHeight = 0f
        if (screenMaxHeight == 0f) {
            if (lastAmp == 0f || amp != 0) {
                // Without a peak, lastAmp jumps up to a larger amplitude, or falls by 0.1 when the
                // amplitude is smaller. When the amplitude is 0, lastAmp decays by 0.1 each frame
                // to a floor of 0.
                lastAmp = if (amp < lastAmp) lastAmp - 0.1f else amp.toFloat()
            } else {
                lastAmp -= 0.1f
                if (lastAmp < 0) lastAmp = 0f
            }
        } else {
            // With a peak, lastAmp climbs 0.5 per frame. Example: with lastAmp 10 and amplitude
            // 20, it reaches 20 after 20 frames, and the next frame clears the peak.
            if (lastAmp < screenMaxHeight && screenMaxHeight != 0f) lastAmp += 0.5f
            if (lastAmp > 100) lastAmp = 100f
        }
        // The envelope in the next frame is scaled by this.
        highLineOffset = lastAmp
        if (highLineOffset != 0f || amp != 0 || screenMaxHeight != 0f) lightLineCount = -1
        highLinePhase += moveSpeed
        // Schedules another frame, so drawing and amplitude polling continue while the view is
        // drawn.
        postInvalidateOnAnimation()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewHeight=h.toFloat()
        // Sets the sine's step per bar, as in setLineMargin with maxLine as the margin.
        waveFrequency = viewHeight / maxLine
        leftPadding = c_2.n(60F)
        // The width left after leftPadding on both sides is shared equally among count bars.
        lineMargin = (w - leftPadding * 2) / count
        invalidate()
    }
}
