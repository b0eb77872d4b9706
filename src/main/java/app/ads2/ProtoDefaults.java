/*
 * Builder for SignalsMessage whose state starts from that message's default instance.
 */
package app.ads2;

public final class ProtoDefaults extends LiteMessageBuilder implements LiteMessageOrBuilder {
    public ProtoDefaults(BuilderAccess access) {
        super(SignalsMessage.getDefaultInstance());
    }
}
