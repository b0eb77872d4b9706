// Stand-in for the native SoundTouch library (libsoundtouch-component), which is not here:
// SoundTouchSave's native calls land on these functions, which do the tempo/pitch/rate change with
// media3-common's Sonic.
package com.fenvaro.tools.soundtouch

import com.fenvaro.tools.soundtouch.listener.OnSoundTouchSaveListener
import nativeaudio.EffectChain
import nativeaudio.Pcm
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.ln

internal object SoundTouchNative {
    private class Settings(var semitones: Float = 0f, var tempo: Float = 1f, var rate: Float = 1f)

    private val instances = ConcurrentHashMap<Long, Settings>()
    private val nextHandle = AtomicLong(1)

    fun newInstance(): Long = nextHandle.getAndIncrement().also { instances[it] = Settings() }

    fun deleteInstance(handle: Long) {
        instances.remove(handle)
    }

    fun setPitchSemiTones(handle: Long, semitones: Float) {
        instances[handle]?.semitones = semitones
    }

    fun setTempo(handle: Long, tempo: Float) {
        instances[handle]?.tempo = tempo
    }

    fun setRate(handle: Long, rate: Float) {
        instances[handle]?.rate = rate
    }

    /** Rewrites the input WAV with the tempo, pitch and rate set; 0 on success. */
    fun processFile(handle: Long, input: String, output: String, listener: OnSoundTouchSaveListener): Int {
        val settings = instances[handle] ?: return -1
        val pcm = Pcm.readWav(File(input))
        // rate changes tempo and pitch together: as much speed, and its octaves in semitones
        val semitones = settings.semitones + 12f * (ln(settings.rate.toDouble()) / ln(2.0)).toFloat()
        val chain = EffectChain(-1, pcm.sampleRate, pcm.channels, semitones, settings.tempo * settings.rate)
        chain.render(pcm, 1f) { listener.onProgress(it) }.writeWav(File(output))
        listener.onCompleted(output)
        return 0
    }
}
