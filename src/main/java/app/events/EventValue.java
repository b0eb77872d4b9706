/*
 * Implements Event with fixed fields. The constructor rejects a null payload or priority, so
 * Event.of(null) fails with "Null payload", while code may stay null.
 */
package app.events;

public final class EventValue<T> extends Event<T> {
    public final Integer code;
    public final T payload;
    public final Priority priority;

    public EventValue(Integer code, T payload, Priority priority) {
        this.code = code;
        this.payload = java.util.Objects.requireNonNull(payload, "Null payload");
        this.priority = java.util.Objects.requireNonNull(priority, "Null priority");
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public T getPayload() {
        return payload;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public String toString() {
        return "Event{" + "code=" + code + ", " + "payload=" + payload + ", " + "priority=" + priority + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any Event qualifies and is compared through its getters, so a different Event subclass
        // with equal code, payload and priority counts as equal.
        if (o instanceof Event) {
            Event that = (Event) o;
            return (this.code == null ? that.getCode() == null : this.code.equals(that.getCode()))
                    && this.payload.equals(that.getPayload())
                    && this.priority.equals(that.getPriority());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the three fields in order, multiplying by 1000003 before each XOR so that field
        // order affects the result; a null code contributes 0, matching the null-tolerant code
        // check in equals.
        int h = 1;
        h *= 1000003;
        h ^= (code == null) ? 0 : code.hashCode();
        h *= 1000003;
        h ^= payload.hashCode();
        h *= 1000003;
        h ^= priority.hashCode();
        return h;
    }
}
