/*
 * Describes an event as an optional integer code, a payload and a priority; of builds one with no
 * code and HIGHEST priority.
 */
package app.events;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class Event<T> {
    public static <T> Event<T> of(T payload) {
        return new EventValue<>(null, payload, Priority.HIGHEST);
    }

    public abstract Integer getCode();

    public abstract T getPayload();

    public abstract Priority getPriority();
}
