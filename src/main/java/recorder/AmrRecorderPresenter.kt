/*
 * Records microphone audio to AMR-NB files with MediaRecorder by overriding the start, pause,
 * resume, stop and cancel hooks of BaseRecorderPresenter. Each hook does its work in a coroutine
 * on Dispatchers.Default and posts listener events and success callbacks to Dispatchers.Main. The
 * nested RecorderBuilder holds the output directory, base file name and encoder settings that each
 * new MediaRecorder reads. On API 24 and later one recorder pauses and resumes in place, so a
 * session writes a single file. Below that, pause releases the recorder and keeps its file in
 * segments, resume records into a new file, and stop joins all segment files into one.
 */
package recorder

import android.content.Context
import android.media.MediaRecorder
import android.os.Environment
import app.recorder.BaseRecorderPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.voicechanger.FileUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * The presenter keeps a reference to the builder rather than a copy, so changing its outputDir or
 * fileName after build() affects the next start or pre-API-24 resume.
 */
class AmrRecorderPresenter(private val builder: RecorderBuilder) :
    BaseRecorderPresenter() {
    /**
     * Null before start, after stop or cancel, and on pre-API-24 devices while paused, which is
     * why every call on it goes through a safe call.
     */
    private var recorder: MediaRecorder? = null
    /**
     * Absolute paths of finished segment files, in recording order. Only the pre-API-24 pause path
     * adds to it, so on newer devices it stays empty and stop skips the merge.
     */
    private var segments = mutableListOf<String>()

    class RecorderBuilder {
        // Defaults to a "recorder" folder under the shared public Music directory.
        var outputDir: String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString() + File.separator + "recorder"
        // Base name without extension: the first file is "<fileName>.amr" and the pre-API-24
        // resumes add "_1", "_2" and so on.
        var fileName: String = "record"
        // AMR-NB records mono at 8000 Hz, at most 12.2 kbps.
        var channels = 1
        var sampleRate = 8000
        // Unlike the other settings, this is a val and cannot be changed on the builder.
        val bitRate = 12200

        fun build(): BaseRecorderPresenter {
            return AmrRecorderPresenter(this)
        }
    }

    override fun startRecording(context: Context, callback: ((Boolean) -> Unit)?) {
        super.startRecording(context, callback)
        CoroutineScope(Dispatchers.Default).launch {
            // Reuses the same fixed name each time, so a new start writes over the path of the
            // previous session's unmerged file.
            outputFile = FileUtils.createFile(builder.outputDir + File.separator + builder.fileName + ".amr")
            // Only an existing regular file lets recording go on. Otherwise the error is reported
            // and the callback gets false, on the Default thread.
            if (FileUtils.isFileExists(outputFile) && outputFile!!.isFile) {
                // Drops segment paths left from an earlier session so they are not merged into
                // this one.
                segments.clear()
                // On API 31 (S) and later the recorder is built with the context. Older versions
                // use the no-argument constructor.
                recorder = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    MediaRecorder(context)
                } else {
                    MediaRecorder()
                }
                recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
                recorder?.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
                recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT)
                recorder?.setAudioChannels(builder.channels)
                recorder?.setAudioSamplingRate(builder.sampleRate)
                recorder?.setAudioEncodingBitRate(builder.bitRate)
                // A negative value turns off MediaRecorder's duration limit, so recording runs
                // until it is stopped or paused.
                recorder?.setMaxDuration(-1)
                recorder?.setOutputFile(outputFile?.absolutePath)

                try {
                    recorder?.prepare()
                    recorder?.start()
                    recording.set(true)
                    paused.set(false)
                    // lastTickTime marks the start of the current running stretch. pauseRecording
                    // adds the time since this moment to elapsedTime.
                    lastTickTime=System.currentTimeMillis()
                    startTime = System.currentTimeMillis()
                    // Success is reported on the main thread. The failure callbacks in the catch
                    // blocks below run on the Default worker instead.
                    CoroutineScope(Dispatchers.Main).launch {
                        listener?.onStarted()
                        callback?.invoke(true)
                    }
                    updateRecordingTime(recorder)
                } catch (e: IOException) {
                    notifyError("startRecording： IOException -> ${e.message}")
                    callback?.invoke(false)
                } catch (e: IllegalStateException) {
                    notifyError("startRecording： IllegalStateException -> ${e.message}")
                    callback?.invoke(false)
                }
            } else {
                notifyError("startRecording： 录音输出文件初始化失败.....")
                callback?.invoke(false)
            }
        }
    }

    override fun stopRecording(callback: ((Boolean) -> Unit)?) {
        super.stopRecording(callback)
        CoroutineScope(Dispatchers.Default).launch {
            if (recording.get()) {
                // A stop request is dropped without calling the callback while elapsedTime is
                // below 550 ms, so the recorder keeps running.
                if (elapsedTime < 550) return@launch   // 如果录音时长小于0.55秒,则不处理
                recording.set(false)
                paused.set(false)
                reset()
                recorder?.run {
                    try {
                        stop()
                    } catch (e: RuntimeException) {
                        notifyError("stopRecording: RuntimeException -> ${e.message}")
                        callback?.invoke(false)
                    }
                    release()
                }
                // Clears the timing for the next session before the merge runs.
                elapsedTime=0L
                startTime=0L
                recorder = null
                // 文件拼接
                if (segments.isNotEmpty()) {
                    // The merged file is named by the current time in milliseconds, for example
                    // "1700000000000.amr", so it cannot clash with the "<fileName>_N.amr" segment
                    // names.
                    val mergeFile = FileUtils.createFile(builder.outputDir + File.separator + System.currentTimeMillis() + ".amr")
                    // The file that was recording when stop came in has not been added yet, so it
                    // becomes the last segment. For example, after two pre-API-24 pause/resume
                    // cycles the list is record.amr, record_1.amr, record_2.amr.
                    outputFile?.run { segments.add(absolutePath) }
                    var fos: FileOutputStream? = null
                    try {
                        fos = FileOutputStream(mergeFile)
                    } catch (e: FileNotFoundException) {
                        notifyError("stopRecording: FileNotFoundException -> ${e.message}")
                    }
                    // Set only once every segment is in the merged file.
                    var merged = false
                    if (fos != null) {
                        try {
                            segments.forEachIndexed { index, path ->
                                val fis = FileInputStream(File(path))
                                // Each segment is read into one buffer the size that available()
                                // reports.
                                val size = fis.available()
                                val buffer = ByteArray(size)
                                // The first segment is copied whole, header included.
                                if (index == 0) {
                                    while ((fis.read(buffer)) != -1) {
                                        fos.write(buffer, 0, size)
                                    }
                                } else {
                                    while ((fis.read(buffer)) != -1) {
                                        // Later segments skip their first 6 bytes, which are the
                                        // "#!AMR\n" file header that AMR-NB files begin with, so
                                        // the merged file keeps a single header.
                                        fos.write(buffer, 6, size - 6)
                                    }
                                }
                            }
                            merged = true
                        } catch (e: IOException) {
                            notifyError("stopRecording: IOException -> ${e.message}")
                        }
                        try {
                            fos.close()
                        } catch (e: IOException) {
                        }
                    }
                    // outputFile must point at the merged file before the loop below, which
                    // deletes every segment, including the last output path. A failed merge keeps
                    // the segments on disk and hands on no file, so the failure is reported below.
                    if (merged) {
                        outputFile = mergeFile
                        segments.forEach { path ->
                            File(path).delete()
                        }
                    } else {
                        mergeFile.delete()
                        outputFile = null
                    }
                    segments.clear()
                }
                // The file that exists here (merged, single, or null after a failed merge) decides
                // whether the listener gets onStopped or an error is reported.
                CoroutineScope(Dispatchers.Main).launch {
                    if (FileUtils.isFileExists(outputFile)) {
                        listener?.onStopped(outputFile!!)
                        callback?.invoke(true)
                    } else {
                        notifyError("stopRecording: 输出文件不存在.....")
                        callback?.invoke(false)
                    }
                    // Cleared on the main thread after the report, so the next session starts
                    // without an output file.
                    outputFile = null
                }
            }
        }
    }

    override fun pauseRecording(callback: ((Boolean) -> Unit)?) {
        super.pauseRecording(callback)
        CoroutineScope(Dispatchers.Default).launch {
            if (isRecording() && !isPaused()) {
                // A pause is ignored, with no callback, until the total recorded time and the time
                // since the last start or resume are both at least 550 ms.
                if (elapsedTime < 550 || System.currentTimeMillis() - startTime < 550) return@launch  // 如果录音时长小于0.55秒,则不处理
                cancelTimer()
                try {
                    recorder?.run {
                        // API 24 (N) added MediaRecorder.pause. Older devices instead stop and
                        // release the recorder and keep the finished file as a segment.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            pause()
                        } else {
                            try {
                                stop()
                            } catch (e: RuntimeException) {
                                notifyError("stopRecording: RuntimeException -> ${e.message}")
                            }
                            release()
                            recorder = null
                            // 保存已经暂停的片段
                            outputFile?.run { segments.add(absolutePath) }
                        }
                    }
                    paused.set(true)
                    // 保存暂停上一段录制时长
                    elapsedTime += (System.currentTimeMillis() - lastTickTime)
                    CoroutineScope(Dispatchers.Main).launch {
                        listener?.onPaused()
                        callback?.invoke(true)
                    }
                } catch (e: IllegalStateException) {
                    notifyError("pauseRecording: IllegalStateException -> ${e.message}")
                    callback?.invoke(false)
                }
            }
        }
    }

    override fun resumeRecording(callback: ((Boolean) -> Unit)?) {
        super.resumeRecording(callback)
        CoroutineScope(Dispatchers.Default).launch {
            if (isRecording() && isPaused()) {
                try {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        // On API 24 and later, the same recorder goes on writing into the same
                        // outputFile, so no segment is created.
                        recorder?.resume()
                    } else {
                        // On pre-API-24 devices, resume builds a new recorder with the same
                        // settings as startRecording, into a segment file of its own.
                        outputFile = FileUtils.createFile(builder.outputDir + File.separator + builder.fileName + "_" + segments.size + ".amr")
                        if (FileUtils.isFileExists(outputFile) && outputFile!!.isFile) {
                            // The no-argument constructor is enough here because this branch runs
                            // only below API 24.
                            recorder = MediaRecorder()
                            recorder?.run {
                                setAudioSource(MediaRecorder.AudioSource.MIC)
                                setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
                                setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT)
                                setAudioChannels(builder.channels)
                                setAudioSamplingRate(builder.sampleRate)
                                setAudioEncodingBitRate(builder.bitRate)
                                setMaxDuration(-1)
                                setOutputFile(outputFile?.absolutePath)
                            }
                            try {
                                recorder?.run {
                                    prepare()
                                    start()
                                }
                            } catch (e: IOException) {
                                notifyError("startRecording： IOException -> ${e.message}")
                                callback?.invoke(false)
                            } catch (e: IllegalStateException) {
                                notifyError("startRecording： IllegalStateException -> ${e.message}")
                                callback?.invoke(false)
                            }
                        } else {
                            notifyError("startRecording： 录音输出文件初始化失败.....")
                            callback?.invoke(false)
                            return@launch
                        }
                    }
                    paused.set(false)
                    // Restarts the stretch that the next pause measures from lastTickTime, and
                    // resets startTime for the 550 ms pause guard.
                    lastTickTime = System.currentTimeMillis()
                    startTime = System.currentTimeMillis()
                    updateRecordingTime(recorder)
                    CoroutineScope(Dispatchers.Main).launch {
                        listener?.onResumed()
                        callback?.invoke(true)
                    }
                } catch (e: IllegalStateException) {
                    notifyError("resumeRecording: IllegalStateException -> ${e.message}")
                    callback?.invoke(false)
                }
            }
        }
    }

    override fun cancelRecording(callback: ((Boolean) -> Unit)?) {
        super.cancelRecording(callback)
        CoroutineScope(Dispatchers.Default).launch {
            // Only a recorder that is still running is stopped and released. The cleanup below
            // runs even when nothing is recording.
            if (recording.get()) {
                recording.set(false)
                paused.set(false)
                reset()
                recorder?.run {
                    try {
                        stop()
                    } catch (e: RuntimeException) {
                        notifyError("stopRecording: RuntimeException -> ${e.message}")
                        callback?.invoke(false)
                    }
                    release()
                }
            }
            //删除临时文件
            outputFile?.delete()
            segments.forEach { File(it).delete() }
            segments.clear()
            elapsedTime=0L
            startTime=0L
            recorder = null
            outputFile = null
            // Cancel always reports success, even when stopping the recorder raised an error
            // above.
            CoroutineScope(Dispatchers.Main).launch {
                listener?.onCancelled()
                callback?.invoke(true)
            }
        }
    }
}
