// Stand-in for the native LAME library (liblame-component), which is not here: Mp3Lame's native
// calls land on these functions, which encode with jump3r, a pure-Java port of LAME.
package com.fenvaro.lame_component

import de.sciss.jump3r.Main
import java.io.File

object Jump3rLame {
    private var options = listOf<String>()

    @Volatile
    private var cancelled = false

    @JvmStatic
    fun init(
        sampleRate: Int, outChannel: Int, outSampleRate: Int, outBitrate: Int, quality: Int, mode: Int,
        scaleInput: Float, vbrQuality: Int, abrMeanBitrate: Int, lowPassFreq: Int, highpassFreq: Int, vbrMode: Int,
        title: String?, artist: String?, album: String?, year: String?, comment: String?,
    ) {
        val args = mutableListOf("--silent", "-q", quality.coerceIn(0, 9).toString())
        args += when (vbrMode) {
            0 -> listOf("-b", outBitrate.toString())
            3 -> listOf("--abr", abrMeanBitrate.toString())
            else -> listOf("-V", vbrQuality.toString())
        }
        when (mode) {
            0 -> args += listOf("-m", "s")
            1 -> args += listOf("-m", "j")
            3 -> args += listOf("-m", "m")
        }
        if (outSampleRate > 0 && outSampleRate != sampleRate) args += listOf("--resample", (outSampleRate / 1000.0).toString())
        if (scaleInput != 1f) args += listOf("--scale", scaleInput.toString())
        if (lowPassFreq > 0) args += listOf("--lowpass", (lowPassFreq / 1000.0).toString())
        if (highpassFreq > 0) args += listOf("--highpass", (highpassFreq / 1000.0).toString())
        listOf("--tt" to title, "--ta" to artist, "--tl" to album, "--ty" to year, "--tc" to comment).forEach { (flag, value) ->
            if (!value.isNullOrEmpty()) args += listOf(flag, value)
        }
        options = args
    }

    /** Encodes wav to mp3, reporting the input bytes consumed, then success or cancel. */
    @JvmStatic
    fun convert(owner: Mp3Lame, wav: String, mp3: String) {
        cancelled = false
        val length = File(wav).length()
        val main = Main()
        main.support.addPropertyChangeListener("progress") { event ->
            owner.convertProgress(length * (event.newValue as Number).toLong() / 100)
        }
        val result = main.run((options + listOf(wav, mp3)).toTypedArray())
        if (cancelled) {
            File(mp3).delete()
            owner.convertCancel(mp3)
        } else if (result == 0) {
            owner.convertSuccess(mp3)
        }
    }

    @JvmStatic
    fun close() {}

    @JvmStatic
    fun cancel() {
        cancelled = true
    }
}
