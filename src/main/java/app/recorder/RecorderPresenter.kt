/*
 * Declares the recorder lifecycle operations and state queries; each operation takes an optional
 * Boolean callback that defaults to null.
 */
package app.recorder

import android.content.Context

interface RecorderPresenter {
    fun startRecording(context: Context, callback: ((Boolean) -> Unit)? = null)
    fun stopRecording(callback: ((Boolean) -> Unit)? = null)
    fun pauseRecording(callback: ((Boolean) -> Unit)? = null)
    fun resumeRecording(callback: ((Boolean) -> Unit)? = null)
    fun cancelRecording(callback: ((Boolean) -> Unit)? = null)

    fun isRecording(): Boolean
    fun isPaused(): Boolean
}
