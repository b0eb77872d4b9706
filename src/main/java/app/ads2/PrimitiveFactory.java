/*
 * Creates a KeyedPrimitive from a key by casting it to SecretKeyProto and passing its raw key
 * bytes; any other key type fails the cast.
 */
package app.ads2;

import java.security.GeneralSecurityException;

public final class PrimitiveFactory extends PrimitiveCreator {
    public PrimitiveFactory(Class cls) {
        super(cls);
    }

    @Override
    public final Object createPrimitive(KeyProto keyProto) throws GeneralSecurityException {
        SecretKeyProto key = (SecretKeyProto) keyProto;
        return new KeyedPrimitive(key.getKeyValue().toByteArray());
    }
}
