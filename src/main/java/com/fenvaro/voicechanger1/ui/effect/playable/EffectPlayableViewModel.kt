package com.fenvaro.voicechanger1.ui.effect.playable

import android.app.Application
import androidx.lifecycle.a_2
import androidx.lifecycle.e0_2
import androidx.lifecycle.f
import androidx.lifecycle.v_2
import audio.AudioPlayer
import com.fenvaro.voicechanger1.model.VoiceEffect
import com.google.android.gms.internal.measurement.g3_2
import p1.z_2
import voicechanger.voiceeffects.voicetooner.R

class EffectPlayableViewModel(
    application: Application,
) : a_2(), f {

    val app: Application = application
    val duration: e0_2<Long> = e0_2(0L)
    val durationText: e0_2<String> = e0_2("00:00")
    val position: e0_2<Long> = e0_2(0L)
    val positionText: e0_2<String> = e0_2("00:00")
    val progressText: e0_2<String> = e0_2("0")
    val playStateIcon =
        e0_2(g3_2.G(application, R.drawable.ic_save_paused))
    var effect: VoiceEffect? = null
    var audioPlayer: AudioPlayer? = null
    var videoPlayer: z_2? = null
    /**
     * Written by the audio player callback set up in the activity.
     */
    var playing = false

    /**
     * Only audioPlayer is set to null here; videoPlayer keeps its reference after M1().
     */
    override fun b() {
        videoPlayer?.apply {
            M1()
        }
        audioPlayer?.apply {
            release()
        }
        audioPlayer = null
    }

    override fun d(owner: v_2) {
        audioPlayer?.apply {
            resume()
        }
    }

    override fun g(owner: v_2) {
        //NO-OP
    }

    /**
     * pausedInBackground is set only when audio was actually playing, so a player already paused
     * by the user is not flagged.
     */
    override fun j(owner: v_2) {
        videoPlayer?.apply {
            e1()
        }
        audioPlayer?.apply {
            isForeground = false
            if (isPlaying()) {
                pausedInBackground = true
                pause()
            }
        }
    }

    override fun onDestroy(owner: v_2) {
        //NO-OP
    }

    override fun onStart(owner: v_2) {
        //NO-OP
    }

    override fun onStop(owner: v_2) {
        //NO-OP
    }

    /**
     * Video toggles between e1 and f1 based on b1; audio always calls play with the effect's path.
     * Does nothing while effect is null.
     */
    fun onPlayOrPasueClick() {
        effect?.apply {
            val player = videoPlayer
            if (player != null) {
                if (player.b1()) player.e1() else player.f1()
            } else {
                audioPlayer?.play(filePath)
            }
        }
    }

}
