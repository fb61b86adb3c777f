/*
 * Exposes one static entry point that takes a listener together with an event source.
 */
package unnamed;

public final class EventBinder {

    public static void bindListener(EventSource.Listener listener,
                                    EventSource emitter) {
    }
}
