/*
 * Plays one audio file through a MediaPlayer and reports its state to a PlayerCallback, with start
 * and resume tied to audio focus. The first play() call loads the path and starts a progress
 * timer. Later calls toggle between pause and resume, and after a track completes they reload the
 * source. startPlayback either prepares the player synchronously or seeks to the saved position.
 * PreparedListener then marks the player prepared and asks for focus, and the focus-gain callback
 * calls start(). attachView must run before play, and position is shared by the seek bar, the
 * timer thread and the pause paths.
 */
package app.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import contract.PlayerContract;
import audio.AudioFocusHelper;
import view.PlayerCallback;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

public class AudioPlayer implements PlayerContract {

    public PlayerCallback callback = null;
    public MediaPlayer mediaPlayer;
    public Timer progressTimer;
    public AudioFocusHelper focusHelper;
    public String dataSource = null;
    public PreparedListener preparedListener;
    public CompletionListener completionListener;
    public ErrorListener errorListener;
    /**
     * True until PreparedListener runs. While it is true, startPlayback registers the three
     * listeners, and stopPlayback skips its stop and reset.
     */
    public boolean needsPrepare = true;
    public boolean seekPending = false;
    /**
     * Set by CompletionListener and cleared on any focus gain. While it is set, play() reloads the
     * source instead of toggling.
     */
    public boolean focusLost = false;
    public boolean seeking = false;
    /**
     * Set only by the contract pause(), so that onResume restarts the playback it paused;
     * pausePlayback alone leaves it unset.
     */
    public boolean resumeOnFocus = false;
    public boolean pausedByFocusLoss = false;
    /**
     * Playback position in milliseconds, saved by pausePlayback, the timer or a seek. A value of 0
     * makes startPlayback call prepare() instead of seeking.
     */
    public int position = 0;
    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (mediaPlayer == null) {
                return;
            }
            // Any non-negative progress is forwarded with false, which marks it apart from timer
            // updates that pass true. The else branch only runs for a negative progress, and then
            // reports the saved position if the player is prepared and no drag is active.
            if ((seeking && seekBar.getMax() > 0) || progress >= 0) {
                if (callback != null) {
                    callback.onProgressUpdate(progress, false);
                }
            } else {
                if (!needsPrepare) {
                    if (!seeking) {
                        if (callback != null) {
                            callback.onProgressUpdate(position, false);
                        }
                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Marks a drag so that onProgressChanged treats changes as user seeking until the
            // touch ends.
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seeking = false;
            if (mediaPlayer == null) {
                return;
            }
            // Clamping to at least 1 keeps position non-zero, so startPlayback seeks instead of
            // calling prepare(). Dragging to 0 therefore seeks to 1 ms.
            seekTo(Math.max(seekBar.getProgress(), 1));
            // resume() is needed because seekTo only restarts the player when it is already
            // playing.
            resume();
            if (callback != null) {
                callback.onPlayStarted();
                callback.onProgressUpdate(seekBar.getProgress(), false);
            }
        }
    };

    @Override
    public void attachView(PlayerCallback callback) {
        this.callback = callback;
        // A new MediaPlayer is created on every attach. initAudioFocus then wires the focus
        // callbacks that start playback.
        mediaPlayer = new MediaPlayer();
        initAudioFocus();
    }

    /**
     * Stores the target position. If the player is prepared and playing, it pauses and re-enters
     * startPlayback, which seeks there and requests focus again; otherwise the value waits for the
     * next startPlayback.
     */
    public final void seekTo(int position) {
        this.position = position;
        if (!needsPrepare) {
            if (isPlaying()) {
                mediaPlayer.pause();
                startPlayback();
            }
        }
    }

    public final void setSource(final String path) {
        // Stopping first resets a prepared player to idle, which setDataSource needs. An
        // IOException is reported through onError and playback is not attempted.
        stopPlayback();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDataSource(path);
                startPlayback();
            } catch (IOException e) {
                if (callback != null) {
                    callback.onError("MediaPlayer path init failure...");
                }
            }
        } else {
            if (callback != null) {
                callback.onError("setMediaPlayerResource: MediaPlayer is null...");
            }
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer == null) {
            return;
        }
        if (isPlaying()) {
            // The flag lets onResume restart playback that this call paused.
            resumeOnFocus = true;
            pausePlayback();
            if (callback != null) {
                callback.onPlayPaused();
            }
        }
    }

    @Override
    public void play(String path, AppCompatSeekBar seekbar) {
        // Only the first call binds the seek bar and starts the progress timer, so a seek bar
        // passed on later calls is not bound.
        if (dataSource == null) {
            dataSource = path;
            seekbar.setOnSeekBarChangeListener(seekListener);
            setSource(dataSource);
            startProgressTimer();
            if (callback != null) {
                callback.onPlayStarted();
            }
        } else {
            // Until a track completes, repeated calls toggle between resume and pause. After
            // completion, focusLost routes the call to a full reload of the given path.
            if (!focusLost) {
                if (!isPlaying()) {
                    resume();
                    if (callback != null) {
                        callback.onPlayStarted();
                    }
                } else {
                    pausePlayback();
                    if (callback != null) {
                        callback.onPlayPaused();
                    }
                }
            } else {
                setSource(path);
                if (callback != null) {
                    callback.onPlayStarted();
                }
            }
        }
    }

    public final boolean isPlaying() {
        // MediaPlayer.isPlaying throws IllegalStateException in some states. Any exception is
        // logged and treated as not playing, as is a null player.
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.isPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void resume() {
        startPlayback();
    }

    public final void stopPlayback() {
        if (mediaPlayer != null) {
            if (isPlaying()) {
                mediaPlayer.pause();
            }
            // Stop and reset run only once the player has been prepared; before that, only the
            // pause above applies.
            if (!needsPrepare) {
                position = 0;
                mediaPlayer.seekTo(0);
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
        } else {
            if (callback != null) {
                callback.onError("stopMediaPlayer: MediaPlayer is null...");
            }
        }
    }

    public final void startPlayback() {
        if (seekPending) {
            seekPending = false;
        }
        if (mediaPlayer != null) {
            // Position 0 means a fresh load. prepare() blocks on the calling thread, and a failure
            // reports the error and returns before any listener is set.
            if (position == 0) {
                try {
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError("playMediaPlayer: MediaPlayer prepare failure...");
                    }
                    return;
                }
            } else {
                // A non-zero position on an unprepared player loads dataSource and prepares it. A
                // prepared player only seeks and asks for focus.
                if (needsPrepare) {
                    try {
                        mediaPlayer.setDataSource(dataSource);
                        mediaPlayer.prepare();
                    } catch (Exception e2) {
                        if (callback != null) {
                            callback.onError("");
                        }
                    }
                } else {
                    mediaPlayer.seekTo(position);
                    focusHelper.requestFocus();
                }
            }
            // Listeners are attached only before the first onPrepared, so later calls keep the
            // same ones. Once prepared, the player seeks to the saved position and focus is
            // requested.
            if (needsPrepare) {
                preparedListener = new PreparedListener();
                completionListener = new CompletionListener();
                errorListener = new ErrorListener();
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnErrorListener(errorListener);
            } else {
                mediaPlayer.seekTo(position);
                focusHelper.requestFocus();
            }
        } else {
            if (callback != null) {
                callback.onError("");
            }
        }
    }

    public final void pausePlayback() {
        if (mediaPlayer != null) {
            if (isPlaying()) {
                // The position is saved before pausing so that a later startPlayback can seek back
                // to it.
                position = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public void release() {
        // The callback is cleared first, so none of the following steps reports to the view.
        callback = null;
        if (progressTimer != null) {
            // Cancelling stops further progress ticks, and purge drops the cancelled task from the
            // timer queue.
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
        if (callback != null) {
            callback = null;
        }
        if (dataSource != null) {
            dataSource = null;
        }
        if (preparedListener != null) {
            preparedListener = null;
        }
        if (completionListener != null) {
            completionListener = null;
        }
        if (errorListener != null) {
            errorListener = null;
        }
        if (seekListener != null) {
            seekListener = null;
        }
        if (mediaPlayer != null) {
            // stopPlayback runs before release so that a prepared player is stopped and reset
            // first.
            stopPlayback();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        if (focusHelper != null) {
            // startPlayback and onPrepared call focusHelper directly, so neither may run after
            // this.
            focusHelper.abandonFocus();
            focusHelper = null;
        }
    }

    @Override
    public void onResume() {
        if (resumeOnFocus) {
            resumeOnFocus = false;
            // Only a prepared player is resumed. An unprepared one has its flag cleared and stays
            // idle.
            if (!needsPrepare) {
                resume();
                if (callback != null) {
                    callback.onPlayStarted();
                }
            }
        }
    }

    private void onAudioFocusChange(int focusChange) {
        if (mediaPlayer == null) {
            return;
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                focusLost = false;
                // Only playback that a focus loss paused starts again; a user's pause stays.
                if (!pausedByFocusLoss) {
                    break;
                }
                pausedByFocusLoss = false;
                mediaPlayer.start();
                if (callback != null) {
                    callback.onPlayStarted();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Set only when audio was actually playing, so a loss while paused does not make
                // the next gain start playback. All three loss kinds, ducking included, pause and
                // save the position.
                if (isPlaying()) {
                    pausedByFocusLoss = true;
                }
                pausePlayback();
                if (callback != null) {
                    callback.onPlayPaused();
                }
                break;
        }
    }

    private void resumeOnFocusGain(int focusChange) {
        // Starts the player when focus is granted after a request; other change values do nothing
        // here.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                focusLost = false;
                // A granted start request replaces any start left over from a focus loss.
                pausedByFocusLoss = false;
                mediaPlayer.start();
                break;
            default:
                break;
        }
    }

    public final void initAudioFocus() {
        focusHelper = new AudioFocusHelper(AbstractApplication.getApplication());
        // Playback is actually started from these callbacks once audio focus is granted.
        focusHelper.setFocusGainListener(focusChange -> {
            resumeOnFocusGain(focusChange);
        });
        focusHelper.setFocusChangeListener(focusChange -> {
            onAudioFocusChange(focusChange);
        });
    }

    public final void startProgressTimer() {
        // The task runs on the Timer's own thread every 330 ms, starting at once. It reports only
        // when the position has changed, passing true, and it overwrites the position that pauses
        // and seeks also use.
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isPlaying()) {
                    // release can null the player between isPlaying and this point, so it is
                    // checked again.
                    if (mediaPlayer == null) {
                        return;
                    }
                    if (position != mediaPlayer.getCurrentPosition()) {
                        position = mediaPlayer.getCurrentPosition();
                        if (callback != null) {
                            callback.onProgressUpdate(position, true);
                        }
                    }
                }
            }
        }, 0, 330);
    }

    public class PreparedListener implements MediaPlayer.OnPreparedListener {
        public PreparedListener() {
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mediaPlayer == null) {
                return;
            } else {
                if (needsPrepare) {
                    // Clearing the flag switches startPlayback, stopPlayback, seekTo and onResume
                    // to their prepared paths.
                    needsPrepare = false;
                }
                if (!seekPending) {
                    seekPending = true;
                }
                // A position saved before the load is applied before focus is requested, because
                // the focus gain is what starts playback.
                if (position > 0) {
                    mediaPlayer.seekTo(position);
                }
                focusHelper.requestFocus();
            }
        }
    }

    public class CompletionListener implements MediaPlayer.OnCompletionListener {
        public CompletionListener() {
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // After a track ends, the next play() reloads the source. Position 0 makes that reload
            // prepare from the start.
            focusLost = true;
            position = 0;
            if (callback != null) {
                callback.onPlayCompleted();
            }
        }
    }

    public class ErrorListener implements MediaPlayer.OnErrorListener {
        public ErrorListener() {
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning true tells MediaPlayer the error was handled, so OnCompletionListener is
            // not called for it and focusLost is left unchanged.
            return true;
        }
    }
}
