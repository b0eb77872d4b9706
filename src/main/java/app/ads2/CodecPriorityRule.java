/*
 * Ranks codecs as a shared stateless rule: names starting with OMX.google get priority 1, and
 * every other codec gets 0.
 */
package app.ads2;

public final class CodecPriorityRule implements PriorityFunction {
    public static final CodecPriorityRule INSTANCE = new CodecPriorityRule();

    @Override
    public final int getPriority(Object obj) {
        CodecInfo codecInfo = (CodecInfo) obj;
        int defaultRank = CodecRanking.defaultRank;
        if (codecInfo.name.startsWith("OMX.google")) {
            return 1;
        }
        return 0;
    }
}
