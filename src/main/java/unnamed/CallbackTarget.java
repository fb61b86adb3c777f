/*
 * Pairs a subscriber object with one reflective Method. invoke calls that method and converts
 * reflection failures: the subscriber's own exception is unwrapped from InvocationTargetException
 * into an EventBusException, and an access failure becomes an IllegalStateException. Two targets
 * are equal only when they hold the same subscriber instance and equal methods. The active flag is
 * volatile, so a change made on one thread is seen by a poster on another.
 */
package unnamed;

import org.greenrobot.eventbus.EventBusException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * One subscriber method of one subscriber object: where a poster (EventPoster) delivers an event.
 * active turns false once the subscriber is unregistered, so events still queued for it are dropped.
 */
public final class CallbackTarget {

    public final Object subscriber;
    public final Method method;
    public volatile boolean active;

    public CallbackTarget(Object subscriber, Method method) {
        this.subscriber = subscriber;
        this.method = method;
        this.active = true;
    }

    /**
     * Calls the subscriber method with the event. An exception thrown by the subscriber comes out
     * wrapped in an EventBusException.
     */
    public void invoke(Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            throw new EventBusException("Invoking subscriber failed", e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Unexpected exception", e);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CallbackTarget)) {
            return false;
        }
        CallbackTarget that = (CallbackTarget) other;
        // subscriber is compared with ==, not equals, so targets of distinct instances never match
        // even when those instances are equal. hashCode still uses the subscriber's hashCode, and
        // it stays consistent because equal targets share the very same instance.
        return subscriber == that.subscriber && method.equals(that.method);
    }

    @Override
    public int hashCode() {
        return subscriber.hashCode() + method.hashCode();
    }
}
