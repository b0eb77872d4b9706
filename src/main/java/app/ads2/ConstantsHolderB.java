/*
 * Stateless MediaTag implementation exposed through a single shared INSTANCE.
 */
package app.ads2;

public final class ConstantsHolderB implements MediaTag {
    public static final ConstantsHolderB INSTANCE = new ConstantsHolderB();
}
