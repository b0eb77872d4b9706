/*
 * Holds four byte fields in a lite protocol-buffer-style message and records which of them were
 * set in a bit mask. A static default instance is created and registered with LiteMessage when the
 * class loads, and builders, parsing and dynamicMethod all work from it. The setters are static,
 * take the message to change, and set the field's presence bit together with the value.
 */
package app.ads2;

public final class AdSignalsMessage extends LiteMessage implements LiteMessageOrBuilder {
    private static final AdSignalsMessage DEFAULT_INSTANCE;
    private ByteData firstField;
    private ByteData fourthField;
    /**
     * Bit 1 marks firstField, 2 secondField, 4 thirdField and 8 fourthField; for example, setting
     * the first and third fields gives 5. The setters only OR bits in and never clear them.
     */
    private int presenceBits;
    private ByteData secondField;
    private ByteData thirdField;

    static {
        AdSignalsMessage adSignalsMessage = new AdSignalsMessage();
        DEFAULT_INSTANCE = adSignalsMessage;
        LiteMessage.registerDefaultInstance(AdSignalsMessage.class, adSignalsMessage);
    }

    /**
     * All four fields start as ByteData.EMPTY, so the getters return EMPTY until a setter stores
     * another value.
     */
    public AdSignalsMessage() {
        ByteData empty = ByteData.EMPTY;
        this.firstField = empty;
        this.secondField = empty;
        this.thirdField = empty;
        this.fourthField = empty;
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // LiteMessage dispatches by operation number. 1 returns the byte 1, 3 the message info
        // built on the default instance, 4 a new message, 5 a new builder and 6 the shared
        // default; any other number returns null.
        switch (i) {
            case 1:
                return (byte) 1;
            case 3:
                Object[] objArr = {"", "", "", "", ""};
                return LiteMessage.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 4:
                return new AdSignalsMessage();
            case 5:
                return new AdSignalsMessageBuilder(null);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    /**
     * The builder is created from the shared default instance, so built messages start from its
     * empty fields.
     */
    public static AdSignalsMessageBuilder newBuilder() {
        return (AdSignalsMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Parsing goes through LiteMessage, with the default instance as the prototype for the result.
     */
    public static AdSignalsMessage parseFrom(byte[] bytes, ExtensionLookup extensions) {
        return (AdSignalsMessage) LiteMessage.parseMessage(DEFAULT_INSTANCE, bytes, extensions);
    }

    public static void setFirstField(AdSignalsMessage message, ByteData value) {
        message.presenceBits |= 1;
        message.firstField = value;
    }

    public static void setFourthField(AdSignalsMessage message, ByteData value) {
        message.presenceBits |= 8;
        message.fourthField = value;
    }

    public static void setSecondField(AdSignalsMessage message, ByteData value) {
        message.presenceBits |= 2;
        message.secondField = value;
    }

    public static void setThirdField(AdSignalsMessage message, ByteData value) {
        message.presenceBits |= 4;
        message.thirdField = value;
    }

    public static AdSignalsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final ByteData getFirstField() {
        return this.firstField;
    }

    public final ByteData getFourthField() {
        return this.fourthField;
    }

    public final ByteData getSecondField() {
        return this.secondField;
    }

    public final ByteData getThirdField() {
        return this.thirdField;
    }
}
