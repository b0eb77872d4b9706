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
     * -1 means no native instance. The constructor throws if native init leaves it at -1.
     */
    private var handle: Long = -1L
    /**
     * Length in milliseconds from the file's metadata. It stays -1 when the metadata cannot be
     * read.
     */
    var duration = -1L
        private set
    val position: Long
        get() = getCurrentPosition(handle)

    /**
     * The native libraries must load before FMOD.init and the native init that use them.
     */
    init {
        System.loadLibrary("fmodL")
        System.loadLibrary("voice-changer-component")
        FMOD.init(context.applicationContext)
        if (handle == -1L) {
            handle = init()
        }
        if (handle == -1L) {
            throw IllegalStateException("Can not init VoiceChanger")
        }
    }

    /**
     * The listener is cleared first, so save callbacks arriving during or after release are
     * ignored.
     */
    fun releaseResources() {
        saveListener = null
        FMOD.close()
        release(handle)
    }

    fun pausePlayback() {
        pause(handle)
    }

    /**
     * A null or empty outPath does nothing, and the listener is not replaced.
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
            try {
                val mmr = MediaMetadataRetriever()
                mmr.setDataSource(dataSource)
                duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: -1L
                mmr.release()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // This runs even when reading metadata failed, so playback can still be prepared
            // without a known duration.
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
     * Callbacks go to the listener passed to the latest saveVoice call. They are dropped when
     * there is none.
     */
    override fun onSaveCompleted(path: String?) {
        saveListener?.onSaveCompleted(path)
    }

    override fun onSaving(progress: Int) {
        saveListener?.onSaving(progress)
    }

    private external fun init(): Long
    private external fun release(handle: Long)
    private external fun saveVoiceWithEffect(handle: Long, path: String?, voiceEffect: Float)
    private external fun setDataSource(handle: Long, dataSource: String?)
    private external fun setVoiceEffect(handle: Long, effect: Int)
    private external fun setVolume(handle: Long, volume: Float)
    private external fun getCurrentPosition(handle: Long): Long
    private external fun seekTo(handle: Long, msec: Long)
    private external fun start(handle: Long)
    private external fun pause(handle: Long)
    private external fun stop(handle: Long)
}
