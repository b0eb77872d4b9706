// Stand-in for the native voice-changer library (libvoice-changer-component on FMOD), which is not
// here: VoiceChanger's native calls land on these functions. The source is decoded to PCM, played on
// an AudioTrack through the effect chain of the selected code, and rendered whole to a WAV to save.
package com.fenvaro.fmod.voice.changer

import com.fenvaro.fmod.voice.changer.listener.OnVoiceSaveListener
import nativeaudio.EffectChain
import nativeaudio.Pcm
import nativeaudio.PcmPlayer
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

internal object VoiceEngine {
    private class Instance(val owner: OnVoiceSaveListener, val cacheDir: File) {
        var pcm: Pcm? = null
        var player: PcmPlayer? = null
        var effect = 0
        var volume = 1f
    }

    private val instances = ConcurrentHashMap<Long, Instance>()
    private val nextHandle = AtomicLong(1)

    fun init(owner: OnVoiceSaveListener, cacheDir: File): Long =
        nextHandle.getAndIncrement().also { instances[it] = Instance(owner, cacheDir) }

    fun release(handle: Long) {
        instances.remove(handle)?.player?.stop()
    }

    fun setDataSource(handle: Long, path: String?) {
        val instance = instances[handle] ?: return
        instance.player?.stop()
        instance.pcm = null
        instance.player = null
        // Like the native call, a file that cannot be decoded raises nothing: no sound is loaded.
        val pcm = try {
            Pcm.decode(path ?: return, instance.cacheDir)
        } catch (e: Exception) {
            return
        }
        instance.pcm = pcm
        instance.player = PcmPlayer(pcm, EffectChain(instance.effect, pcm.sampleRate, pcm.channels)).also {
            it.volume = instance.volume
        }
    }

    fun setVoiceEffect(handle: Long, effect: Int) {
        val instance = instances[handle] ?: return
        instance.effect = effect
        val pcm = instance.pcm ?: return
        instance.player?.chain = EffectChain(effect, pcm.sampleRate, pcm.channels)
    }

    fun setVolume(handle: Long, volume: Float) {
        val instance = instances[handle] ?: return
        instance.volume = volume
        instance.player?.volume = volume
    }

    fun getCurrentPosition(handle: Long): Long = instances[handle]?.player?.positionMs ?: 0L

    fun seekTo(handle: Long, ms: Long) {
        instances[handle]?.player?.seekTo(ms)
    }

    fun start(handle: Long) {
        instances[handle]?.player?.start()
    }

    fun pause(handle: Long) {
        instances[handle]?.player?.pause()
    }

    fun stop(handle: Long) {
        instances[handle]?.player?.stop()
    }

    /** Renders the whole source through the current effect at the given volume into a WAV. */
    fun saveVoiceWithEffect(handle: Long, path: String?, volume: Float) {
        val instance = instances[handle] ?: return
        val pcm = instance.pcm ?: return
        var percent = -1
        val rendered = EffectChain(instance.effect, pcm.sampleRate, pcm.channels).render(pcm, volume) { share ->
            val now = (share * 100).toInt()
            if (now != percent) {
                percent = now
                instance.owner.onSaving(now)
            }
        }
        rendered.writeWav(File(path ?: return))
        instance.owner.onSaveCompleted(path)
    }
}
