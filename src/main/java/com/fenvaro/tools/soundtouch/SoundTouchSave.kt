/*
 * Wraps a native SoundTouch instance for pitch, rate and tempo changes and for processing a file
 * into another. A handle is created in init, passed to every native call, and freed by release.
 * During processFile the native side reports back through this object, which forwards each event
 * to the listener given to saveFile.
 */
package com.fenvaro.tools.soundtouch

import com.fenvaro.tools.soundtouch.listener.OnSoundTouchSaveListener

class SoundTouchSave : OnSoundTouchSaveListener {
    /**
     * Holds the native handle from construction until release, which sets it back to zero.
     */
    var nativeHandle: Long = 0
    var listener: OnSoundTouchSaveListener? = null

    init {
        nativeHandle = newInstance()
    }

    /**
     * After this, later calls pass handle zero to the native side.
     */
    fun release() {
        deleteInstance(nativeHandle)
        nativeHandle = 0
    }

    fun saveFile(inputFile: String, outputFile: String, listener: OnSoundTouchSaveListener?) {
        // Stored before processing so callbacks raised during processFile reach this listener,
        // replacing any earlier one.
        this.listener = listener
        // The Int result of processFile is not returned to the caller.
        processFile(nativeHandle, inputFile, outputFile)
    }

    fun adjustPitch(pitch: Float) {
        setPitchSemiTones(nativeHandle, pitch)
    }

    fun adjustRate(rate: Float) {
        setRate(nativeHandle, rate)
    }

    fun adjustTempo(tempo: Float) {
        setTempo(nativeHandle, tempo)
    }

    // The native library is replaced by the stand-in SoundTouchNative (stubs/).
    private fun newInstance(): Long = SoundTouchNative.newInstance()
    private fun deleteInstance(handle: Long) = SoundTouchNative.deleteInstance(handle)
    private fun setPitchSemiTones(handle: Long, pitch: Float) = SoundTouchNative.setPitchSemiTones(handle, pitch)
    private fun setTempo(handle: Long, tempo: Float) = SoundTouchNative.setTempo(handle, tempo)
    private fun setRate(handle: Long, rate: Float) = SoundTouchNative.setRate(handle, rate)
    private fun processFile(handle: Long, inputFile: String, outputFile: String): Int =
        SoundTouchNative.processFile(handle, inputFile, outputFile, this)


    /**
     * With a null listener, progress and completion events are dropped.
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
