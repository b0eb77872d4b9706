/*
 * Records microphone audio as 16-bit PCM into a WAV file, using AudioRecord and coroutines.
 * startRecording creates the output file and the AudioRecord on a Default coroutine, then launches
 * writeAudioDataToFile on the IO dispatcher. That loop runs while the shared recording flag is
 * set, skips reads while paused is set, reports an amplitude per buffer, and appends raw samples
 * behind a 44-byte placeholder. When the loop ends it closes the stream, and setWaveFileHeader
 * overwrites the placeholder with sizes taken from the final file length. Pause, resume, stop and
 * cancel each run on their own Default coroutine, flip the shared flags and report to the listener
 * and callback on Main; stop and cancel join the writer before passing on or deleting the file.
 */
package recorder

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Environment
import app.recorder.BaseRecorderPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.voicechanger.FileUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs

/**
 * WAV 录音
 */
class WavRecorderPresenter(private val builder: Builder) : BaseRecorderPresenter() {

    /**
     * Created in startRecording and set back to null by stop and cancel after release; the write
     * loop reaches it only through a null-safe call, so a null reference just means no read
     * happens on that pass.
     */
    private var audioRecord: AudioRecord? = null
    /**
     * Byte count from AudioRecord.getMinBufferSize, used both as the recorder's buffer size and as
     * the size of every read in the write loop.
     */
    private var bufferSize: Int = 0
    /**
     * Job of the IO coroutine running writeAudioDataToFile; stop and cancel join it so the file is
     * closed and has its header before it is reported or deleted.
     */
    private var writer: Job? = null

    /**
     * Settings are read when recording starts and again when the header is written, so changes
     * made to this instance after build take effect at the next start.
     */
    class Builder {
        var outputDir =
            "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)}${File.separator}recorder"// 录音输出目录
        var fileName = "record"// 录音文件名
        /**
         * Any value other than 1 selects CHANNEL_IN_STEREO in startRecording, while the header
         * stores this number exactly as given.
         */
        var channels = 2// 1表示单通道，2表示双通道。不管单通道还是双通道，在编码时，它的大小只和每个采样点占用的字节大小有关。
        var sampleRate = 44100 // 采样率

        /**
         * Returns the base presenter type, which holds this same Builder instance.
         */
        fun build(): BaseRecorderPresenter {
            return WavRecorderPresenter(this)
        }
    }

    companion object


    /**
     * Runs after the write loop has closed the stream, so the file length is final. For a
     * 1,000,044-byte file, dataSize is 1,000,000 and totalSize is 1,000,036, which is the file
     * length minus the 8 bytes of the RIFF ID and size fields.
     */
    private fun setWaveFileHeader(outputFile: File, channels: Int) {
        // The data is everything behind the header.
        val dataSize = outputFile.length() - 44
        // 36 is the number of header bytes after the ChunkSize field: 44 minus 8.
        val totalSize = dataSize + 36

        // 计算字节率
        val byteRate: Long = (builder.sampleRate * channels * 2).toLong()

        try {
            // Opened in rw mode, so the samples already in the file are kept and only the first 44
            // bytes are replaced.
            val out = createRandomAccessFile(outputFile)
            out.seek(0) // 回到字节头开始重新写
            out.write(
                buildWavHeader(
                    dataSize,
                    totalSize,
                    builder.sampleRate.toLong(),
                    channels,
                    byteRate
                )
            )
            out.close()
        } catch (e: FileNotFoundException) {
            notifyError("setWaveFileHeader: FileNotFoundException -> ${e.message}")
        } catch (e: IOException) {
            notifyError("setWaveFileHeader: IOException -> ${e.message}")
        }
    }


    /**
     * Rethrows FileNotFoundException wrapped in a RuntimeException, so this failure passes the
     * catch blocks in setWaveFileHeader instead of being reported through notifyError.
     */
    private fun createRandomAccessFile(outputFile: File): RandomAccessFile {
        try {
            return RandomAccessFile(outputFile, "rw")
        } catch (e: FileNotFoundException) {
            throw java.lang.RuntimeException(e)
        }
    }


    /**
     * Returns exactly 44 bytes. Each multi-byte number is written low byte first by masking with
     * 0xff after each 8-bit shift, so a sampleRate of 44100 (0xAC44) becomes 0x44, 0xAC, 0x00,
     * 0x00. For 44100 Hz stereo, byteRate is 176400 and BlockAlign is 4. Bits per sample are fixed
     * at 16, matching ENCODING_PCM_16BIT in startRecording.
     */
    private fun buildWavHeader(
        dataSize: Long,
        totalSize: Long,
        sampleRate: Long,
        channels: Int,
        byteRate: Long
    ): ByteArray {
        return byteArrayOf(
            'R'.code.toByte(),
            'I'.code.toByte(),
            'F'.code.toByte(),
            'F'.code.toByte(),  // 00-03: ChunkID，大端模式，4字节，内容是"RIFF"
            (totalSize and 0xff).toByte(),
            (totalSize shr 8 and 0xff).toByte(),
            (totalSize shr 16 and 0xff).toByte(),
            (totalSize shr 24 and 0xff).toByte(), // 04-07: ChunkSize，小端模式，4字节，整个文件的长度-8
            'W'.code.toByte(),
            'A'.code.toByte(),
            'V'.code.toByte(),
            'E'.code.toByte(),  // 08-11: Format，大端模式，4字节，内容是"WAVE"
            'f'.code.toByte(),
            'm'.code.toByte(),
            't'.code.toByte(),
            ' '.code.toByte(),  // 12-15: Subchunk1ID，大端模式，4字节，内容是"fmt "
            16,
            0,
            0,
            0,  // 16-19: Subchunk1Size，小端模式，4字节，缓冲区的长度，不包括Subchunk1ID和Subchunk1Size这8字节。
            1,
            0,  // 20-21: AudioFormat，小端模式，2字节，1表示PCM格式数据。IEEE float = 3, 8bit A law = 6, 8bit Mu law = 7, 其他不支持
            channels.toByte(),  // 22-23: NumChannels,小端模式，2字节，1=单声道，2=双声道
            0,
            (sampleRate and 0xff).toByte(),
            (sampleRate shr 8 and 0xff).toByte(),
            (sampleRate shr 16 and 0xff).toByte(),
            (sampleRate shr 24 and 0xff).toByte(),  // 24-27: SampleRate，小端模式，4字节，采样率为8000, 11025, 22050, or 44100 Hz
            (byteRate and 0xff).toByte(),
            (byteRate shr 8 and 0xff).toByte(),
            (byteRate shr 16 and 0xff).toByte(),
            (byteRate shr 24 and 0xff).toByte(),  // 28-31: ByteRate = SampleRate * NumChannels * 2,小端模式，4字节，声音数据传输速率.单位:byte/s.
            (channels * 2).toByte(),
            0,  // 32-33: BlockAlign = NumChannels * BitsPerSample / 8,2字节,转换一次的字节数 for one sample.includes all channels.
            16,
            0,  // 34-35: BitsPerSample,小端模式，2字节,音频位深,单位:bit 一个采样点占用2个字节
            'd'.code.toByte(),
            'a'.code.toByte(),
            't'.code.toByte(),
            'a'.code.toByte(),  // 36-39: Subchunk2ID,大端模式，4字节，内容固定为"data"
            (dataSize and 0xff).toByte(),
            (dataSize shr 8 and 0xff).toByte(),
            (dataSize shr 16 and 0xff).toByte(),
            (dataSize shr 24 and 0xff).toByte(),  //40-43: Subchunk2Size,小端模式，4字节，Subchunk2Size=NumSamples * NumChannels * BitsPerSample/8,音频采样数据大小
        )
    }

    /**
     * Runs on the IO coroutine launched by startRecording and returns only after stop or cancel
     * clears recording. FileOutputStream is opened without append, so any earlier contents of
     * outputFile are replaced.
     */
    private fun writeAudioDataToFile() {
        val data = ByteArray(bufferSize)
        var outputStream: FileOutputStream? = null
        try {
            outputStream = FileOutputStream(outputFile)
            // Room for the 44-byte header that setWaveFileHeader writes once recording ends.
            outputStream.write(ByteArray(44))
        } catch (e: FileNotFoundException) {
            // When the stream cannot be opened, the error is reported and this coroutine ends:
            // nothing is read and no header is written.
            notifyError("writeAudioDataToFile: FileNotFoundException -> ${e.message}")
        }
        if (outputStream != null) {
            var total: Long = 0 // 记录一个单位时间内的所有采样点的采样值绝对值之和
            val b = ByteBuffer.allocate(2) // 用于将2个字节拼接成一个short
            b.order(ByteOrder.LITTLE_ENDIAN) // 必须指定字节序, 否则拼接short时可能出错
            var read = 0
            // The shared flags are checked on every pass. While paused is set, the loop keeps
            // cycling without reading, because pauseRecording has stopped the AudioRecord.
            while (recording.get()) {
                if (paused.get()) {
                    continue
                }
                audioRecord?.let {
                    // read returns how many bytes it filled, at most bufferSize. Zero or a
                    // negative error code skips both the amplitude update and the write for this
                    // pass.
                    read = it.read(data, 0, bufferSize)
                    if (read > 0) {
                        var offset = 0
                        // Each 2-byte step is one 16-bit sample. With stereo input, left and right
                        // samples alternate and are all summed into the same total.
                        while (offset < read) {
                            b.put(data[offset])
                            b.put(data[offset + 1]) // 拼接2个字节
                            total += abs(b.getShort(0).toInt()) // 将拼接的short值取绝对值后累加
                            b.clear()
                            offset += 2
                        }
                        // read / 16 is one eighth of the sample count, so the reported value is
                        // eight times the mean absolute sample. For example, 1600 bytes hold 800
                        // samples and give a divisor of 100.
                        updateAmplitude((total / (read / 16)).toInt())
                        total = 0
                        try {
                            // Bytes are written exactly as AudioRecord delivered them,
                            // little-endian PCM, after the 44-byte placeholder.
                            outputStream.write(data, 0, read)
                        } catch (e: IOException) {
                            // A failed write posts the error and a stop to Main; this loop keeps
                            // running until recording is cleared.
                            CoroutineScope(Dispatchers.Main).launch {
                                notifyError("writeAudioDataToFile: IOException -> ${e.message}")
                                stopRecording()
                            }
                        }
                    }
                }
            }
            // The stream is closed before the header step, so every written byte counts toward the
            // length that setWaveFileHeader reads.
            try {
                outputStream.close()
            } catch (e: IOException) {
                notifyError("setWaveFileHeader: IOException -> ${e.message}")
            }
            // 添加wav文件头
            outputFile?.let {
                // This also runs when the recording is cancelled, because cancelRecording deletes
                // the file only after joining this coroutine.
                setWaveFileHeader(it, builder.channels)
            }
        }
    }


    /**
     * Acts only while paused is set. The AudioRecord is restarted before paused is cleared, so the
     * write loop's next read finds it capturing.
     */
    override fun resumeRecording(callback: ((Boolean) -> Unit)?) {
        super.resumeRecording(callback)
        CoroutineScope(Dispatchers.Default).launch {
            if (paused.get()) {
                try {
                    audioRecord?.startRecording()
                    paused.set(false)
                    // Resetting startTime restarts the 550 ms pause guard from this resume.
                    startTime = System.currentTimeMillis()
                    lastTickTime = System.currentTimeMillis()
                    updateTimer()
                    CoroutineScope(Dispatchers.Main).launch {
                        listener?.onResumed()
                        callback?.invoke(true)
                    }
                } catch (e: IllegalStateException) {
                    notifyError("resumeRecording: IllegalStateException -> ${e.message}")
                    // On this failure path the callback runs on the Default thread, not on Main as
                    // it does on success.
                    callback?.invoke(false)
                }
            }
        }
    }

    /**
     * Does nothing unless recording is set and paused is clear, so a second pause call while
     * already paused is ignored.
     */
    override fun pauseRecording(callback: ((Boolean) -> Unit)?) {
        super.pauseRecording(callback)
        CoroutineScope(Dispatchers.Default).launch {
            if (recording.get()) {
                if (!paused.get()) {
                    val totalDuration = elapsedTime
                    // Pauses within 550 ms of the start or of the last resume are dropped without
                    // calling the callback.
                    if (totalDuration < 550) {
                        return@launch
                    }
                    val dDuration = System.currentTimeMillis() - startTime
                    if (dDuration < 550) {
                        return@launch
                    }
                    // Stops capture; on its next pass the write loop sees paused and stops
                    // reading.
                    audioRecord?.stop()
                    paused.set(true)
                    markPaused()
                    // Adds the time since the last timer tick, which the cancelled timer no longer
                    // counts.
                    elapsedTime += System.currentTimeMillis() - lastTickTime
                    CoroutineScope(Dispatchers.Main).launch {
                        listener?.onPaused()
                        callback?.invoke(true)
                    }
                }
            }
        }

    }


    /**
     * Unlike stopRecording, this has no minimum-duration check, and it joins the writer before
     * releasing the AudioRecord. The finished file is then deleted rather than given to the
     * listener.
     */
    override fun cancelRecording(callback: ((Boolean) -> Unit)?) {
        super.cancelRecording(callback)
        CoroutineScope(Dispatchers.Default).launch {
            if (recording.get()) {
                // Clearing the flag ends the write loop, which is waited for before the recorder
                // is released and the file deleted.
                recording.set(false)
                paused.set(false)
                resetState()
                writer?.join()
                audioRecord?.let {
                    if (it.state == AudioRecord.STATE_INITIALIZED) {
                        try {
                            it.stop()
                        } catch (e: IllegalStateException) {
                            notifyError("stopRecording: IllegalStateException -> ${e.message}")
                            callback?.invoke(false)
                        }
                    }
                    it.release()
                }
                // By this point the writer has closed the file and written its header, so the
                // delete removes the finished file.
                outputFile?.delete()
                // Timing fields and references are cleared so a later startRecording begins from
                // zero with a new AudioRecord and file.
                elapsedTime = 0L
                lastTickTime = 0L
                audioRecord = null
                outputFile = null
                CoroutineScope(Dispatchers.Main).launch {
                    listener?.onCancelled()
                    callback?.invoke(true)
                }
            }
        }
    }

    /**
     * While elapsedTime is under 550 ms, recording continues and the callback is not called.
     * Otherwise the flags are cleared, the AudioRecord is stopped and released, and the method
     * waits for the writer, whose header step still needs outputFile, before reporting.
     */
    override fun stopRecording(callback: ((Boolean) -> Unit)?) {
        super.stopRecording(callback)
        CoroutineScope(Dispatchers.Default).launch {
            if (recording.get()) {
                val totalDuration = elapsedTime
                if (totalDuration < 550) {
                    return@launch
                }
                recording.set(false)
                paused.set(false)
                resetState()
                audioRecord?.let {
                    if (it.state == AudioRecord.STATE_INITIALIZED) {
                        try {
                            it.stop()
                        } catch (e: IllegalStateException) {
                            notifyError("stopRecording: IllegalStateException -> ${e.message}")
                            callback?.invoke(false)

                        }
                    }
                    it.release()
                }
                elapsedTime = 0L
                lastTickTime = 0L
                audioRecord = null
                // The file is handed on only once the writer has finished it and written its header.
                writer?.join()

                CoroutineScope(Dispatchers.Main).launch {
                    // Runs after the join, so the listener gets the file with its header in place.
                    // outputFile is cleared afterwards, so the next start assigns a new one.
                    if (FileUtils.isFileExists(outputFile)) {
                        listener?.onStopped(outputFile!!)
                        callback?.invoke(true)
                    } else {
                        notifyError("stopRecording: 输出文件不存在.....")
                        callback?.invoke(false)
                    }
                    outputFile = null
                }
            }
        }
    }


    /**
     * All setup runs on a Default coroutine. Each failure path reports through notifyError and
     * calls the callback with false, and only a recorder in STATE_INITIALIZED is started.
     */
    override fun startRecording(context: Context, callback: ((Boolean) -> Unit)?) {
        super.startRecording(context, callback)
        CoroutineScope(Dispatchers.Default).launch {
            // The path is built from builder fields at call time, so every start with an unchanged
            // fileName targets the same .wav path.
            outputFile = FileUtils.createFile(
                "${builder.outputDir}${File.separator}${builder.fileName}.wav"
            )
            if (!FileUtils.isFileExists(outputFile) || !outputFile!!.isFile) {
                notifyError("startRecording： 录音输出文件初始化失败.....")
                callback?.invoke(false)
                return@launch
            }
            try {
                val channel = if (builder.channels == 1) AudioFormat.CHANNEL_IN_MONO
                else AudioFormat.CHANNEL_IN_STEREO
                // 实例化 AudioRecord
                bufferSize = AudioRecord.getMinBufferSize(
                    builder.sampleRate, channel, AudioFormat.ENCODING_PCM_16BIT
                )
                if (bufferSize == AudioRecord.ERROR_BAD_VALUE || bufferSize == AudioRecord.ERROR) {
                    bufferSize = AudioRecord.getMinBufferSize(
                        builder.sampleRate, channel, AudioFormat.ENCODING_PCM_16BIT
                    )
                }
                // Permission is checked at run time; when it is denied, no AudioRecord is created
                // in this call.
                val hasRecordPermission = context.checkSelfPermission(
                    Manifest.permission.RECORD_AUDIO
                )
                if (hasRecordPermission != PackageManager.PERMISSION_GRANTED) {
                    notifyError("startRecording： 没有录音权限.....")
                    callback?.invoke(false)
                } else {
                    audioRecord = AudioRecord(
                        MediaRecorder.AudioSource.MIC,
                        builder.sampleRate,
                        channel,
                        AudioFormat.ENCODING_PCM_16BIT,
                        bufferSize
                    )
                }
            } catch (e: IllegalArgumentException) {
                notifyError("startRecording： IllegalArgumentException -> ${e.message}")
                callback?.invoke(false)
                audioRecord?.release()
            }
            // This also catches a constructor that returned without an exception but left the
            // recorder uninitialized, which AudioRecord reports through its state.
            if (audioRecord == null || audioRecord!!.state != AudioRecord.STATE_INITIALIZED) {
                notifyError("startRecording： audioRecord is NULL")
                callback?.invoke(false)
                return@launch
            }
            // The recorder is started and recording is set before the writer is launched, so the
            // write loop does not exit on its first check.
            audioRecord?.startRecording()
            recording.set(true)
            paused.set(false)
            // startTime and lastTickTime share one clock reading; pauseRecording's 550 ms guard
            // measures from startTime.
            startTime = System.currentTimeMillis()
            lastTickTime = startTime
            writer = CoroutineScope(Dispatchers.IO).launch {
                writeAudioDataToFile()
            }
            updateTimer()
            CoroutineScope(Dispatchers.Main).launch {
                listener?.onStarted()
                callback?.invoke(true)
            }
        }
    }


}
