/*
 * Provides shared elapsed-time and amplitude reporting for recorder presenters, while the
 * lifecycle operations default to no-ops. updateRecordingTime schedules two repeating 16 ms tasks
 * on one shared Timer. One task accumulates elapsed time and the other polls amplitude. Both tasks
 * act only while recording is set and paused is clear, and they deliver listener callbacks on the
 * main dispatcher. cancelTimer stops both tasks together.
 */
package app.recorder

import android.content.Context
import android.media.MediaRecorder
import app.listener.RecordingListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseRecorderPresenter : RecorderPresenter {
    companion object {
        const val DEFAULT_DELAY = 0L
        const val DEFAULT_REPEAT = 16L
    }

    protected var startTime: Long = 0L
    protected var lastTickTime: Long = 0L
    /**
     * Holds the sum of tick intervals in milliseconds, reported through onTimeChanged; reset()
     * does not clear it.
     */
    protected var elapsedTime: Long = 0L

    /**
     * Used by the amplitude task when no recorder is given or maxAmplitude throws.
     */
    protected var lastAmplitude: Int = 0

    protected var outputFile: File? = null
    protected val recording = AtomicBoolean(false)
    protected val paused = AtomicBoolean(false)
    
    private var timer: Timer? = null
    protected var listener: RecordingListener? = null
        private set

    protected fun reset() {
        cancelTimer()
        lastTickTime = 0L
    }

    /**
     * resetState, markPaused and updateTimer only delegate; markPaused stops the tasks and leaves
     * the paused flag unchanged.
     */
    protected fun resetState() = reset()

    protected fun markPaused() = cancelTimer()

    protected fun updateTimer() = updateRecordingTime(null)

    protected fun updateAmplitude(amplitude: Int) {
        lastAmplitude = amplitude
    }

    /**
     * Both tasks share this Timer, so cancelling it drops both. Nulling it lets the next update
     * create a fresh Timer, because a cancelled Timer rejects new schedules.
     */
    protected fun cancelTimer() {
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    /**
     * The listener is read when the coroutine runs; if it is null, nothing is reported.
     */
    protected fun notifyError(error: String) {
        CoroutineScope(Dispatchers.Main).launch {
            listener?.onError(error)
        }
    }

    /**
     * Each call adds another pair of tasks unless cancelTimer ran first. For example, a tick at
     * 1016 after one at 1000 adds 16 to elapsedTime.
     */
    protected fun updateRecordingTime(recorder: MediaRecorder? = null) {
        CoroutineScope(Dispatchers.Default).launch {
            if (timer == null) {
                timer = Timer()
            }
            
            // Accumulates elapsed time on every tick while recording and not paused
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    if (!paused.get() && recording.get()) {
                        val now = System.currentTimeMillis()
                        elapsedTime += now - lastTickTime
                        lastTickTime = now
                        CoroutineScope(Dispatchers.Main).launch {
                            listener?.onTimeChanged(elapsedTime)
                        }
                    }
                }
            }, DEFAULT_DELAY, DEFAULT_REPEAT)

            updateRecordingAmplitude(recorder)
        }
    }

    private fun updateRecordingAmplitude(recorder: MediaRecorder?) {
        CoroutineScope(Dispatchers.Default).launch {
            if (timer == null) {
                timer = Timer()
            }
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    if (!paused.get() && recording.get()) {
                        // Falls back to the last known amplitude when the recorder is absent or fails
                        val amplitude = try {
                            recorder?.maxAmplitude ?: lastAmplitude
                        } catch (e: RuntimeException) {
                            lastAmplitude
                        }
                        CoroutineScope(Dispatchers.Main).launch {
                            listener?.onAmplitudeChanged(amplitude)
                        }
                    }
                }
            }, DEFAULT_DELAY, DEFAULT_REPEAT)
        }
    }

    /**
     * Builds a new RecordingListener and applies the block to set its callbacks; null clears the
     * listener.
     */
    open fun setListener(listener: (RecordingListener.() -> Unit)?) {
        this.listener = listener?.let { l ->
            RecordingListener()
                .apply(l)
        }
    }

    /**
     * Default no-ops; callback is never invoked here.
     */
    override fun startRecording(context: Context, callback: ((Boolean) -> Unit)?) {}

    override fun pauseRecording(callback: ((Boolean) -> Unit)?) {}

    override fun resumeRecording(callback: ((Boolean) -> Unit)?) {}

    override fun stopRecording(callback: ((Boolean) -> Unit)?) {}

    override fun cancelRecording(callback: ((Boolean) -> Unit)?) {}

    override fun isRecording(): Boolean = recording.get()

    override fun isPaused(): Boolean = paused.get()

}
