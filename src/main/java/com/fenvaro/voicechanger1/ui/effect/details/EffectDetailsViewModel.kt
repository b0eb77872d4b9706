/*
 * Holds the voice changer reference and the LiveData that EffectDetailsActivity observes, and is
 * attached to that activity's lifecycle as an observer. Of the lifecycle callbacks only onResume
 * acts, and only on a voiceChanger that exists; onCleared calls j() on it and drops the reference.
 * getTestFilePath builds the path of test.wav under the app's files directory.
 */
package com.fenvaro.voicechanger1.ui.effect.details

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvaro.fmod.voicechanger.VoiceChanger
import java.io.File
import kotlinx.coroutines.launch

class EffectDetailsViewModel(application: Application) : ViewModel(), DefaultLifecycleObserver {
    var voiceChanger: VoiceChanger? = null
    val application: Application = application

    val statusLiveData = MutableLiveData<Int>()
    val messageLiveData = MutableLiveData<String>()
    /**
     * Starts at 0 and is set to 0 again by init and by the activity's collectFlows.
     */
    val positionFlow = MutableLiveData(0L)

    /**
     * -1 before any selection; the activity posts this value to statusLiveData at start.
     */
    var currentIndex = -1
    var isPlaying: Boolean = false

    init {
        viewModelScope.launch {
            positionFlow.value = 0L
        }
    }

    override fun onCreate(owner: LifecycleOwner) {

    }

    override fun onResume(owner: LifecycleOwner) {
        val changer = voiceChanger
        // Resume playback that was paused while the screen was in the background.
        if (changer != null && changer.g() && !changer.f()) {
            changer.I()
        }
    }

    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onCleared() {
        // isPlaying is reset and j() is called before voiceChanger is nulled, so a later onResume
        // finds null and does nothing.
        isPlaying = false
        voiceChanger?.j()
        voiceChanger = null
    }

    override fun onStart(owner: LifecycleOwner) {

    }

    override fun onStop(owner: LifecycleOwner) {

    }

    override fun onDestroy(owner: LifecycleOwner) {

    }

    companion object {
        @JvmStatic
        fun getTestFilePath(vm: EffectDetailsViewModel): String {
            // Joins with File.separator, so the result is filesDir's absolute path followed by a
            // separator and test.wav.
            return vm.application.filesDir.absolutePath + File.separator + "test.wav"
        }
    }
}
