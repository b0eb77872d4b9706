/*
 * Runs the recording screen. It connects its buttons to RecorderViewModel and checks permissions
 * before a recording starts. It also asks for confirmation before leaving or restarting while a
 * recording is active. The start button calls checkStoragePermission. On API 29 or lower that
 * method checks the storage permission first, then calls checkAudioPermission, which calls
 * viewModel.startRecording. A missing permission opens a PermissionDialog instead, whose
 * PermissionCallback carries a code: 0 for audio, 3 for storage. The view model is registered as a
 * lifecycle observer, so it follows this activity's pause events.
 */
package com.fenvaro.voicechanger1.ui.recorder

import ab.Callback
import ac.PostRunnable
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.fenvaro.voicechanger1.ui.picker.MediaPickerActivity
import com.facebook.internal.w_2
import com.google.android.gms.internal.measurement.g3_2
import com.gyf.immersionbar.a_2
import com.gyf.immersionbar.f
import fl.BackHandler
import gb.ObserverCallback
import gb.PermissionCallback
import ja.BaseActivity
import java.lang.ref.WeakReference
import kb.MessageDialog
import kb.PermissionDialog
import pa.ActivityRecorderBinding
import ta.ViewModelFactory
import th.AmpListener
import voicechanger.voiceeffects.voicetooner.R
import wi.DialogUtil

class RecorderActivity : BaseActivity<ActivityRecorderBinding, RecorderViewModel>(R.layout.activity_recorder),
    View.OnClickListener {
    /**
     * Created once for each activity and passed to the wave view in setupObservers, which then
     * reads amplitude through it.
     */
    private val ampListener = AmpListener(16, this)
    override fun initStatusBar() {
        with(f.l(this)) {
            c(false)
            N.G = 0
            j(false)
            N.H = G.getColor(R.color.recorder_navigation_bg)
            g(!g3_2.o(this@RecorderActivity))
            e()
        }
    }

    override fun bindViewModel() {
        // A WeakReference does not keep the activity reachable, so a view model that outlives the
        // activity does not hold it in memory.
        viewModel.activityRef = WeakReference(this)
    }

    override fun setupObservers() {
        BackHandler.register(onBackPressedDispatcher, ObserverCallback(this, 0))
        // This registration is what lets the view model's onPause stop the recorder whenever this
        // activity pauses.
        lifecycle.addObserver(viewModel)
        // LiveData delivers processingState changes to ObserverCallback code 1 only while this
        // activity is at least started.
        viewModel.processingState.observe(this, Observer(ObserverCallback(this, 1)))
        binding.backLayout.setOnClickListener(this)
        binding.fileLayout.setOnClickListener(this)
        binding.recorderStartLayout.setOnClickListener(this)
        binding.recorderResetLayout.setOnClickListener(this)
        binding.recorderPauseLayout.setOnClickListener(this)
        binding.waveView.setAmpListener(ampListener)
    }

    override fun initViews() {
        binding.statusBarView.layoutParams.height = a_2(this).a
        // Posting puts the work on the view's message queue, so it runs after this setup has
        // returned rather than immediately.
        binding.waveView.post(PostRunnable(binding.waveView, 16, this))
        w_2.n(lifecycle, binding.adLayout, Callback(5, this))
    }

    override fun getViewModelClass(): ViewModelFactory {
        return ViewModelFactory(RecorderViewModel::class.java)
    }

    fun checkAudioPermission() {
        // The permission is checked again on every start tap, so a permission revoked mid-session
        // leads back to the dialog.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            viewModel.startRecording()

        } else {
            // Code 0 marks this as the audio request, as distinct from the storage request (code
            // 3) in checkStoragePermission.
            val dialog = PermissionDialog()
            DialogUtil.show(dialog, this, PermissionCallback(dialog, this, 0))
        }
    }

    companion object {
        private const val DEFAULT_FLAG = 0;
    }

    fun checkStoragePermission() {
        // WRITE_EXTERNAL_STORAGE is checked only up to API 29 (Q). On newer versions the flow goes
        // straight to the audio check.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                checkAudioPermission()
            } else {
                val dialog = PermissionDialog()
                DialogUtil.show(dialog, this, PermissionCallback(dialog, this, 3))
            }
        } else {
            checkAudioPermission()
        }
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so the click is ignored.
        when (v?.id) {
            R.id.back_layout -> {
                onBackPressedDispatcher.onBackPressed()
            }
            R.id.file_layout -> {
                // During an active recording the picker is not opened. The dialog's confirm action
                // finishes this activity instead.
                if (viewModel.recorder?.source?.isRecording() == true) {
                    DialogUtil.show(MessageDialog().apply {
                        title = this@RecorderActivity.getString(R.string.fenvaro_voicechanger_recording)
                        message = this@RecorderActivity.getString(R.string.fenvaro_voicechanger_stop_recording_hint)
                        onConfirm = {
                            this@RecorderActivity.finish()
                        }
                    }, this, null)
                } else {
                    startActivity(Intent(this, MediaPickerActivity::class.java))
                }
            }
            R.id.recorder_start_layout -> {
                checkStoragePermission()
            }
            R.id.recorder_reset_layout -> {
                // The recording is paused only if it is running and not already paused.
                // pauseRecording toggles, so calling it on a paused recording would resume it.
                if (viewModel.recorder?.source?.isRecording() == true && viewModel.recorder?.source?.isPaused() != true) {
                    viewModel.pauseRecording()
                }

                // The restart dialog opens whether or not a recording exists. Its confirm action
                // is ObserverCallback code 2.
                DialogUtil.show(MessageDialog().apply {
                    title = this@RecorderActivity.getString(R.string.fenvaro_voicechanger_restart)
                    message = this@RecorderActivity.getString(R.string.restart_recording_hint)
                    onConfirm = ObserverCallback(this@RecorderActivity, 2)
                }, this, null)
            }
            R.id.recorder_pause_layout -> {
                // pauseRecording toggles, so this one button both pauses and resumes.
                viewModel.pauseRecording()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        w_2.p(binding.adLayout)
    }
}
