/*
 * A bottom popup that lets the user preview pitch and speed on two seek bars, pushing every change
 * straight to SoundTouchController.player and sending a "play_music" broadcast when a drag ends.
 * onShow loads the stored pitch and speed from PreferenceStore into the bars, labels and player.
 * The confirm button writes the current values back to PreferenceStore. onDismiss then reapplies
 * whatever PreferenceStore holds, so confirming keeps the new effect while cancelling restores the
 * saved one. The views are bound in onCreate, and the other methods reach them through nullable
 * fields.
 */
package com.fenvaro.voicechanger.widget.popup

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import com.fenvaro.xpopup.core.BottomPopupView
import app.voicechanger.PreferenceStore
import soundtouch.SoundTouchController
import voicechanger.voiceeffects.voicetooner.R

class CustomEffectPopup(context: Context) : BottomPopupView(context), View.OnClickListener {

    /**
     * Speed multiplier in player units, kept in step with the speed seek bar and saved only on
     * confirm.
     */
    private var speed = 1.0F
    /**
     * Pitch in player units, not seek-bar progress, except for a short span inside onShow.
     */
    private var scale = 0F
    private var scaleText: AppCompatTextView? = null
    private var speedText: AppCompatTextView? = null
    private var scaleSeekBar: AppCompatSeekBar? = null
    private var speedSeekBar: AppCompatSeekBar? = null
    private var confirmView: AppCompatImageView? = null
    private var cancelView: AppCompatImageView? = null
    private var speedResetView: AppCompatImageView? = null
    private var scaleResetView: AppCompatImageView? = null
    private var playIntent: Intent? = null


    override fun onCreate() {
        super.onCreate()
        confirmView = findViewById(R.id.dialog_confirm_iv)
        cancelView = findViewById(R.id.dialog_cancel_iv)
        scaleText = findViewById(R.id.dialog_sound_effect_scale_tv)
        speedText = findViewById(R.id.dialog_sound_effect_speed_tv)
        scaleSeekBar = findViewById(R.id.dialog_sound_effect_scale_seek_bar)
        speedSeekBar = findViewById(R.id.dialog_sound_effect_speed_seek_bar)
        scaleResetView = findViewById(R.id.dialog_sound_effect_scale_reset_iv)
        speedResetView = findViewById(R.id.dialog_sound_effect_speed_reset_iv)
        // The same action-only intent, with no extras, is sent after each drag on either seek bar
        // ends.
        playIntent = Intent().setAction("play_music")

        confirmView?.setOnClickListener(this)
        cancelView?.setOnClickListener(this)
        scaleResetView?.setOnClickListener(this)
        speedResetView?.setOnClickListener(this)
        scaleSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // progress 2000 is a pitch of 0, 100 steps per unit
                scale = (progress - 2000) / 100.0F
                // The branches choose the label format: zero shows "0.00", negatives carry their
                // own minus sign and positives get a "+" prefix, so progress 2250 gives 2.5 and
                // shows "+2.50".
                if (scale == 0F) {
                    scaleText?.text = String.format("%.2f", 0.0)
                }
                if (scale < 0F) {
                    scaleText?.text = String.format("%.2f", scale)
                }
                if (scale > 0F) {
                    scaleText?.text = "+${String.format("%.2f", scale)}"
                }
                // Runs on every progress change, including those set from code in onShow and on
                // reset, so the player follows the bar immediately.
                SoundTouchController.player.setPitch(scale)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                activity.sendBroadcast(playIntent)
            }
        })

        speedSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress maps to speed with an offset of 50: progress 0 gives x0.50, 50 gives
                // x1.00 and 150 gives x2.00.
                speed = (progress + 50) / 100.0F
                speedText?.text = "x${String.format("%.2f", speed)}"
                SoundTouchController.player.setSpeed(speed)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                activity.sendBroadcast(playIntent)
            }
        })
    }

    override fun onShow() {
        super.onShow()
        // Here scale briefly holds the progress value, so the 2000 comparisons choose the label: a
        // stored pitch of -1.5 gives 1850 and shows "-1.50".
        scale = PreferenceStore.getPitch() * 100 + 2000
        if (scale == 2000F) {
            scaleText?.text = String.format("%.2f", 0.0)
        }
        if (scale < 2000F) {
            scaleText?.text = String.format("%.2f", PreferenceStore.getPitch())
        }
        if (scale > 2000F) {
            scaleText?.text = "+${String.format("%.2f", PreferenceStore.getPitch())}"
        }
        // Setting progress fires the listener above when the value changes, so the labels and
        // player may be written twice.
        scaleSeekBar?.progress = (PreferenceStore.getPitch() * 100 + 2000).toInt()
        speedSeekBar?.progress = (PreferenceStore.getSpeed() * 100 - 50).toInt()
        speedText?.text = "x${String.format("%.2f", PreferenceStore.getSpeed())}"
        // Puts scale back into pitch units, so a confirm straight after showing saves the stored
        // pitch and not a progress value.
        scale = PreferenceStore.getPitch()
        speed = PreferenceStore.getSpeed()
        // Applied directly as well, because the listener does not fire when the bars already hold
        // these values.
        SoundTouchController.player.setPitch(scale)
        SoundTouchController.player.setSpeed(speed)
    }

    override fun onDismiss() {
        super.onDismiss()
        // After confirm this applies the values just saved, and after cancel or any other
        // dismissal it applies the old ones.
        SoundTouchController.player.setPitch(PreferenceStore.getPitch())
        SoundTouchController.player.setSpeed(PreferenceStore.getSpeed())
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_sound_effect

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.dialog_confirm_iv -> {
                // Only this branch persists. Reset and drag changes last only until dismissal
                // unless confirmed.
                PreferenceStore.setPitch(scale)
                PreferenceStore.setSpeed(speed)
                dismiss()
            }
            R.id.dialog_cancel_iv -> {
                dismiss()
            }
            R.id.dialog_sound_effect_scale_reset_iv -> {
                // Progress 2000 maps to pitch 0, and the listener also sets scale to 0 when the
                // value changes, so a later confirm saves 0.
                scaleSeekBar!!.progress = 2000
                scaleText!!.text = String.format("%.2f", 0.0)
                SoundTouchController.player.setPitch(0F)
            }
            R.id.dialog_sound_effect_speed_reset_iv -> {
                // Progress 50 maps to x1.00 in the speed listener.
                speedSeekBar!!.progress = 50
                speedText!!.text = "x1.00"
                SoundTouchController.player.setSpeed(1.0F)
            }
        }
    }
}
