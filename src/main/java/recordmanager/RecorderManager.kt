/*
 * Wraps one recorder presenter. The public methods pass straight through to it, and the
 * constructor registers a listener that relays each presenter event to the matching optional
 * callback. Callbacks are collected through Builder.setCallbacks before build, and error events
 * are only logged. build throws when no presenter was set.
 */
package recordmanager

import android.content.Context
import android.util.Log
import app.recorder.BaseRecorderPresenter
import java.io.File

/**
 * Drives one recorder presenter and hands its events to the screen's callbacks.
 */
class RecorderManager private constructor(private val presenter: BaseRecorderPresenter, callbacks: Callbacks) {
    init {
        // onTimeChanged feeds progress and onAmplitudeChanged feeds waveform; each relay uses
        // ?.invoke, so an event whose callback was never set is dropped.
        presenter.setListener {
            onStarted { callbacks.started?.invoke() }
            onPaused { callbacks.paused?.invoke() }
            onResumed { callbacks.resumed?.invoke() }
            onStopped { file -> callbacks.stopped?.invoke(file) }
            onCancelled { callbacks.cancelled?.invoke() }
            onTimeChanged { callbacks.progress?.invoke(it) }
            onAmplitudeChanged { callbacks.waveform?.invoke(it) }
            // Errors reach no callback; they are only written to the log under this tag.
            onError { Log.e("RecorderManager", it) }
        }
    }

    fun startRecording(context: Context) = presenter.startRecording(context)

    fun stopRecording() = presenter.stopRecording()

    fun pauseRecording() = presenter.pauseRecording()

    fun resumeRecording() = presenter.resumeRecording()

    fun cancelRecording() = presenter.cancelRecording()

    fun isRecording(): Boolean = presenter.isRecording()

    fun isPaused(): Boolean = presenter.isPaused()

    /**
     * Each field stays null until its on setter runs; setting one twice keeps the last block.
     */
    class Callbacks {
        internal var started: (() -> Unit)? = null
        internal var progress: ((Long) -> Unit)? = null
        internal var waveform: ((Int) -> Unit)? = null
        internal var paused: (() -> Unit)? = null
        internal var resumed: (() -> Unit)? = null
        internal var stopped: ((File) -> Unit)? = null
        internal var cancelled: (() -> Unit)? = null

        fun onStarted(block: () -> Unit) { started = block }
        fun onProgress(block: (Long) -> Unit) { progress = block }
        fun onWaveform(block: (Int) -> Unit) { waveform = block }
        fun onPaused(block: () -> Unit) { paused = block }
        fun onResumed(block: () -> Unit) { resumed = block }
        fun onStopped(block: (File) -> Unit) { stopped = block }
        fun onCancelled(block: () -> Unit) { cancelled = block }
    }

    class Builder {
        private var presenter: BaseRecorderPresenter? = null
        private val callbacks = Callbacks()

        fun setPresenter(presenter: BaseRecorderPresenter) = apply { this.presenter = presenter }

        /**
         * Can be called more than once; each call adds to or replaces blocks in the same Callbacks
         * object.
         */
        fun setCallbacks(block: Callbacks.() -> Unit) = apply { callbacks.block() }

        /**
         * The !! throws NullPointerException when setPresenter was not called; the new manager
         * shares this builder's Callbacks object.
         */
        fun build() = RecorderManager(presenter!!, callbacks)
    }
}
