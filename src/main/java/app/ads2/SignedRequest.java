/*
 * Immutable key value that combines parameters, key bytes, an output prefix and an optional
 * variant number, all fixed at construction.
 */
package app.ads2;

import javax.annotation.Nullable;

public final class SignedRequest extends CryptoKey {
    public final KeyParameters parameters;
    public final KeyBytes keyData;
    public final PrefixBytes outputPrefix;
    /**
     * May be null, as the annotation allows, when no variant is given.
     */
    @Nullable
    public final Integer variant;

    public SignedRequest(KeyParameters parameters, KeyBytes keyData, PrefixBytes outputPrefix, Integer variant, KeyAccess access) {
        this.parameters = parameters;
        this.keyData = keyData;
        this.outputPrefix = outputPrefix;
        this.variant = variant;
    }
}
