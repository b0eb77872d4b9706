/*
 * Loads an audio file, decoding AMR first, and plays it through one of two engines chosen by
 * EngineSwitch: a VoiceChanger for FMOD effects, or the shared SoundTouchController player when
 * voiceMode is -1. initSound has to run first, because it builds the VoiceChanger, starts playback
 * and progress polling, and posts loadedLiveData. The play, pause, seek and mode methods branch on
 * the current engine and keep isPlaying and currentPosition in step with PlaybackProgressHandler,
 * which reads the FMOD position every 50 ms on the main looper. saveSound fixes how much of the
 * progress bar rendering gets, then saveToFile renders a WAV, can pass it through SoundTouch and
 * an MP3 encoder, and stores and posts the resulting Media.
 */
package com.fenvaro.voicechanger.ui.activity.sounchedit

import amr.AmrDecoder
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import com.fenvaro.fmod.voice.changer.VoiceChanger
import com.fenvaro.fmod.voice.changer.listener.OnVoiceSaveListener
import com.fenvaro.lame_component.Mp3Lame
import com.fenvaro.lame_component.builder.Mp3Convert
import com.fenvaro.tools.soundtouch.SoundTouchSave
import com.fenvaro.voicechanger.App
import com.fenvaro.voicechanger.data.bean.Media
import engine.EngineSwitch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import data.MediaRepository
import soundtouch.SoundTouchController
import utils.FileNames
import app.voicechanger.FileUtils
import app.voicechanger.MediaUtils
import app.voicechanger.PreferenceStore
import app.voicechanger.EffectNames
import app.voice.AudioEngine
import app.voice.VoiceEffect
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.random.Random

/**
 * Implements SoundTouchController.Listener so the shared SoundTouch player reports position and
 * state here once attached; the FMOD side has no callbacks and is polled by handler instead.
 */
class SoundEditViewModel : BaseViewModel(),SoundTouchController.Listener {
    private var listener: PlaybackListener? = null
    /**
     * Public so PlaybackProgressHandler can read its position and duration; it is replaced on each
     * load, under loadLock.
     */
    var voiceChanger: VoiceChanger? = null
    private var mp3Lame: Mp3Lame? = null
    /**
     * Null until a save finishes; saveToFile assigns it and may then switch it to the MP3 file.
     */
    var media: Media? = null
    /**
     * The path that is actually played and saved from; for AMR input it becomes the decoded file
     * in the cache directory, not the path passed in.
     */
    private var filePath: String? = null
    /**
     * Taken from the VoiceChanger after each load; seeks within 100 of it count as reaching the
     * end.
     */
    var duration = 0L
    /**
     * Written by the FMOD poller and by onProgress for SoundTouch, and read when switching
     * engines, so the other engine resumes at the same place.
     */
    private var currentPosition = 0L
    /**
     * False until a load finishes and set false again by saveSound; while false, changeSoundMode
     * reloads the file instead of switching the running player.
     */
    private var isLoaded = false
    /**
     * Tracks the FMOD player only; SoundTouch state is read from player.isPlaying.
     */
    private var isPlaying = false
    private var isStopped = false
    val soundEffectsLiveData = MutableLiveData<List<VoiceEffect>>()
    val loadedLiveData = MutableLiveData<Boolean>()
    val progressValueLiveData = MutableLiveData<Int>()
    val mediaLiveData = MutableLiveData<Media>()
    val savingProgressLiveData = MutableLiveData<Int>()

    /**
     * Effect code passed to applyVoiceEffect; the value -1 selects the SoundTouch path in
     * changeSoundMode and saveToFile.
     */
    private var voiceMode = VoiceEffect.NORMAL.code
    private val loadLock = Mutex()

    /**
     * With preserveEngineSelection true the engine is forced to FMOD and voiceMode reset to 0
     * before loading; with false the stored voiceMode is applied to the new player, which
     * changeSoundMode depends on.
     */
    fun initSound(filePath: String, preserveEngineSelection: Boolean = false) {
        // Each load marks the first effect as selected again.
        initSoundEffect()
        viewModelScope.launch(Dispatchers.IO) {
            if (preserveEngineSelection) {
                EngineSwitch.set(AudioEngine.FMOD)
                voiceMode = 0
            }
            this@SoundEditViewModel.filePath = filePath
            // AMR is decoded into the cache directory and filePath points at that output; if the
            // input cannot be opened, false is posted and filePath keeps the given path.
            if (FileNames.getExtension(filePath) == "amr") {
                try {
                    this@SoundEditViewModel.filePath = AmrDecoder().convert(
                        FileInputStream(filePath),
                        App.application.cacheDir.absolutePath
                    )
                } catch (e: FileNotFoundException) {
                    loadedLiveData.postValue(false)
                }
            }
            // Attached before loading so SoundTouch callbacks reach this model whichever engine is
            // used later.
            SoundTouchController.player.attach(this@SoundEditViewModel)
            // Loads run one at a time, so a reload started before the last one ends releases the
            // player that load made.
            loadLock.withLock {
                this@SoundEditViewModel.filePath?.let { path ->
                    // A reload replaces the player, so the one it had is released first.
                    this@SoundEditViewModel.voiceChanger?.releaseResources()
                    val voiceChanger = VoiceChanger(App.application)
                    voiceChanger.prepareDataSource(path)
                    voiceChanger.startPlayback()
                    voiceChanger.setPlaybackVolume(PreferenceStore.getVolume())
                    voiceChanger.applyVoiceEffect(voiceMode)
                    duration = voiceChanger.duration
                    this@SoundEditViewModel.voiceChanger = voiceChanger
                }
            }
            // Removing first keeps a single chain of progress messages; the message is handled on
            // the main looper even though it is sent from the IO thread.
            removeProgressUpdates()
            handler.sendEmptyMessage(SoundEditHandler.MSG_PROGRESS)
            isPlaying = true
            listener?.onStarted()
            // isLoaded is only set after playback and polling have started, so a mode change
            // arriving during a load still takes the reload path.
            isLoaded = true
            loadedLiveData.postValue(true)
        }
    }


    /**
     * FMOD pauses and keeps its position; SoundTouch stops instead.
     */
    fun stopPlay() {
        when (EngineSwitch.current()) {
            AudioEngine.FMOD -> {
                voiceChanger?.pausePlayback()
                isPlaying = false
                listener?.onPaused()
            }

            AudioEngine.SOUNDTOUCH -> SoundTouchController.player.stop()
        }
    }

    /**
     * Splits the progress bar between rendering and encoding. processProgress is 50 to 69 and
     * encodeProgress 70 to 89. MP3 output gives rendering processProgress and leaves the rest for
     * encoding. Other types give CUSTOM mode encodeProgress and every other mode the full 100.
     */
    fun saveSound(isCopy: Boolean) {
        isLoaded = false
        isStopped = false
        val player = SoundTouchController.player
        // Both players are halted before rendering, and isLoaded is cleared so the next
        // changeSoundMode reloads the file.
        player.reset()
        voiceChanger?.stopPlayback()
        val processProgress = Random.nextInt(20) + 50
        val encodeProgress = Random.nextInt(20) + 70
        var localMaxProgress = 100
        val type = PreferenceStore.getFileType().lowercase(Locale.getDefault())
        localMaxProgress =
            if (voiceMode == VoiceEffect.CUSTOM.code) {
                if ("mp3".equals(type, ignoreCase = true)) processProgress else encodeProgress
            } else {
                if ("mp3".equals(type, ignoreCase = true)) processProgress else localMaxProgress
            }
        maxProgress = localMaxProgress
        viewModelScope.launch(Dispatchers.IO) {
            saveToFile(isCopy)
        }
    }

    /**
     * Removes any pending poll first, so repeated calls never start a second 50 ms chain.
     */
    fun startProgressUpdates() {
        removeProgressUpdates()
        handler.sendEmptyMessage(SoundEditHandler.MSG_PROGRESS)
    }

    /**
     * SoundTouch progress keeps currentPosition current, so switching back to FMOD seeks to the
     * same place.
     */
    override fun onProgress(position: Long, total: Long) {
        currentPosition = position
        listener?.onPositionChanged(position)
    }

    /**
     * Resets the position so a later engine switch starts from the beginning.
     */
    override fun onComplete() {
        currentPosition = 0L
        listener?.onCompleted()
    }


    override fun onStop() {
        listener?.onStopped()
    }

    override fun onStart() {
        listener?.onStarted()
    }

    override fun onPause() {
        listener?.onPaused()
    }

    override fun onCleared() {
        super.onCleared()
        // Only the FMOD player is released here, and its progress polling ends.
        // SoundTouchController.player is shared through SoundTouchController and stays; only this
        // view model stops listening to it.
        removeProgressUpdates()
        SoundTouchController.player.detach(this)
        voiceChanger?.releaseResources()
    }

    fun removeProgressUpdates() {
        handler.removeMessages(SoundEditHandler.MSG_PROGRESS)
    }

    fun setPlaybackListener(listener: PlaybackListener) {
        this.listener = listener
    }

    /**
     * Before a load has finished, the mode is only stored and the file reloaded, which applies it;
     * if filePath is null, the mode is just stored.
     */
    fun changeSoundMode(mode: Int) {
        if (!isLoaded) {
            voiceMode = mode
            filePath?.let { initSound(it, false) }
            return
        }
        voiceMode = mode
        viewModelScope.launch(Dispatchers.Main) {
            // Mode -1 is played through SoundTouch, every other mode through FMOD
            if (mode == -1) {
                // FMOD polling stops here because SoundTouch reports position through onProgress.
                removeProgressUpdates()
                voiceChanger?.pausePlayback()
                isPlaying = false
                EngineSwitch.set(AudioEngine.SOUNDTOUCH)
                val player = SoundTouchController.player
                player.attach(this@SoundEditViewModel)
                // A prepared player is only resumed; otherwise it is prepared off the main thread,
                // starting at the position FMOD had reached.
                if (player.isReady) {
                    if (!player.isPlaying) {
                        player.play()
                    }
                } else {
                    viewModelScope.launch(Dispatchers.Default) {
                        try {
                            // A null filePath throws here and is caught below, leaving SoundTouch
                            // unprepared.
                            player.prepare(filePath!!, PreferenceStore.getSpeed(), PreferenceStore.getPitch(), 1.0f)
                            player.setStartPosition(duration - 100)
                            player.seekTo(currentPosition)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } catch (e: Error) {
                            e.printStackTrace()
                        }
                    }
                }
                // The progress bar is reset to 0 on every switch into SoundTouch.
                progressValueLiveData.postValue(0)
            } else {
                // Going back to FMOD resets SoundTouch, restarts FMOD from currentPosition if it
                // was paused, and applies the new effect in either case.
                EngineSwitch.set(AudioEngine.FMOD)
                SoundTouchController.player.reset()
                voiceChanger?.let { voiceChanger ->
                    if (!isPlaying) {
                        voiceChanger.startPlayback()
                        voiceChanger.setPlaybackVolume(PreferenceStore.getVolume())
                        voiceChanger.seekToPosition(currentPosition)
                        startProgressUpdates()
                        isPlaying = true
                    }
                    voiceChanger.applyVoiceEffect(mode)
                }
            }
        }
    }

    /**
     * Toggles playback on the current engine; in FMOD mode the effect and volume are reapplied on
     * resume, and isPlaying flips afterwards.
     */
    fun switchPlay() {
        viewModelScope.launch(Dispatchers.Main) {
            when (EngineSwitch.current()) {
                AudioEngine.FMOD -> {
                    if (isPlaying) {
                        voiceChanger?.pausePlayback()
                        listener?.onPaused()
                    } else {
                        voiceChanger?.startPlayback()
                        voiceChanger?.setPlaybackVolume(PreferenceStore.getVolume())
                        voiceChanger?.applyVoiceEffect(voiceMode)
                        startProgressUpdates()
                        listener?.onStarted()
                    }
                    isPlaying = !isPlaying
                }
                AudioEngine.SOUNDTOUCH -> {
                    val player = SoundTouchController.player
                    player.attach(this@SoundEditViewModel)
                    if (player.isPlaying) {
                        player.pause()
                    } else {
                        // Speed and pitch are reread from preferences on every resume, so changes
                        // made while paused take effect.
                        player.resume()
                        player.setSpeed(PreferenceStore.getSpeed())
                        player.setPitch(PreferenceStore.getPitch())
                    }
                }
            }
        }
    }

    /**
     * In FMOD mode the start calls are skipped when isPlaying is already true.
     */
    fun startPlay() {
        viewModelScope.launch(Dispatchers.Main) {
            removeProgressUpdates()
            when (EngineSwitch.current()) {
                AudioEngine.FMOD -> {
                    if (!isPlaying) {
                        voiceChanger?.startPlayback()
                        voiceChanger?.setPlaybackVolume(PreferenceStore.getVolume())
                        voiceChanger?.applyVoiceEffect(voiceMode)
                        startProgressUpdates()
                        listener?.onStarted()
                    }
                    isPlaying = true
                }
                AudioEngine.SOUNDTOUCH -> SoundTouchController.player.play()
            }
        }
    }

    /**
     * Pausing FMOD also cancels pending progress polls, so the shown position stays where it
     * paused.
     */
    fun pausePlay() {
        viewModelScope.launch(Dispatchers.Main) {
            when (EngineSwitch.current()) {
                AudioEngine.FMOD -> {
                    removeProgressUpdates()
                    if (isPlaying) {
                        voiceChanger?.pausePlayback()
                        listener?.onPaused()
                    }
                    isPlaying = false
                }
                AudioEngine.SOUNDTOUCH -> SoundTouchController.player.pause()
            }
        }
    }

    /**
     * Positions within 100 of the end count as completion: with duration 30000, progress 29950
     * finishes and resets the position to 0, while 29899 seeks.
     */
    fun setCurrentPosition(progress: Long) {
        viewModelScope.launch(Dispatchers.Main) {
            if (progress >= duration - 100) {
                when (EngineSwitch.current()) {
                    AudioEngine.FMOD -> {
                        voiceChanger?.stopPlayback()
                        removeProgressUpdates()
                    }
                    AudioEngine.SOUNDTOUCH -> SoundTouchController.player.finish()
                }
                listener?.onCompleted()
                currentPosition = 0L
            } else {
                when (EngineSwitch.current()) {
                    AudioEngine.FMOD -> {
                        voiceChanger?.let { voiceChanger ->
                            if (!isPlaying) {
                                voiceChanger.startPlayback()
                                voiceChanger.setPlaybackVolume(PreferenceStore.getVolume())
                                voiceChanger.applyVoiceEffect(voiceMode)
                            }
                            voiceChanger.seekToPosition(progress)
                            // Playback runs on from any seek, forward or back, so progress
                            // polling starts again and the flag says playing.
                            startProgressUpdates()
                            isPlaying = true
                        }
                    }
                    // SoundTouch gets the current preference speed and pitch before seeking, so
                    // the resumed audio uses them.
                    AudioEngine.SOUNDTOUCH -> {
                        val player = SoundTouchController.player
                        player.attach(this@SoundEditViewModel)
                        player.setSpeed(PreferenceStore.getSpeed())
                        player.setPitch(PreferenceStore.getPitch())
                        player.seekTo(progress)
                        player.seekAndStart()
                    }
                }
            }
        }
    }

    /**
     * Always renders a WAV first, whatever file type is chosen; MP3 output is encoded from that
     * WAV afterwards.
     */
    private suspend fun saveToFile(isCopy: Boolean) {
        withContext(Dispatchers.IO) {
            val fileName = EffectNames.buildFileName(
                isCopy,
                voiceMode,
                FileNames.getBaseName(filePath)
            )
            val targetDir = EffectNames.getVoiceChangerDir()
            val extension = PreferenceStore.getFileType().lowercase(Locale.getDefault())
            val targetPath = if (isCopy) {
                // Copy saves and normal saves pick a free name through different FileUtils
                // helpers, both with the wav extension.
                FileUtils.uniqueCopyPath(targetDir, fileName, "wav")
            } else {
                FileUtils.uniqueFilePath(targetDir, fileName, "wav")
            }
            // The directory is ensured before the target file is created in it.
            FileUtils.ensureDirectory(targetDir)
            FileUtils.createFile(targetPath)
            // In SoundTouch mode FMOD writes to a temporary file that SoundTouch then processes into the target
            val tempPath = App.application.cacheDir.absolutePath + "/save.wav"
            if (voiceMode == -1) {
                FileUtils.createFile(tempPath)
            }
            // With no source path the save stops here, after the empty target file has been
            // created.
            if (filePath == null) return@withContext
            voiceChanger?.let { voiceChanger ->
                voiceChanger.saveVoice(
                    if (voiceMode == -1) tempPath else targetPath,
                    PreferenceStore.getVolume(),
                    object : OnVoiceSaveListener {
                        override fun onSaving(percent: Int) {
                            // Scales render progress into its share of the bar: with maxProgress
                            // 60, a render at 50 percent posts 30.
                            savingProgressLiveData.postValue(maxProgress * percent / 100)
                        }

                        // The finishing work runs in a new IO coroutine; in SoundTouch mode it
                        // waits a fixed 2 seconds, then processes tempPath into targetPath.
                        override fun onSaveCompleted(outputPath: String?) {
                            viewModelScope.launch(Dispatchers.IO) {
                                if (voiceMode == -1) {
                                    delay(2000)
                                    var soundTouchSave = SoundTouchSave()
                                    soundTouchSave.adjustTempo(PreferenceStore.getSpeed())
                                    soundTouchSave.adjustPitch(PreferenceStore.getPitch())
                                    // The rate comes from the shared SoundTouch player, so the
                                    // saved file matches what was being played.
                                    soundTouchSave.adjustRate(SoundTouchController.player.rate)
                                    soundTouchSave.saveFile(tempPath, targetPath, null)
                                }
                                // Duration and size are read from the WAV at targetPath, while the
                                // name already carries the chosen extension.
                                val duration = MediaUtils.getDuration(targetPath)
                                val workName = FileNames.getBaseName(targetPath) + "." + extension
                                val size = FileUtils.formatFileSize(FileUtils.getFileLength(targetPath))
                                val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
                                val nowTime = sdf.format(System.currentTimeMillis())
                                // The id is passed as 0 and the date formatted as year.month.day
                                // in the default locale.
                                media = Media(
                                    0,
                                    workName,
                                    duration,
                                    size,
                                    targetPath,
                                    extension,
                                    nowTime,
                                    voiceMode
                                )

                                // MP3 encoding writes to a new free name beside the WAV and takes
                                // the remaining 100 - maxProgress of the bar.
                                if ("mp3".equals(extension, ignoreCase = true)) {
                                    val savePath = FileUtils.uniqueFilePath(targetDir, fileName, "mp3")
                                    val lastProgress = 100 - maxProgress
                                    try {
                                        val convert = Mp3Convert.Builder(File(targetPath))
                                        convert.quality = 0
                                        convert.outBitrate = 256
                                        // Offsets the encoder's progress past the render share:
                                        // with maxProgress 60, a reported 0.5 posts 0.5 * 40 + 60
                                        // = 80.
                                        convert.onConvertProgressListener = { progress ->
                                            val progressFloat = progress
                                            val currentProgress =
                                                (progressFloat * lastProgress + maxProgress).toInt()
                                            savingProgressLiveData.postValue(currentProgress)
                                        }
                                        convert.onConvertSuccessListener = {
                                        }
                                        convert.onConvertCancelListener = {
                                        }
                                        mp3Lame = convert.build()
                                        // The encoder is closed right after convert returns.
                                        mp3Lame?.convert(targetPath, savePath)
                                        mp3Lame?.let {
                                            it.close()
                                        }
                                        if (media == null) return@launch
                                        media?.apply {
                                            // On success the record is repointed at the MP3 file,
                                            // with its name, format and size.
                                            this.fileName = savePath.substring(savePath.lastIndexOf("/") + 1)
                                            this.path = savePath
                                            this.format = "mp3"
                                            this.size =
                                                FileUtils.formatFileSize(FileUtils.getFileLength(savePath))
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    } catch (e: Error) {
                                        e.printStackTrace()
                                    }
                                }
                                // Runs for both formats: the record is stored first, then posted
                                // to observers.
                                MediaRepository.getInstance().dao.insertMedia(media)
                                mediaLiveData.postValue(media)
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Marks the first effect selected and the rest unselected; enum constants are singletons, so
     * this changes the selected flag for every reader of VoiceEffect.
     */
    fun initSoundEffect() {
        viewModelScope.launch(Dispatchers.Main) {
            val list = ArrayList<VoiceEffect>()
            val effects = VoiceEffect.values()
            for (i in effects.indices) {
                effects[i].apply {
                    this.selected = i == 0
                    list.add(this)
                }
            }
            soundEffectsLiveData.postValue(list)
        }
    }

    /**
     * Bound to the main looper, so polling and its listener calls run on the main thread whichever
     * thread sends the message.
     */
    private val handler = PlaybackProgressHandler(this, Looper.getMainLooper())
    /**
     * The share of savingProgressLiveData given to rendering, set by saveSound before saveToFile
     * runs.
     */
    private var maxProgress = 100



    /**
     * Receives events from both engines and from the FMOD poller; only one listener is held, and
     * setPlaybackListener replaces it.
     */
    interface PlaybackListener {
        fun onStarted()
        fun onPaused()
        fun onCompleted()
        fun onStopped()
        fun onPositionChanged(position: Long)
    }

    /**
     * Polls the FMOD player: each message reads the position, reports it and schedules the next
     * one, until the end is reached or no player is present.
     */
    class PlaybackProgressHandler(
        private val viewModel: SoundEditViewModel,
        looper: Looper
    ) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                SoundEditHandler.MSG_PROGRESS -> {
                    // A missing VoiceChanger yields -1, which skips both branches below, so no
                    // further message is scheduled and polling stops.
                    viewModel.currentPosition = viewModel.voiceChanger?.position ?: -1L
                    val duration = viewModel.voiceChanger?.duration ?: -1L

                    if (viewModel.currentPosition >= 0 && duration >= 0) {
                        // At or past the end, playback is marked stopped, position 0 and
                        // completion are reported, pending polls are dropped, and the player is
                        // stopped.
                        if (viewModel.currentPosition >= duration) {
                            viewModel.isPlaying = false
                            viewModel.listener?.onPositionChanged(0L)
                            viewModel.listener?.onCompleted()
                            removeMessages(SoundEditHandler.MSG_PROGRESS)
                            viewModel.voiceChanger?.stopPlayback()
                        } else {
                            viewModel.listener?.onPositionChanged(viewModel.currentPosition)
                            removeMessages(SoundEditHandler.MSG_PROGRESS)
                            // Clearing before resending keeps a single pending message, repeating
                            // every 50 ms.
                            sendEmptyMessageDelayed(
                                SoundEditHandler.MSG_PROGRESS,
                                50
                            )
                        }
                    }
                }
            }
        }
    }

    companion object SoundEditHandler {
        /**
         * The only message code the handler acts on; removeMessages uses it to cancel pending
         * polls.
         */
        const val MSG_PROGRESS = 4628
    }
}
