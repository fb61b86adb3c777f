/*
 * Keeps QueuedEvent nodes as a singly linked list from head to tail. Every method synchronizes on
 * the queue, so enqueue's notifyAll can wake a thread waiting in the timed poll.
 */
package unnamed;

/**
 * First-in first-out queue of QueuedEvent, linked through their next fields. Thread-safe; poll with
 * a wait blocks until an event is enqueued or the time is up.
 */
public final class EventQueue {

    private QueuedEvent head;
    private QueuedEvent tail;

    public synchronized void enqueue(QueuedEvent queued) {
        if (queued == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        // Rule: tail is null only while head is null. A head without a tail breaks that rule, so
        // enqueue throws instead of linking.
        if (tail != null) {
            tail.next = queued;
            tail = queued;
        } else if (head == null) {
            head = tail = queued;
        } else {
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();
    }

    /** The oldest event, removed from the queue, or null when the queue is empty. */
    public synchronized QueuedEvent poll() {
        QueuedEvent queued = head;
        if (head != null) {
            head = head.next;
            // Clearing tail when the last node leaves keeps the rule that enqueue relies on.
            if (head == null) {
                tail = null;
            }
        }
        return queued;
    }

    /** Like poll, but waits up to maxMillisToWait for an event when the queue is empty. */
    public synchronized QueuedEvent poll(int maxMillisToWait) throws InterruptedException {
        if (head == null) {
            // wait releases the lock while blocked. A timeout or early wakeup just makes the
            // following poll return null, and 0 waits with no time limit, as Object.wait(0) does.
            wait(maxMillisToWait);
        }
        return poll();
    }
}
