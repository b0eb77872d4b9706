/*
 * Holds playback state for the effect screen: LiveData for duration, position and their text, the
 * current effect, and the audio or video player that the activity assigns after preparation. As a
 * DefaultLifecycleObserver it pauses playback on onPause and resumes audio on onResume, and
 * onCleared hands both players back. onPlayOrPasueClick prefers the video player and falls back to
 * playing the effect's path on the audio player.
 */
package com.fenvaro.voicechanger1.ui.effect.playable

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import audio.AudioPlayer
import com.fenvaro.voicechanger1.model.VoiceEffect
import com.google.android.gms.internal.measurement.g3_2
import p1.z_2
import voicechanger.voiceeffects.voicetooner.R

class EffectPlayableViewModel(
    application: Application,
) : ViewModel(), DefaultLifecycleObserver {

    val app: Application = application
    val duration: MutableLiveData<Long> = MutableLiveData(0L)
    val durationText: MutableLiveData<String> = MutableLiveData("00:00")
    val position: MutableLiveData<Long> = MutableLiveData(0L)
    val positionText: MutableLiveData<String> = MutableLiveData("00:00")
    val progressText: MutableLiveData<String> = MutableLiveData("0")
    val playStateIcon =
        MutableLiveData(g3_2.G(application, R.drawable.ic_save_paused))
    var effect: VoiceEffect? = null
    var audioPlayer: AudioPlayer? = null
    var videoPlayer: z_2? = null
    var playing = false

    override fun onCleared() {
        // M1 is called on the video player and release on the audio player; only audioPlayer is
        // cleared to null afterwards.
        videoPlayer?.apply {
            M1()
        }
        audioPlayer?.apply {
            release()
        }
        audioPlayer = null
    }

    override fun onResume(owner: LifecycleOwner) {
        audioPlayer?.apply {
            resume()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        //NO-OP
    }

    override fun onPause(owner: LifecycleOwner) {
        videoPlayer?.apply {
            e1()
        }
        audioPlayer?.apply {
            // pausedInBackground is set only when audio was actually playing, so a file the user
            // had already paused keeps its flag unchanged.
            isForeground = false
            if (isPlaying()) {
                pausedInBackground = true
                pause()
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        //NO-OP
    }

    override fun onStart(owner: LifecycleOwner) {
        //NO-OP
    }

    override fun onStop(owner: LifecycleOwner) {
        //NO-OP
    }

    fun onPlayOrPasueClick() {
        effect?.apply {
            // Copying the var to a local lets the null check hold for the calls below; audio is
            // used only when no video player is set.
            val player = videoPlayer
            if (player != null) {
                if (player.b1()) player.e1() else player.f1()
            } else {
                audioPlayer?.play(filePath)
            }
        }
    }

}
