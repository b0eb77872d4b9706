/*
 * Records microphone audio to an AAC-encoded MPEG-4 file, building the path from a RecorderConfig
 * and driving a platform MediaRecorder. Start, pause, resume, stop and cancel each call the
 * matching base method first. Each then does its work on a Default-dispatcher coroutine and posts
 * listener events and the Boolean callback back on the Main dispatcher. The recording and paused
 * flags, the timing fields and outputFile are inherited and shared by these methods, so pause,
 * resume and stop only act after a start has set them. Stop and cancel release the recorder and
 * clear it, so the next start builds a new one.
 */
package recorder

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.os.Environment
import app.recorder.BaseRecorderPresenter
import app.voicechanger.FileUtils
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Config is read only inside startRecording, so changes made to it after a start take effect from
 * the next start.
 */
class M4aRecorderPresenter(private val config: RecorderConfig) : BaseRecorderPresenter() {
    /**
     * Null whenever no session is live; each start failure path, stopRecording and cancelRecording
     * release it and set it back to null.
     */
    private var recorder: MediaRecorder? = null

    override fun startRecording(context: Context, callback: ((Boolean) -> Unit)?) {
        super.startRecording(context, callback)
        CoroutineScope(Dispatchers.Default).launch {
            // With the default config this is the public Music directory plus recorder/record.m4a;
            // it is checked next because creation can fail.
            outputFile = FileUtils.createFile(config.run { outputDir + File.separator + fileName + ".m4a" })
            if (!FileUtils.isFileExists(outputFile) || !outputFile!!.isFile) {
                notifyError("startRecording： 录音输出文件初始化失败.....")
                CoroutineScope(Dispatchers.Main).launch {
                    callback?.invoke(false)
                }
                return@launch
            }
            // Uses the Context-taking constructor on API 31 (S) and later, and the no-argument
            // constructor below that.
            recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else MediaRecorder()
            recorder?.apply {
                // MediaRecorder needs the source, then the output format, then the encoder and its
                // parameters, then the output file, and only then prepare; out of order these
                // calls throw IllegalStateException.
                setAudioSource(MediaRecorder.AudioSource.MIC)
                // 设置输出格式
                try {
                    setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                } catch (e: Exception) {
                    notifyError("startRecording： setOutputFormat -> ${e.message}")
                    CoroutineScope(Dispatchers.Main).launch {
                        callback?.invoke(false)
                    }
                    // The recorder was created but will never be prepared, so it is freed before
                    // giving up.
                    release()
                    recorder = null
                    return@launch
                }
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioChannels(config.channels)
                setAudioSamplingRate(config.sampleRate)
                setAudioEncodingBitRate(config.bitRate)
                // A negative max duration turns off the time limit.
                setMaxDuration(-1)
                setOutputFile(outputFile?.absolutePath)
            }
            try {
                recorder?.prepare()
                recorder?.start()
                // Flags and times are set only after start returns, so a throw from prepare or
                // start leaves recording false.
                recording.set(true)
                paused.set(false)
                lastTickTime = System.currentTimeMillis()
                startTime = System.currentTimeMillis()
                CoroutineScope(Dispatchers.Main).launch {
                    listener?.onStarted()
                    callback?.invoke(true)
                }
                // Hands the live recorder to the inherited tick logic.
                updateRecordingTime(recorder)
            } catch (e: IOException) {
                notifyError("startRecording： IOException -> ${e.message}")
                CoroutineScope(Dispatchers.Main).launch {
                    callback?.invoke(false)
                }
                recorder?.release()
                recorder = null
            } catch (e: IllegalStateException) {
                notifyError("startRecording： IllegalStateException -> ${e.message}")
                CoroutineScope(Dispatchers.Main).launch {
                    callback?.invoke(false)
                }
                recorder?.release()
                recorder = null
            } catch (e: RuntimeException) {
                notifyError("startRecording： RuntimeException -> ${e.message}")
                CoroutineScope(Dispatchers.Main).launch {
                    callback?.invoke(false)
                }
                recorder?.release()
                recorder = null
            }
        }
    }

    override fun pauseRecording(callback: ((Boolean) -> Unit)?) {
        super.pauseRecording(callback)
        CoroutineScope(Dispatchers.Default).launch {
            if (recording.get()) {
                // MediaRecorder.pause exists only from API 24 (N); below that, a pause request
                // ends the recording through stopRecording.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (!paused.get()) {
                        try {
                            // 如果录音时间小于0.5s，则无法暂停
                            if (elapsedTime >= 550L &&
                                System.currentTimeMillis() - startTime >= 550L
                            ) {
                                // Pausing happens only once elapsedTime and the time since
                                // startTime are both at least 550 ms; otherwise nothing changes
                                // and the callback is never invoked.
                                recorder?.pause()
                                paused.set(true)
                                cancelTimer()
                                // Adds the span since lastTickTime, so with lastTickTime at 1000
                                // and now at 1300 elapsedTime grows by 300 ms.
                                elapsedTime += (System.currentTimeMillis() - lastTickTime)
                                CoroutineScope(Dispatchers.Main).launch {
                                    listener?.onPaused()
                                    callback?.invoke(true)
                                }
                            }
                        } catch (e: IllegalStateException) {
                            notifyError("pauseRecording: IllegalStateException -> ${e.message}")
                            CoroutineScope(Dispatchers.Main).launch {
                                callback?.invoke(false)
                            }
                        }
                    }
                } else {
                    stopRecording()
                }
            }
        }
    }

    override fun resumeRecording(callback: ((Boolean) -> Unit)?) {
        super.resumeRecording(callback)
        CoroutineScope(Dispatchers.Default).launch {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Acts only when paused is set; otherwise the coroutine ends without calling the
                // callback.
                if (paused.get()) {
                    try {
                        recorder?.resume()
                        paused.set(false)
                        // Both times restart here, so the 550 ms window in pauseRecording is
                        // counted from this resume.
                        lastTickTime = System.currentTimeMillis()
                        startTime = System.currentTimeMillis()
                        // Starts updateRecordingTime again after the pause path called
                        // cancelTimer.
                        updateRecordingTime(recorder)
                        CoroutineScope(Dispatchers.Main).launch {
                            listener?.onResumed()
                            callback?.invoke(true)
                        }
                    } catch (e: IllegalStateException) {
                        notifyError("resumeRecording: IllegalStateException -> ${e.message}")
                        CoroutineScope(Dispatchers.Main).launch {
                            callback?.invoke(false)
                        }
                    }
                }
            }
        }
    }

    override fun stopRecording(callback: ((Boolean) -> Unit)?) {
        super.stopRecording(callback)
        CoroutineScope(Dispatchers.Default).launch {
            // 录音超过0.5秒才结束录音
            if (recording.get() && elapsedTime >= 550L) {
                // Flags are cleared before stop is attempted, so the session counts as ended even
                // if stop throws.
                recording.set(false)
                paused.set(false)
                reset()
                recorder?.apply {
                    try {
                        stop()
                    } catch (e: RuntimeException) {
                        notifyError("stopRecording: RuntimeException -> ${e.message}")
                        // No valid audio was written, so the broken file goes and the check below
                        // reports the failure.
                        outputFile?.delete()
                    }
                    // Runs whether or not stop threw, so the native recorder is freed on both
                    // paths.
                    release()
                }
                elapsedTime = 0L
                startTime = 0L
                recorder = null
                CoroutineScope(Dispatchers.Main).launch {
                    // The file is checked on Main after release, and outputFile is cleared only
                    // after it has been reported.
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

    override fun cancelRecording(callback: ((Boolean) -> Unit)?) {
        super.cancelRecording(callback)
        CoroutineScope(Dispatchers.Default).launch {
            // Unlike stopRecording there is no 550 ms minimum; any live session is stopped.
            if (recording.get()) {
                recording.set(false)
                paused.set(false)
                reset()
                recorder?.apply {
                    try {
                        stop()
                    } catch (e: RuntimeException) {
                        notifyError("stopRecording: RuntimeException -> ${e.message}")
                        // A failed stop still falls through to release and to the cleanup below.
                        CoroutineScope(Dispatchers.Main).launch {
                            callback?.invoke(false)
                        }
                    }
                    release()
                }
            }
            // Deletes the file whenever outputFile is set, even if recording was already false.
            outputFile?.apply {
                delete()
            }
            elapsedTime = 0L
            startTime = 0L
            recorder = null
            outputFile = null
            // onCancelled and a true callback are posted even when nothing was recording.
            CoroutineScope(Dispatchers.Main).launch {
                listener?.onCancelled()
                callback?.invoke(true)
            }
        }
    }

    /**
     * Mutable settings read by startRecording; build wraps this same instance in a new presenter.
     */
    class RecorderConfig {
        var outputDir: String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
            .toString() + File.separator + "recorder"
        var fileName: String = "record"
        /**
         * Channels, sampleRate and bitRate go straight to the MediaRecorder setters; the defaults
         * give 2-channel 44100 Hz AAC at 128000 bit/s.
         */
        var channels: Int = 2
        var sampleRate: Int = 44100    // 采样率
        var bitRate = 128000           // 比特率

        fun build(): BaseRecorderPresenter = M4aRecorderPresenter(this)
    }
}
