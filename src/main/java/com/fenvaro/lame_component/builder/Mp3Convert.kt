package com.fenvaro.lame_component.builder

import android.os.Build
import com.fenvaro.lame_component.Mp3Lame
import com.fenvaro.lame_component.data.enums.Mode
import com.fenvaro.lame_component.data.enums.VbrMode
import com.fenvaro.lame_component.helper.WaveReader
import java.io.File
import java.io.IOException

class Mp3Convert {

    /**
     * The sample rate and channel count are overwritten in init from the wave header. Only the
     * other fields keep these defaults. A missing or unreadable input, or one with no wave header,
     * throws IOException.
     */
    open class Builder(private val inputFile: File) : Mp3Lame.OnMp3LameListener {
        var sampleRate = 44100
        var outSampleRate = 0
        var outBitrate = 128
        var outChannel = 2
        var quality = 5
        var vbrQuality = 5
        var abrMeanBitrate = 128
        var scaleInput = 1f
        var mode = Mode.DEFAULT
        var vbrMode = VbrMode.VBR_OFF
        var highpassFreq = 0
        var lowPassFreq = 0
        var id3tagTitle: String? = null
        var id3tagArtist: String? = null
        var id3tagAlbum: String? = null
        var id3tagYear: String? = null
        var id3tagComment: String? = null

        var onConvertProgressListener: ((progress: Float) -> Unit)? = null
        var onConvertSuccessListener: ((target: File) -> Unit)? = null
        var onConvertCancelListener: (() -> Unit)? = null
        /**
         * Counts bytes processed, measured against the input file length.
         */
        private var totalProgress: Long = 0
        override fun onConvertProgress(progress: Long) {
            // On these API levels progress is counted in fixed 16 KiB steps instead of the reported value
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
            ) {
                // Example: after four callbacks the total is 65536. For a 655360-byte input, that
                // reports 0.1.
                totalProgress += 1024 * 16
            } else {
                totalProgress = progress
            }
            // A fraction from 0 to 1 of the input size, not a 0–100 percentage.
            val percentage = totalProgress / inputFile.length().toFloat()
            onConvertProgressListener?.invoke(percentage)
        }

        override fun onConvertSuccess(target: String?) {
            // A null or empty target is not reported as success.
            if (!target.isNullOrEmpty()) {
                onConvertSuccessListener?.invoke(File(target))
            }
        }

        override fun onConvertCancel(target: String?) {
            onConvertCancelListener?.invoke()
        }

        init {
            val waveReader = WaveReader(inputFile)
            try {
                // If opening fails, so does the builder: the encoder needs the input's format.
                waveReader.openWave()
            } catch (e: IOException) {
                e.printStackTrace()
                throw e
            }
            sampleRate = waveReader.sampleRate
            outSampleRate = waveReader.sampleRate
            outChannel = waveReader.channels
        }

        fun build(): Mp3Lame {
            // The builder is passed both as the settings and as the progress listener.
            return Mp3Lame(this, this)
        }
    }
}
