/*
 * Owns the Recorder and exposes its state to the recording screen through LiveData. On
 * construction it picks a recording source by API level, sets that source's update interval and
 * callback, then wraps it in a Recorder. Starting, pausing or resuming, and the elapsed-time loop
 * all run on the IO dispatcher inside viewModelScope, so they are cancelled when the view model is
 * cleared. The recorder is stopped when the observed lifecycle pauses, and released and nulled in
 * onCleared.
 */
package com.fenvaro.voicechanger1.ui.recorder

import android.app.Application
import android.content.Context
import android.os.Build
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.t0
import e9.Recorder
import f9.RecorderSource
import gb.RecorderCallback
import i9.ModernRecorder
import d9.LegacyRecorder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sg.BufferPool
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import voicechanger.voiceeffects.voicetooner.R

class RecorderViewModel(application: Application) : AndroidViewModel(application),
    DefaultLifecycleObserver {
    /**
     * Set by the activity in bindViewModel.
     */
    var activityRef: WeakReference<Context>? = null

    // Observable states
    val pausedState = MutableLiveData<Boolean>()

    val recordingState = MutableLiveData<Boolean>()

    val processingState = MutableLiveData<Boolean>()

    // Time format and elapsed time LiveData
    private val timeFormat = DecimalFormat("00")
    /**
     * Property initializers run in order, so timeFormat must stay declared above this line;
     * otherwise formatTime would see it null. The initial value is "00:00.00".
     */
    val elapsedTime = MutableLiveData(formatTime(0L))

    // Control visibility LiveData
    val controlsVisibility = MutableLiveData(View.GONE)

    // Pause/Resume icon LiveData
    val pauseIcon = MutableLiveData((activityRef?.get() ?: application).getDrawable(R.drawable.ic_record_pause))
    /**
     * activityRef is still null when these initializers run, so both drawables are loaded through
     * the application context.
     */
    val pausedIcon = MutableLiveData((activityRef?.get() ?: application).getDrawable(R.drawable.ic_record_paused))

    // Recorder instance
    var recorder: Recorder? = null

    init {
        // Build the recorder with appropriate data source (Modern or Legacy)
        val recorderSource: RecorderSource = when {
            // API 24 and above uses ModernRecorder, built from a t0 settings object with its a and
            // b fields set.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                val recSettings = t0().apply {
                    a = 48_000
                    b = 256_000
                }
                ModernRecorder(recSettings, application)
            }
            else -> {
                // Older versions use LegacyRecorder, backed by a BufferPool of 15.
                val bufferPool = BufferPool(15)
                LegacyRecorder(bufferPool, application)
            }
        }
        // Applies to whichever source was chosen, before its callback is attached.
        recorderSource.updateInterval = 64L
        recorderSource.setCallback(RecorderCallback(this, application, 0))

        recorder = Recorder().apply {
            source = recorderSource
        }
    }

    /**
     * Starts recording in a coroutine.
     */
    fun startRecording() {
        // Runs off the main thread. Once onCleared has nulled recorder, this does nothing.
        viewModelScope.launch(Dispatchers.IO) {
            recorder?.start()
        }
    }

    /**
     * Starts a timer loop for updating elapsed time.
     */
    fun startTimer() {
        viewModelScope.launch(Dispatchers.IO) {
            // The condition is re-checked about every 10 ms. The loop ends when the source stops
            // recording or when recorder or its source is null.
            while (recorder?.source?.isRecording() == true) {
                // postValue is needed because this runs on an IO thread. Values posted before the
                // main thread picks them up are merged into the latest one.
                elapsedTime.postValue(formatTime(recorder?.source?.duration ?: 0L))
                delay(10L)
            }
        }
    }

    /**
     * Switches the recording between paused and running.
     */
    fun pauseRecording() {
        viewModelScope.launch(Dispatchers.IO) {
            recorder?.let {
                // If the source reports paused, it resumes. Otherwise, including when the source
                // is null, it pauses.
                if (it.source?.isPaused() == true) it.resume() else it.pause()
            }
        }
    }

    /**
     * Formats time from milliseconds to a human-readable string.
     */
    fun formatTime(timeMillis: Long): String {
        // Example: 83,456 ms gives 83 total seconds, then 1 minute and 23 seconds, and 456 / 10 =
        // 45 hundredths, producing "01:23.45".
        val totalSeconds = timeMillis / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        // The last field is hundredths of a second, not milliseconds.
        val millis = timeMillis % 1000 / 10

        // The "00" pattern sets a minimum of two digits, so 100 minutes prints as "100".
        val minutesString = timeFormat.format(minutes)
        val secondsString = timeFormat.format(seconds)
        val millisString = timeFormat.format(millis)

        return "$minutesString:$secondsString.$millisString"
    }

    override fun onCleared() {
        // recorder is nulled after release, so later start, pause and timer calls find it null and
        // do nothing.
        recorder?.release()
        recorder = null
    }

    override fun onCreate(owner: LifecycleOwner) {

    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
        // The recorder stops whenever the observed lifecycle pauses, such as when the screen goes
        // to the background.
        recorder?.stop(null)
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

}
