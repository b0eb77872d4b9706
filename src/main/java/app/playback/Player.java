/*
 * Combines a Callback of Result with starting playback and reporting whether playback is running.
 */
package app.playback;

import app.result.Result;

public interface Player extends Callback<Result> {
    void start();

    boolean isPlaying();
}
