/*
 * isEnabled ignores the given config and returns false for every input.
 */
package app.playback;

public final class FeatureUtils {

    public static boolean isEnabled(ModuleConfig config) {
        return false;
    }
}
