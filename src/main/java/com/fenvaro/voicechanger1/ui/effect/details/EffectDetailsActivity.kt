/*
 * Shows voice effects as two looping card pagers together with the selected effect's name and
 * description. A page change on effectCardPager refreshes the text through showEffectAt and moves
 * addEffectPager to the same position, while addEffectPager's own changes only update
 * currentIndex. The view model is added as a lifecycle observer in bindListeners and removed in
 * onDestroy, and its statusLiveData and the card adapter's onPlayListener both trigger the same
 * text refresh. collectFlows seeds statusLiveData and positionFlow from background coroutines with
 * postValue.
 */
package com.fenvaro.voicechanger1.ui.effect.details

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import base.BaseViewModelActivity
import com.fenvaro.voicechanger1.model.VoiceEffect
import com.facebook.internal.w_2
import com.google.android.gms.internal.measurement.g3_2
import com.gyf.immersionbar.f
import databinding.ActivityEffectDetailsBinding
import details.AddEffectCardAdapter
import details.CardPageTransformer
import details.EffectCardAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import viewmodel.ViewModelFactory
import voicechanger.voiceeffects.voicetooner.R

class EffectDetailsActivity :
    BaseViewModelActivity<ActivityEffectDetailsBinding, EffectDetailsViewModel>(R.layout.activity_effect_details) {

    /**
     * Set only by addEffectPager's page change listener.
     */
    var currentIndex: Int = 0

    override fun setupStatusBar() {
        f.l(this).apply {
            c(false)
            N.G = Color.TRANSPARENT
            j(!g3_2.o(this@EffectDetailsActivity))
            val navigationBgColor = G.getColor(R.color.effect_details_navigation_bg)
            N.H = navigationBgColor
            g(!g3_2.o(this@EffectDetailsActivity))
            e()
        }
    }

    override fun collectFlows() {
        val model = viewModel()
        model.viewModelScope.launch(Dispatchers.IO) {
            // postValue is needed because this runs on Dispatchers.IO; the first value is the
            // model's currentIndex, -1 at start, which the observer does not read.
            model.statusLiveData.postValue(model.currentIndex)
        }
        model.viewModelScope.launch(Dispatchers.IO) {
            model.positionFlow.postValue(0L)
        }
    }

    override fun bindListeners() {
        lifecycle.addObserver(viewModel())
        val model = viewModel()
        model.messageLiveData.observe(this) { msg ->
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
        model.statusLiveData.observe(this) {
            // The observed value is not used; the text always follows the pager's current item.
            showEffectAt(binding().effectCardPager.currentItem)
        }
        binding().contentLayout.setOnTouchListener { v, _ ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        }

        binding().pagerTouchLayout.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                binding().effectCardPager.let {
                    it.requestDisallowInterceptTouchEvent(true)
                    binding().pagerTouchLayout.requestDisallowInterceptTouchEvent(true)
                }
            } else if (event.action == MotionEvent.ACTION_UP) {
                binding().effectCardPager.let {
                    it.requestDisallowInterceptTouchEvent(false)
                    binding().pagerTouchLayout.requestDisallowInterceptTouchEvent(false)
                    it.dispatchTouchEvent(event)
                }
            }
            true
        }
        binding().effectCardPager.setCardPageChangeListener { position ->
            showEffectAt(position)
            // Passing true animates addEffectPager to the matching page, keeping both pagers on
            // one position.
            binding().addEffectPager.setCurrentItem(position, true)
        }
        (binding().effectCardPager.adapter as EffectCardAdapter).onPlayListener = { _, _ ->
            showEffectAt(binding().effectCardPager.currentItem)
        }
        binding().addEffectPager.setCardPageChangeListener { position ->
            currentIndex = position
        }
    }

    override fun initViews() {
        binding().statusBarView.layoutParams.height = com.gyf.immersionbar.a_2(this).a
        val cardPager = binding().effectCardPager
        val layoutParams = cardPager.layoutParams
        // Card height is 64 percent of the screen height minus c_2.n(80f); for a 2000-pixel screen
        // that is 1280 minus that value. The same height goes to EffectCardAdapter so cards fit
        // the pager.
        val maxHeight = (cardPager.resources.displayMetrics.heightPixels * 0.64f
                - com.google.android.play.core.appupdate.c_2.n(80f)).toInt()
        layoutParams.height = maxHeight
        cardPager.layoutParams = layoutParams
        cardPager.apply {
            setOffscreenPageLimit(3)
            setLoop(true)
            adapter = EffectCardAdapter(this@EffectDetailsActivity, maxHeight, viewModel())
            setCardPageTransformer(CardPageTransformer(0))
        }
        binding().addEffectPager.apply {
            setSideOffsetPercent(4f)
            adapter = AddEffectCardAdapter(this)
            setOffscreenPageLimit(3)
            setLoop(true)
            setCardPageTransformer(CardPageTransformer(1))
        }
        w_2.n(lifecycle, binding().bannerLayout) {
            binding().bannerLayout.visibility = View.VISIBLE
        }
    }

    override fun createViewModelFactory(): ViewModelFactory {
        return ViewModelFactory(EffectDetailsViewModel::class.java)
    }

    fun showEffectAt(index: Int) {
        // index is only checked for being negative; the effect shown is read from
        // effectCardPager.currentItem, so any non-negative index gives the same result.
        if (index < 0) {
            return
        }
        val adapter = binding().effectCardPager.adapter as EffectCardAdapter
        val currentItem = binding().effectCardPager.currentItem
        val effect: VoiceEffect? = if (currentItem >= 0) {
            val items = adapter.items
            // An out-of-range current item gives null and leaves the text unchanged; the cast
            // assumes each adapter item is a VoiceEffect.
            if (currentItem < items.size) {
                items[currentItem] as VoiceEffect
            } else {
                null
            }
        } else {
            null
        }
        effect?.let {
            binding().nameText.text = effect.name
            binding().descriptionText.text = effect.description
            // Posted so the scroll reset runs after the new description text has been processed by
            // the view.
            binding().descriptionText.post {
                binding().descriptionText.scrollTo(0, 0)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addObserver in bindListeners; w_2.p then gets the same bannerLayout that
        // w_2.n was given in initViews.
        lifecycle.removeObserver(viewModel())
        w_2.p(binding().bannerLayout)
    }

    companion object {
        const val DEFAULT_LAYOUT_MODE = 0
    }
}
