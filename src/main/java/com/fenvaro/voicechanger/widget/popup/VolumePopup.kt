/*
 * Shows a bottom popup for the VoiceChanger playback volume, with a seek bar whose progress is the
 * volume times 100. Each showing loads the stored volume into both the bar and the player. Every
 * drag step is pushed to voiceChanger, and onClick handles confirm, cancel and a reset to full
 * volume. The confirmed flag ties onClick to onDismiss, so it must be set before dismiss() runs.
 */
package com.fenvaro.voicechanger.widget.popup

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.fenvaro.fmod.voice.changer.VoiceChanger
import com.fenvaro.voicechanger.widget.seekbar.IndicatorSeekBar
import com.fenvaro.xpopup.core.BottomPopupView

import seekbar.OnSeekChangeListener
import seekbar.SeekParams

import app.voicechanger.PreferenceStore

import voicechanger.voiceeffects.voicetooner.R

/**
 * The seek bar changes the playback volume live while dragging, but only a confirm writes it to
 * PreferenceStore.getVolume(). On any other close, the stored value is applied again.
 */
class VolumePopup(
    context: Context,
    private val voiceChanger: VoiceChanger?,
    private val onConfirm: (() -> Unit)?
) : BottomPopupView(context), View.OnClickListener {

    /**
     * Broadcast that holds only the action "play_music". It is built once in onCreate and sent at
     * the start of each drag.
     */
    private var playIntent: Intent? = null

    private var confirmIv: AppCompatImageView? = null

    private var cancelIv: AppCompatImageView? = null

    private var volumeSeekBar: IndicatorSeekBar? = null

    private var progressText: AppCompatTextView? = null

    private var hintContainer: RelativeLayout? = null

    private var confirmed = false

    override fun getImplLayoutId(): Int = R.layout.dialog_volume

    override fun onCreate() {
        super.onCreate()

        confirmIv = findViewById(R.id.dialog_confirm_iv)
        cancelIv = findViewById(R.id.dialog_cancel_iv)
        volumeSeekBar = findViewById<IndicatorSeekBar>(R.id.dialog_volume_seek_bar)
        // The progress text and hint container sit inside the seek bar's indicator content view,
        // not in the popup layout, so both stay null if the seek bar has no indicator or content
        // view.
        progressText = volumeSeekBar?.indicator?.contentView?.findViewById<AppCompatTextView>(R.id.isb_progress_tv)
        hintContainer = volumeSeekBar?.indicator?.contentView?.findViewById(R.id.hint_container_layout)
        // The three scale labels are filled from code as plain integers 0, 100 and 200.
        findViewById<AppCompatTextView>(R.id.num_0_tv).text =
            String.format("%d", 0)
        findViewById<AppCompatTextView>(R.id.num_100_tv).text =
            String.format("%d", 100)
        findViewById<AppCompatTextView>(R.id.num_200_tv).text =
            String.format("%d", 200)

        playIntent = Intent().apply {
            action = "play_music"
        }

        confirmIv?.setOnClickListener(this)
        cancelIv?.setOnClickListener(this)
        hintContainer?.setOnClickListener(this)

        volumeSeekBar?.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                val progress = seekParams.progress
                progressText?.text = String.format("%d", progress) + "%"
                // Progress becomes a volume by dividing by 100, so 150 gives 1.5f and 40 gives
                // 0.4f. The volume is applied on every step but not saved here.
                voiceChanger?.setPlaybackVolume(seekParams.progress.toFloat() / 100)
            }

            override fun onStartTracking(seekBar: IndicatorSeekBar) {
                activity.sendBroadcast(playIntent)
            }

            override fun onStopTracking(seekBar: IndicatorSeekBar) {
            }

        })


    }

    override fun onDismiss() {
        super.onDismiss()
        if (!confirmed) {
            voiceChanger?.setPlaybackVolume(PreferenceStore.getVolume())
        }
    }

    override fun doAfterShow() {
        super.doAfterShow()
        // Each showing starts unconfirmed, so only its own confirm keeps the previewed volume.
        confirmed = false
        // A stored 0.8 becomes progress 80. The text below is built from the bar's progress after
        // this call, not from the stored value.
        volumeSeekBar?.setProgress(PreferenceStore.getVolume() * 100)
        progressText?.text =
            String.format("%d", volumeSeekBar?.progress) + "%"
        voiceChanger?.setPlaybackVolume(PreferenceStore.getVolume())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.dialog_confirm_iv -> {
                // onDismiss() reads this flag. Once it is set, onDismiss() no longer applies the
                // stored volume again.
                confirmed = true
                // The value is saved before onConfirm so the callback reads the new value;
                // progress 120 stores 1.2f. The !! throws if the seek bar was not found.
                PreferenceStore.setVolume(volumeSeekBar?.progress!!.toFloat() / 100)
                onConfirm?.invoke()
                dismiss()
            }
            R.id.dialog_cancel_iv -> {
                voiceChanger?.setPlaybackVolume(PreferenceStore.getVolume())
                dismiss()
            }
            // Tapping the hint inside the indicator resets the bar to 100 and the volume to 1.0 as
            // a preview only, which is kept only if confirm follows.
            R.id.hint_container_layout -> {
                progressText?.text = String.format("%d", 100) + "%"
                volumeSeekBar?.setProgress(100F)
                voiceChanger?.setPlaybackVolume(1F)
            }
        }
    }
}
