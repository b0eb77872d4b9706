/*
 * A bottom popup that plays a single Media item and shows its cover, name, total length and
 * current position. setMedia stores the item and fills the views. onShow creates a fresh
 * AudioPlayer with this popup as its PlayerCallback, and doAfterShow starts playing the media
 * path. The player's callbacks update the seek bar, time label and play/pause icon, and forward
 * play and pause to an optional PlayListener. onDismiss destroys and releases the player and
 * resets the position display, so setMedia must be called after onCreate has bound the views and
 * before the popup is shown.
 */
package com.fenvaro.voicechanger.widget.popup

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.fenvaro.voicechanger.data.bean.Media
import com.fenvaro.xpopup.core.BottomPopupView
import common.ImageLoader
import contract.PlayerContract
import app.media.AudioPlayer
import app.voicechanger.TimeFormatter
import view.PlayerCallback
import voicechanger.voiceeffects.voicetooner.R

class MusicPlayPopup(context: Context) : BottomPopupView(context), PlayerCallback, View.OnClickListener {

    private var coverView: AppCompatImageView? = null
    private var nameText: AppCompatTextView? = null
    private var closeView: AppCompatImageView? = null
    private var seekBar: AppCompatSeekBar? = null
    private var currentDurationText: AppCompatTextView? = null
    private var durationText: AppCompatTextView? = null
    private var playSwitchView: AppCompatImageView? = null
    private var playSwitchLayout: FrameLayout? = null

    /**
     * Created anew in every onShow and set to null in onDismiss, so it exists only while the popup
     * is showing.
     */
    private var player: PlayerContract? = null
    private var playListener: PlayListener? = null

    private var media: Media? = null

    override fun onShow() {
        super.onShow()
        player = AudioPlayer()
        player!!.attachView(this)
    }

    override fun onCreate() {
        super.onCreate()
        coverView = findViewById(R.id.dialog_music_play_cover_iv)
        nameText = findViewById(R.id.dialog_music_play_name_tv)
        closeView = findViewById(R.id.dialog_music_play_close_iv)
        seekBar = findViewById(R.id.dialog_music_play_seek_bar)
        currentDurationText = findViewById(R.id.dialog_music_play_current_duration_tv)
        durationText = findViewById(R.id.dialog_music_play_duration_tv)
        playSwitchView = findViewById(R.id.dialog_music_play_switch_play_iv)
        playSwitchLayout = findViewById(R.id.dialog_music_play_switch_play_layout)
        closeView?.setOnClickListener(this)
        playSwitchLayout?.setOnClickListener(this)
    }

    override fun onDismiss() {
        super.onDismiss()
        player?.onDestroy()
        player?.release()
        player = null
        seekBar?.progress = 0
        currentDurationText?.text = TimeFormatter.formatDuration(0)
    }

    override fun doAfterShow() {
        super.doAfterShow()
        try {
            // The elvis return leaves doAfterShow without playing when no media was set. Any
            // exception thrown by play closes the popup.
            player?.play(media?.path ?: return, seekBar)
        } catch (exception: Exception) {
            dismiss()
        }
    }

    override fun onPlayCompleted() {
        seekBar?.progress = 1
        currentDurationText!!.text = TimeFormatter.formatDuration(0)
        playSwitchView?.setImageResource(R.drawable.ic_play)
        // Completion reaches the listener as onPause, the same as a user pause.
        playListener?.onPause()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_music_play

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        player?.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        player?.pause()
    }

    override fun onProgressUpdate(progress: Int, drag: Boolean) {
        // Posted with runOnUiThread so the views are touched on the main thread, whatever thread
        // the player reports from.
        activity.runOnUiThread {
            // The bar is moved only when drag is true, while the time label is updated on every
            // report.
            if (drag) {
                seekBar?.progress = progress
            }
            currentDurationText?.text = TimeFormatter.formatDuration(progress.toLong())
        }
    }

    override fun onError(s: String?) {

    }

    override fun onPlayStarted() {
        playSwitchView?.setImageResource(R.drawable.ic_resume)
        playListener?.onPlay()
    }

    override fun onPlayPaused() {
        playSwitchView?.setImageResource(R.drawable.ic_play)
        playListener?.onPause()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.dialog_music_play_close_iv -> {
                dismiss()
            }
            R.id.dialog_music_play_switch_play_layout -> {
                try {
                    // Tapping the switch calls play again with the same path and seek bar. Whether
                    // that starts, resumes or pauses is up to the player.
                    player?.play(media?.path ?: return, seekBar)
                } catch (exception: Exception) {
                    dismiss()
                }
            }
        }
    }

    fun setMedia(media: Media) {
        this.media = media
        try {
            // A coverRes of 0 sends the load through ImageLoader with media.mode. Any other value
            // is used as a drawable id.
            when (media.coverRes) {
                // no bundled cover resource: load the cover from the media source
                0 -> ImageLoader.load(coverView, media.mode)
                else -> coverView?.setImageResource(media.coverRes)
            }

            nameText?.text = media.name
            durationText?.text = TimeFormatter.formatDuration(media.duration)
            // The bar's max is the media duration, in the same units that onProgressUpdate passes
            // to formatDuration.
            seekBar?.max = media.duration.toInt()
        } catch (exception: NullPointerException) {
            dismiss()
        }
    }

    fun setOnPlayListener(listener: PlayListener?) {
        playListener = listener
    }

    interface PlayListener {
        fun onPlay()
        fun onPause()
    }
}
