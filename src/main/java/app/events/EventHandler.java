/*
 * Receives one event together with its EventContext on each dispatch call.
 */
package app.events;

public interface EventHandler<T> {
    void dispatch(Event<T> event, EventContext eventContext);
}
