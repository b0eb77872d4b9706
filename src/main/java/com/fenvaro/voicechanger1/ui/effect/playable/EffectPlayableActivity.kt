/*
 * Shows one saved voice-effect file for playback and lets the user rename it, set it as a ringtone
 * or share it. Setup runs through the base class hooks. initWindow makes the window draw behind
 * transparent system bars. initData builds a VoiceEffect from the intent extras, picks the video
 * or audio layout and has the view model prepare a matching player on the IO dispatcher.
 * initListener and initView wire the clicks and the toolbar. currentEffect is the state every
 * click handler reads, and a rename ends in renameEffect, either from the dialog flow or from
 * request 20001 using the pending fields.
 */
package com.fenvaro.voicechanger1.ui.effect.playable

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.l_2
import androidx.lifecycle.viewModelScope
import base.BaseActivity
import callback.ContentInsetsListener
import callback.InsetsCallback
import callback.RenameCallback
import callback.RingtoneCallback
import com.fenvaro.voicechanger1.App
import com.fenvaro.voicechanger1.model.VoiceEffect
import com.fenvaro.voicechanger1.ui.main.MainActivity
import com.facebook.appevents.n_2
import com.facebook.internal.w_2
import com.google.android.gms.internal.measurement.g3_2
import com.google.android.play.core.appupdate.c_2
import databinding.ActivityEffectPlayableBinding
import dialog.RenameDialog
import display.LayoutParamsCompat
import helper.DialogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import media.MediaFileUtils
import provider.ViewModelSpec
import ringtone.RingtoneHelper
import seekbar.SeekBarChangeListener
import share.ShareHelper
import storage.FileRenamer
import systembar.SystemBarCompat
import voicechanger.voiceeffects.voicetooner.R

class EffectPlayableActivity : BaseActivity<ActivityEffectPlayableBinding, EffectPlayableViewModel>(
    R.layout.activity_effect_playable
), View.OnClickListener {

    /**
     * Set once in initData to the same object handed to the view model, so renameEffect's in-place
     * edits are seen by both; while it stays null every click action except back and home does
     * nothing.
     */
    var currentEffect: VoiceEffect? = null

    /**
     * Read only when request 20001 returns RESULT_OK; nothing in this class assigns them, so that
     * rename uses whatever values were stored before the result arrived.
     */
    var pendingOldName: String? = null
    var pendingNewName: String? = null
    var pendingEffect: VoiceEffect? = null

    companion object {
        const val DEFAULT_MODE = 0
    }

    override fun initWindow() {
        // On API 28 and up, the attributes are edited and then assigned back, because changes to
        // the returned params apply only once they are set on the window again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            LayoutParamsCompat.update(lp)
            window.attributes = lp
        }
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        // API 30 and up goes through the insets controller; older versions use the
        // systemUiVisibility flags, which let content lay out under the status and navigation
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SystemBarCompat.setupWindow(window)
            window.insetsController?.also {
                SystemBarCompat.setupInsetsController(it)
            }
        } else {
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
        findViewById<View>(android.R.id.content).setOnApplyWindowInsetsListener(
            ContentInsetsListener(this, 1)
        )
    }

    override fun initData() {
        // A missing intent_mode becomes -1 and is stored as the effect type; a missing file path
        // returns before any view is filled, leaving currentEffect null and the screen unset.
        var intentMode = intent.getIntExtra("intent_mode", -1)
        val intentFilePath = intent.getStringExtra("intent_file_path") ?: return
        val intentOpenAutoPlay = intent.getBooleanExtra("intent_open_auto_play", false)
        val voiceEffect = VoiceEffect(
            VoiceEffectType = intentMode,
            fileName = c_2.p(intentFilePath),
            filePath = intentFilePath)
        // Posting defers this runnable until the cover layout has been processed by the UI thread,
        // after the rest of initData has run.
        binding.effectCoverLayout.post(l_2(intentMode, 3, this, voiceEffect))
        binding.effectNameTv.text = voiceEffect.fileName
        binding.savePathTv.text = voiceEffect.filePath
        // Locale.ROOT keeps the upper-casing of the format label independent of the device
        // language.
        binding.effectFormatTv.text =
            g3_2.j(voiceEffect.filePath).uppercase(Locale.ROOT)
        currentEffect = voiceEffect
        // Checked in order: video first, then audio, before the player is prepared below from the
        // file type set here. A path that is neither finishes the activity, although the effect
        // and labels above have already been set up.
        when {
            MediaFileUtils.isVideoFile(intentFilePath) -> {
                binding.effectCoverLayout.visibility = View.GONE
                binding.playerView.visibility = View.VISIBLE

                // Each control lookup is nullable and is hidden only if the player layout has that
                // id; the screen's own seek bar, time labels, ringtone and play button are hidden
                // too, so setting a ringtone is offered only for audio.
                val exoPrev: View? = binding.playerView.findViewById<View>(R.id.exo_prev)
                val exoNext: View? = binding.playerView.findViewById<View>(R.id.exo_next)
                val exoRew: View? = binding.playerView.findViewById<View>(R.id.exo_rew_with_amount)
                val exoFfwd: View? = binding.playerView.findViewById<View>(R.id.exo_ffwd_with_amount)
                val exoSetting: View? = binding.playerView.findViewById<View>(R.id.exo_settings)
                exoPrev?.visibility = View.GONE
                exoNext?.visibility = View.GONE
                exoRew?.visibility = View.GONE
                exoFfwd?.visibility = View.GONE
                exoSetting?.visibility = View.GONE
                binding.effectSeekBar.visibility = View.GONE
                binding.effectCurrentDurationTv.visibility = View.GONE
                binding.effectTotalDurationTv.visibility = View.GONE
                binding.ringtoneLayout.visibility = View.GONE
                binding.playOrPauseLayout.visibility = View.GONE
                // 1: video file
                currentEffect?.fileType = 1
            }

            MediaFileUtils.isAudioFile(intentFilePath) -> {
                binding.effectCoverLayout.visibility = View.VISIBLE
                binding.playerView.visibility = View.GONE
                // 0: audio file
                currentEffect?.fileType = 0
            }

            else -> {
                finish()
            }
        }
        // effect is assigned before the coroutine starts, but audioPlayer and videoPlayer are set
        // only once preparation on the IO thread returns.
        VM.apply {
            val targetPlayerView = binding.playerView
            val seekBar = binding.effectSeekBar
            effect = voiceEffect
            // prepares the player matching the file type
            viewModelScope.launch(Dispatchers.IO) {
                // voiceEffect is the same object stored in currentEffect; its fileType was
                // assigned by the video/audio check above.
                when (voiceEffect.fileType) {
                    0 -> {
                        // The progress callback keeps playing in step and posts position and its
                        // text with postValue, which hands values to the main thread and so works
                        // from this background coroutine.
                        audioPlayer = com.fenvaro.voicechanger1.ToonerApplication.instance.playManager()
                            .prepareAudio(voiceEffect.filePath, false) { isPlayingNow, timeMs, durationText ->
                                playing = isPlayingNow
                                position.postValue(timeMs.toLong())
                                positionText.postValue(durationText)
                            }
                    }

                    1 -> {
                        // The video callback ignores its arguments, so position, positionText and
                        // playing stay at their defaults for video.
                        videoPlayer = com.fenvaro.voicechanger1.ToonerApplication.instance.playManager()
                            .prepareVideo(targetPlayerView,
                                voiceEffect.filePath,
                                false) { _, _, _ -> }
                    }

                    else -> return@launch
                }
            }
            // Auto-play is requested straight after launching the coroutine, without waiting for
            // it; onPlayOrPasueClick acts on whichever player field is set at that moment.
            if (intentOpenAutoPlay) {
                onPlayOrPasueClick()
            }
            seekBar.setOnSeekBarChangeListener(SeekBarChangeListener(this, 0))
        }
    }

    override fun viewModelSpec(): ViewModelSpec<EffectPlayableViewModel> {
        return ViewModelSpec(EffectPlayableViewModel::class.java)
    }

    override fun initListener() {
        // Paired with G.b in onDestroy, which takes the same argument.
        G.a(VM)
        binding.backLayout.setOnClickListener(this)
        binding.homeLayout.setOnClickListener(this)
        binding.renameLayout.setOnClickListener(this)
        binding.ringtoneLayout.setOnClickListener(this)
        binding.shareLayout.setOnClickListener(this)
    }

    override fun initView() {
        val toolbarTitle = intent.getStringExtra("intent_toolbar_title")
        // A missing title extra shows an empty toolbar title.
        binding.toolbarTitle.text = toolbarTitle ?: ""
        w_2.n(G, binding.adLayout, InsetsCallback(3, this))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_layout -> t().d()
            R.id.home_layout -> {
                // Finishes every tracked activity whose class is not exactly MainActivity, this
                // one included; because classes are compared with equals, a subclass of
                // MainActivity would be finished as well.
                for (activity in App.activities) {
                    if (!activity.javaClass.equals(MainActivity::class.java)) {
                        activity.finish()
                    }
                }
            }

            R.id.rename_layout -> {
                currentEffect?.apply {
                    DialogHelper.show(
                        RenameDialog(),
                        this@EffectPlayableActivity,
                        RenameCallback(this, 2, this@EffectPlayableActivity)
                    )
                }
            }

            R.id.ringtone_layout -> {
                currentEffect?.apply {
                    // Uses the effect's current path, so after a rename the ringtone points at the
                    // new file path.
                    RingtoneHelper.setRingtone(
                        this@EffectPlayableActivity,
                        this.filePath,
                        RingtoneCallback(this@EffectPlayableActivity, 1, this)
                    )
                }
            }

            R.id.share_layout -> currentEffect?.apply {
                ShareHelper.shareFile(this@EffectPlayableActivity,
                    this.filePath)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // on success, renames the pending effect
        when (requestCode) {
            // The else belongs to the result check, so any result other than RESULT_OK for 20001
            // shows the failure message; other request codes fall through untouched, and
            // renameEffect's return value is not used here.
            20001 -> if (resultCode == Activity.RESULT_OK) {
                pendingEffect?.apply {
                    renameEffect(this, pendingOldName, pendingNewName)
                }
            } else {
                val renameFailed =
                    getString(R.string.fenvaro_voicechanger_rename_failed)
                n_2.v(this@EffectPlayableActivity,
                    renameFailed)
            }
        }
    }

    /**
     * Returns false without changing anything when either name is null or the file type is neither
     * 1 (video) nor 0 (audio). The type picks which MediaFileUtils lookup turns the stored path
     * into the value FileRenamer renames. A null result from FileRenamer returns true with no
     * update and no message. On success the repository is updated on the IO dispatcher while
     * currentEffect, the labels and the keyboard change at once, so the screen does not wait for
     * storage. newName becomes the path, and c_2.p of it becomes the name.
     */
    fun renameEffect(
        effect: VoiceEffect,
        oldName: String?,
        newName: String?,
    ): Boolean {
        if (oldName == null || newName == null) {
            return false
        }
        val path = when (effect.fileType) {
            1 -> MediaFileUtils.getVideoUri(this, effect.filePath)
            0 -> MediaFileUtils.getAudioUri(this, effect.filePath)
            else -> return false
        }
        val result = FileRenamer.rename(this,
            path,
            newName) ?: return true
        return if (result) {
            // stores the new path of the effect
            VM.viewModelScope.launch(Dispatchers.IO) {
                com.fenvaro.voicechanger1.ToonerApplication.instance.effectRepository()
                    .updatePath(effect, newName)
            }
            currentEffect?.apply {
                filePath = newName
                fileName =
                    c_2.p(newName)
            }
            binding.savePathTv.text = newName
            binding.effectNameTv.text = c_2.p(newName)
            val inputManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // peekDecorView returns null when no decor view exists yet, in which case no keyboard
            // hide is attempted.
            window.peekDecorView()?.let {
                inputManager.hideSoftInputFromWindow(
                    it.windowToken,
                    0
                )
            }
            val successfully = getString(R.string.fenvaro_voicechanger_rename_successfully)
            n_2.v(this@EffectPlayableActivity,
                successfully)
            true
        } else {
            val failed = getString(R.string.fenvaro_voicechanger_rename_failed)
            n_2.v(this@EffectPlayableActivity,
                failed)
            false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // w_2.p takes the same ad layout that initView passed to w_2.n.
        w_2.p(binding.adLayout)
        G.b(VM)
    }
}
