/*
 * A ConstraintLayout that overlays one centred image button and reports play-state changes to a
 * PlayerListener. Styled attributes supply the idle and playing icons, a touch flag, the playOnly
 * mode and the initial playing state. In playOnly mode the button shows only while stopped: a
 * click starts playback and a touch on the view while playing stops it. In normal mode, touches
 * toggle the button's visibility and clicks toggle playing. While playing, message 0 is sent to
 * PlaybackHandler 2.5 seconds later. Every click, touch and setPlaying call first removes any
 * pending message 0.
 */
package com.fenvaro.voicechanger1.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ia.Styleable
import jb.PlaybackHandler
import jb.PlayerListener

/**
 * Control view for playback controls
 */
class ControlView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), View.OnClickListener {
    /**
     * Lazy, so it is created on first use, which is the setPlaying call in init.
     */
    private val handler: PlaybackHandler by lazy { PlaybackHandler(this) }
    private var idleIconRes = 0;
    private var playingIconRes = 0;
    private var touchEnabled = false
    private var playOnly = false
    private val playButton = AppCompatImageButton(context, null).apply {
        id = View.generateViewId()
        setPadding(10, 10, 10, 10)
        val attrs = intArrayOf(android.R.attr.selectableItemBackgroundBorderless)
        val typedValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, typedValue, true)
        val a = context.theme.obtainStyledAttributes(typedValue.resourceId, attrs)
        // takeIf turns a zero resource id into null, which leaves the button with no background.
        background = a.getResourceId(0, 0).takeIf { it != 0 }?.let { ContextCompat.getDrawable(context, it) }
        a.recycle()
        setOnClickListener(this@ControlView)
        // Starts invisible. The setPlaying call in init then sets the real visibility.
        visibility = View.INVISIBLE
    }
    private var playing = false
    var listener: PlayerListener? = null

    init {
        // Attribute indexes: 3 is the idle icon, 2 the playing icon, 0 the touch flag, 1 playOnly,
        // 4 the initial playing state.
        val a = context.obtainStyledAttributes(attrs, Styleable.ControlView, -1, -1)

        //未播放时按钮的图标
        if (a.hasValue(3)) {
            idleIconRes = a.getResourceId(3, idleIconRes);
        }
        //点击后按钮的图标
        if (a.hasValue(2)) {
            playingIconRes = a.getResourceId(2, playingIconRes);
        }

        if (a.hasValue(0)) {
            touchEnabled = a.getBoolean(0, touchEnabled);
        }

        //开始播放只播放一次
        if (a.hasValue(1)) {
            playOnly = a.getBoolean(1, playOnly);
        }

        val buttonParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
        }

        // Must run after playOnly and both icons are read, because setPlaying branches on playOnly
        // and sets the icon.
        setPlaying(a.getBoolean(4, false))
        a.recycle()


        // In playOnly mode setPlaying never sets an image, so the idle icon is set once here.
        if (playOnly) {
            playButton.setImageResource(idleIconRes)
        }

        addView(playButton, buttonParams)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A touch while stopped does nothing in this mode.
        if (playOnly) {
            if (playing) {
                setPlaying(false)
                listener?.onPlayingChanged(false)
            }
        } else {
            // The pending message is cancelled first. If the button becomes visible while playing,
            // a new one is scheduled; hiding the button schedules nothing.
            handler.removeMessages(0)
            if (playButton.visibility == View.VISIBLE) playButton.visibility =
                View.INVISIBLE else {
                playButton.visibility = View.VISIBLE
                if (playing) handler.sendEmptyMessageDelayed(0, 2_500)
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onClick(v: View?) {
        // Every click cancels the pending message, including clicks that go on to call setPlaying.
        handler.removeMessages(0)
        when (v) {
            playButton -> {
                if (playOnly) {
                    if (!playing) {
                        setPlaying(true)
                        listener?.onPlayingChanged(true)
                    }
                } else {
                    setPlaying(!playing)
                    // The listener receives the state after the toggle.
                    listener?.onPlayingChanged(playing)
                }
            }
        }
    }

    companion object {
        /**
         * Equals the literal 0 used in onTouchEvent and onClick, so all three cancel and schedule
         * the same message.
         */
        private const val DEFAULT_STATE = 0;
    }

    /**
     * Calling this directly does not notify the listener; only onClick and onTouchEvent do.
     */
    fun setPlaying(playing: Boolean) {
        this.playing = playing
        handler.removeMessages(DEFAULT_STATE)
        playButton.apply {
            if (playOnly) {
                visibility = if (playing) View.INVISIBLE else View.VISIBLE
            } else {
                visibility = View.VISIBLE
                if (playing) {
                    setImageResource(playingIconRes)
                    handler.sendEmptyMessageDelayed(DEFAULT_STATE, 2_500)
                } else {
                    setImageResource(idleIconRes)
                }
            }

        }
    }
}
