/*
 * Records audio from the microphone into a timestamp-named file under recordPath and hands each
 * finished take to SoundEditActivity, or lets the user pick an existing audio file instead.
 * initData picks a format presenter by API level and device, wraps it in a RecorderManager, and
 * registers callbacks that drive the timer text, the waveform and which controls are visible. The
 * switch, pause and reset controls reach that manager through onClick, and a start is only
 * attempted once checkRecordPermissionsAndStart finds the needed permissions. Each permission
 * request goes through an explanatory dialog first, and onRequestPermissionsResult retries the
 * original action on grant or may send the user to app settings after a denial.
 */
package com.fenvaro.voicechanger.ui.activity.record

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import ad.AdHelper
import app.fileselect.FileSelector
import app.base.BaseViewModelActivity
import dialogs.DialogHelper
import permission.PermissionDialog
import recordmanager.RecorderManager
import app.voicechanger.PermissionUtils
import utils.ViewUtils
import com.fenvaro.voicechanger.ui.activity.sounchedit.SoundEditActivity
import com.fenvaro.xpopup.util.DeviceUtils
import viewmodel.RecordViewModel
import recorder.AmrRecorderPresenter
import recorder.M4aRecorderPresenter
import recorder.WavRecorderPresenter
import ui.MessageFragment
import databinding.ActivityRecordBinding
import voicechanger.voiceeffects.voicetooner.R
import java.io.File
import java.text.DecimalFormat

class RecordActivity : BaseViewModelActivity<ActivityRecordBinding, RecordViewModel>() , View.OnClickListener{
    companion object {
        /**
         * Lives in the companion, so every instance shares it; it is the public Music directory
         * plus VoiceChanger/record, and it is the output directory for all four presenter setups.
         */
        var recordPath: String = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_MUSIC
        ).absolutePath + File.separator + "VoiceChanger" + File.separator + "record"

        /**
         * Each request code ties a runtime permission request to its own branch in
         * onRequestPermissionsResult.
         */
        private const val REQUEST_STORAGE_READ = 1002
        private const val REQUEST_RECORD_AUDIO = 1001
        private const val REQUEST_STORAGE_WRITE = 1003
    }

    /**
     * The three *Requested flags hold the rationale answer taken just before the matching request
     * was sent. When one is true, a denial from that request never opens app settings.
     */
    private var recordAudioRequested = false
    /**
     * The three *Denied flags hold the rationale answer taken after a denial and are cleared in
     * onResume. While one is true, a later denial on this visit does not open settings.
     */
    private var readStorageDenied = false
    private var writeStorageDenied = false
    private var recordAudioDenied = false

    private var recorder: RecorderManager? = null
    /**
     * Does nothing until initData replaces it with a lambda that renames the chosen builder's
     * file.
     */
    private var nameNextTake: () -> Unit = {}
    /**
     * Latest duration reported by onProgress; onWaveform measures its counters against it.
     * resetTimer does not clear it; only the next progress report overwrites it.
     */
    private var elapsedTime = 0L
    /**
     * Waveform timestamp that moves in 100 ms steps, while waveSampleMs fills in 20 ms steps after
     * it; resetTimer sets both back to 0.
     */
    private var waveTickMs = 0L
    private var waveSampleMs = 0L
    /**
     * Null before initData and after onRelease, and in both cases formatTime returns the fixed
     * "00:00.0".
     */
    private var timeFormat: DecimalFormat? = null
    private var storageReadRequested = false
    private var storageWriteRequested = false

    /**
     * The bottom ad loaded here is released again in onRelease.
     */
    override fun initView() {
        AdHelper.loadAd(binding.adBottomLayout)
    }

    override fun getLayoutResId(): Int = R.layout.activity_record

    override fun createViewModelInit(): BaseViewModelActivity.ViewModelInit<RecordViewModel> =
        BaseViewModelActivity.ViewModelInit(1, RecordViewModel::class.java)

    override fun initData() {
        super.initData()
        // The "00" pattern pads to two digits, which formatTime relies on when it takes the first
        // character as the tenths digit.
        timeFormat = DecimalFormat("00")
        // On API 24 and 25, and on anything below 24, a Vivo device records AMR. Otherwise API 24+
        // records M4A at 256 kbps and older versions record WAV. M4A and WAV are stereo at
        // 44100 Hz; AMR-NB takes only mono at 8000 Hz.
        val presenter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (DeviceUtils.isVivo() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                AmrRecorderPresenter.RecorderBuilder().apply {
                    outputDir = recordPath
                    // The first take is named here; each finished take names the next one, so a
                    // later take never overwrites it.
                    fileName = System.currentTimeMillis().toString()
                    // The lambda captures this builder, so each call sets the builder's fileName
                    // to the current epoch milliseconds.
                    nameNextTake = { fileName = System.currentTimeMillis().toString() }
                    channels = 1
                    sampleRate = 8000
                }.build()
            } else {
                M4aRecorderPresenter.RecorderConfig().apply {
                    outputDir = recordPath
                    fileName = System.currentTimeMillis().toString()
                    nameNextTake = { fileName = System.currentTimeMillis().toString() }
                    channels = 2
                    sampleRate = 44100
                    bitRate = 256_000
                }.build()
            }
        } else {
            if (DeviceUtils.isVivo()) {
                AmrRecorderPresenter.RecorderBuilder().apply {
                    outputDir = recordPath
                    fileName = System.currentTimeMillis().toString()
                    nameNextTake = { fileName = System.currentTimeMillis().toString() }
                    channels = 1
                    sampleRate = 8000
                }.build()
            } else {
                WavRecorderPresenter.Builder().apply {
                    outputDir = recordPath
                    fileName = System.currentTimeMillis().toString()
                    nameNextTake = { fileName = System.currentTimeMillis().toString() }
                    channels = 2
                    sampleRate = 44100
                }.build()
            }
        }
        // The manager wraps whichever presenter was chosen above; onClick, onPause and
        // onBackPressed drive it, and the callbacks below update the screen from its events.
        recorder = RecorderManager.Builder()
            .setPresenter(presenter)
            .setCallbacks {
                onCancelled {
                    // The timer and waveform reset when a take is discarded, so samples from an
                    // earlier take are not reused.
                    resetTimer()
                    binding.recordingPauseTv.visibility = View.GONE
                    binding.recordingTimeTv.text = formatTime(0L)
                    // In the idle state, file selection shows and reset and pause
                    // stay hidden.
                    updateControls(true, false, R.drawable.ic_recording)
                }
                // durationMs is stored as well as shown, because the waveform throttle in
                // onWaveform reads elapsedTime.
                onProgress { durationMs ->
                    elapsedTime = durationMs
                    binding.recordingTimeTv.text = formatTime(durationMs)
                }
                // Adds at most one sample per callback: a 100 ms step when elapsedTime is more
                // than 100 ms past waveTickMs, otherwise a 20 ms step when it is more than 20 ms
                // past waveSampleMs. Example: elapsedTime 250, waveTickMs 100 and waveSampleMs 160
                // give a sample at 200 and set both counters to 200; another callback at 250 then
                // adds one at 220. When callbacks are sparse, the timestamps fall behind
                // elapsedTime and catch up one step per call.
                onWaveform { amplitude ->
                    if (elapsedTime - waveTickMs > 100L) {
                        waveTickMs += 100
                        // Moving the 20 ms counter to the new tick makes the finer samples restart
                        // from each 100 ms mark.
                        waveSampleMs = waveTickMs
                        binding.waveformView.addSample(waveTickMs, amplitude)
                    } else if (elapsedTime - waveSampleMs > 20L) {
                        waveSampleMs += 20
                        binding.waveformView.addSample(waveSampleMs, amplitude)
                    }
                }
                // The paused label and play icon stay until onResumed hides the label, or a cancel
                // or stop resets the controls.
                onPaused {
                    binding.recordingPauseTv.visibility = View.VISIBLE
                    binding.recordingPauseIv.setImageResource(R.drawable.ic_play)
                }
                onStarted {
                    binding.recordingPauseIv.setImageResource(R.drawable.ic_resume)
                    // While recording, file selection hides and the reset and pause controls show.
                    updateControls(false, true, R.drawable.ic_record_paused)
                }
                onResumed {
                    binding.recordingPauseTv.visibility = View.GONE
                    binding.recordingPauseIv.setImageResource(R.drawable.ic_resume)
                }
                onStopped { file ->
                    Log.d("DevLog", "onStopRecordListener: stopRecording.....")
                    // Stops the recording animation; onResume starts it again.
                    ViewUtils.setAnimating(binding.recordingAnimView,false)
                    resetTimer()
                    binding.recordingPauseTv.visibility = View.GONE
                    binding.recordingTimeTv.text = formatTime(0L)
                    updateControls(true, false, R.drawable.ic_recording)
                    // The rename happens before the editor opens, so the next take on this screen
                    // gets a new file name.
                    nameNextTake()
                    // Passes the absolute path of the finished file to the editor.
                    SoundEditActivity.start(this@RecordActivity, file.absolutePath,1)
                }
            }
            .build()
    }

    override fun initListeners() {
        super.initListeners()
        binding.fileSelectionLayout.setOnClickListener(this)
        binding.recordingResetLayout.setOnClickListener(this)
        binding.recordingSwitchIv.setOnClickListener(this)
        binding.recordingPauseLayout.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.file_selection_layout -> requestMediaReadPermission()
            // The switch both starts and stops a take: checkRecordPermissionsAndStart stops an
            // active take before any permission check.
            R.id.recording_switch_iv -> {
                checkRecordPermissionsAndStart()
            }

            R.id.recording_reset_layout -> {
                recorder?.cancelRecording()
            }

            // The pause control only toggles while a take is active; otherwise a tap does nothing.
            R.id.recording_pause_layout -> {
                recorder?.apply {
                    if(isRecording()){
                        if(isPaused()){
                            resumeRecording()
                        }else{
                            pauseRecording()
                        }
                    }
                }
            }
        }
    }

    /**
     * Example: 75430 ms gives totalSeconds 75, minutes "01" and seconds "15"; 430 / 10 = 43
     * formats as "43", and its first character makes "01:15.4". For 50 ms, 50 / 10 = 5 pads to
     * "05", so the tenths digit is 0. Minutes past 99 print three digits.
     */
    fun formatTime(millis: Long): String {
        val formatter = timeFormat ?: return "00:00.0"
        val totalSeconds = millis / 1000
        val minutes = formatter.format(totalSeconds / 60)
        val seconds = formatter.format(totalSeconds % 60)
        val tenths = formatter.format((millis % 1000) / 10)[0]
        return "$minutes:$seconds.$tenths"
    }

    /**
     * While a take is in progress, back shows a confirm dialog instead of leaving. Confirming
     * discards the take with cancelRecording and finishes the activity, and the early return stops
     * super from closing the screen at once.
     */
    override fun onBackPressed() {
        recorder?.apply {
            if (this.isRecording()) {
                val messageBuilder = MessageFragment.MessageBuilder()
                messageBuilder.title = getString(R.string.voice_changer_record_finish_title)
                messageBuilder.titleColor = Color.WHITE
                messageBuilder.message = getString(R.string.voice_changer_record_finish_des)
                messageBuilder.messageColor = Color.WHITE
                DialogHelper.show(
                    messageBuilder.build().setOnConfirmClickListener {
                        recorder?.cancelRecording()
                        it.dismiss()
                        finish()
                    }.setCardRadius(20f)
                        .setCardBackgroundColor(ContextCompat.getColor(this@RecordActivity, R.color.color_2d2d2d)),
                    this@RecordActivity
                )
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * After this, formatTime falls back to its fixed string, and the waveform view has dropped its
     * samples and cache.
     */
    override fun onRelease() {
        super.onRelease()
        timeFormat?.let {
            timeFormat = null
        }
        binding.waveformView.reset()
        binding.waveformView.clearSampleCache()
        AdHelper.releaseAd(binding.adBottomLayout)
    }

    /**
     * Pauses an active, unpaused take when the screen leaves the foreground. onResume does not
     * resume it, so the user continues with the pause control.
     */
    override fun onPause() {
        super.onPause()
        recorder?.apply {
            if (this.isRecording()) {
                if (!this.isPaused()) {
                    pauseRecording()
                }
            }
        }
    }

    /**
     * Clearing the denial flags lets the settings redirect in onRequestPermissionsResult apply
     * again on this visit, for example after the user returns from app settings.
     */
    override fun onResume() {
        super.onResume()
        readStorageDenied = false
        writeStorageDenied = false
        recordAudioDenied = false
        ViewUtils.setAnimating(binding.recordingAnimView,true)
    }

    /**
     * The three branches share one rule: any denied entry counts as a denial. App settings open
     * only when no rationale is due now, none was recorded after a denial this visit, and none was
     * due just before the request, which is how Android reports a permission it no longer prompts
     * for.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_STORAGE_READ -> {
                // all() is true on an empty array, so an empty grantResults takes the granted
                // path.
                val granted = grantResults.all { it != PackageManager.PERMISSION_DENIED }
                if (!granted) {
                    // Only the first denied permission is checked
                    val denialIndex = grantResults.indexOf(PackageManager.PERMISSION_DENIED)
                    val showRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[denialIndex])
                    if (!showRationale && !readStorageDenied && !storageReadRequested) {
                        PermissionUtils.openAppSettings(this)
                    }
                    readStorageDenied = showRationale
                }
                if (granted) {
                    // The selector opens only when AdHelper.runAfterAd runs the block, the same as
                    // the already-granted path in requestMediaReadPermission.
                    AdHelper.runAfterAd(this) {
                        FileSelector.startSelection(this, true)
                    }
                }
            }

            REQUEST_STORAGE_WRITE -> {
                val granted = grantResults.all { it != PackageManager.PERMISSION_DENIED }
                if (!granted) {
                    val denialIndex = grantResults.indexOf(PackageManager.PERMISSION_DENIED)
                    val showRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[denialIndex])
                    if (!showRationale && !writeStorageDenied && !storageWriteRequested) {
                        PermissionUtils.openAppSettings(this)
                    }
                    writeStorageDenied = showRationale
                }
                if (granted) {
                    // Once write access is granted, the start is retried from the top, which
                    // checks RECORD_AUDIO again as well.
                    checkRecordPermissionsAndStart()
                }
            }

            REQUEST_RECORD_AUDIO -> {
                val granted = grantResults.all { it != PackageManager.PERMISSION_DENIED }
                if (!granted) {
                    val denialIndex = grantResults.indexOf(PackageManager.PERMISSION_DENIED)
                    val showRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[denialIndex])
                    if (!showRationale && !recordAudioDenied && !recordAudioRequested) {
                        PermissionUtils.openAppSettings(this)
                    }
                    recordAudioDenied = showRationale
                }
                if (granted) {
                    // The retry runs every check again, so on APIs below 33 a storage request may
                    // follow the record grant.
                    checkRecordPermissionsAndStart()
                }
            }
        }
    }

    /**
     * Opens the file selector at once if the read permission is already held. Otherwise it shows
     * the explanatory dialog, and the request is sent only when the user confirms it.
     */
    fun requestMediaReadPermission() {
        // From API 33, reading audio files needs READ_MEDIA_AUDIO instead of
        // READ_EXTERNAL_STORAGE.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_AUDIO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        if (PermissionUtils.hasPermission(this, permission)) {
            AdHelper.runAfterAd(this) {
                FileSelector.startSelection(this, true)
            }
            return
        }
        val messageBuilder = PermissionDialog.Builder()
        messageBuilder.setContent(getString(R.string.voice_changer_permission_content))
        messageBuilder.setTitle(getString(R.string.voice_changer_permission_store_title))
        messageBuilder.setDescription(getString(R.string.voice_changer_permission_store_read_media_des))
        messageBuilder.setIcon(R.drawable.ic_save_permission)
        DialogHelper.show(
            messageBuilder.build().newInstance {
                // Taken before the request, so onRequestPermissionsResult can tell whether a
                // rationale was already due before this prompt.
                storageReadRequested =
                    ActivityCompat.shouldShowRequestPermissionRationale(this@RecordActivity, permission)
                PermissionUtils.requestPermission(this, permission, REQUEST_STORAGE_READ)
                it.dismiss()
            }.setCardRadius(20f)
                .setCardBackgroundColor(ContextCompat.getColor(this@RecordActivity, R.color.color_2d2d2d)),
            this@RecordActivity
        )
    }

    /**
     * Starting needs RECORD_AUDIO on every API, and from API 33 that alone is enough. Below API 33
     * it also needs WRITE_EXTERNAL_STORAGE, except on API 30 to 32, where READ_EXTERNAL_STORAGE is
     * accepted instead. Missing storage access leads to requestWritePermission and missing record
     * access to the record dialog. Below API 33, if PermissionUtils.hasRecordPermission returns
     * false, nothing starts and no dialog appears.
     */
    fun checkRecordPermissionsAndStart() {
        recorder?.let { recorder ->
            if (recorder.isRecording()) {
                recorder.stopRecording()
            } else {
                if (PermissionUtils.hasPermission(this@RecordActivity, Manifest.permission.RECORD_AUDIO)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (recorder.isRecording()) {
                            recorder.stopRecording()
                        } else {
                            recorder.startRecording(this)
                        }
                    } else {
                        if (PermissionUtils.hasPermission(this@RecordActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (PermissionUtils.hasRecordPermission()) {
                                recorder.startRecording(this)
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                if (PermissionUtils.hasPermission(this@RecordActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                    if (PermissionUtils.hasRecordPermission()) {
                                        if (recorder.isRecording()) {
                                            recorder.stopRecording()
                                        } else {
                                            recorder.startRecording(this)
                                        }
                                    }
                                } else {
                                    requestWritePermission()
                                }
                            } else {
                                requestWritePermission()
                            }
                        }
                    }
                } else {
                    // Without record permission, the request is sent only from the dialog's
                    // confirm action, after the current rationale answer is saved in
                    // recordAudioRequested.
                    val messageBuilder = PermissionDialog.Builder()
                    messageBuilder.setContent(getString(R.string.voice_changer_permission_content))
                    messageBuilder.setTitle(getString(R.string.voice_changer_permission_record))
                    messageBuilder.setDescription(getString(R.string.voice_changer_permission_record_des))
                    messageBuilder.setIcon(R.drawable.ic_record_permission)
                    DialogHelper.show(
                        messageBuilder.build().newInstance {
                            recordAudioRequested = ActivityCompat.shouldShowRequestPermissionRationale(
                                this@RecordActivity,
                                Manifest.permission.RECORD_AUDIO
                            )
                            PermissionUtils.requestPermission(
                                this@RecordActivity,
                                Manifest.permission.RECORD_AUDIO,
                                REQUEST_RECORD_AUDIO
                            )
                            it.dismiss()
                        }.setCardRadius(20f)
                            .setCardBackgroundColor(ContextCompat.getColor(this@RecordActivity, R.color.color_2d2d2d)),
                        this@RecordActivity
                    )
                }
            }
        }

    }

    /**
     * Zeroes both waveform counters and clears the view's samples and cache, so the next take
     * draws from time 0.
     */
    private fun resetTimer() {
        waveTickMs = 0L
        waveSampleMs = 0L
        binding.waveformView.addSample(0,0)
        binding.waveformView.reset()
        binding.waveformView.clearSampleCache()
        binding.waveformView.invalidate()
    }
    /**
     * Uses the same dialog pattern for WRITE_EXTERNAL_STORAGE; its result arrives under
     * REQUEST_STORAGE_WRITE, which retries the start on grant.
     */
    fun requestWritePermission(){
        val messageBuilder = PermissionDialog.Builder()
        messageBuilder.setContent(getString(R.string.voice_changer_permission_content))
        messageBuilder.setTitle(getString(R.string.voice_changer_permission_store_title))
        messageBuilder.setDescription(getString(R.string.voice_changer_permission_store_write_record_des))
        messageBuilder.setIcon(R.drawable.ic_save_permission)
        DialogHelper.show(
            messageBuilder.build().newInstance {
                storageWriteRequested =
                    ActivityCompat.shouldShowRequestPermissionRationale(this@RecordActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                PermissionUtils.requestPermission(
                    this@RecordActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    REQUEST_STORAGE_WRITE
                )
                it.dismiss()
            }.setCardRadius(20f)
                .setCardBackgroundColor(ContextCompat.getColor(this@RecordActivity, R.color.color_2d2d2d)),
            this@RecordActivity
        )
    }

    /**
     * The reset and pause layouts share showReset, so they appear and hide together; iconRes sets
     * the switch image.
     */
    private fun updateControls(showFileSelection: Boolean, showReset: Boolean, iconRes: Int) {
        binding.fileSelectionLayout.visibility = if (showFileSelection) View.VISIBLE else View.GONE
        binding.recordingResetLayout.visibility = if (showReset) View.VISIBLE else View.GONE
        binding.recordingPauseLayout.visibility = if (showReset) View.VISIBLE else View.GONE
        binding.recordingSwitchIv.setImageResource(iconRes)
    }
}
