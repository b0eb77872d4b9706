/*
 * Runs a voice-effect editor screen by keeping three playback paths in step: a VoiceChanger
 * engine, a PlaybackHolder with its sound stream, and an ExoPlayer. Slider changes go through
 * setPlaybackParameter for plain pitch and speed, or through applyParameter, which turns a slider
 * value into an engine setting for the chosen effect mode. updateEffects sets the background sound
 * and starts or resumes playback, launching ApplyEffectJob and RefreshPlayStateJob in
 * viewModelScope. The play, pause and stop methods update the play icon and position LiveData.
 * Each engine field starts null and is only used through safe calls, and onCleared releases them
 * all and deletes the cached output files.
 */
package com.fenvaro.voicechanger1.ui.effect.edit

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.PlaybackParameters
import androidx.media3.exoplayer.ExoPlayer
import audio.AudioTrackInfo
import com.fenvaro.fmod.voicechanger.VoiceChanger
import com.fenvaro.voicechanger1.model.EditEffect
import com.fenvaro.voicechanger1.model.EditEffectAdapt
import database.AudioRepositoryHolder
import editor.ApplyEffectJob
import editor.PlayerUiUpdater
import editor.RefreshPlayStateJob
import entity.AudioFileEntity
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import playback.PlaybackHolder
import scanner.MediaScanListener
import sound.SoundPackManager
import state.LoadState
import util.TimeFormatter
import voicechanger.voiceeffects.voicetooner.R

class EffectEditViewModel(val application: Application) : ViewModel(),
    DefaultLifecycleObserver {
    /**
     * Held weakly; every drawable lookup falls back to the application when this is null or its
     * context has been collected.
     */
    var contextRef: WeakReference<Context>? = null
    var voiceChanger: VoiceChanger? = null
    var playerHolder: PlaybackHolder? = null
    /**
     * Assigned only by updateEffects; reading it before the first updateEffects call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bgSoundEffect:EditEffect
    var isPrepared: Boolean = false
    var scanning: Boolean = false
    /**
     * pitch and speed record the last values given to setPlaybackParameter, even when playerHolder
     * is null.
     */
    var pitch: Float = 0f
    var speed: Float = 1f
    var lastParameter: String? = null
    var exoPlayer: ExoPlayer? = null
    val effectsLiveData: MutableLiveData<ArrayList<EditEffect>> = MutableLiveData()
    val scanState: MutableLiveData<LoadState?> = MutableLiveData()
    val loadingState: MutableLiveData<LoadState?> = MutableLiveData()
    val positionLiveData: MutableLiveData<Long> = MutableLiveData(0L)
    val durationText: MutableLiveData<String> = MutableLiveData(TimeFormatter.formatTime(0))
    val progressLiveData: MutableLiveData<Long> = MutableLiveData(0L)
    val progressText: MutableLiveData<String> = MutableLiveData(TimeFormatter.formatTime(0))
    /**
     * Property initializers run in order and contextRef is still null at this point, so the first
     * icon always comes from the application.
     */
    val playIcon: MutableLiveData<Drawable?> = MutableLiveData(
       (contextRef?.get() ?: application).getDrawable(R.drawable.ic_audio_paused)
    )
    /**
     * Both cache paths are deleted in onCleared.
     */
    private val fmodOutputFile: File = File(application.cacheDir, "fmod_audio.wav")
    private var ffmpegOutputPath: String = File(application.cacheDir, "ffmpeg_output_audio.wav").absolutePath
    /**
     * Mode 0 effect, used as the mode stored for scanned files and as the effect that
     * resetToEffect applies.
     */
    private var normalEffect: EditEffect
    var volume: Float = 1f

    init {
        normalEffect = EditEffect(
            0,
            R.drawable.ic_volume,
            application.getString(R.string.fenvaro_voicechanger_normal),
            false
        )
    }

    /**
     * The parameter name is compared with localized strings each call; any name other than pitch
     * or speed is ignored.
     */
    fun setPlaybackParameter(parameterName: String, value: Float) {
        when (parameterName) {
            application.getString(R.string.fenvaro_voicechanger_pitch) -> {
                playerHolder?.let { hold ->
                    hold.playbackPitch = value
                    hold.soundStream?.setPitchSemi(value)
                }
                pitch = value
            }

            application.getString(R.string.fenvaro_voicechanger_speed) -> {
                playerHolder?.let { hold ->
                    hold.playbackSpeed = value
                    hold.soundStream?.setTempo(value)
                }
                speed = value
                // PlaybackParameters(speed) keeps ExoPlayer's pitch at 1, so a value of 1.5 plays
                // at 1.5x speed without shifting pitch there.
                val value = PlaybackParameters(value)
                exoPlayer?.playbackParameters = value
            }
        }
    }

    /**
     * The mode picks the effect, and the slider value is rescaled for it before reaching the
     * engine; unknown modes or names change nothing.
     */
    fun applyParameter(mode: Int, parameterName: String, value: Float) {
        when (mode) {
            26 -> {
                if (parameterName == application.getString(R.string.fenvaro_voicechanger_pitch)) {
                    voiceChanger?.setPitch2(value)
                }
            }

            10, 24 -> {
                if (parameterName == application.getString(R.string.fenvaro_voicechanger_frequency)) {
                    voiceChanger?.setTremoloFrequency2(value)
                } else if (parameterName == application.getString(R.string.fenvaro_voicechanger_depth)) {
                    voiceChanger?.setTremoloDepth2(value)
                }
            }

            19 -> {
                if (parameterName == application.getString(R.string.fenvaro_voicechanger_pitch)) {
                    voiceChanger?.setPitch2(value)
                } else if (parameterName == application.getString(R.string.fenvaro_voicechanger_distortion)) {
                    voiceChanger?.setDistortion2(value)
                }
            }

            28 -> {
                if (parameterName == application.getString(R.string.fenvaro_voicechanger_volume)) {
                    voiceChanger?.setVolume2(value)
                } else if (parameterName == application.getString(R.string.fenvaro_voicechanger_distortion)) {
                    voiceChanger?.setDistortion2(value)
                }
            }

            6, 11 -> {
                if (parameterName == application.getString(R.string.fenvaro_voicechanger_depth)) {
                    // Mode 6 gives 100 -> 100/1000 + 0.4 = 0.5, and mode 11 gives 0.2 -> 0.6; the
                    // rate for mode 6 maps 50 -> 0.5, and for mode 11 it maps 50 -> 55.
                    voiceChanger?.setFlangeDepth2(if (mode == 6) value / 1000f + 0.4f else value + 0.4f)
                } else if (parameterName == application.getString(R.string.fenvaro_voicechanger_rate)) {
                    voiceChanger?.setFlangeRate2(if (mode == 6) value / 100f else value + 5f)
                } else if (mode == 6 && parameterName == application.getString(R.string.fenvaro_voicechanger_delay)) {
                    voiceChanger?.setEchoDelay2(value)
                } else if (mode == 6 && parameterName == application.getString(R.string.fenvaro_voicechanger_feedback)) {
                    voiceChanger?.setEchoFeedback2(value)
                }
            }

            8, 12 -> {
                if (parameterName == application.getString(R.string.fenvaro_voicechanger_delay_time)) {
                    // Mode 8 adds 200 and mode 12 adds 300, so a slider value of 100 gives 300 in
                    // one mode and 400 in the other.
                    voiceChanger?.setEchoDelay2(if (mode == 8) value + 200f else 300 + value)
                } else if (parameterName == application.getString(R.string.fenvaro_voicechanger_feedback)) {
                    voiceChanger?.setEchoFeedback2(value)
                }
            }

            // The parameter name is not checked here, so any slider sets pitch. For example, mode
            // 1 with 10 gives 0.75, mode 3 with 50 gives 1.7, mode 2 with 100 gives 1.4, mode 4
            // with 100 gives 0.65, and mode 5 with 10 gives 0.45. The else branch cannot be
            // reached.
            1, 3, 4, 5, 2 ->  voiceChanger?.setPitch2(
                when (mode) {
                    1 -> {
                        0.85f - value / 100f
                    }

                    3 -> {
                        value / 1000f + 1.65f
                    }

                    4 -> {
                        0.75f - value / 1000f
                    }

                    5 -> {
                        0.55f - value / 100f
                    }

                    2 -> {
                        value / 1000f + 1.3f
                    }

                    else -> 1f
                }
            )

            23 -> {
                if (parameterName == application.getString(R.string.fenvaro_voicechanger_chorus_mix)) {
                    voiceChanger?.setChorusMix2(value)
                } else if (parameterName == application.getString(R.string.fenvaro_voicechanger_rate)) {
                    voiceChanger?.setChorusRate2(value)
                } else if (parameterName == application.getString(R.string.fenvaro_voicechanger_depth)) {
                    // Depth is offset by 30, so 20 becomes 50.
                    voiceChanger?.setChorusDepth2(30 + value)
                }
            }

            21 -> {
                if (parameterName == application.getString(R.string.fenvaro_voicechanger_high_pass_cutoff)) {
                    voiceChanger?.setHighPassCutoff2(value)
                } else if (parameterName == application.getString(R.string.fenvaro_voicechanger_high_pass_resonance)) {
                    voiceChanger?.setHighPassResonance2(value)
                }
            }
        }
    }

    /**
     * Builds an entity with id 0, the normal effect's mode, the saved path and the file name taken
     * from it. It then starts a media scan, sets scanState, hands the entity to the callback,
     * stores it in the repository and clears the scanning flag. Setting LiveData.value requires
     * the main thread.
     */
    suspend fun scanAudioFile(audioInfo: AudioTrackInfo, result: String, callback: (AudioFileEntity) -> Unit) {
        val audio = AudioFileEntity(
            0,
            audioInfo.type,
            normalEffect.mode,
            result,
            TimeFormatter.getFileName(result)
        )
        // Let the media scanner index the saved file
        val scanListener = MediaScanListener()
        scanListener.contextRef = WeakReference(application)
        scanListener.paths = listOf(result)
        val connection = MediaScannerConnection(application, scanListener)
        scanListener.connection = connection
        // connect() returns right away, and the scan itself goes on through the listener, so the
        // steps below do not wait for indexing.
        connection.connect()

        scanState.value = LoadState.SUCCESS
        callback(audio)
        AudioRepositoryHolder.instance.repository()
            .insertAll(audio)
        scanning = false
    }

    fun refreshPlayState() {
        // Runs on Main because the job touches LiveData and the players.
        viewModelScope.launch(Dispatchers.Main, block = RefreshPlayStateJob(this))
    }

    fun applyEffect(editEffect: EditEffect) {
        viewModelScope.launch(block = ApplyEffectJob(editEffect, this))
    }

    fun updateEffects(bgSoundEditEffect: EditEffect, changeEditEffect: EditEffect) {
        bgSoundEffect = bgSoundEditEffect
        voiceChanger?.let { changer ->
            if (changeEditEffect.mode == -1){
                changer.setMode2(0)
                changer.pausePlay2()
            }else{
                // An idle engine restarts from zero with the new effect; a paused one resumes; one
                // already playing is left as it is, and only the background sound below changes.
                if (!changer.isPlaying2){
                    exoPlayer?.play()
                    exoPlayer?.seekTo(0)
                    applyEffect(changeEditEffect)
                    playIcon.value = ContextCompat.getDrawable(contextRef?.get() ?: application, R.drawable.ic_audio_play)
                    refreshPlayState()
                }else{
                    if (changer.isPaused2){
                        exoPlayer?.play()
                        changer.resumePlay2()
                        playIcon.value = ContextCompat.getDrawable(contextRef?.get() ?: application, R.drawable.ic_audio_play)
                        refreshPlayState()
                    }
                }

            }

            // This runs for every change, including mode -1, whenever voiceChanger is set.
            SoundPackManager.instance.init(application)
            // Background sound asset for the selected noise effect
            val mode = bgSoundEditEffect.mode
            // Modes 101 to 121 each name a bundled background sound file.
            val url = when (mode) {
                101 -> "sea.ogg"
                102 -> "rainy.ogg"
                103 -> "thunderbolt.ogg"
                104 -> "water_droplets.ogg"
                105 -> "summer_night.ogg"
                106 -> "creek.ogg"
                107 -> "crowd.ogg"
                108 -> "bird.ogg"
                109 -> "frog.ogg"
                110 -> "wolf.ogg"
                111 -> "whale.ogg"
                112 -> "owl.ogg"
                113 -> "cat_purring.ogg"
                114 -> "train.ogg"
                115 -> "clock.ogg"
                116 -> "bells.ogg"
                117 -> "heartbeat.ogg"
                118 -> "keyboard.ogg"
                119 -> "harp.ogg"
                120 -> "violin.ogg"
                121 -> "guzheng.ogg"
                else -> {}
            }

            // Mode 100 passes null in place of an asset URL.
            var str = if (mode == 100) null else "file:///android_asset/sound/$url"


            changer.setEnvironmentSound2(str)


            val effectAdapts = bgSoundEditEffect.extras
            // The first extra is read as a percentage, so a progress of 60 sets the background
            // volume to 0.6.
            if (effectAdapts.isNotEmpty()) changer.setEnvironmentVolume2(
                (effectAdapts[0] as EditEffectAdapt).progressValue / 100f
            )
        }
        // The holder is resumed if its stream is paused, or right away if no stream exists yet.
        playerHolder?.let { hold ->
            val stream = hold.soundStream
            if (stream != null) {
                if (stream.isPaused) hold.resume()
            } else {
                hold.resume()
            }
        }

    }


    /**
     * Resets the shown position to 0 and shows the paused icon.
     */
    fun stopPlayback() {
        voiceChanger?.stop2()
        playIcon.value = ContextCompat.getDrawable(contextRef?.get() ?: application, R.drawable.ic_audio_paused)
        positionLiveData.value = 0L
    }

    /**
     * ExoPlayer and the holder's stream are always paused; the engine is paused, and the icon
     * changed, only when it is playing and not already paused.
     */
    fun pausePlayback() {
        exoPlayer?.pause()
        playerHolder?.let { player ->
            player.soundStream?.let { stream ->
                stream.pause()
                ((player.playerWrapper?.pauseUpdater) as PlayerUiUpdater?)?.updateUi()
            }
        }
        voiceChanger?.let { changer ->
            if (changer.isPlaying2) {
                if (!changer.isPaused2) {
                    changer.pausePlay2()
                    playIcon.value = ContextCompat.getDrawable(contextRef?.get() ?: application, R.drawable.ic_audio_paused)
                }
            }
        }

    }

    /**
     * Only acts when the engine is idle: ExoPlayer restarts at the engine's current position and
     * the normal effect is applied.
     */
    fun resetToEffect() {
        voiceChanger?.let { changer ->
            if (!changer.isPlaying2) {
                exoPlayer?.play()
                exoPlayer?.seekTo(changer.currentPosition2)
                applyEffect(normalEffect)
                playIcon.value = ContextCompat.getDrawable(contextRef?.get() ?: application, R.drawable.ic_audio_play)
                refreshPlayState()
            }
        }
    }

    /**
     * Only starts or resumes playback and never pauses. An existing stream is started; without
     * one, the holder is initialized. The engine resumes only when it is playing and paused.
     */
    fun togglePlayback() {
        exoPlayer?.play()
        playerHolder?.let { hold ->
            val stream = hold.soundStream
            if (stream != null) {
                stream.start()
                hold.playerWrapper?.let {
                    ((it.playUpdater) as PlayerUiUpdater?)?.updateUi()
                }
            } else {
                hold.init()
            }

        }
        voiceChanger?.let { changer ->
            if (changer.isPlaying2) {
                if (changer.isPaused2) {
                    changer.resumePlay2()
                    playIcon.value = ContextCompat.getDrawable(contextRef?.get() ?: application, R.drawable.ic_audio_play)
                    refreshPlayState()
                }
            }
        }
    }

    /**
     * Pauses every playback path when the observed lifecycle owner pauses.
     */
    override fun onPause(owner: LifecycleOwner) {
        pausePlayback()
    }

    /**
     * The return values of delete are ignored, so files that are already gone cause no error.
     */
    override fun onCleared() {
        voiceChanger?.releasePlayer()
        voiceChanger = null
        playerHolder?.release()
        exoPlayer?.release()
        fmodOutputFile.delete()
        File(ffmpegOutputPath).delete()
    }
}
