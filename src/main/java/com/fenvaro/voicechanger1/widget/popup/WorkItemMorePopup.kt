/*
 * A bottom sheet of actions for one saved work. Setup shows the work's cover, name, duration and
 * size, and routes all seven action rows to this popup's onClick. onClick calls q() and then hands
 * the clicked view id to onClickResult, leaving the choice of action to the caller. Assigning
 * voiceEffect rebinds immediately only when L is true; otherwise the value is bound later by
 * setup.
 */
package com.fenvaro.voicechanger1.widget.popup

import android.view.View
import b6.f
import com.bumptech.glide.b_2
import com.fenvaro.tools.xpopup.core.BottomPopupView
import com.fenvaro.voicechanger1.model.VoiceEffect
import com.fenvaro.voicechanger1.ui.work.WorkActivity
import com.facebook.internal.w_2
import pa.PopupWorkItemMoreBinding
import u5.j_2
import ub.TimeFormatter
import voicechanger.voiceeffects.voicetooner.R
import wa.SoundPackManager

class WorkItemMorePopup(activity: WorkActivity) : BottomPopupView(activity), View.OnClickListener {

    private val binding: PopupWorkItemMoreBinding by lazy { PopupWorkItemMoreBinding.bind(popupImplView) }

    var voiceEffect: VoiceEffect? = null
        set(value) {
            field = value
            // When L is false the binding is left alone, and the value is not lost because setup
            // calls bindVoiceEffect itself.
            if (L)
                bindVoiceEffect()
        }

    var onClickResult: ((Int) -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.popup_work_item_more

    override fun y() {
        super.y()
        bindVoiceEffect()

        binding.apply {
            renameLayout.setOnClickListener(this@WorkItemMorePopup)
            editLayout.setOnClickListener(this@WorkItemMorePopup)
            shareLayout.setOnClickListener(this@WorkItemMorePopup)
            saveLayout.setOnClickListener(this@WorkItemMorePopup)
            detailsLayout.setOnClickListener(this@WorkItemMorePopup)
            ringtoneLayout.setOnClickListener(this@WorkItemMorePopup)
            deleteLayout.setOnClickListener(this@WorkItemMorePopup)
        }
    }

    /**
     * If voiceEffect is null, nothing is bound and the views keep whatever they showed before.
     */
    private fun bindVoiceEffect() {
        voiceEffect?.apply {
            // Any effectType other than 0 or 1 leaves the cover and the ringtone row untouched, so
            // they keep the layout defaults or the previous effect's state.
            when (effectType) {
                // Audio work: cover loaded for its mode, ringtone option shown
                0 -> {
                    b_2.e(this@WorkItemMorePopup).j().h(j_2.b)
                        .Q(SoundPackManager.getInstance(activity.application).getCover(mode))
                        .T(f.c())
                        .N(binding.effectCoverIv)
                    binding.ringtoneLayout.visibility = View.VISIBLE
                }

                // Video work: cover taken from the file, ringtone option hidden
                1 -> {
                    w_2.c0(binding.effectCoverIv, filePath, context.getDrawable(R.drawable.ic_video_default))
                    binding.ringtoneLayout.visibility = View.GONE
                }
            }

            binding.nameTv.text = name
            binding.durationTv.text = TimeFormatter.formatDuration(duration)
            binding.sizeTv.text = TimeFormatter.formatSize(size)
        }
    }

    override fun onClick(v: View?) {
        q()
        // A null view reports nothing; otherwise the Int passed on is the clicked row's view id,
        // such as the id behind renameLayout, not a position index.
        v?.id?.let {
            onClickResult?.invoke(it)
        }
    }
}
