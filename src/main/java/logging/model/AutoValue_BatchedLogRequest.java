/*
 * Wraps a non-null list of LogRequest objects as a value whose equality, hash and string form all
 * come from that list.
 */
package logging.model;

import java.util.List;
import java.util.Objects;

public final class AutoValue_BatchedLogRequest extends BatchedLogRequest {

    public final List<LogRequest> logRequests;

    public AutoValue_BatchedLogRequest(List<LogRequest> logRequests) {
        // A null list fails here with a NullPointerException whose message is "Null logRequests";
        // the list is kept as passed, so equals and hashCode follow its contents at the time they
        // are called.
        Objects.requireNonNull(logRequests, "Null logRequests");
        this.logRequests = logRequests;
    }

    @Override
    public String toString() {
        return "BatchedLogRequest{" + "logRequests=" + getLogRequests() + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof BatchedLogRequest) {
            BatchedLogRequest that = (BatchedLogRequest) o;
            return this.getLogRequests().equals(that.getLogRequests());
        }
        return false;
    }

    @Override
    public List<LogRequest> getLogRequests() {
        return logRequests;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.getLogRequests().hashCode();
        return h;
    }

}
