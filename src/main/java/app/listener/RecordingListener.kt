package app.listener

import java.io.File

/**
 * A presenter's recording events. Each event has a setter that takes the handler (used inside the
 * configuring block) and a dispatcher the presenter calls.
 */
class RecordingListener {
    private var started: (() -> Unit)? = null
    private var paused: (() -> Unit)? = null
    private var resumed: (() -> Unit)? = null
    private var stopped: ((File) -> Unit)? = null
    private var cancelled: (() -> Unit)? = null
    private var error: ((String) -> Unit)? = null
    private var timeChanged: ((Long) -> Unit)? = null
    private var amplitudeChanged: ((Int) -> Unit)? = null

    fun onStarted(handler: () -> Unit) { started = handler }
    fun onPaused(handler: () -> Unit) { paused = handler }
    fun onResumed(handler: () -> Unit) { resumed = handler }
    fun onStopped(handler: (File) -> Unit) { stopped = handler }
    fun onCancelled(handler: () -> Unit) { cancelled = handler }
    fun onError(handler: (String) -> Unit) { error = handler }
    fun onTimeChanged(handler: (Long) -> Unit) { timeChanged = handler }
    fun onAmplitudeChanged(handler: (Int) -> Unit) { amplitudeChanged = handler }

    fun onStarted() = started?.invoke()
    fun onPaused() = paused?.invoke()
    fun onResumed() = resumed?.invoke()
    fun onStopped(file: File) = stopped?.invoke(file)
    fun onCancelled() = cancelled?.invoke()
    fun onError(message: String) = error?.invoke(message)
    fun onTimeChanged(durationMs: Long) = timeChanged?.invoke(durationMs)
    fun onAmplitudeChanged(amplitude: Int) = amplitudeChanged?.invoke(amplitude)
}
