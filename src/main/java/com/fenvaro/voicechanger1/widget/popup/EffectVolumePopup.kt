/*
 * An attach popup holding a volume seek bar for the effect editor. Setup hides the bar's layout
 * and seeds the bar and its indicator label from volumeValue times 100. It also wires a reset
 * button and a seek listener, whose onProgress divides the bar's progress by 100 and passes the
 * result to onVolumeSeekingListener. The other override reveals the hidden layout 350 ms after its
 * super call.
 */
package com.fenvaro.voicechanger1.widget.popup

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import ca.PopupAnimator
import ca.f
import com.fenvaro.tools.xpopup.core.AttachPopupView
import com.fenvaro.voicechanger1.ui.effect.edit.EffectEditActivity
import com.fenvaro.voicechanger1.widget.seekbar.IndicatorSeekBar
import com.fenvaro.voicechanger1.widget.seekbar.SeekChangeListener
import com.google.android.material.card.MaterialCardView
import pa.PopupEffectVolumeBinding
import voicechanger.voiceeffects.voicetooner.R

class EffectVolumePopup(activity: EffectEditActivity) : AttachPopupView(activity) {

    private val binding: PopupEffectVolumeBinding by lazy { PopupEffectVolumeBinding.bind(popupImplView) }

    private var volumeValueTv: AppCompatTextView? = null

    var onVolumeSeekingListener: ((Float) -> Unit)? = null

    /**
     * On a scale where 1.0 maps to progress 100, this value is read only in the setup override, so
     * changing it afterwards does not move the bar.
     */
    var volumeValue = 1.0f

    override fun getImplLayoutId(): Int = R.layout.popup_effect_volume

    override fun getPopupAnimator(): PopupAnimator {
        return f(popupContentView, animationDuration, 16)
    }

    override fun t() {
        super.t()
        // Setup leaves the layout INVISIBLE, so this delayed post is the only shown step that
        // makes it appear.
        binding.volumeSeekBarLayout.postDelayed({
            showVolumeSeekBar()
        }, 350)
    }

    override fun y() {
        super.y()
        binding.volumeSeekBarLayout.visibility = View.INVISIBLE

        binding.volumeSeekBar.apply {
            indicator?.customView?.apply {
                volumeValueTv = findViewById(R.id.volume_value_tv)

                // For example, volumeValue 0.75 becomes 75.0, which is shown as "75" and set as
                // the progress.
                val value = volumeValue * 100
                volumeValueTv?.text = value.toInt().toString()

                setProgress(value)

                findViewById<MaterialCardView>(R.id.volume_reset_layout)?.setOnClickListener {
                    // Resetting puts the progress at 50, which corresponds to 0.5 once onProgress
                    // divides by 100.
                    setProgress(50f)
                }
            }

            setOnSeekChangeListener(object : SeekChangeListener {
                override fun onSeeking(progress: Float, isTouch: Boolean) {
                    // The label follows only seeks that are flagged as touch.
                    if (isTouch) {
                        val pitchValue = progress.toInt()
                        volumeValueTv?.text = pitchValue.toString()
                    }
                }

                override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {

                }

                override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {

                }

                override fun onProgress() {
                    // This reads the bar's own progress, truncates it and then divides: 37.8
                    // becomes 37 and then 0.37, which is delivered to the listener.
                    val pitchValue = progress.toInt()
                    val volumeTrack = pitchValue / 100f
                    onVolumeSeekingListener?.invoke(volumeTrack)
                }
            })
        }
    }

    private fun showVolumeSeekBar() {
        binding.volumeSeekBarLayout.visibility = View.VISIBLE
    }
}
