package com.fenvaro.tools.soundtouch

import com.fenvaro.tools.soundtouch.listener.OnSoundTouchSaveListener

class SoundTouchSave : OnSoundTouchSaveListener {
    var nativeHandle: Long = 0
    var listener: OnSoundTouchSaveListener? = null

    init {
        // Must run before newInstance, which is the first native call.
        System.loadLibrary("soundtouch-component")
        nativeHandle = newInstance()
    }

    /**
     * Zeroes the handle afterwards, so any later call passes 0 to native code.
     */
    fun release() {
        deleteInstance(nativeHandle)
        nativeHandle = 0
    }

    fun saveFile(inputFile: String, outputFile: String, listener: OnSoundTouchSaveListener?) {
        // Set before processing so that callbacks fired during processFile reach this listener;
        // the next save replaces it.
        this.listener = listener
        processFile(nativeHandle, inputFile, outputFile)
    }

    fun adjustPitch(pitch: Float) {
        setPitchSemiTones(nativeHandle, pitch)
    }

    fun adjustTempo(tempo: Float) {
        setTempo(nativeHandle, tempo)
    }

    private external fun newInstance(): Long
    private external fun deleteInstance(handle: Long)
    private external fun setPitchSemiTones(handle: Long, pitch: Float)
    private external fun setTempo(handle: Long, tempo: Float)
    private external fun processFile(handle: Long, inputFile: String, outputFile: String): Int


    /**
     * Forwarded to the latest saveFile listener; with no listener set, callbacks are dropped.
     */
    override fun onProgress(progress: Float) {
        listener?.onProgress(progress)
    }

    override fun onCompleted(filePath: String) {
        listener?.onCompleted(filePath)
    }

    override fun onCancel() {
        listener?.onCancel()
    }
}
