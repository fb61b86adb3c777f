/*
 * Static accessors to the default greenrobot EventBus, plus an instance method that delivers one
 * pooled QueuedEvent to its CallbackTarget.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus. getInstance, getDefault and getBus all return the same
 * {@link EventBus#getDefault()} instance, so a subscriber registered through one of them receives
 * what is posted through any other.
 */
public final class EventBusHelper {

    private EventBusHelper() {
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static EventBus getBus() {
        return EventBus.getDefault();
    }

    /**
     * Hands one queued event to its target, as EventPoster does on the main thread. The queued
     * event goes back to its pool first; a target unregistered meanwhile (not active) gets nothing.
     */
    public void deliver(QueuedEvent queued) {
        // The event and target are read into locals before release, because the QueuedEvent goes
        // back to its pool and may be reused after that.
        Object event = queued.event;
        CallbackTarget target = queued.subscription;
        QueuedEvent.release(queued);
        // A null target also drops the event.
        if (target != null && target.active) {
            target.invoke(event);
        }
    }
}
