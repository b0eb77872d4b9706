/*
 * dispatch has an empty body, so it passes nothing to the listener.
 */
package app.playback;

public final class ListenerUtils {

    public static void dispatch(MessageListener listener, String message) {
    }
}
