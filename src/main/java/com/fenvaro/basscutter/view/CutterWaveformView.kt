/*
 * Draws an audio waveform as a row of bars with a start handle, an end handle and a playback
 * cursor, and lets the user drag them. The bar width and bar count come from the view width in
 * onSizeChanged, and drawFrame adds bars to a shared Path a few at a time, tracked by drawIndex,
 * until every bar slot is filled. On a touch, ACTION_DOWN picks a press type through setPressType,
 * each move goes through setTouchX to turn x into a time, and ACTION_UP reports the final position
 * through notifyHandleMoved. The start and end setters keep the two handles minSelection apart and
 * write the values into the activity's viewModel, which they reach through the listener. In trim
 * mode the area outside the selection is shaded; otherwise the area between the handles is shaded.
 */
package com.fenvaro.basscutter.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import com.fenvaro.basscutter.CutterActivity
import listener.CutterListener
import util.TimeFormatter
import drawing.DrawingView
import drawing.OnWaveformListener
import voicechanger.voiceeffects.voicetooner.R
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Suppresses lint's API-level check for calls such as context.getColor and context.getDrawable,
 * which are used here without a version check.
 */
@SuppressLint("NewApi")
class CutterWaveformView(context: Context, attrs: AttributeSet?) : DrawingView(context, attrs, 0) {

    // 振幅
    var amplitudes: List<Number>? = null

    // 关键尺寸
    private val edgeMargin = TimeFormatter.dpToPx(context, 20f)

    private val thinStrokeWidth = TimeFormatter.dpToPx(context, 1f)

    private val handleStrokeWidth = TimeFormatter.dpToPx(context, 2f)

    /**
     * Used for three things: how far the handle lines reach below the waveform band, the radius of
     * the cursor's circles, and the gap between the time label and the band.
     */
    private val handleExtension = TimeFormatter.dpToPx(context, 3f)

    /**
     * May be null; drawing and hit-testing of the handle triangles are then skipped.
     */
    private val triangleDrawable: Drawable? = context.getDrawable(R.drawable.cutter_ic_triangle)

    // 默认的最小选择区域5s
    var minSelection = 5000


    /**
     * When true, the selection is the kept range and the outside is shaded; when false, the range
     * between the handles is shaded and the cursor can only move outside it.
     */
    private var trimMode = true

    // 绘制关键属性
    private var sampleCount = 50

    /**
     * Must be above zero before any bars are built; it divides the amplitude index, so a value of
     * 2 spreads only the first half of the amplitudes across the view.
     */
    var pixelScale = 0F

    /**
     * Starting value only; onSizeChanged recalculates it from the width and also uses it there to
     * work out sampleCount.
     */
    private var barWidth = thinStrokeWidth * 2

    // 下一个要加入 path 的波形条序号

    private var drawIndex = 0

    /**
     * Cursor time, in the same unit as duration and minSelection (the 5000 default is described as
     * 5 s).
     */
    private var currentPosition = 0

    /**
     * While this is zero or less, touches are ignored, positionToX returns 0, and no handles or
     * cursor are drawn.
     */
    var duration = 0

    // 起点位置
    fun getStartPosition(): Int {
        return startPosition
    }

    /**
     * The setters try to keep endPosition - startPosition at least minSelection.
     */
    private var startPosition = 0
    // 终点位置

    fun getEndPosition(): Int {
        return endPosition
    }


    private var endPosition = 0

    // 当前播放状态
    private var playing = false
    // 手指按下状态

    private var touchActive = false
    // 当不是Trim模式时，判断是否为在左侧区域滑动

    private var draggingStart = false
    // 波形监听
    private var waveformListener: OnWaveformListener? = null
    // 音频 path
    private val waveformPath = Path()
    // 画正常波形曲线 的画笔
    private val linePaint = Paint()

    /**
     * Used both for the opaque background and for the translucent shading, so its colour is set
     * again at the start of every frame.
     */
    private val backgroundPaint = Paint()
    // 绘制裁剪起始线 和游标 的画笔，只设置一次，外部每次设置颜色
    private val handlePaint = Paint()

    private val textPaint = TextPaint()

    /**
     * Reused on each layout as the system gesture exclusion area.
     */
    private val rect = Rect()

    /**
     * Only the ordinals are stored in the Int pressType (NULL = 0 moves the cursor, START = 1, END
     * = 2); -1 means no press.
     */
    private enum class PressType {
        NULL,
        START,
        END
    }

    // 点击状态，-1 表示未按下
    private var pressType = -1

    /**
     * Text size is 10 sp rounded to whole pixels; with scaledDensity 2.75, 27.5 + 0.5 gives 28.
     */
    init {
        // 设置波形的画笔
        linePaint.color = context.getColor(R.color.cutter_waveform_line)
        // 初始化时间游标的文字大小

        textPaint.textSize = (10 * context.resources.displayMetrics.scaledDensity + 0.5F).toInt().toFloat()

        // 设置文字颜色
        textPaint.color = context.getColor(R.color.cutter_text_color)

    }

    /**
     * Marks a drag as active before any move is handled, and mirrors the press in the activity's
     * start/end views; a NULL press clears both selections.
     */
    private fun setPressType(type: Int) {
        touchActive = true
        pressType = type
        waveformListener?.apply {
            // Requires the listener to be a CutterListener whose activity is a CutterActivity; the
            // same cast is used by every method that updates the viewModel.
            val activity = (this as CutterListener).activity as CutterActivity
            activity.apply {
                viewModel.onWaveformPressed()
                binding.startView.isSelected = type == PressType.START.ordinal
                binding.endView.isSelected = type == PressType.END.ordinal

            }

        }

    }

    // 当onTouch时根据当前X和按下的类型进行对应的处理
    private fun setTouchX(x: Float) {
        // Maps x to a time clamped to [0, duration]; with no padding, width 1000 and duration
        // 60000, x = 250 gives 15000. It gives 0 when the usable width is not positive.
        val xPos = (min(
            max(
                if (duration > 0 && (width - paddingStart - paddingEnd) > 0) {
                    Math.round((x - paddingStart) * duration / (width - paddingStart - paddingEnd))
                } else 0,
                0
            ),
            duration
        ))

        if (pressType == PressType.NULL.ordinal) {
            // In trim mode the cursor is held inside [startPosition, endPosition].
            if (trimMode) {
                var newPosition = if (xPos < startPosition) {
                    startPosition
                } else {
                    xPos
                }
                if (newPosition > endPosition) {
                    newPosition = endPosition
                }
                currentPosition = newPosition
                setDrawing(true)
            } else {
                // draggingStart, set on ACTION_DOWN, decides the side: a left-side drag keeps the
                // cursor at or before the start, and a right-side drag keeps it at or after the
                // end.
                val newPosition = if (draggingStart) {
                    if (xPos > startPosition) startPosition else xPos
                } else {
                    if (xPos < endPosition) endPosition else xPos
                }
                currentPosition = newPosition
                setDrawing(true)
            }
        } else if (pressType == PressType.START.ordinal) {
            // Handle drags use the touch clamping rules of the setters.
            setStartPosition(xPos, true)
        } else if (pressType == PressType.END.ordinal) {
            setEndPosition(xPos, true)
        }

    }

    // 绘制
    override fun drawFrame(canvas: Canvas): Boolean {
        backgroundPaint.color = context.getColor(R.color.cutter_waveform_background)
        // 绘制波形背景
        canvas.drawRect(0f, edgeMargin, width.toFloat(), height - edgeMargin, backgroundPaint)
        // 绘制波形
        linePaint.strokeWidth = barWidth
        // The path built so far is drawn before new bars are added at the end of this method, so
        // bars added in this call appear on a later frame.
        canvas.drawPath(waveformPath, linePaint)

        // The handles, shading and cursor need a duration to map times to x.
        if (duration > 0) {
            val startX = positionToX(startPosition)
            val endX = positionToX(endPosition)
            // 绘制选中区域
            backgroundPaint.color = Color.parseColor("#80000000")
            // Trim mode shades the two discarded sides; the other mode shades the region between
            // the handles.
            if (trimMode) {
                // 两侧区域
                canvas.drawRect(0f, edgeMargin, startX, height - edgeMargin, backgroundPaint)
                canvas.drawRect(
                    endX,
                    edgeMargin,
                    width.toFloat(),
                    height - edgeMargin,
                    backgroundPaint
                )
            } else {
                // 非 Trim 模式遮盖起点与终点之间的区域
                canvas.drawRect(startX, edgeMargin, endX, height - edgeMargin, backgroundPaint)
            }

            // 绘制游标线
            handlePaint.strokeWidth = handleStrokeWidth
            handlePaint.color = context.getColor(R.color.cutterAccent)

            // The handle line runs the full band height plus handleExtension below it, down into
            // the triangle.
            canvas.drawLine(
                startX,
                edgeMargin,
                startX,
                height - edgeMargin + handleExtension,
                handlePaint
            )

            // The triangle is centred on the handle line, with its top edge at the bottom of the
            // band.
            triangleDrawable?.apply {
                setBounds(
                    (startX - 0.5f * this.intrinsicWidth).roundToInt(),
                    (height - edgeMargin).roundToInt(),
                    (startX + 0.5f * this.intrinsicWidth).roundToInt(),
                    ((height - edgeMargin + this.intrinsicHeight)).roundToInt(),
                )
                setTint(context.getColor(R.color.cutterAccent))
                draw(canvas)
            }

            // The same accent colour is set again; the paint's strokeWidth is unchanged from the
            // start handle.
            handlePaint.color = context.getColor(R.color.cutterAccent)
            canvas.drawLine(
                endX,
                edgeMargin,
                endX,
                height - edgeMargin + handleExtension,
                handlePaint
            )

            triangleDrawable?.apply {
                setBounds(
                    (endX - 0.5f * this.intrinsicWidth).roundToInt(),
                    (height - edgeMargin).roundToInt(),
                    (endX + 0.5f * this.intrinsicWidth).roundToInt(),
                    ((height - edgeMargin + this.intrinsicHeight)).roundToInt(),
                )

                setTint(context.getColor(R.color.cutterAccent))
                draw(canvas)
            }


            // The cursor shows while playing, or while the user is dragging it, that is, during an
            // active touch with a NULL press.
            if (playing || (touchActive && pressType == PressType.NULL.ordinal)) {
                handlePaint.strokeWidth = thinStrokeWidth
                handlePaint.color = context.getColor(R.color.cutter_text_color)
                val currentX = positionToX(currentPosition)
                canvas.drawLine(
                    currentX,
                    edgeMargin,
                    currentX,
                    height - edgeMargin,
                    handlePaint
                )

                // One small dot near the top of the cursor line and, below, one near its bottom.
                canvas.drawCircle(
                    currentX,
                    edgeMargin + handleExtension / 2,
                    handleExtension,
                    handlePaint
                )

                canvas.drawCircle(
                    currentX,
                    height - edgeMargin - handleExtension / 2,
                    handleExtension,
                    handlePaint
                )


                // The time label is centred horizontally on the cursor and sits just above the
                // band.
                val pos = TimeFormatter.formatTime(currentPosition)
                canvas.drawText(
                    pos,
                    currentX - 0.5f * textPaint.measureText(pos),
                    edgeMargin - handleExtension,
                    textPaint
                )
            }


        }

        // Bars are built only once pixelScale, a bar count and amplitudes are all available; the
        // return value reports whether bar building was possible.
        if (
            pixelScale > 0f &&
            sampleCount > 0 &&
            amplitudes != null
        ) {
            // Starts from drawIndex so each slot is added to the path only once, until
            // onSizeChanged resets it.
            for (i in drawIndex until sampleCount) {
                // With sampleCount 50, 1000 amplitudes and pixelScale 1, bar 10 reads amplitude
                // 10/50*1000 = 200.
                val ampIndex = (1f * i / sampleCount * amplitudes!!.size / pixelScale).toInt()
                // With pixelScale below 1 the index passes the end; the remaining slots stay empty
                // and drawIndex stops there.
                if (ampIndex >= amplitudes!!.size) break

                val sample = amplitudes!![ampIndex].toInt()
                // The sample is treated as a percentage of 80% of the half band; with a height of
                // 200 and edgeMargin 20, a sample of 100 gives a half-height of (100-20)*0.8 = 64.
                val height = (height * 0.5f - edgeMargin) * 0.8f * sample / 100
                // Every bar is at least half a bar width tall, so silence still shows, and it
                // never goes outside the band.
                val halfHeight = min(this.height * 0.5f - edgeMargin, max(barWidth * 0.5F, height))
                // Bars take every other slot, so each bar is followed by a gap of the same width.
                val centerX = paddingStart + barWidth * i * 2
                waveformPath.addRect(
                    centerX,
                    this.height * 0.5f - halfHeight,
                    centerX + barWidth,
                    this.height * 0.5f + halfHeight,
                    Path.Direction.CW
                )
                drawIndex += 1
            }
            return true
        } else {
            return false
        }

    }

    // 工具方法：将位置转换为X坐标
    fun positionToX(position: Int): Float {
        // The inverse of the mapping in setTouchX: with no padding, width 1000 and duration 60000,
        // position 15000 gives x = 250.
        return if (duration > 0) {
            1f * position * (width - paddingStart - paddingEnd) / duration + paddingStart
        } else {
            0f
        }
    }

    // 设置结束时间
    fun setEndPosition(newEnd: Int, fromTouch: Boolean) {
        // When dragged, the end is kept between minSelection and duration, and the start is then
        // pulled back when needed; with minSelection 5000, start 20000 and end dragged to 22000,
        // the start becomes 17000.
        if (fromTouch) {
            val fixEnd =
                if (newEnd >= minSelection) min(newEnd, duration) else minSelection
            endPosition = fixEnd
            waveformListener?.apply {
                val activity = (this as CutterListener).activity as CutterActivity
                activity.viewModel.endPosition.value = fixEnd
            }

            if (startPosition > endPosition - minSelection) {
                startPosition = endPosition - minSelection
                waveformListener?.apply {
                    val activity = (this as CutterListener).activity as CutterActivity
                    activity.viewModel.startPosition.value = startPosition
                }
            }
        } else {
            // When set from code, the end is raised to at least start + minSelection, then capped
            // at duration; the start is left unchanged.
            endPosition = max(newEnd, startPosition + minSelection).let { min(it, duration) }
            waveformListener?.apply {
                val activity = (this as CutterListener).activity as CutterActivity
                activity.viewModel.endPosition.value = endPosition
            }
        }
        setDrawing(true)
    }

    // 设置开始时间
    fun setStartPosition(value: Int, fromTouch: Boolean) {
        // When dragged, the start is kept between 0 and duration - minSelection, and the end is
        // then pushed forward; with duration 60000, dragging to 58000 gives a start of 55000 and
        // an end of at least 60000.
        if (fromTouch) {
            val fixPos = if (value > duration - minSelection) duration - minSelection else {
                max(value, 0)
            }
            startPosition = fixPos
            waveformListener?.apply {
                val activity = (this as CutterListener).activity as CutterActivity
                activity.viewModel.startPosition.value = startPosition
            }
            if (endPosition < startPosition + minSelection) {
                endPosition = startPosition + minSelection
                waveformListener?.apply {
                    val activity = (this as CutterListener).activity as CutterActivity
                    activity.viewModel.endPosition.value = endPosition
                }
            }
        } else {
            // When set from code, the start is capped at end - minSelection and floored at 0; the
            // end is left unchanged.
            startPosition = max(min(value, endPosition - minSelection), 0)
            waveformListener?.apply {
                val activity = (this as CutterListener).activity as CutterActivity
                activity.viewModel.startPosition.value = startPosition
            }
        }
        setDrawing(true)
    }

    // 通知听者手柄被移动
    fun notifyHandleMoved(handle: Int) {
        // handle is a PressType ordinal; the literal 0 is the NULL (cursor) case, and -1 matches
        // no branch.
        if (waveformListener == null) return
        if (trimMode) {
            when (handle) {
                0 -> {
                    // 当前播放进度
                    (waveformListener as CutterListener?)?.onPositionChanged(currentPosition)
                }

                PressType.START.ordinal -> {
                    // 开始值
                    (waveformListener as CutterListener?)?.onPositionChanged(startPosition)
                }

                // In trim mode, releasing the end handle reports the time minSelection before the
                // end rather than the end itself.
                PressType.END.ordinal -> {
                    // 结束值
                    (waveformListener as CutterListener?)?.onPositionChanged(endPosition - minSelection)
                }
            }
        } else {
            // 非 Trim 模式
            when (handle) {
                0 -> {
                    // 当前播放进度
                    (waveformListener as CutterListener?)?.onPositionChanged(currentPosition)
                }
                // In the other mode, releasing the start handle reports the time minSelection
                // before the start.
                PressType.START.ordinal -> {
                    (waveformListener as CutterListener?)?.onPositionChanged(startPosition - minSelection)
                }

                PressType.END.ordinal -> {
                    // 尾部保持不变
                    (waveformListener as CutterListener?)?.onPositionChanged(endPosition)
                }
            }
        }
    }

    // 布局后把整个View设为系统手势排除区域
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // From Android Q on, the whole view is excluded from system gestures, so drags near the
        // screen edges reach the view instead of triggering back navigation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            rect.set(0, 0, width, height)
            systemGestureExclusionRects = listOf(rect)
        }
    }

    // 当View的尺寸大小发生改变
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Fits bars and equal gaps into the usable width using the previous bar width; 1000 px at
        // width 4 gives (250+1)*0.5 = 125 bars, and the width then becomes 1000/249 ≈ 4.016 so the
        // row fills exactly.
        sampleCount = ((w.minus(paddingStart + paddingEnd).div(barWidth) + 1) * 0.5F).toInt()
        barWidth = (w - paddingStart - paddingEnd) * 1f / (sampleCount * 2 - 1)

        // 音频不为空时初始化
        if (amplitudes != null && amplitudes!!.size > 0) {
            // A new size changes the geometry of every bar, so the path is cleared and rebuilt
            // from bar 0.
            waveformPath.reset()
            drawIndex = 0
            setDrawing(true)
        }
    }

    // 触摸
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (duration <= 0) return false

        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops parent views, such as scroll containers, from taking the gesture while the
                // user drags.
                parent.requestDisallowInterceptTouchEvent(true)

                val startX = positionToX(startPosition)
                val endX = positionToX(endPosition)

                // Inside the band in trim mode, a touch between the handles moves the cursor, a
                // touch left of the start moves the start handle, and a touch right of the end
                // moves the end handle.
                if (trimMode) {
                    // 检查是否点在波形区域内
                    if (event.y > edgeMargin && event.y < height - edgeMargin) {
                        if (event.x > startX && event.x < endX) {
                            setPressType(PressType.NULL.ordinal)
                        } else if (event.x <= startX) {
                            setPressType(PressType.START.ordinal)
                        } else if (event.x >= endX) {
                            setPressType(PressType.END.ordinal)
                        }
                    } else {
                        // 检查是否点在handle的triangle上
                        triangleDrawable?.apply {
                            // Below the band, only a touch on a handle's triangle counts.
                            if (event.y >= height - edgeMargin && event.y <= height - edgeMargin + this.intrinsicHeight) {
                                if (event.x >= startX - 0.5f * this.intrinsicWidth && event.x <= startX + 0.5f * this.intrinsicWidth) {
                                    setPressType(PressType.START.ordinal)
                                } else if (event.x >= endX - 0.5f * this.intrinsicWidth && event.x <= endX + 0.5f * this.intrinsicWidth) {
                                    setPressType(PressType.END.ordinal)
                                }
                            }
                        }
                    }
                } else {
                    // 非 Trim 模式处理
                    // 检查是否点在波形区域内，否则检查是否按在handle上
                    if (event.y > edgeMargin && event.y < height - edgeMargin) {
                        // 检查是否点在左侧区域内
                        if (event.x < startX) {
                            // 修改播放进度
                            setPressType(PressType.NULL.ordinal)
                            // In the other mode, a touch between the handles inside the band
                            // starts no drag; touchActive stays false.
                            draggingStart = true
                        } else if (event.x > endX) {
                            // 修改播放进度
                            setPressType(PressType.NULL.ordinal)
                            draggingStart = false
                        }
                    } else {
                        // 检查是否点在handle的triangle上
                        triangleDrawable?.apply {
                            if (event.y >= height - edgeMargin && event.y <= height - edgeMargin + this.intrinsicHeight) {
                                if (event.x >= startX - 0.5f * this.intrinsicWidth && event.x <= startX + 0.5f * this.intrinsicWidth) {
                                    setPressType(PressType.START.ordinal)
                                } else if (event.x >= endX - 0.5f * this.intrinsicWidth && event.x <= endX + 0.5f * this.intrinsicWidth) {
                                    setPressType(PressType.END.ordinal)
                                }
                            }
                        }
                    }
                }

                // 根据当前X坐标处理按下事件
                if (touchActive) {
                    // Applies the press point at once, so a tap alone moves the handle or cursor
                    // there.
                    setTouchX(event.x)
                }

                true
            }

            MotionEvent.ACTION_MOVE -> {
                if (touchActive) {
                    setTouchX(event.x)
                }
                true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 松开手指
                if (touchActive) {
                    // Only a press that was recognised reports a final position to the listener.
                    notifyHandleMoved(pressType)
                }
                touchActive = false
                // Resets the press state so the cursor hides (unless playing) and later moves are
                // ignored.
                pressType = -1
                setDrawing(true)
                parent.requestDisallowInterceptTouchEvent(false)
                true
            }

            else -> true
        }
    }

    /**
     * Usually fed by playback; the value is not clamped to the selection.
     */
    fun setCurrentPosition(currentPosition: Int) {
        this.currentPosition = currentPosition
        setDrawing(true)
    }


    fun setOnWaveformListener(listener: OnWaveformListener?) {
        this.waveformListener = listener
    }


    /**
     * The cursor is always drawn while playing is true.
     */
    fun setPlaying(playing: Boolean) {
        this.playing = playing
        setDrawing(true)

    }


    /**
     * Changes the shading and touch rules at once; the handle positions are not adjusted.
     */
    fun setTrim(trim: Boolean) {
        this.trimMode = trim
        setDrawing(true)
    }
}
