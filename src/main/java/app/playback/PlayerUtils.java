/*
 * prepare does nothing, and isPlayable returns true for any player.
 */
package app.playback;

public final class PlayerUtils {

    public static void prepare(Player player) {
    }

    public static boolean isPlayable(Player player) {
        return true;
    }
}
