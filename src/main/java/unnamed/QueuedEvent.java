/*
 * Keeps a shared free list of event holders, so queues reuse them instead of allocating one per
 * event. next lets a queue chain holders into a linked list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * An event waiting in an EventQueue for its target. Instances are pooled: obtain takes one from the
 * pool (or makes one), release clears it and gives it back.
 */
public final class QueuedEvent {

    /**
     * Shared by every thread; all access goes through synchronized (POOL).
     */
    private static final List<QueuedEvent> POOL = new ArrayList<>();
    private static final int MAX_POOL_SIZE = 10000;

    public Object event;
    public CallbackTarget subscription;
    public QueuedEvent next;

    private QueuedEvent(Object event, CallbackTarget subscription) {
        this.event = event;
        this.subscription = subscription;
    }

    public static QueuedEvent obtain(CallbackTarget subscription, Object event) {
        synchronized (POOL) {
            int size = POOL.size();
            if (size > 0) {
                // Taking the last element avoids shifting the rest of the ArrayList.
                QueuedEvent queued = POOL.remove(size - 1);
                queued.event = event;
                queued.subscription = subscription;
                queued.next = null;
                return queued;
            }
        }
        return new QueuedEvent(event, subscription);
    }

    /**
     * The caller must not touch queued afterwards, since obtain may hand it out again with other
     * contents.
     */
    public static void release(QueuedEvent queued) {
        queued.event = null;
        queued.subscription = null;
        queued.next = null;
        synchronized (POOL) {
            // The pool is bounded so a burst of events does not keep memory forever.
            if (POOL.size() < MAX_POOL_SIZE) {
                POOL.add(queued);
            }
        }
    }
}
