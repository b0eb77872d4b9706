/*
 * Adds a string message callback to the start and stop callbacks of Lifecycle.
 */
package app.playback;

public interface MessageListener extends Lifecycle {
    void onMessage(String message);
}
