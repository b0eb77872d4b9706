// Part of the stand-ins for the native audio libraries (FMOD voice changer, SoundTouch, AMR decoder)
// that are not here: 16-bit PCM in memory, WAV files, decoding, and pitch/tempo through
// media3-common's Sonic.
package nativeaudio

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import androidx.media3.common.C
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.audio.SonicAudioProcessor
import java.io.File
import java.io.FileDescriptor
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Interleaved 16-bit samples. */
class Pcm(val samples: ShortArray, val sampleRate: Int, val channels: Int) {
    val frames: Int get() = samples.size / channels

    companion object {
        /** Reads a PCM WAV (8/16/24/32-bit integer), any chunk order. */
        fun readWav(file: File): Pcm {
            val bytes = file.readBytes()
            val buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            if (bytes.size < 12 || String(bytes, 0, 4) != "RIFF" || String(bytes, 8, 4) != "WAVE") {
                throw IOException("not a WAV file: $file")
            }
            var pos = 12
            var channels = 0
            var rate = 0
            var bits = 0
            while (pos + 8 <= bytes.size) {
                val id = String(bytes, pos, 4)
                val size = buf.getInt(pos + 4)
                val body = pos + 8
                if (id == "fmt ") {
                    channels = buf.getShort(body + 2).toInt()
                    rate = buf.getInt(body + 4)
                    bits = buf.getShort(body + 14).toInt()
                } else if (id == "data") {
                    if (channels == 0) break
                    val width = bits / 8
                    val length = minOf(size.toLong() and 0xffffffffL, (bytes.size - body).toLong()).toInt()
                    val out = ShortArray(length / width)
                    for (i in out.indices) {
                        val at = body + i * width
                        out[i] = when (width) {
                            1 -> (((bytes[at].toInt() and 0xff) - 128) shl 8).toShort()
                            2 -> buf.getShort(at)
                            else -> buf.getShort(at + width - 2)
                        }
                    }
                    return Pcm(out, rate, channels)
                }
                pos = body + size + (size and 1)
            }
            throw IOException("no PCM data in $file")
        }

        /** Decodes any file the platform (or, for MP3, jump3r) can decode. */
        fun decode(path: String, cacheDir: File): Pcm {
            val file = File(path)
            val head = ByteArray(4).also { b -> RandomAccessFile(file, "r").use { it.read(b) } }
            if (String(head) == "RIFF") return readWav(file)
            if (path.endsWith(".mp3", true)) {
                val wav = File(cacheDir, "decoded_mp3.wav")
                if (de.sciss.jump3r.Main().run(arrayOf("--decode", "--silent", path, wav.path)) == 0) {
                    return readWav(wav)
                }
            }
            return decodeWithCodec(path)
        }

        /** Decodes an audio file through MediaExtractor and the platform's MediaCodec. */
        fun decodeWithCodec(path: String, fd: FileDescriptor? = null): Pcm {
            val extractor = MediaExtractor()
            if (fd != null) extractor.setDataSource(fd) else extractor.setDataSource(path)
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: throw IOException("no audio track in $path")
            extractor.selectTrack(track)
            val format = extractor.getTrackFormat(track)
            var rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            var channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
            val codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
            codec.configure(format, null, null, 0)
            codec.start()
            val out = ShortList()
            val info = MediaCodec.BufferInfo()
            var inputDone = false
            while (true) {
                if (!inputDone) {
                    val index = codec.dequeueInputBuffer(10_000)
                    if (index >= 0) {
                        val size = extractor.readSampleData(codec.getInputBuffer(index)!!, 0)
                        if (size < 0) {
                            codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            codec.queueInputBuffer(index, 0, size, extractor.sampleTime, 0)
                            extractor.advance()
                        }
                    }
                }
                val index = codec.dequeueOutputBuffer(info, 10_000)
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    rate = codec.outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                    channels = codec.outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                } else if (index >= 0) {
                    val shorts = codec.getOutputBuffer(index)!!.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
                    while (shorts.hasRemaining()) out.add(shorts.get())
                    codec.releaseOutputBuffer(index, false)
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                }
            }
            codec.stop()
            codec.release()
            extractor.release()
            return Pcm(out.toArray(), rate, channels)
        }
    }

    /** Writes a 16-bit PCM WAV with its 44-byte header. */
    fun writeWav(file: File) {
        file.parentFile?.mkdirs()
        val data = samples.size * 2
        val buf = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
        buf.put("RIFF".toByteArray()).putInt(36 + data).put("WAVE".toByteArray())
        buf.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(channels.toShort()).putInt(sampleRate)
            .putInt(sampleRate * channels * 2).putShort((channels * 2).toShort()).putShort(16)
        buf.put("data".toByteArray()).putInt(data)
        buf.asShortBuffer().put(samples)
        file.writeBytes(buf.array())
    }
}

/** A growable list of samples. */
class ShortList {
    private var data = ShortArray(1 shl 16)
    var size = 0
        private set

    fun add(value: Short) {
        if (size == data.size) data = data.copyOf(size * 2)
        data[size++] = value
    }

    fun addAll(values: ShortArray, count: Int = values.size) {
        for (i in 0 until count) add(values[i])
    }

    fun toArray(): ShortArray = data.copyOf(size)
}

/** Streams interleaved 16-bit blocks through Sonic: speed changes tempo, pitch changes pitch. */
class SonicStream(sampleRate: Int, private val channels: Int, speed: Float, pitch: Float) {
    private val sonic = SonicAudioProcessor().apply {
        setSpeed(speed)
        setPitch(pitch)
        configure(AudioProcessor.AudioFormat(sampleRate, channels, C.ENCODING_PCM_16BIT))
        flush()
    }
    val isIdentity = speed == 1f && pitch == 1f

    fun process(input: ShortArray, count: Int, end: Boolean): ShortArray {
        if (isIdentity) return input.copyOf(count)
        val bytes = ByteBuffer.allocateDirect(count * 2).order(ByteOrder.nativeOrder())
        bytes.asShortBuffer().put(input, 0, count)
        val out = ShortList()
        if (count > 0) sonic.queueInput(bytes)
        if (end) sonic.queueEndOfStream()
        drain(out)
        return out.toArray()
    }

    private fun drain(out: ShortList) {
        while (true) {
            val output = sonic.output
            if (!output.hasRemaining()) return
            val shorts = output.order(ByteOrder.nativeOrder()).asShortBuffer()
            while (shorts.hasRemaining()) out.add(shorts.get())
            output.position(output.limit())
        }
    }
}
