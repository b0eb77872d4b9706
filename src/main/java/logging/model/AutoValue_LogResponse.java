/*
 * Holds one long wait time as a value object; equality compares the number exactly and the hash
 * folds all 64 bits into an int.
 */
package logging.model;

public final class AutoValue_LogResponse extends LogResponse {

    public final long nextRequestWaitMillis;

    public AutoValue_LogResponse(long nextRequestWaitMillis) {
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    @Override
    public String toString() {
        return "LogResponse{" + "nextRequestWaitMillis=" + getNextRequestWaitMillis() + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LogResponse) {
            LogResponse that = (LogResponse) o;
            return this.getNextRequestWaitMillis() == that.getNextRequestWaitMillis();
        }
        return false;
    }

    @Override
    public long getNextRequestWaitMillis() {
        return nextRequestWaitMillis;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // The high 32 bits are XOR-ed into the low ones and the compound assignment keeps the low
        // 32 bits; for a wait of 5 this gives 1000003 ^ 5 = 1000006.
        h ^= (this.getNextRequestWaitMillis() >>> 32) ^ this.getNextRequestWaitMillis();
        return h;
    }

}
