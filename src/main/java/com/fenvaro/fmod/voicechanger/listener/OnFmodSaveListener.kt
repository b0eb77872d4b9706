/*
 * Callbacks for save progress, PCM float samples and a completion message; the WAV-merge hook is
 * optional, with an empty default body.
 */
package com.fenvaro.fmod.voicechanger.listener

import java.util.ArrayList

interface OnFmodSaveListener {
    fun onSaving(progress: Float)
    fun onSavingPcmData(pcmData: FloatArray)
    fun onSaveCompleted(msg: String)
    fun onSaveMergeWavFiles(files: ArrayList<String>?, outputFileName: String) {

    }
}
