/*
 * Wraps a native voice-effect engine built on FMOD. The constructor loads the native libraries,
 * initialises FMOD and gets a native handle, and each public wrapper passes that one handle to a
 * matching external function, so effect setters, playback control and source loading all act on
 * one shared native instance. Saving runs on the IO dispatcher and stores the caller's listener,
 * and this class's listener overrides forward progress, PCM data and completion to it.
 * onSaveMergeWavFiles joins the data of several WAV files under one rebuilt 44-byte PCM header.
 * releasePlayer clears the listener, closes FMOD and releases the handle, so it belongs last.
 */
package com.fenvaro.fmod.voicechanger

import android.content.Context

import com.fenvaro.fmod.voicechanger.listener.OnFmodSaveListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import b7.WavHeader

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile

import org.fmod.FMOD

/**
 * A class that provides a interface to modify pitch.
 */
class VoiceChanger(context: Context) : OnFmodSaveListener {
    /**
     * Native instance id; -1 means not initialised, and if init() returns -1 the constructor
     * throws.
     */
    private var handle: Long = -1
    /**
     * Set by each saveSoundSuspending call and cleared by releasePlayer; the callback overrides
     * forward to it, and nothing is forwarded while it is null.
     */
    private var saveListener: OnFmodSaveListener? = null
    private var playPosition:Long = -1L

     init {
        // Both libraries must be loaded before FMOD.init and the native init() call, otherwise the
        // external functions cannot be linked and throw UnsatisfiedLinkError.
        System.loadLibrary("fmod")
        System.loadLibrary("voice-changer-component")
        FMOD.init(context.applicationContext)
        if(handle==-1L){
            handle = init()
        }
        if(handle==-1L){
            // error throws IllegalStateException, so no VoiceChanger is constructed without a
            // usable handle.
            error("Can not init VoiceChanger")
        }
    }

    fun start2() {
        start(handle)
    }

    fun setVolume2(volume: Float) {
        setVolume(handle, volume)
    }

    fun setEnvironmentVolume2(volume: Float) {
        setEnvironmentVolume(handle, volume)
    }

    fun setEnvironmentSound2(sound: String?) {
        setEnvironmentSound(handle, sound)
    }

    suspend fun saveSoundSuspending(
        from: String?,
        to: String?,
        mode: Int,
        volume: Float, listener: OnFmodSaveListener?
    )
    {
        withContext(Dispatchers.IO) {
            // The listener is stored before saveSound starts so callbacks that arrive through this
            // object's overrides during the save already reach it; a later save replaces it.
            saveListener = listener
            // File.length() returns 0 when the source does not exist, so the native side then
            // receives a size of 0.
            saveSound(handle, from, to, mode, File(from).length(), volume)
        }
    }

    suspend fun loadDataSource(source: String?) {
        // Runs on the IO dispatcher so a caller on the main thread can await native source loading
        // without blocking.
        withContext(Dispatchers.IO) {
            setDataSource(handle, source)
        }
    }

    fun getCurrentPosition2(): Long {
        return getCurrentPosition(handle)
    }

    fun initPlaySystem2() {
        initPlaySystem(handle)
    }

    fun resumeEnvironmentPlay2() {
        resumeEnvironmentPlay(handle)
    }

    fun pauseEnvironmentPlay2() {
        pauseEnvironmentPlay(handle)
    }

    fun resumePlay2() {
        resumePlay(handle)
    }

    fun pausePlay2() {
        pausePlay(handle)
    }

    fun stop2() {
        stop(handle)
    }

    fun getSpeed2():Float{
        return getSpeed(handle)
    }

    fun isPlaying2():Boolean{
        return isPlaying(handle)
    }

    fun isPaused2():Boolean{
        return isPaused(handle)
    }

    fun seekTo2(millis:Long){
        seekTo(handle,millis)
    }

    fun setPitch2(pitch:Float){
        setPitch(handle,pitch)
    }

    fun setDistortion2(distortion:Float){
        setDistortion(handle,distortion)
    }

    fun setFlangeDepth2(flangeDepth:Float){
        setFlangeDepth(handle,flangeDepth)
    }

    fun setFlangeRate2(flangeRate:Float){
        setFlangeRate(handle,flangeRate)
    }

    fun setHighPassCutoff2(highPassCutOff:Float){
        setHighPassCutoff(handle,highPassCutOff)
    }

    fun setHighPassResonance2(highPassRes:Float){
        setHighPassResonance(handle,highPassRes)
    }

    fun setChorusMix2(chorusMix:Float){
        setChorusMix(handle,chorusMix)
    }

    fun setChorusRate2(chorusRate:Float){
        setChorusRate(handle,chorusRate)
    }

    fun setChorusDepth2(chorusDepth:Float){
        setChorusDepth(handle,chorusDepth)
    }

    fun setEchoDelay2(echoDelay:Float){
        setEchoDelay(handle,echoDelay)
    }

    fun setEchoDryLevel2(echoDryLevel:Float){
        setEchoDryLevel(handle,echoDryLevel)
    }

    fun setEchoFeedback2(echoFeedback:Float){
        setEchoFeedback(handle,echoFeedback)
    }

    fun setMode2(mode:Int){
        setMode(handle,mode)
    }

    fun setTremoloDepth2(tremoloDepth:Float){
        setTremoloDepth(handle,tremoloDepth)
    }

    fun setTremoloFrequency2(tremoloFrequency:Float){
        setTremoloFrequency(handle,tremoloFrequency)
    }

    fun releasePlayer(){
        // The listener is dropped first so nothing more is forwarded to the caller; FMOD.close
        // then runs before the native instance is freed.
        saveListener = null
        FMOD.close()
        release(handle)
    }

    // jni调用方法,播放音频
    private external fun start(handle: Long)
    private external fun setVolume(handle: Long, volume: Float)
    private external fun setPitch(handle: Long, speed: Float)
    private external fun setEnvironmentVolume(handle: Long, volume: Float)
    private external fun setEnvironmentSound(handle: Long, path: String?)
    private external fun setMode(handle: Long,mode:Int)
    private external fun setChorusDepth(handle: Long, chorusDepth:Float)
    private external fun setChorusMix(handle: Long, chorusMix:Float)
    private external fun setChorusRate(handle: Long, chorusRate:Float)
    private external fun setDistortion(handle: Long, distortion:Float)
    private external fun setEchoDelay(handle: Long, echoDelay:Float)
    private external fun setEchoDryLevel(handle: Long, echoDryLevel:Float)
    private external fun setEchoFeedback(handle: Long, echoFeedback:Float)
    private external fun setFlangeDepth(handle: Long, flangeDepth:Float)
    private external fun setFlangeRate(handle: Long, flangeRate:Float)
    private external fun setHighPassCutoff(handle: Long, highPassCutOff:Float)
    private external fun setHighPassResonance(handle: Long, highPassRes:Float)
    private external fun setTremoloDepth(handle: Long, tremoloDepth:Float)
    private external fun setTremoloFrequency(handle: Long, tremoloFrequency:Float)
    private external fun init(): Long
    private external fun release(handle: Long)
    private external fun setDataSource(handle: Long, source: String?)
    private external fun pausePlay(handle: Long)
    private external fun resumePlay(handle: Long)
    private external fun getCurrentPosition(handle: Long):Long
    private external fun initPlaySystem(handle: Long)
    private external fun saveSound(handle: Long, from: String?, to: String?, mode: Int, fileSize: Long, volume: Float)
    private external fun resumeEnvironmentPlay(handle: Long)
    private external fun pauseEnvironmentPlay(handle: Long)
    private external fun stop(handle: Long)
    private external fun getSpeed(handle: Long):Float
    private external fun isPlaying(handle: Long):Boolean
    private external fun isPaused(handle: Long):Boolean
    private external fun seekTo(handle: Long,millis:Long)

    override fun onSaveCompleted(successFilePath: String?) {
        // Forwards completion to the listener set by the latest save.
        saveListener?.onSaveCompleted(successFilePath)
    }

    override fun onSaveMergeWavFiles(files: ArrayList<String>?, outputFileName: String) {
        // Input paths become File objects; a null list yields an empty list.
        val tempFileList = mutableListOf<File>()
        files?.forEach {
            tempFileList.add(File(it))
        }
        // Output target; it is only created or overwritten after the header check below passes.
        val file = File(outputFileName)
        // 读取头文件信息（假设头文件信息在第一个文件中）
        val headerFile = tempFileList[0].absolutePath

        var wavHeader: WavHeader? = null

        try {
            FileInputStream(headerFile).use { fis ->
                val headerBytes = ByteArray(44)
                // A short read leaves wavHeader null, which later aborts the merge.
                if (fis.read(headerBytes) == 44) {
                    val riff = String(headerBytes, 0, 4)
                    val wave = String(headerBytes, 8, 4)
                    val fmt = String(headerBytes, 12, 4)

                    // Checks the RIFF, WAVE and fmt markers at their fixed offsets; any mismatch
                    // also leaves wavHeader null.
                    if (riff == "RIFF" && wave == "WAVE" && fmt == "fmt ") {
                        // Little-endian 16-bit fields are rebuilt byte by byte, with the 0xFF
                        // masks undoing sign extension; bytes 0x01,0x00 give 1.
                        val audioFormat = (headerBytes[20].toInt() and 0xFF) or ((headerBytes[21].toInt() and 0xFF) shl 8)
                        if (audioFormat == 1) { // PCM
                            val channels = (headerBytes[22].toInt() and 0xFF) or ((headerBytes[23].toInt() and 0xFF) shl 8)
                            // 32-bit little-endian sample rate: bytes 0x44,0xAC,0x00,0x00 give
                            // 0xAC44 = 44100.
                            val sampleRate = (headerBytes[24].toInt() and 0xFF) or
                                    ((headerBytes[25].toInt() and 0xFF) shl 8) or
                                    ((headerBytes[26].toInt() and 0xFF) shl 16) or
                                    ((headerBytes[27].toInt() and 0xFF) shl 24)
                            val bitsPerSample = (headerBytes[34].toInt() and 0xFF) or ((headerBytes[35].toInt() and 0xFF) shl 8)

                            val headerInfo = WavHeader()
                            headerInfo.channels = channels
                            headerInfo.sampleRate = sampleRate
                            headerInfo.bitsPerSample = bitsPerSample
                            wavHeader = headerInfo
                        }
                    }
                }
            }
        } catch (e: IOException) {
            // The exception is only printed; wavHeader stays null and the branch below handles it.
            e.printStackTrace()
        }

        // 如果头部信息为空，返回合成失败
        if (wavHeader == null) {
            // With an unusable header the inputs are still deleted, and the empty path tells the
            // listener the merge failed.
            tempFileList.forEach { it.delete() }
            saveListener?.onSaveCompleted("")
            return
        }

        var fos: FileOutputStream? = null
        // Set once every input is in the output; a failed merge reports an empty path.
        var merged = false
        try {
            // Missing parent directories and the file are created; FileOutputStream then truncates
            // any existing content.
            if (!file.exists()) {
                if (!file.parentFile.exists()) {
                    file.parentFile.mkdirs()
                }
                file.createNewFile()
            }
            fos = FileOutputStream(file)

            // 计算总的数据大小
            var totalDataSize: Long = 0
            for (subFile in tempFileList) {
                // Each input's header is counted as 44 bytes; files of 1044 and 2044 bytes give
                // 3000 data bytes.
                totalDataSize += subFile.length() - 44
            }

            // 写入 WAV 文件头部
            val header = ByteArray(44)
            // RIFF chunk descriptor
            header[0] = 'R'.code.toByte()
            header[1] = 'I'.code.toByte()
            header[2] = 'F'.code.toByte()
            header[3] = 'F'.code.toByte()

            // RIFF chunk size is the data size plus the 36 remaining header bytes; 3000 data bytes
            // give 3036, stored little-endian in the next four bytes.
            val chunkSize = 36 + totalDataSize
            header[4] = (chunkSize and 0xFF).toByte()
            header[5] = (chunkSize shr 8 and 0xFF).toByte()
            header[6] = (chunkSize shr 16 and 0xFF).toByte()
            header[7] = (chunkSize shr 24 and 0xFF).toByte()
            header[8] = 'W'.code.toByte()
            header[9] = 'A'.code.toByte()
            header[10] = 'V'.code.toByte()
            header[11] = 'E'.code.toByte()

            // fmt subchunk
            header[12] = 'f'.code.toByte()
            header[13] = 'm'.code.toByte()
            header[14] = 't'.code.toByte()
            header[15] = ' '.code.toByte()
            // fmt chunk length 16, then audio format 1 (PCM), both little-endian.
            header[16] = 16
            header[17] = 0
            header[18] = 0
            header[19] = 0
            header[20] = 1
            header[21] = 0
            // Channels are stored in one byte with the high byte zero, so only counts up to 255
            // are kept.
            header[22] = wavHeader!!.channels.toByte()
            header[23] = 0
            header[24] = (wavHeader!!.sampleRate and 0xFF).toByte()
            header[25] = (wavHeader!!.sampleRate shr 8 and 0xFF).toByte()
            header[26] = (wavHeader!!.sampleRate shr 16 and 0xFF).toByte()
            header[27] = (wavHeader!!.sampleRate shr 24 and 0xFF).toByte()

            // Byte rate = bits × sample rate × channels / 8, computed as Long; 16-bit stereo at
            // 44100 gives 176400.
            val byteRate = wavHeader!!.bitsPerSample * wavHeader!!.sampleRate.toLong() * wavHeader!!.channels / 8
            header[28] = (byteRate and 0xFF).toByte()
            header[29] = (byteRate shr 8 and 0xFF).toByte()
            header[30] = (byteRate shr 16 and 0xFF).toByte()
            header[31] = (byteRate shr 24 and 0xFF).toByte()

            // Block align = channels × bits / 8; 16-bit stereo gives 4.
            header[32] = (wavHeader!!.channels * wavHeader!!.bitsPerSample / 8).toByte()
            header[33] = 0
            header[34] = wavHeader!!.bitsPerSample.toByte()
            header[35] = 0

            // data subchunk
            header[36] = 'd'.code.toByte()
            header[37] = 'a'.code.toByte()
            header[38] = 't'.code.toByte()
            header[39] = 'a'.code.toByte()

            // Data subchunk size is the summed payload, also little-endian.
            header[40] = (totalDataSize and 0xFF).toByte()
            header[41] = (totalDataSize shr 8 and 0xFF).toByte()
            header[42] = (totalDataSize shr 16 and 0xFF).toByte()
            header[43] = (totalDataSize shr 24 and 0xFF).toByte()

            fos.write(header)

            // 写入每个文件的数据部分
            for (subFile in tempFileList) {
                // Each input is opened read-only and copied from byte 44 to its end in 1 MB
                // chunks, so payloads follow the list order.
                val raf = RandomAccessFile(subFile, "r")
                raf.seek(44) // 跳过原文件的头部
                val buffer = ByteArray(1024 * 1024) // 1MB buffer
                var bytesRead: Int
                while (raf.read(buffer).also { bytesRead = it } != -1) {
                    // Only bytesRead bytes are written because the last read usually fills just
                    // part of the buffer.
                    fos.write(buffer, 0, bytesRead)
                }
                raf.close()
            }
            // Reached only after the header and every payload are written; any IOException leaves
            // it false.
            merged = true
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                // The stream is closed on success and on failure; a close error is only printed.
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // Delete temporary files after merging
        tempFileList.forEach { it.delete() }
        // Reports the merged file's absolute path, or an empty string if writing failed.
        saveListener.takeIf { it != null }?.onSaveCompleted(if (merged) file.absolutePath else "")

    }

    override fun onSaving(percent: Float) {
        // Progress is passed on unchanged to the current save listener, if any.
        saveListener?.onSaving(percent)
    }

    override fun onSavingPcmData(pcmData: FloatArray) {
        // PCM data from the save is handed to the current listener as is, if one is set.
        saveListener?.onSavingPcmData(pcmData)
    }
}
