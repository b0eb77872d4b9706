/*
 * Walks a first-run user through four guide pages and then opens the main screen. The Next button
 * advances pageIndex, swaps the caption from guideContentIds and moves the ViewPager2, whose page
 * callback keeps the horizontal RecyclerView indicator in step. setupWindow draws content behind
 * transparent system bars and pads the root view by their insets. A layout listener slides the
 * bottom ad area as its height changes, and onDestroy releases that area from each banner loader.
 */
package com.fenvaro.voicechanger1.ui

import adapter.GuideItemAdapter
import adapter.GuidePageAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import androidx.activity.addCallback
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import banner.BannerAdLoader
import base.BaseActivity
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.fenvaro.voicechanger1.ui.main.MainActivity
import common.AppContext
import compat.WindowAttributesCompat
import databinding.ActivityAppGuideBinding
import helper.WindowHelper
import kotlinx.coroutines.launch
import systembar.SystemBarHelper
import voicechanger.voiceeffects.voicetooner.R

class AppGuideActivity : BaseActivity<ActivityAppGuideBinding>(R.layout.activity_app_guide) {
    /**
     * Caption index; only the Next button changes it, so it runs from 0 to 3.
     */
    private var pageIndex = 0
    private val guideAdapter by lazy { GuideItemAdapter(this) }
    private val guideContentIds = intArrayOf(
        R.string.fenvaro_voicechanger_start_guide_content1,
        R.string.fenvaro_voicechanger_start_guide_content2,
        R.string.fenvaro_voicechanger_start_guide_content3,
        R.string.fenvaro_voicechanger_start_guide_content4
    )
    private var bottomAdShown = false

    override fun setupWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Assigning the attributes back to the window is what makes it apply the cutout mode.
            window.attributes.apply {
                WindowAttributesCompat.applyCutoutMode(this)
            }.also {
                window.attributes = it
            }
        }

        val colorTransparent = Color.TRANSPARENT
        window.statusBarColor = colorTransparent
        window.navigationBarColor = Color.WHITE

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SystemBarHelper.setupEdgeToEdge(window)
            val windowInsetsController =
                window.insetsController
            windowInsetsController?.let {
                SystemBarHelper.setLightStatusBars(it)
                SystemBarHelper.setLightNavigationBars(it)
            }
        } else {
            // Before API 30 these flags lay content out behind both bars and request dark bar
            // icons, matching the helper calls above.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        // Because content extends under the bars, the root view is padded by the status bar's top
        // inset and the navigation bar's bottom inset; the insets are returned so children still
        // receive them.
        findViewById<View>(android.R.id.content).setOnApplyWindowInsetsListener { v, insets ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                v.updatePadding(
                    top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
                    bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                )
            } else {
                v.updatePadding(
                    top = insets.systemWindowInsetTop,
                    bottom = insets.systemWindowInsetBottom
                )
            }
            insets
        }
    }

    override fun setupViews() {
        binding.tvContent.text = getString(guideContentIds[0])

        binding.vpGuide.adapter = GuidePageAdapter()

        binding.rvGuide.also {
            it.layoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            it.adapter = guideAdapter
        }
    }

    override fun setupListeners() {
        onBackPressedDispatcher.addCallback {
            finish()
        }

        binding.rlNext.setOnClickListener {
            if (pageIndex == guideContentIds.lastIndex) {
                lifecycleScope.launch {
                    // Clearing is_app_first_start makes LauncherActivity route later launches
                    // straight to MainActivity.
                    AppContext.preferences.edit().putBoolean("is_app_first_start", false).apply()
                    // MainActivity is started only when the guide is the task root; otherwise
                    // finishing returns to the activity beneath it.
                    if (isTaskRoot) {
                        val intent = Intent(this@AppGuideActivity, MainActivity::class.java)
                        startActivity(intent)
                    }
                    overridePendingTransition(0, 0)
                    finish()
                }
            } else {
                // Example: from pageIndex 2 a tap shows the fourth caption and pager page 3; the
                // next tap takes the finishing branch.
                pageIndex += 1
                binding.tvContent.text = getString(guideContentIds[pageIndex])
                when (pageIndex) {
                    0 -> binding.vpGuide.currentItem = 0
                    1 -> binding.vpGuide.currentItem = 1
                    2 -> binding.vpGuide.currentItem = 2
                    3 -> binding.vpGuide.currentItem = 3
                }
            }
        }

        binding.vpGuide.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Fires for both Next-driven and swiped page changes but updates only the indicator,
            // not pageIndex or the caption.
            override fun onPageSelected(position: Int) {
                guideAdapter.setSelectedPosition(position)
                binding.rvGuide.smoothScrollToPosition(position)
            }
        })

        binding.bottomAdLayout.addOnLayoutChangeListener { _, left, top, right, bottom,
                                                           oldLeft, oldTop, oldRight, oldBottom ->
            val height = bottom - top
            val oldHeight = oldBottom - oldTop
            // Only a real height change animates, so relayouts at the same size do nothing.
            if (height != oldHeight) {
                // A drop to height 0 slides the layout down by action_bar_height; any non-zero new
                // height slides it up from that offset to 0, over 200 ms.
                ObjectAnimator.ofFloat(
                    binding.bottomAdLayout,
                    "translationY",
                    if (height == 0) 0f else resources.getDimension(R.dimen.action_bar_height),
                    if (height == 0) resources.getDimension(R.dimen.action_bar_height) else 0f
                ).apply {
                    duration = 200
                    start()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val adsHelper = AdsHelper.getInstance(application)
        val layout = binding.bottomAdLayout
        // Only loaders that are a BannerAdLoader, and only their holder under key 302, release
        // this layout; the safe calls skip every other case.
        for (provider in adsHelper.adProviders) {
            val bannerLoader = provider.getAdLoader(2) as? BannerAdLoader
            bannerLoader?.adHolders?.get(302)?.release(layout)
        }
        bottomAdShown = false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // The block sets gravity to vertical centre at the end edge; an IllegalStateException
            // is printed rather than crashing the activity.
            try {
                WindowHelper.onFocusGained(this) {
                    it.gravity = Gravity.CENTER_VERTICAL or Gravity.END
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }
}
