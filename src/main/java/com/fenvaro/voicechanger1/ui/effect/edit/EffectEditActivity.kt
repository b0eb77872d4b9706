/*
 * Loads one audio or video file named by intent extras into a voice-effect editor, preferring the
 * audio extra and finishing the screen when neither gives a usable path. Media loading runs on the
 * IO dispatcher in the view model's scope, and the view model's LiveData results come back through
 * ActivityCallback instances, each with its own index. The view model observes this activity's
 * lifecycle and holds it only through a weak reference. That observer link is removed in
 * onDestroy. Saving goes through a storage-permission check on API 29 and below before the export
 * dialog opens with the source path.
 */
package com.fenvaro.voicechanger1.ui.effect.edit

import ab.ActivityCallback
import ab.EffectPagerAdapter
import ab.ExportListener
import ab.LazyInitializer
import ab.ObserverAdapter
import ab.PendingListener
import ab.PermissionCallback
import ab.ScanAudioBlock
import ab.SeekListener
import ab.VideoLoadBlock
import ab.WindowInsetsListener

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import androidx.transition.TransitionManager

import com.fenvaro.voicechanger1.model.EditEffect
import com.fenvaro.voicechanger1.widget.popup.EffectVolumePopup
import com.facebook.appevents.n_2
import com.facebook.internal.w_2
import com.google.android.play.core.appupdate.c_2

import da.PopupInfo

import ja.BaseActivity

import kb.ExportDialog
import kb.LoadingDialog
import kb.PermissionDialog
import kb.ResultHandler

import ld.LayoutParamsCompat

import o0.WindowInsetsApi30

import pa.EffectEditBinding

import r.TabPagerBinder

import r9.TabLayoutConfig

import ta.LoadState
import ta.ViewModelClass

import voicechanger.voiceeffects.voicetooner.R

import wi.DialogLauncher

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EffectEditActivity : BaseActivity<EffectEditViewModel, EffectEditBinding>(R.layout.activity_effect_edit),
    View.OnClickListener {

    private val pendingItems = ArrayList<Any>()
    private val firstLazy = lazy(LazyInitializer(0))
    private val secondLazy = lazy(LazyInitializer(1))

    private var resultHandler: ResultHandler? = null
    /**
     * Holds the most recent volume popup so onWindowFocusChanged can dismiss it; each tap on the
     * volume icon replaces it with a new instance.
     */
    private var volumePopup: EffectVolumePopup? = null
    private var dialog: LoadingDialog? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Lays the window out edge to edge: cutout handling on API 28+, transparent system bars, then
     * either the API 30 insets API or the legacy layout flags. Insets are then delivered to the
     * content view's listener.
     */
    override fun setupWindow() {
        if (Build.VERSION.SDK_INT >= 28) {
            val attributes = window.attributes
            LayoutParamsCompat.applyCutoutMode(attributes)
            // Window attribute changes take effect only when the object is assigned back, so the
            // edited attributes are set again here.
            window.attributes = attributes
        }
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsApi30.disableFitsSystemWindows(window)
            window.insetsController?.let {
                WindowInsetsApi30.applySystemBarsAppearance(it)
            }
        } else {
            // The legacy path for API 29 and below: the stable, hide-navigation and fullscreen
            // layout flags let content draw behind both bars.
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }

        findViewById<View>(android.R.id.content).setOnApplyWindowInsetsListener(WindowInsetsListener(this, 0))
    }

    /**
     * Audio is checked first, so if both extras are present the video one is ignored. A present
     * but null or empty path finishes the activity instead of starting a load.
     */
    override fun loadMediaFromIntent() {
        if (intent.hasExtra("intent_audio_file_path")) {
            val audioPath = intent.getStringExtra("intent_audio_file_path")
            if (audioPath.isNullOrEmpty()) {
                finish()
                return
            }
            val seekBar = binding.effectSeekBar
            // The audio input path is also stored as the view model's ffmpeg output path.
            viewModel.ffmpegOutputPath = audioPath
            viewModel.effectsLiveData.k(Pair(LoadState.LOADING, ""))
            viewModel.viewModelScope.launch(Dispatchers.IO, block = ScanAudioBlock(viewModel, audioPath, null))
            seekBar.setOnSeekBarChangeListener(SeekListener(viewModel, 0))
        } else if (intent.hasExtra("intent_video_file_path")) {
            val videoPath = intent.getStringExtra("intent_video_file_path")
            if (videoPath.isNullOrEmpty()) {
                finish()
                return
            }
            val loadBlock = VideoLoadBlock(viewModel, videoPath, binding.videoLoadingPb, binding.playerView, null)
            viewModel.viewModelScope.launch(Dispatchers.IO, block = loadBlock)
            binding.effectSeekBar.setOnSeekBarChangeListener(SeekListener(viewModel, 1))
        } else {
            // Neither extra is present, so there is nothing to edit.
            finish()
        }
    }

    /**
     * The view model is registered as a lifecycle observer here and removed in onDestroy. The
     * three click listeners all route to onClick, which switches on the view id.
     */
    override fun observeViewModel() {
        lifecycle.addObserver(viewModel)

        viewModel.effectsLiveData.observe(this, ObserverAdapter(0, ActivityCallback(this, 4)))
        viewModel.scanState.observe(this, ObserverAdapter(0, ActivityCallback(this, 5)))
        viewModel.loadingState.observe(this, ObserverAdapter(0, ActivityCallback(this, 6)))

        binding.backLayout.setOnClickListener(this)
        binding.saveLayout.setOnClickListener(this)
        binding.effectVolumeIv.setOnClickListener(this)
    }

    override fun setupViews() {
        if (intent.hasExtra("intent_video_file_path")) {
            // System display metrics give the full display height, not the window height. For
            // example, a 2400 px display makes the player container 600 px tall.
            val screenHeight = Resources.getSystem().displayMetrics.heightPixels
            binding.playerContainerLayout.layoutParams.height = screenHeight / 4
            // Place the effect panel below the video player
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.constraintLayout)
            // The old top constraint is cleared first so the panel's top is anchored only to the
            // player's bottom.
            constraintSet.clear(binding.effectPanelLayout.id, ConstraintSet.TOP)
            constraintSet.connect(
                binding.effectPanelLayout.id,
                ConstraintSet.TOP,
                binding.playerContainerLayout.id,
                ConstraintSet.BOTTOM
            )
            constraintSet.setVisibility(binding.playerContainerLayout.id, View.VISIBLE)
            constraintSet.setMargin(binding.effectPanelLayout.id, ConstraintSet.TOP, c_2.n(15f).toInt())
            // Starting the delayed transition before applyTo animates the move from the old
            // constraints to the new ones.
            TransitionManager.beginDelayedTransition(binding.constraintLayout, null)
            constraintSet.applyTo(binding.constraintLayout)
            binding.playerContainerLayout.isVisible = true
            binding.playerView.useController = false
        } else {
            binding.playerContainerLayout.isVisible = false
        }

        // A weak reference lets the activity be collected even while the view model still exists.
        viewModel.contextRef = WeakReference(this)

        val tabLayout = binding.tabLayout
        tabLayout.tabIndicator.indicatorStyle = 2
        // A config is created only if the tab layout has none, so an existing one is kept and only
        // its colours are changed.
        if (tabLayout.tabLayoutConfig == null) {
            tabLayout.tabLayoutConfig = TabLayoutConfig(tabLayout)
        }
        tabLayout.tabLayoutConfig?.apply {
            enableTextColor = true
            enableIconColor = true
            // Selected tab text and icons take the indicator's colour.
            selectColor = tabLayout.tabIndicator.indicatorColor
        }
        // The selector is restyled so the config changes above take effect on the tabs.
        tabLayout.dslSelector.updateStyle()

        // Keeps two pages on each side of the current one alive, so nearby effect pages are not
        // rebuilt while swiping.
        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.adapter = EffectPagerAdapter(this, supportFragmentManager, lifecycle, 0)

        TabPagerBinder.bind(binding.viewPager, binding.tabLayout)
        w_2.n(lifecycle, binding.adLayout, PendingListener(0, this))
    }

    override fun getViewModelClass(): ViewModelClass<EffectEditViewModel> {
        return ViewModelClass(EffectEditViewModel::class.java)
    }

    /**
     * Playback is paused before the dialog opens. The audio path is tried first, then the video
     * path; with neither, the method returns without showing anything.
     */
    fun exportFile() {
        viewModel.pausePlayback()
        val path = intent.getStringExtra("intent_audio_file_path")
            ?: intent.getStringExtra("intent_video_file_path")
            ?: return

        DialogLauncher.show(ExportDialog(), this, ExportListener(this, 0, path))
    }

    /**
     * When shouldUpdate is true, the edited effect is passed to updateEffects together with the
     * current normal effect; otherwise it is applied alone through applyEffect.
     */
    fun updateEditEffect(editEffect: EditEffect, shouldUpdate: Boolean) {
        if (shouldUpdate) {
            viewModel.updateEffects(editEffect, viewModel.normalEffect)
        } else {
            viewModel.applyEffect(editEffect)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.save_layout -> {
                // On API 29 and below, export needs WRITE_EXTERNAL_STORAGE. If it is missing, the
                // permission dialog is shown with a PermissionCallback. On API 30 and above,
                // export starts without requesting it.
                if (Build.VERSION.SDK_INT <= 29) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        exportFile()
                    } else {
                        val permissions = PermissionDialog()
                        DialogLauncher.show(permissions, this, PermissionCallback(permissions, this, 0))
                    }
                } else {
                    exportFile()
                }
            }
            R.id.back_layout -> onBackPressedDispatcher.onBackPressed()
            R.id.effect_volume_iv -> {
                // When the normal effect's mode is -1, the tip is shown, and the popup still opens
                // afterwards.
                if (viewModel.normalEffect.mode == -1) {
                    val msg = getString(R.string.fenvaro_voicechanger_volume_custom_not_support_tips)
                    n_2.v(this, msg)
                }
                val popup = EffectVolumePopup(this).apply {
                    setVolumeValue(viewModel.volume)
                    setOnVolumeSeekingListener(ActivityCallback(this@EffectEditActivity, 1))
                }
                volumePopup = popup
                // Later assignments override earlier ones in this block. popupPosition ends at 4,
                // dismissOnTouchOutside ends false, and atView ends as the volume icon; only these
                // final values reach the popup.
                val popupInfo = PopupInfo().apply {
                    dismissOnBackPressed = true
                    dismissOnTouchOutside = true
                    atView = null
                    popupPosition = DEFAULT_VALUE
                    hasShadowBg = true
                    hasBlurBg = false
                    autoOpenSoftInput = false
                    isCenterHorizontal = false
                    isClickThrough = false
                    isRequestFocus = true
                    // The horizontal offset is half the icon width minus c_2.n(62f). For a 120 px
                    // icon, that is 60 minus that value.
                    offsetX = (binding.effectVolumeIv.width / 2 - c_2.n(62f)).toInt()
                    offsetY = c_2.n(25f).toInt()
                    popupPosition = 4
                    dismissOnTouchOutside = false
                    atView = binding.effectVolumeIv
                }
                popup.popupInfo = popupInfo
                popup.show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog = null
        // Mirrors the addObserver call in observeViewModel so the view model stops receiving this
        // activity's lifecycle events.
        lifecycle.removeObserver(viewModel)
        pendingItems.clear()
        w_2.p(binding.adLayout)
    }

    /**
     * Losing window focus closes any open volume popup. The safe call skips this when the popup
     * was never opened.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (!hasFocus) {
            volumePopup?.dismiss()
        }
    }
}
