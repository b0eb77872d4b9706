/*
 * Runs an audio editing screen: it loads one file, previews it through a grid of selectable
 * effects and saves the result in the format the user picks. A path from the launch intent, a
 * broadcast or an activity result goes to SoundEditViewModel.initSound. The view model answers
 * through LiveData observers and PlaybackListener callbacks, which drive the seek bar, the
 * duration labels, the effect grid and the popups. The isReady flag blocks seeking, saving and
 * effect changes until loadedLiveData reports success. Saving first passes a permission check,
 * then opens a SavePopup whose onShow starts saveSound; the saved media is then passed to
 * CompletedActivity.
 */
package com.fenvaro.voicechanger.ui.activity.sounchedit

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import app.base.BaseViewModelActivity
import app.voicechanger.PermissionUtils
import app.voicechanger.FileUtils
import app.voicechanger.MediaUtils
import app.voicechanger.PreferenceStore
import app.voicechanger.TimeFormatter
import app.voice.AudioEngine

import com.fenvaro.voicechanger.App
import com.fenvaro.voicechanger.ui.activity.CompletedActivity
import com.fenvaro.voicechanger.widget.popup.CustomEffectPopup
import com.fenvaro.voicechanger.widget.popup.SavePopup
import com.fenvaro.voicechanger.widget.popup.VolumePopup
import com.fenvaro.xpopup.core.BasePopupView

import ui.databinding.SoundEditBinding

import common.AppUtils
import common.ResourceUtils
import audio.AudioFocusHelper
import adapter.EffectAdapter
import permission.PermissionDialog
import dialogs.DialogHelper
import ads.AdManager
import popup.XPopupBuilder
import callback.PopupListener
import engine.EngineSwitch

import voicechanger.voiceeffects.voicetooner.R

/**
 * Acts as its own effect-grid listener (onEffectSelected), click listener for the play, volume and
 * format layouts, and playback listener registered on the view model in initListeners.
 */
class SoundEditActivity : BaseViewModelActivity<SoundEditBinding, SoundEditViewModel>(),
    EffectAdapter.Listener, View.OnClickListener,
    SoundEditViewModel.PlaybackListener {

    companion object {
        /**
         * An openType of 1 makes initData set openEffectPage, which is passed to saveSound; any
         * other value leaves it false. onActivityResult reads the path extra back from this same
         * intent.
         */
        fun start(activity: Activity, path: String, openType: Int) {
            activity.startActivity(
                Intent(activity, SoundEditActivity::class.java).apply {
                    putExtra("intent_key_open_page", openType)
                    putExtra("intent_key_path", path)
                })
        }
    }

    /**
     * Set from the launch intent and replaced by each "from_sound_edit" broadcast; a granted
     * request 1002 reloads the sound from whatever path it holds at that time.
     */
    private var filePath: String? = null
    private var adapter: EffectAdapter? = null
    private var audioFocusHelper: AudioFocusHelper? = null
    /**
     * The text of the tapped label becomes the format, so the popup rows' text must match what
     * PreferenceStore.getFileType returns. The same text is shown in formatTv and stored under
     * "file_type" before the popup closes.
     */
    private val onItemClickListener = View.OnClickListener { view ->
        val textView = view as AppCompatTextView
        val type = textView.text.toString()
        binding.formatTv.text = type
        PreferenceStore.putValue(
            "file_type", type
        )
        formatPopupWindow?.dismiss()
    }
    /**
     * Read once when the activity is constructed; initView shows it, and later choices update only
     * the label and the stored preference.
     */
    private var fileType: String = PreferenceStore.getFileType()
    /**
     * True between touch-down and release on the seek bar, so that onPositionChanged does not move
     * the thumb while the user drags it.
     */
    private var isDurationSeeking = false

    /**
     * Toggled each time showFormatPopup runs and cleared by the popup's dismiss listener; it picks
     * the background colour of formatLayout2.
     */
    private var isSettingsPopShown = false
    private var rotateAnimatorSet: AnimatorSet? = null
    private var rotateBackAnimatorSet: AnimatorSet? = null
    /**
     * Registered in initListeners and unregistered and nulled in onRelease. Only "play_music" and
     * "from_sound_edit" are handled; any other action does nothing.
     */
    private var receiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "play_music" -> {
                    viewModel.startPlay()
                }

                "from_sound_edit" -> {
                    viewModel.pausePlay()
                    // Playback is paused and the loading overlay shown before the reload;
                    // loadedLiveData hides the overlay again once the new file is ready.
                    binding.seekBar.progress = 1
                    binding.loadingLayout.visibility = View.VISIBLE
                    filePath = intent.getStringExtra("intent_key_path")
                    if (filePath != null) {
                        if (FileUtils.fileExists(filePath!!)) {
                            try {
                                // Unlike initData, this reload passes no second argument to
                                // initSound. A throw, a missing file or a missing path all close
                                // the screen.
                                viewModel.initSound(filePath!!)
                            } catch (t: Throwable) {
                                showToast("init file error!!!")
                                finish()
                            }
                        } else {
                            showToast("error: file is no exists!!!")
                            finish()
                        }
                    } else {
                        finish()
                    }
                }
            }
        }
    }
    /**
     * True only when the launch intent's open-page extra equals 1; it is forwarded to saveSound.
     */
    private var openEffectPage: Boolean = false
    /**
     * initView sets this to false and the success branch of loadedLiveData sets it back to true;
     * seeking, saving and effect selection are ignored while it is false.
     */
    private var isReady = true
    /**
     * Set only by onActivityResult for request 29998, so the next successful load moves the effect
     * selection back to position 0.
     */
    private var isNeedShowEffectLoading = false

    override fun createViewModelInit(): BaseViewModelActivity.ViewModelInit<SoundEditViewModel> {
        return BaseViewModelActivity.ViewModelInit(1, SoundEditViewModel::class.java)
    }

    override fun initData() {
        super.initData()
        viewModel.initSoundEffect()
        // A missing extra gives the default 2, so openEffectPage is false unless the caller passed
        // exactly 1.
        openEffectPage = intent.getIntExtra("intent_key_open_page", 2) == 1
        filePath = intent.getStringExtra("intent_key_path")
        if (filePath != null) {
            if (FileUtils.fileExists(filePath!!)) {
                try {
                    // Only errors thrown during this call are caught here; a failure reported
                    // later arrives as false on loadedLiveData, which also closes the screen. Each
                    // of the three failure branches shows a toast and finishes.
                    viewModel.initSound(filePath!!, true)
                } catch (t: Throwable) {
                    showToast("init file error!!!")
                    finish()
                }
            } else {
                showToast("error: file is no exists!!!")
                finish()
            }
        } else {
            showToast("error: file is no exists!!!")
            finish()
        }
    }

    override fun initListeners() {
        super.initListeners()

        // With RECEIVER_NOT_EXPORTED, broadcasts from other apps do not reach this receiver.
        receiver?.let { receiver ->
            ContextCompat.registerReceiver(this, receiver, IntentFilter().apply {
                addAction("play_music")
                addAction("from_sound_edit")
            }, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
        binding.switchPlayLayout.setOnClickListener(this)
        binding.volumeLayout.setOnClickListener(this)
        binding.formatLayout.setOnClickListener(this)
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The label updates for both user drags and progress set by code, so
                // onPositionChanged and onCompleted refresh it as well.
                if (!isReady) return
                binding.currentDurationTv.text = TimeFormatter.formatDuration(progress.toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                if (!isReady) return
                // Progress pushes stop when a drag begins; setCurrentPosition in
                // onStopTrackingTouch passes the final position to the view model.
                viewModel.removeProgressUpdates()
                isDurationSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (!isReady) return
                isDurationSeeking = false
                // On release the focus helper is paused before seeking, and the play button shows
                // ic_resume.
                audioFocusHelper?.pause()
                viewModel.setCurrentPosition(seekBar.progress.toLong())
                binding.switchPlayIv.setImageResource(R.drawable.ic_resume)
            }
        })
        // The focus helper gets an empty listener; the screen uses it only through pause and
        // release calls.
        audioFocusHelper = AudioFocusHelper(this)

        audioFocusHelper?.setListener {
        }
        viewModel.setPlaybackListener(this)
        viewModel.soundEffectsLiveData.observe(this) { soundEffectList ->
            adapter?.submitList(soundEffectList)
        }
        // A false value closes the screen; a true value fills in duration, hides the loading
        // overlay, enables the grid and sets isReady.
        viewModel.loadedLiveData.observe(this) { isSuccess ->
            if (isSuccess) {
                audioFocusHelper?.pause()
                // After a reload started by onActivityResult, the grid selection goes back to the
                // first item. notifyDataSetChanged redraws every cell, so the old highlight is
                // cleared as well.
                if (isNeedShowEffectLoading) {
                    isNeedShowEffectLoading = false
                    adapter?.let { adapter ->
                        if (adapter.selectedPosition != 0) {
                            adapter.selectedPosition = 0
                            adapter.notifyDataSetChanged()
                        }
                    }
                }

                binding.totalDurationTv.text = TimeFormatter.formatDuration(viewModel.duration)
                binding.loadingLayout.visibility = View.GONE
                // The seek bar max uses the same units as viewModel.duration, the positions from
                // onPositionChanged and setCurrentPosition, so progress maps straight to a
                // playback position.
                binding.seekBar.max = viewModel.duration.toInt()
                adapter?.isEnabled = true
                isReady = true
            } else {
                Log.d("DevTag", "loadedSoundSucceeded: error.....")
                showToast("error: init file failure!!!")
                finish()
            }
        }
        // Each emission shows the shared CustomEffectPopup, which is created once on first use,
        // and sets the play button to ic_resume 300 ms later.
        viewModel.progressValueLiveData.observe(this) {
            if (mLoadingPopup == null) {
                mLoadingPopup = CustomEffectPopup(this)
            }
            XPopupBuilder.Builder(this)
                .setShadowColor(Color.BLACK)
                .setHasShadow(false)
                .asCustom(mLoadingPopup)
                .show()
            binding.switchPlayIv.postDelayed({
                binding.switchPlayIv.setImageResource(R.drawable.ic_resume)
            }, 300)
        }
        // Save progress goes to the popup only if showSavePopup has created it.
        viewModel.savingProgressLiveData.observe(this) {
            mSavePopup?.setSaveProgress(it)
        }
        // If the launch intent has "from_main", CompletedActivity opens through startFromCompleted
        // with true; otherwise the plain start is used. The file is scanned with MediaUtils first.
        viewModel.mediaLiveData.observe(this) { media ->
            mSavePopup?.onSavedSuccess()
            MediaUtils.scanFile(this, media.path)
            if (intent.hasExtra("from_main")) {
                CompletedActivity.startFromCompleted(this, media, true)
            } else {
                CompletedActivity.start(this, media)
            }
        }
    }

    private var mLoadingPopup: CustomEffectPopup? = null
    private var formatPopupWindow: PopupWindow? = null
    private var volumePopup: VolumePopup? = null

    private var mSavePopup: SavePopup? = null
    /**
     * isReady is cleared here and stays false until loadedLiveData reports success.
     */
    override fun initView() {
        isReady = false
        binding.loadingLayout.visibility = View.VISIBLE
        title = ResourceUtils.getString(R.string.voice_changer_effects_editing)
        // The stored volume is a fraction: 0.75 gives "75%", and 1.0 gives "100%".
        val volumeLabel = "${(PreferenceStore.getVolume() * 100).toInt()}%"
        binding.volumeTv.text = volumeLabel
        binding.formatTv.text = fileType
        adapter = EffectAdapter().apply {
            setListener(this@SoundEditActivity)
        }
        binding.soundListView.apply {
            // The effect list is shown in three columns.
            layoutManager = GridLayoutManager(this@SoundEditActivity, 3)
            adapter = this@SoundEditActivity.adapter
        }
        (binding.soundListView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Two 300 ms animators turn formatIv from 0 to 180 degrees when the popup opens, and from
        // 180 back to 0 when it is dismissed.
        rotateAnimatorSet = AnimatorSet().apply {
            play(
                ObjectAnimator.ofFloat(
                    binding.formatIv,
                    "rotation",
                    0f,
                    180f
                )
            )
            duration = 300
        }
        rotateBackAnimatorSet = AnimatorSet().apply {
            play(
                ObjectAnimator.ofFloat(
                    binding.formatIv,
                    "rotation",
                    180f,
                    0f
                )
            )
            duration = 300
        }
        AppUtils.loadBannerAd(binding.adBottomLayout)
    }

    /**
     * The view model may call this off the main thread, so view updates are posted through
     * runOnUiThread. Updates are dropped while the user drags the thumb.
     */
    override fun onPositionChanged(position: Long) {
        if (isDurationSeeking) return
        runOnUiThread {
            binding.seekBar.progress = position.toInt()
            binding.currentDurationTv.text = TimeFormatter.formatDuration(position)
        }
    }

    /**
     * Stored volume goes back to 1, so the next editing screen shows 100%. The receiver is nulled
     * after unregistering, so a repeat call does not unregister it twice.
     */
    override fun onRelease() {
        super.onRelease()
        AdManager.release()
        PreferenceStore.setVolume(1f)

        receiver?.let {
            unregisterReceiver(it)
        }
        receiver = null
        rotateAnimatorSet?.cancel()
        rotateAnimatorSet = null
        rotateBackAnimatorSet?.cancel()
        rotateBackAnimatorSet = null
        audioFocusHelper?.release()
        audioFocusHelper = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //保持屏幕常亮，无论是否有事件、按钮触摸，保持常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_sound_edit, menu)
        val menuGift = menu.findItem(R.id.ml_menu_gift)
        updateGiftItem(menuGift)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Saving does nothing until the sound has loaded.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_sound_edit_save -> {
                if (isReady) {
                    checkSavePermission()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * On API 33 and up, when WRITE_EXTERNAL_STORAGE is already held, or on API 30 and up, the flow
     * goes straight to AppUtils.requestStoragePermission and then the save popup. Only below API
     * 30 without the permission does it show a dialog first.
     */
    private fun checkSavePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppUtils.requestStoragePermission(this) {
                showSavePopup()
            }
        } else if (PermissionUtils.hasPermission(
                this, "android.permission.WRITE_EXTERNAL_STORAGE"
            )
        ) {
            AppUtils.requestStoragePermission(this) {
                showSavePopup()
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        ) {
            AppUtils.requestStoragePermission(this) {
                showSavePopup()
            }
        } else {
            // On confirm the dialog records whether a rationale is due before asking with request
            // code 1003. onRequestPermissionsResult uses that recorded value to choose whether to
            // open app settings.
            val dialog =
                PermissionDialog.Builder()
                    .setContent(getString(R.string.voice_changer_permission_content))
                    .setTitle(getString(R.string.voice_changer_permission_store_title))
                    .setDescription(
                        getString(R.string.voice_changer_permission_store_write_media_des)
                    )
                    .setIconRes(R.drawable.ic_save_permission)
                    .build()
                    .setOnConfirmListener(onConfirm = { dialog ->
                        showRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                            this, "android.permission.WRITE_EXTERNAL_STORAGE"
                        )
                        PermissionUtils.requestPermission(
                            this,
                            "android.permission.WRITE_EXTERNAL_STORAGE", 1003
                        )
                        dialog.dismissDialog()
                    })
                    .setCardRadius(20f)
                    .setCardBackgroundColor(
                        ContextCompat.getColor(
                            this, R.color.color_2d2d2d
                        )
                    )
            DialogHelper.show(dialog, this)
        }
    }

    //是否显示保存弹窗
    private var isNeedShowSave = false
    /**
     * The popup cannot be closed by an outside tap or by back, so it stays up until SavePopup
     * dismisses itself.
     */
    private fun showSavePopup() {
        isNeedShowSave = true
        if (mSavePopup == null)
            mSavePopup = SavePopup(this)
        XPopupBuilder.Builder(this)
            .setShadowColor(Color.BLACK)
            .setDismissOnTouchOutside(false)
            .setDismissOnBackPressed(false)
            .setListener(object : PopupListener() {
                override fun onShow(popupView: BasePopupView) {
                    super.onShow(popupView)
                    // The engine is switched to FMOD before every save, and the save starts only
                    // once the popup is visible, so progress updates have somewhere to go.
                    EngineSwitch.currentEngine = AudioEngine.FMOD
                    viewModel.saveSound(openEffectPage)
                }

                override fun onDismiss(popupView: BasePopupView) {
                    super.onDismiss(popupView)
                    // After dismissal the popup's progress is reset against the seek bar max, and
                    // the seek bar and play button are reset for the next preview.
                    mSavePopup?.resetProgress(binding.seekBar.max)
                    binding.seekBar.progress = 1
                    binding.switchPlayIv.setImageResource(R.drawable.ic_play)
                }
            })
            .asCustom(mSavePopup)
            .show()
    }

    /**
     * Each call builds a new PopupWindow and turns the arrow. The selected format is highlighted
     * by comparing the stored type to "mp3" and "wav" without regard to case.
     */
    private fun showFormatPopup() {
        isSettingsPopShown = !isSettingsPopShown
        rotateAnimatorSet?.start()
        binding.formatLayout2.setBackgroundColor(
            if (isSettingsPopShown) Color.parseColor("#2D2D2D")
            else ResourceUtils.getColor(R.color.color_2d2d2d)
        )
        val popupView =
            LayoutInflater.from(this).inflate(R.layout.popup_effects_format, null)
        val mp3Tv = popupView.findViewById<AppCompatTextView>(R.id.popup_format_mp3_tv)
        val wavTv = popupView.findViewById<AppCompatTextView>(R.id.popup_format_wav_tv)
        if (PreferenceStore.getFileType().equals("mp3", ignoreCase = true)) {
            mp3Tv.setTextColor(ContextCompat.getColor(this, R.color.main_color))
        }
        if (PreferenceStore.getFileType().equals("wav", ignoreCase = true)) {
            wavTv.setTextColor(ContextCompat.getColor(this, R.color.main_color))
        }
        mp3Tv.setOnClickListener(onItemClickListener)
        wavTv.setOnClickListener(onItemClickListener)
        // The popup matches formatLayout's width, and -2 is WRAP_CONTENT for its height. It is
        // focusable and has a background drawable, so a tap outside closes it.
        formatPopupWindow = PopupWindow(popupView, binding.formatLayout.width, -2, true).apply {
            setBackgroundDrawable(ColorDrawable())
        }
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        formatPopupWindow?.showAsDropDown(binding.formatLayout, 0, 0)

        // Dismissal by either route, a format tap or an outside tap, turns the arrow back and
        // clears isSettingsPopShown.
        formatPopupWindow?.setOnDismissListener {
            rotateBackAnimatorSet?.start()
            isSettingsPopShown = false
            binding.formatLayout2.setBackgroundColor(ResourceUtils.getColor(R.color.color_2d2d2d))
        }
    }

    /**
     * Code 1002 reloads the sound from filePath when every permission is granted, and code 1003
     * continues the save flow. Codes are compared against -1, which is PERMISSION_DENIED, and only
     * the first denied entry is examined.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1002) {
            var allGranted = true
            for (i in grantResults.indices) {
                if (grantResults[i] == -1) {
                    val rationale = ActivityCompat.shouldShowRequestPermissionRationale(
                        this, permissions[i]
                    )
                    if (!rationale) {
                        // Example: the first denial leaves rationale true, so isSetSavePermission
                        // becomes true and settings stay closed. A later "don't ask again" denial
                        // finds that flag set, clears it and still skips settings. Only a denial
                        // with both flags false opens app settings.
                        if (!isSetReadPermission && !showReadRationale) {
                            PermissionUtils.openAppSettings(this)
                        }
                    }
                    isSetReadPermission = rationale
                    allGranted = false
                    break
                }
            }
            if (allGranted) {
                filePath?.let {
                    viewModel.initSound(it)
                } ?: run {
                    finish()
                }
            }
            return
        } else if (requestCode == 1003) {
            var allGranted = true
            for (i in grantResults.indices) {
                if (grantResults[i] == -1) {
                    val rationale = ActivityCompat.shouldShowRequestPermissionRationale(
                        this, permissions[i]
                    )
                    if (!rationale) {
                        if (!isSetSavePermission && !showRationale) {
                            PermissionUtils.openAppSettings(this)
                        }
                    }
                    isSetSavePermission = rationale
                    allGranted = false
                    break
                }
            }
            if (allGranted) {
                AppUtils.requestStoragePermission(this) {
                    showSavePopup()
                }
            }
            return
        }
    }

    /**
     * isSetReadPermission and isSetSavePermission hold the rationale answer from the previous
     * denial; showRationale is recorded by the permission dialog just before the request.
     */
    private var isSetReadPermission = false
    private var showReadRationale = false
    private var showRationale = false
    private var isSetSavePermission = false

    /**
     * Playback is paused through the focus helper and the view model changes mode; clicks are
     * ignored while the sound is loading.
     */
    override fun onEffectSelected(position: Int, effect: Int) {
        if (!isReady) return
        adapter?.selectedPosition = position
        binding.switchPlayIv.setImageResource(R.drawable.ic_resume)
        audioFocusHelper?.pause()
        viewModel.changeSoundMode(effect)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.switch_play_layout -> viewModel.switchPlay()

            R.id.volume_layout -> {
                // The volume popup is created once, bound to the view model's voiceChanger, and
                // its callback refreshes the percentage label after each change. A toast warns
                // whenever the SOUNDTOUCH engine is current as the popup opens.
                if (volumePopup == null) {
                    volumePopup = VolumePopup(this, viewModel.voiceChanger) {
                        val volumeLabel = "${(PreferenceStore.getVolume() * 100).toInt()}%"
                        binding.volumeTv.text = volumeLabel
                    }
                }
                XPopupBuilder.Builder(this)
                    .setHasShadow(false)
                    .setShadowColor(Color.BLACK)
                    .setListener(object : PopupListener() {
                        override fun onShow(popupView: BasePopupView) {
                            super.onShow(popupView)
                            if (EngineSwitch.currentEngine == AudioEngine.SOUNDTOUCH) {
                                showToast(
                                    getString(R.string.voice_changer_effects_editing_toast_volume_not_support)
                                )
                            }
                        }
                    })
                    .asCustom(volumePopup)
                    .show()
            }

            R.id.format_layout -> {
                showFormatPopup()
            }
        }
    }

    /**
     * Every playback callback updates views through runOnUiThread, so the view model can call it
     * from any thread.
     */
    override fun onPaused() {
        runOnUiThread {
            binding.switchPlayIv.setImageResource(R.drawable.ic_play)
        }
    }

    override fun onStarted() {
        runOnUiThread {
            binding.switchPlayIv.setImageResource(R.drawable.ic_resume)
        }
    }

    override fun onStopped() {
        runOnUiThread {
            binding.switchPlayIv.setImageResource(R.drawable.ic_resume)
        }
    }

    /**
     * On completion the thumb and time label return to zero and the button shows ic_play.
     */
    override fun onCompleted() {
        runOnUiThread {
            binding.seekBar.progress = 0
            binding.currentDurationTv.text = TimeFormatter.formatDuration(0L)
            binding.switchPlayIv.setImageResource(R.drawable.ic_play)
        }
    }

    /**
     * Leaving the screen always stops playback. When this is the only activity in App's list, the
     * activity finishes as well.
     */
    override fun onPause() {
        super.onPause()
        viewModel.stopPlay()
        if (App.getActivityList().size == 1) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_sound_edit
    }

    /**
     * For request 29998 with RESULT_OK, the sound is reloaded from the launch intent's path. This
     * blocks input again and flags the effect selection for reset; request 29999 with RESULT_OK
     * closes the screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 29998 && resultCode == Activity.RESULT_OK) {
            isReady = false
            isNeedShowEffectLoading = true
            binding.loadingLayout.visibility = View.VISIBLE
            val path = intent.getStringExtra("intent_key_path")
            if (path != null) {
                viewModel.initSound(path, true)
            } else {
                finish()
            }
        } else if (requestCode == 29999 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }
}
