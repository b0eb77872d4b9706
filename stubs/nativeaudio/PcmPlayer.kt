// Part of the stand-ins for the native audio libraries: plays a Pcm through an EffectChain on an
// AudioTrack, on its own thread, and keeps the position on the source's timeline.
package nativeaudio

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import java.nio.ByteBuffer
import java.nio.ByteOrder

class PcmPlayer(private val pcm: Pcm, @Volatile var chain: EffectChain) {
    @Volatile
    var volume = 1f

    /** Position in source frames. */
    @Volatile
    var frame = 0

    @Volatile
    var playing = false
        private set

    private var thread: Thread? = null

    val positionMs: Long get() = frame * 1000L / pcm.sampleRate

    val durationMs: Long get() = pcm.frames * 1000L / pcm.sampleRate

    fun seekTo(ms: Long) {
        frame = (ms * pcm.sampleRate / 1000).toInt().coerceIn(0, pcm.frames)
    }

    @Synchronized
    fun start() {
        if (playing) return
        if (frame >= pcm.frames) frame = 0
        playing = true
        thread = Thread(::run, "PcmPlayer").apply { start() }
    }

    @Synchronized
    fun pause() {
        playing = false
        thread?.join(1000)
        thread = null
    }

    fun stop() {
        pause()
        frame = 0
    }

    private fun run() {
        val rate = pcm.sampleRate
        val channels = pcm.channels
        val mask = if (channels == 1) AudioFormat.CHANNEL_OUT_MONO else AudioFormat.CHANNEL_OUT_STEREO
        val min = AudioTrack.getMinBufferSize(rate, mask, AudioFormat.ENCODING_PCM_16BIT).coerceAtLeast(8192)
        @Suppress("DEPRECATION")
        val track = AudioTrack(AudioManager.STREAM_MUSIC, rate, mask, AudioFormat.ENCODING_PCM_16BIT, min, AudioTrack.MODE_STREAM)
        track.play()
        val started = System.nanoTime()
        var written = 0L
        while (playing && frame < pcm.frames) {
            val count = minOf(1024, pcm.frames - frame)
            val input = pcm.samples.copyOfRange(frame * channels, (frame + count) * channels)
            frame += count
            val out = chain.process(input, input.size, frame >= pcm.frames, volume)
            val bytes = ByteBuffer.allocate(out.size * 2).order(ByteOrder.LITTLE_ENDIAN)
            bytes.asShortBuffer().put(out)
            track.write(bytes.array(), 0, out.size * 2)
            written += out.size / channels
            // A device's AudioTrack blocks once its buffer is full; stay at most 200 ms ahead anyway.
            val aheadMs = written * 1000 / rate - (System.nanoTime() - started) / 1_000_000
            if (aheadMs > 200) Thread.sleep(aheadMs - 200)
        }
        track.stop()
        track.release()
        if (frame >= pcm.frames) playing = false
    }
}
