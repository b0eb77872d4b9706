/*
 * Plays the entries of a list of saved voice-effect works in a bottom popup. Audio goes through
 * AudioController and video through the player held in exoPlayer, shown in videoPlayerView.
 * setPath loads one entry, picks the backend by effectType and drops the other backend, so only
 * one is live. Previous/next taps and the audio stop callback all go through switchTrack, which
 * chooses the next index from playMode and the playlist. Seek-bar progress comes from
 * progressCallback for audio and from a ProgressRunnable posted on the main-thread handler for
 * video. The lifecycle and dismiss hooks pause or release whichever backend exists.
 */
package com.fenvaro.voicechanger1.widget.popup

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import com.fenvaro.tools.xpopup.core.BottomPopupView
import com.fenvaro.voicechanger1.model.VoiceEffect
import seekbar.SeekBarListener
import playstate.PlayStateCallback
import i1.t_2
import java.io.File
import player.PlayerListenerAdapter
import player.ProgressRunnable
import listener.PlaybackListener
import audio.AudioController
import p1.k_2
import p1.z_2
import databinding.PopupWorkMusicPlayerBinding
import format.TimeFormatter
import control.PlayerControlConfig
import voicechanger.voiceeffects.voicetooner.R

/**
 * playStateCallback hears true or false when audio starts, pauses or stops, and playbackListener
 * gets the old and new playlist indexes after switchTrack loads an entry.
 */
class WorkMusicPlayerPopup(
    context: Context,
    private val playStateCallback: PlayStateCallback?,
    private val playbackListener: PlaybackListener?
) : BottomPopupView(context), View.OnClickListener {

    /**
     * Bound lazily from popupImplView on first access, so no member touching binding may run
     * before the popup's layout exists.
     */
    private val binding by lazy {
        PopupWorkMusicPlayerBinding.bind(popupImplView)
    }

    var currentEntity: VoiceEffect? = null

    /**
     * Each tap on playModeIv cycles this value: no-repeat, then list repeat, then single repeat,
     * then back to no-repeat.
     */
    private var playMode = MODE_NO_REPEAT_PLAY
    /**
     * Stays empty until setPath runs, and is what onPlayBtnClicked receives when no video player
     * exists.
     */
    private var currentPath = ""
    /**
     * Caches the formatted total so each progress tick only formats the elapsed part of
     * "elapsed/total".
     */
    private var durationStr = ""
    private var audioController: AudioController? = null
    private var exoPlayer: z_2? = null
    private var progressRunnable: ProgressRunnable? = null
    private val playlist = arrayListOf<VoiceEffect>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Working index for switchTrack, where -1 means no entry has been picked yet.
     */
    private var currentIndex = -1
    /**
     * While true, progressCallback leaves the seek bar and time text alone so playback ticks don't
     * fight a drag.
     */
    var isSeeking = false

    override fun getImplLayoutId(): Int {
        return R.layout.popup_work_music_player
    }

    override fun onCreate() {
        super.onCreate()
        updateRepeatIcon(playMode)
        binding.apply {
            closeIv.setOnClickListener(this@WorkMusicPlayerPopup)
            playModeIv.setOnClickListener(this@WorkMusicPlayerPopup)
            switchPlayIv.setOnClickListener(this@WorkMusicPlayerPopup)
            playPreviousIv.setOnClickListener(this@WorkMusicPlayerPopup)
            playNextIv.setOnClickListener(this@WorkMusicPlayerPopup)
            seekBar.setOnSeekBarChangeListener(SeekBarListener(this@WorkMusicPlayerPopup, 1))
        }
    }

    /**
     * Ignored unless the popup is showing.
     */
    fun setListHeight(height: Int) {
        if (!isShow) return
        val layoutParams = binding.listContainer.layoutParams
        layoutParams.height = height
        binding.listContainer.layoutParams = layoutParams
    }

    fun bindEntity(entity: VoiceEffect) {
        currentEntity = entity
        binding.titleTv.text = entity.name
    }

    /** The works that previous, next and the repeat modes move through. */
    fun setPlaylist(list: List<VoiceEffect>) {
        playlist.clear()
        playlist.addAll(list)
    }

    /**
     * Only audio is resumed here, and the video player is not restarted.
     */
    override fun onResume(owner: LifecycleOwner) {
        audioController?.resumePlayback()
    }

    /**
     * For audio, resume is cleared and a playing controller is marked for release and stopped,
     * while the video player gets e1(), the call the play button makes when b1() is true.
     */
    override fun onPause(owner: LifecycleOwner) {
        audioController?.run {
            resume = false
            if (isPlaying()) {
                release = true
                stop()
            }
        }
        exoPlayer?.e1()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.play_mode_iv -> {
                when (playMode) {
                    // The also block runs its side effect, then playMode takes the new constant,
                    // so setSingle(true) is only set while single repeat is chosen.
                    MODE_REPEAT_PLAY -> playMode = MODE_NO_REPEAT_PLAY.also {
                        audioController?.setSingle(false)
                    }

                    MODE_NO_REPEAT_PLAY -> playMode = MODE_REPEAT_LIST_PLAY.also {
                        audioController?.setSingle(false)
                        // Entering list repeat clears the working index.
                        currentIndex = -1
                    }

                    MODE_REPEAT_LIST_PLAY -> playMode = MODE_REPEAT_PLAY.also {
                        audioController?.setSingle(true)
                    }
                }
                updateRepeatIcon(playMode)
            }
            R.id.play_previous_iv -> {
                // Manual taps pass check = true with list mode. Outside list mode the ends are
                // blocked with a toast, and inside it the index wraps.
                switchTrack(PLAY_PREVIOUS, MODE_REPEAT_LIST_PLAY, true)
            }
            R.id.play_next_iv -> {
                switchTrack(PLAY_NEXT, MODE_REPEAT_LIST_PLAY, true)
            }
            R.id.switch_play_iv -> {
                // When a video player exists it takes the tap; otherwise the audio controller
                // toggles playback of currentPath.
                exoPlayer?.run {
                    // playback state 4: ended
                    if (E1() == 4) {
                        // An ended video gets h1(5, 0L) and f1(), and progress polling is
                        // restarted alongside.
                        h1(5, 0L)
                        f1()
                        scheduleProgressUpdate()
                    } else if (b1()) {
                        e1()
                    } else {
                        f1()
                    }
                } ?: audioController?.onPlayBtnClicked(currentPath)
            }
            R.id.close_iv -> {
                dismiss()
            }
        }
    }

    /**
     * Any queued runnable is removed first, so only one ProgressRunnable is posted on the handler
     * at a time.
     */
    fun scheduleProgressUpdate() {
        progressRunnable?.let {
            handler.removeCallbacks(it)
        }
        progressRunnable = ProgressRunnable(0, this)
        handler.post(progressRunnable!!)
    }

    fun setPath(entity: VoiceEffect) {
        // Audio hides the video view outright, while video keeps its space hidden until the player
        // is attached. Other effectType values change no visibility and load nothing.
        when (entity.effectType) {
            // audio
            0 -> {
                binding.videoPlayerView.visibility = View.GONE
            }
            // video
            1 -> {
                binding.videoPlayerView.visibility = View.INVISIBLE
            }
        }
        currentEntity = entity
        currentPath = entity.filePath
        binding.titleTv.text = entity.name
        binding.seekBar.max = entity.duration.toInt()
        durationStr = TimeFormatter.formatDuration(entity.duration)
        // Elapsed resets to zero over the new total.
        binding.durationTv.text = TimeFormatter.formatDuration(0).plus("/").plus(durationStr)
        when (entity.effectType) {
            0 -> {
                // A video played before is dropped, so the play button reaches the audio.
                exoPlayer?.run {
                    X1()
                    M1()
                }
                exoPlayer = null
                // An existing controller is reused and only its listener is replaced.
                if (audioController == null) {
                    audioController = AudioController(context)
                }
                audioController?.playControlListener = PlayerControlConfig().apply {
                    playingCallback = {
                        binding.switchPlayIv.setImageResource(R.drawable.ic_save_play)
                        playStateCallback?.onPlayStateChanged(true)
                    }
                    pauseCallback = {
                        binding.switchPlayIv.setImageResource(R.drawable.ic_save_paused)
                        playStateCallback?.onPlayStateChanged(false)
                    }
                    // In single repeat, stop drives auto-advance through switchTrack, which
                    // reloads the same entry, and list repeat moves on with wrap. With a one-item
                    // playlist, switchTrack shows the no-next toast and returns instead.
                    stopCallback = {
                        binding.switchPlayIv.setImageResource(R.drawable.ic_save_paused)
                        playStateCallback?.onPlayStateChanged(false)
                        when (playMode) {
                            MODE_REPEAT_PLAY -> {
                                switchTrack(PLAY_NEXT, MODE_REPEAT_PLAY, false)
                            }
                            MODE_REPEAT_LIST_PLAY -> {
                                switchTrack(PLAY_NEXT, MODE_REPEAT_LIST_PLAY, false)
                            }
                            MODE_NO_REPEAT_PLAY -> {
                                binding.seekBar.progress = 0
                                binding.durationTv.text =
                                    TimeFormatter.formatDuration(0).plus("/").plus(durationStr)
                            }
                        }
                    }
                    // it is the playback position, in the same units as seekBar.max, which was set
                    // from entity.duration.
                    progressCallback = {
                        if (!isSeeking) {
                            binding.seekBar.progress = it
                            binding.durationTv.text =
                                TimeFormatter.formatDuration(it.toLong()).plus("/").plus(durationStr)
                        }
                    }
                }
                audioController?.play(currentPath)
            }
            1 -> {
                // Audio playing before is released, and the previous player gets X1() and M1() and
                // is dropped before a new one is built, so only one plays at a time.
                audioController?.releasePlayer()
                audioController = null
                exoPlayer?.run {
                    X1()
                    M1()
                }
                exoPlayer = null
                // A fresh player is built for every video entry and loaded from a file Uri made
                // from currentPath.
                val player = k_2(context).a()
                val mediaItem = t_2.a(Uri.fromFile(File(currentPath)))
                player.l1(mediaItem)
                player.L1()
                player.R1(true)
                binding.videoPlayerView.player = player
                binding.videoPlayerView.useController = false
                exoPlayer = player
                // Registers PlayerListenerAdapter(0, this) on player.S, and progress polling is
                // started before f1() is called.
                player.S.a(PlayerListenerAdapter(0, this))
                binding.videoPlayerView.visibility = View.VISIBLE
                scheduleProgressUpdate()
                exoPlayer?.f1()
            }
        }
    }

    /**
     * position comes from indexOf on currentEntity, so it is -1 when that entity is not in the
     * playlist. An empty list gets scope 0 and currentIndex -1, the fallback is skipped for size
     * 0, and nothing loads.
     */
    fun switchTrack(type: String, playMode: String, check: Boolean) {
        val mData = playlist
        val storageEntity = currentEntity
        val position: Int = mData.indexOf(storageEntity)
        // A single-entry list returns here with a toast whatever the mode or check.
        if (mData.size == 1) {
            if (type == PLAY_PREVIOUS) {
                Toast.makeText(
                    context,
                    context.getString(R.string.fenvaro_voicechanger_no_previous_record),
                    Toast.LENGTH_SHORT
                ).show()
            } else if (type == PLAY_NEXT) {
                Toast.makeText(
                    context,
                    context.getString(R.string.fenvaro_voicechanger_no_next_record),
                    Toast.LENGTH_SHORT
                ).show()
            }
            return
        }
        // The guard reads the field this.playMode, while the when below reads the playMode
        // parameter, which shadows it.
        if (check && this.playMode != MODE_REPEAT_LIST_PLAY) {
            if (type == PLAY_PREVIOUS) {
                if (position == 0) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.fenvaro_voicechanger_no_previous_record),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            } else if (type == PLAY_NEXT) {
                if (position == mData.size - 1) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.fenvaro_voicechanger_no_next_record),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            }
        }
        val scope: Int = mData.size
        currentIndex = position
        // Only an empty list reaches this after the single-entry return, giving -1.
        if (scope < 2) {
            currentIndex = (scope - 1)
        } else {
            when (playMode) {
                MODE_NO_REPEAT_PLAY -> {
                    audioController?.setSingle(false)
                    currentIndex = -1
                }
                MODE_REPEAT_LIST_PLAY -> {
                    audioController?.setSingle(false)
                    if (type == PLAY_NEXT) {
                        // With three entries, NEXT from 2 gives (2+1)%3 = 0, and PREVIOUS from 0
                        // gives 2. If position is -1, NEXT gives 0.
                        currentIndex = (currentIndex + 1) % scope
                    } else if (type == PLAY_PREVIOUS) {
                        currentIndex = (if (currentIndex > 0) currentIndex - 1 else scope - 1)
                    }
                }
                // The index stays at position, so the same entry is loaded again.
                MODE_REPEAT_PLAY -> {
                    audioController?.setSingle(true)
                }
            }
        }
        if (currentIndex >= 0 && currentIndex < scope) {
            val loopIndex: Int = currentIndex
            setPath(mData[loopIndex])
            // position may be -1 when the previous entity was not in the list.
            playbackListener?.onTrackChanged(position, loopIndex)
        } else {
            // An index of -1, from no-repeat mode or an unknown current entity in single repeat,
            // loads the last entry and then sets currentIndex to 0.
            if ((currentIndex < 0 || currentIndex > mData.size - 1) && mData.size > 0) {
                val count: Int = mData.size - 1
                setPath(mData[count])
                playbackListener?.onTrackChanged(position, count)
                currentIndex = 0
            }
        }
    }

    /**
     * Unknown mode strings show the no-repeat icon.
     */
    fun updateRepeatIcon(repeatMode: String) {
        binding.playModeIv.setImageResource(
            when (repeatMode) {
                MODE_REPEAT_PLAY -> R.drawable.ic_playbox_repeat_single
                MODE_NO_REPEAT_PLAY -> R.drawable.ic_playbox_repeat_no
                MODE_REPEAT_LIST_PLAY -> R.drawable.ic_playbox_repeat_list
                else -> R.drawable.ic_playbox_repeat_no
            }
        )
    }

    fun getContainerHeight(): Int {
        // Returns 0 until playlistView has been laid out.
        return binding.playlistView.height
    }

    /**
     * Releases audio, stops progress polling and gives the video player X1() and M1().
     */
    override fun onDismiss() {
        audioController?.releasePlayer()
        audioController = null
        progressRunnable?.let {
            handler.removeCallbacks(it)
        }
        exoPlayer?.run {
            X1()
            M1()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Here the video player gets only M1().
        audioController?.releasePlayer()
        exoPlayer?.M1()
    }

    companion object {
        const val START_INDEX = 0

        private const val MODE_NO_REPEAT_PLAY = "player_no_repeat_play"
        private const val MODE_REPEAT_PLAY = "player_repeat_play"
        private const val MODE_REPEAT_LIST_PLAY = "player_sort_play"
        private const val PLAY_NEXT = "play_next"
        private const val PLAY_PREVIOUS = "play_previous"
    }

}
