/*
 * Callbacks reporting a voice save's progress and its final output path.
 */
package com.fenvaro.fmod.voice.changer.listener

interface OnVoiceSaveListener {

    fun onSaving(progress : Int)
    fun onSaveCompleted(path : String?)

}
