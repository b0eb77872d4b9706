// Stand-in for the native SoundTouch live player (not here): plays the sound with a custom pitch
// (semitones) and speed that change while it plays, on the same AudioTrack player as the voice
// engine, and reports progress on the main thread.
package soundtouch

import android.os.Handler
import android.os.Looper
import com.fenvaro.voicechanger.App
import nativeaudio.EffectChain
import nativeaudio.Pcm
import nativeaudio.PcmPlayer

/**
 * Plays one decoded sound through a PcmPlayer whose EffectChain is rebuilt from semitones and
 * speed times rate on each pitch or speed change. prepare decodes on the calling thread, then
 * creates and starts the player on the main thread, where progress is polled every 50 ms until
 * endPosition or the end.
 */
class SoundTouchController private constructor() {
    interface Listener {
        fun onProgress(position: Long, total: Long)
        fun onComplete()
        fun onStop()
        fun onStart()
        fun onPause()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: Listener? = null
    private var pcm: Pcm? = null
    private var audio: PcmPlayer? = null
    private var semitones = 0f
    private var speed = 1f
    private var endPosition = Long.MAX_VALUE

    var rate = 1f
        private set

    val isReady: Boolean get() = audio != null

    val isPlaying: Boolean get() = audio?.playing == true

    private val progress = object : Runnable {
        override fun run() {
            val player = audio ?: return
            listener?.onProgress(player.positionMs, player.durationMs)
            if (player.positionMs >= minOf(endPosition, player.durationMs)) {
                finish()
            } else if (player.playing) {
                handler.postDelayed(this, 50)
            }
        }
    }

    fun attach(listener: Listener) {
        this.listener = listener
    }

    /** Stops reporting to the listener, if it is still the attached one. */
    fun detach(listener: Listener) {
        if (this.listener === listener) this.listener = null
    }

    /** Decodes the sound (blocking) and starts playing it. */
    fun prepare(path: String, speed: Float, semitones: Float, rate: Float) {
        val decoded = Pcm.decode(path, App.application.cacheDir)
        this.speed = speed
        this.semitones = semitones
        this.rate = rate
        pcm = decoded
        handler.post {
            audio = PcmPlayer(decoded, chain(decoded))
            play()
        }
    }

    fun setStartPosition(ms: Long) {
        endPosition = ms
    }

    fun seekTo(ms: Long) {
        handler.post { audio?.seekTo(ms) }
    }

    fun play() {
        audio?.start() ?: return
        listener?.onStart()
        handler.removeCallbacks(progress)
        handler.post(progress)
    }

    fun seekAndStart() = play()

    fun resume() = play()

    fun pause() {
        audio?.pause() ?: return
        listener?.onPause()
    }

    fun stop() {
        audio?.stop() ?: return
        handler.removeCallbacks(progress)
        listener?.onStop()
    }

    fun finish() {
        audio?.stop()
        handler.removeCallbacks(progress)
        listener?.onComplete()
    }

    fun reset() {
        audio?.stop()
        handler.removeCallbacks(progress)
        audio = null
        pcm = null
    }

    fun setSpeed(speed: Float) {
        this.speed = speed
        pcm?.let { audio?.chain = chain(it) }
    }

    fun setPitch(semitones: Float) {
        this.semitones = semitones
        pcm?.let { audio?.chain = chain(it) }
    }

    private fun chain(pcm: Pcm) = EffectChain(-1, pcm.sampleRate, pcm.channels, semitones, speed * rate)

    companion object {
        val player = SoundTouchController()
    }
}
