/*
 * Registers a singleton CipherWrapper with CipherRegistry that turns a CipherSet into a
 * WrappedCipher. The input and output primitive classes are both CipherPrimitive, so wrapping maps
 * a set of cipher primitives to a single primitive of the same type. register() passes on any
 * GeneralSecurityException raised by the registry.
 */
package app.ads2;

import java.security.GeneralSecurityException;
import java.util.logging.Logger;

public final class KeyManagerRegistrar implements CipherWrapper {
    public static final Logger logger = Logger.getLogger(KeyManagerRegistrar.class.getName());
    public static final KeyManagerRegistrar INSTANCE = new KeyManagerRegistrar();

    public static Logger getLogger() {
        return logger;
    }

    public static void register() throws GeneralSecurityException {
        CipherRegistry.registerWrapper(INSTANCE);
    }

    @Override
    public final Object wrap(CipherSet cipherSet) {
        return new WrappedCipher(cipherSet, null);
    }

    @Override
    public final Class getInputClass() {
        return CipherPrimitive.class;
    }

    @Override
    public final Class getPrimitiveClass() {
        return CipherPrimitive.class;
    }
}
