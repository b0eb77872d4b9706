package app.recorder

import android.content.Context

interface RecorderPresenter {
    /**
     * Each action takes an optional Boolean callback; the default null passes none.
     */
    fun startRecording(context: Context, onBehalf: ((Boolean) -> Unit)? = null)
    fun stopRecording(onBehalf: ((Boolean) -> Unit)? = null)
    fun pauseRecording(onBehalf: ((Boolean) -> Unit)? = null)
    fun resumeRecording(onBehalf: ((Boolean) -> Unit)? = null)
    fun cancelRecording(onBehalf: ((Boolean) -> Unit)? = null)

    fun isRecording(): Boolean
    fun isPaused(): Boolean
}
