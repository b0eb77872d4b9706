/*
 * Wraps a voice-effect player that the engine identifies by a numeric handle. Construction starts
 * FMOD, then asks VoiceEngine for a handle and throws IllegalStateException if it stays -1.
 * Callers prepare a data source, which also reads the duration, then start, pause, seek, or change
 * volume and effect, or save with an effect. The object passes itself to the engine at init, so
 * save progress comes back through onSaving and onSaveCompleted and is forwarded to the listener
 * given to saveVoice. releaseResources drops that listener and closes FMOD before releasing the
 * handle.
 */
package com.fenvaro.fmod.voice.changer

import android.content.Context
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import com.fenvaro.fmod.voice.changer.listener.OnVoiceSaveListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.fmod.FMOD

class VoiceChanger(context: Context) : OnVoiceSaveListener {

    private var saveListener: OnVoiceSaveListener? = null

    /**
     * -1 means no engine instance; init checks for it after asking the engine.
     */
    private var handle: Long = -1L
    /**
     * Milliseconds from the file's metadata; stays -1 until prepareDataSource reads it, or if the
     * file reports no duration.
     */
    var duration = -1L
        private set
    /**
     * Asked from the engine on every read, never cached.
     */
    val position: Long
        get() = getCurrentPosition(handle)

    private val cacheDir = context.cacheDir

    /**
     * FMOD.init runs before the native init that uses it.
     */
    init {
        FMOD.init(context.applicationContext)
        if (handle == -1L) {
            handle = init()
        }
        if (handle == -1L) {
            throw IllegalStateException("Can not init VoiceChanger")
        }
    }

    fun releaseResources() {
        saveListener = null
        FMOD.close()
        release(handle)
    }

    fun pausePlayback() {
        pause(handle)
    }

    /**
     * A null or empty path does nothing: the listener is not stored and no callback fires.
     */
    suspend fun saveVoice(outPath: String?, voiceEffect: Float, listener: OnVoiceSaveListener?) {
        withContext(Dispatchers.IO) {
            if (!TextUtils.isEmpty(outPath)) {
                saveListener = listener
                saveVoiceWithEffect(handle, outPath, voiceEffect)
            }
        }
    }

    fun seekToPosition(position: Long) {
        seekTo(handle, position)
    }

    suspend fun prepareDataSource(dataSource: String?) {
        withContext(Dispatchers.IO) {
            val mmr = MediaMetadataRetriever()
            try {
                mmr.setDataSource(dataSource)
                // If metadata reading fails, the error is only logged and duration keeps its old
                // value; the engine still gets the source below.
                duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: -1L
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                mmr.release()
            }
            setDataSource(handle, dataSource)
        }
    }

    fun applyVoiceEffect(voiceEffect: Int) {
        setVoiceEffect(handle, voiceEffect)
    }

    fun setPlaybackVolume(volume: Float) {
        setVolume(handle, volume)
    }

    fun startPlayback() {
        start(handle)
    }

    fun stopPlayback() {
        stop(handle)
    }

    /**
     * Reaches only the listener from the last saveVoice call with a non-empty path; nothing after
     * releaseResources.
     */
    override fun onSaveCompleted(path: String?) {
        saveListener?.onSaveCompleted(path)
    }

    override fun onSaving(progress: Int) {
        saveListener?.onSaving(progress)
    }

    // The native library is replaced by the stand-in VoiceEngine (stubs/).
    private fun init(): Long = VoiceEngine.init(this, cacheDir)
    private fun release(handle: Long) = VoiceEngine.release(handle)
    private fun saveVoiceWithEffect(handle: Long, path: String?, voiceEffect: Float) = VoiceEngine.saveVoiceWithEffect(handle, path, voiceEffect)
    private fun setDataSource(handle: Long, dataSource: String?) = VoiceEngine.setDataSource(handle, dataSource)
    private fun setVoiceEffect(handle: Long, effect: Int) = VoiceEngine.setVoiceEffect(handle, effect)
    private fun setVolume(handle: Long, volume: Float) = VoiceEngine.setVolume(handle, volume)
    private fun getCurrentPosition(handle: Long): Long = VoiceEngine.getCurrentPosition(handle)
    private fun seekTo(handle: Long, msec: Long) = VoiceEngine.seekTo(handle, msec)
    private fun start(handle: Long) = VoiceEngine.start(handle)
    private fun pause(handle: Long) = VoiceEngine.pause(handle)
    private fun stop(handle: Long) = VoiceEngine.stop(handle)
}
