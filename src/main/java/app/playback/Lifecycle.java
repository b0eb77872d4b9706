/*
 * Declares paired start and stop callbacks for objects that have a lifecycle.
 */
package app.playback;

public interface Lifecycle {
    void onStart();
    void onStop();
}
