// Part of the stand-in for the native FMOD voice-changer library: each voice effect code is rebuilt
// from plain DSP blocks (Sonic pitch/tempo, biquad filters, echo, reverb, modulated delay, tremolo,
// ring modulation, drive, auto-pan). They approximate the FMOD presets; they are not FMOD.
package nativeaudio

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.tanh

/** One effect, applied in place to interleaved float samples in -1..1. */
private interface Stage {
    fun process(buf: FloatArray, frames: Int, channels: Int)
}

private class Biquad(rate: Int, freq: Double, q: Double, highPass: Boolean) : Stage {
    private val b0: Double
    private val b1: Double
    private val b2: Double
    private val a1: Double
    private val a2: Double
    private val z = Array(2) { DoubleArray(2) }

    init {
        val w = 2 * PI * freq / rate
        val alpha = sin(w) / (2 * q)
        val a0 = 1 + alpha
        val c = cos(w)
        if (highPass) {
            b0 = (1 + c) / 2 / a0; b1 = -(1 + c) / a0; b2 = (1 + c) / 2 / a0
        } else {
            b0 = (1 - c) / 2 / a0; b1 = (1 - c) / a0; b2 = (1 - c) / 2 / a0
        }
        a1 = -2 * c / a0
        a2 = (1 - alpha) / a0
    }

    override fun process(buf: FloatArray, frames: Int, channels: Int) {
        for (i in 0 until frames * channels) {
            val s = z[i % channels.coerceAtMost(2)]
            val x = buf[i].toDouble()
            val y = b0 * x + s[0]
            s[0] = b1 * x - a1 * y + s[1]
            s[1] = b2 * x - a2 * y
            buf[i] = y.toFloat()
        }
    }
}

/** Echo: a feedback delay line mixed with the dry signal. */
private class Echo(rate: Int, channels: Int, ms: Int, private val feedback: Float, private val mix: Float) : Stage {
    private val line = FloatArray(rate * ms / 1000 * channels)
    private var pos = 0

    override fun process(buf: FloatArray, frames: Int, channels: Int) {
        for (i in 0 until frames * channels) {
            val delayed = line[pos]
            line[pos] = buf[i] + delayed * feedback
            pos = (pos + 1) % line.size
            buf[i] += delayed * mix
        }
    }
}

/** Schroeder reverb: four parallel damped combs and two series allpasses per channel. */
private class Reverb(rate: Int, channels: Int, size: Float, private val damp: Float, private val mix: Float) : Stage {
    private val combs = Array(channels) { ch -> intArrayOf(1116, 1188, 1277, 1356).map { FloatArray((it + ch * 23) * rate / 44100) } }
    private val combPos = Array(channels) { IntArray(4) }
    private val combLow = Array(channels) { FloatArray(4) }
    private val passes = Array(channels) { ch -> intArrayOf(556, 441).map { FloatArray((it + ch * 23) * rate / 44100) } }
    private val passPos = Array(channels) { IntArray(2) }
    private val feedback = 0.7f + 0.28f * size

    override fun process(buf: FloatArray, frames: Int, channels: Int) {
        for (f in 0 until frames) for (ch in 0 until channels) {
            val i = f * channels + ch
            val x = buf[i] * 0.2f
            var wet = 0f
            for (k in 0 until 4) {
                val line = combs[ch][k]
                val p = combPos[ch][k]
                val y = line[p]
                combLow[ch][k] = y * (1 - damp) + combLow[ch][k] * damp
                line[p] = x + combLow[ch][k] * feedback
                combPos[ch][k] = (p + 1) % line.size
                wet += y
            }
            for (k in 0 until 2) {
                val line = passes[ch][k]
                val p = passPos[ch][k]
                val y = line[p]
                line[p] = wet + y * 0.5f
                passPos[ch][k] = (p + 1) % line.size
                wet = y - wet
            }
            buf[i] = buf[i] * (1 - mix / 2) + wet * mix
        }
    }
}

/** A delay swept by a sine: chorus (long, mixed), flanger (short, fed back) or vibrato (wet only). */
private class ModDelay(
    private val rate: Int, channels: Int, private val baseMs: Float, private val depthMs: Float,
    private val hz: Float, private val feedback: Float, private val mix: Float, private val wetOnly: Boolean = false,
) : Stage {
    private val size = ((baseMs + depthMs) * rate / 1000).toInt() + 4
    private val line = Array(channels) { FloatArray(size) }
    private var pos = 0
    private var phase = 0.0

    override fun process(buf: FloatArray, frames: Int, channels: Int) {
        for (f in 0 until frames) {
            val delay = (baseMs + depthMs * (1 + sin(phase)).toFloat() / 2) * rate / 1000
            phase += 2 * PI * hz / rate
            for (ch in 0 until channels) {
                val i = f * channels + ch
                val read = (pos - delay + size) % size
                val a = read.toInt()
                val frac = read - a
                val delayed = line[ch][a] * (1 - frac) + line[ch][(a + 1) % size] * frac
                line[ch][pos] = buf[i] + delayed * feedback
                buf[i] = if (wetOnly) delayed else buf[i] + delayed * mix
            }
            pos = (pos + 1) % size
        }
    }
}

/** Amplitude modulation: tremolo (depth < 1) or ring modulation (depth 1 around zero). */
private class Modulate(private val rate: Int, private val hz: Float, private val depth: Float, private val ring: Boolean) : Stage {
    private var phase = 0.0

    override fun process(buf: FloatArray, frames: Int, channels: Int) {
        for (f in 0 until frames) {
            val s = sin(phase).toFloat()
            phase += 2 * PI * hz / rate
            val gain = if (ring) s else 1 - depth * (1 - s) / 2
            for (ch in 0 until channels) buf[f * channels + ch] *= gain
        }
    }
}

private class Drive(private val gain: Float) : Stage {
    override fun process(buf: FloatArray, frames: Int, channels: Int) {
        val norm = tanh(gain.toDouble()).toFloat()
        for (i in 0 until frames * channels) buf[i] = (tanh((buf[i] * gain).toDouble()).toFloat()) / norm * 0.8f
    }
}

/** Moves a stereo signal from side to side. */
private class AutoPan(private val rate: Int, private val hz: Float) : Stage {
    private var phase = 0.0

    override fun process(buf: FloatArray, frames: Int, channels: Int) {
        if (channels < 2) return
        for (f in 0 until frames) {
            val pan = (1 + sin(phase).toFloat()) / 2
            phase += 2 * PI * hz / rate
            val mid = (buf[f * channels] + buf[f * channels + 1]) / 2
            buf[f * channels] = mid * (1 - pan) * 1.4f
            buf[f * channels + 1] = mid * pan * 1.4f
        }
    }
}

/**
 * The processing of one voice effect code (0..29 as app.voice.VoiceEffect lists them; -1 and 0
 * are dry), with an optional custom pitch (in semitones) and speed.
 */
class EffectChain(code: Int, private val rate: Int, private val channels: Int, semitones: Float = 0f, speed: Float = 1f) {
    private val sonic: SonicStream
    private val stages: List<Stage>

    init {
        var pitch = 2.0.pow(semitones / 12.0).toFloat()
        var tempo = speed
        val r = rate
        val c = channels
        stages = when (code) {
            1 -> { pitch = 0.8f; listOf() }
            2 -> { pitch = 1.4f; listOf() }
            3 -> { pitch = 1.8f; listOf() }
            4 -> { pitch = 0.7f; listOf() }
            5 -> { pitch = 0.5f; listOf(Drive(2f), Reverb(r, c, 0.3f, 0.4f, 0.3f)) }
            6 -> listOf(Modulate(r, 50f, 1f, true), Echo(r, c, 25, 0.5f, 0.6f))
            7 -> { pitch = 1.6f; tempo *= 1.5f; listOf() }
            8 -> listOf(Echo(r, c, 400, 0.4f, 0.5f), Reverb(r, c, 0.8f, 0.3f, 0.5f))
            9 -> listOf(ModDelay(r, c, 20f, 6f, 1.5f, 0f, 0.7f), Echo(r, c, 250, 0.3f, 0.4f))
            10 -> listOf(Modulate(r, 8f, 0.9f, false))
            11 -> listOf(ModDelay(r, c, 1f, 4f, 0.5f, 0.7f, 0.8f), Modulate(r, 30f, 1f, true))
            12 -> listOf(Echo(r, c, 600, 0.4f, 0.6f))
            13 -> listOf(Reverb(r, c, 0.3f, 0.5f, 0.4f))
            14 -> listOf(Reverb(r, c, 0.6f, 0.5f, 0.6f))
            15 -> listOf(Reverb(r, c, 0.9f, 0.2f, 0.5f), Echo(r, c, 150, 0.2f, 0.3f))
            16 -> listOf(Biquad(r, 1800.0, 0.7, false), Reverb(r, c, 0.95f, 0.8f, 0.7f))
            17 -> listOf(Biquad(r, 600.0, 0.9, false), ModDelay(r, c, 15f, 8f, 0.8f, 0.2f, 0.8f))
            18 -> { pitch = 1.6f; listOf(Modulate(r, 30f, 0.8f, false)) }
            19 -> { pitch = 0.6f; listOf(Drive(3f), Reverb(r, c, 0.7f, 0.4f, 0.4f)) }
            20 -> { pitch = 2.0f; listOf() }
            21 -> listOf(Biquad(r, 300.0, 0.7, true), Biquad(r, 3400.0, 0.7, false), Drive(1.5f))
            22 -> listOf(Biquad(r, 500.0, 0.7, true), Biquad(r, 2500.0, 0.7, false), Drive(2f))
            23 -> listOf(ModDelay(r, c, 25f, 8f, 1.2f, 0f, 0.8f))
            24 -> listOf(ModDelay(r, c, 3f, 4f, 6f, 0f, 0f, true))
            25 -> listOf(Echo(r, c, 300, 0.4f, 0.5f), Reverb(r, c, 0.95f, 0.3f, 0.6f))
            26 -> listOf(Biquad(r, 5000.0, 0.7, false), Reverb(r, c, 0.9f, 0.6f, 0.3f))
            27 -> listOf(Biquad(r, 500.0, 0.7, true), Biquad(r, 4000.0, 0.7, false), Drive(3f))
            28 -> listOf(Biquad(r, 800.0, 0.7, true), Drive(4f))
            29 -> listOf(AutoPan(r, 0.3f))
            else -> listOf()
        }
        sonic = SonicStream(rate, channels, tempo, pitch)
    }

    /** Processes count interleaved samples; end flushes what Sonic still holds. */
    fun process(input: ShortArray, count: Int, end: Boolean, volume: Float): ShortArray {
        val shifted = sonic.process(input, count, end)
        val buf = FloatArray(shifted.size) { shifted[it] / 32768f }
        for (stage in stages) stage.process(buf, buf.size / channels, channels)
        return ShortArray(buf.size) { (buf[it] * volume * 32767f).coerceIn(-32768f, 32767f).toInt().toShort() }
    }

    /** Renders a whole source, reporting the share done (0..1) after each block. */
    fun render(pcm: Pcm, volume: Float, progress: (Float) -> Unit): Pcm {
        val out = ShortList()
        val block = 4096 * channels
        var at = 0
        while (at < pcm.samples.size) {
            val count = minOf(block, pcm.samples.size - at)
            out.addAll(process(pcm.samples.copyOfRange(at, at + count), count, at + count >= pcm.samples.size, volume))
            at += count
            progress(at.toFloat() / pcm.samples.size)
        }
        return Pcm(out.toArray(), pcm.sampleRate, pcm.channels)
    }

}
