/*
 * Callbacks for file processing: progress, completion with the output path, and cancellation.
 */
package com.fenvaro.tools.soundtouch.listener

interface OnSoundTouchSaveListener {
    fun onProgress(progress: Float)
    fun onCompleted(filePath: String)
    fun onCancel()
}
