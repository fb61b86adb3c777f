/*
 * An immutable event object; the no-argument constructor delegates with a null orderId for posters
 * that do not know which order went.
 */
package unnamed;

/**
 * EventBus event: an unpaid order was deleted or cancelled; the order lists reload.
 */
public class DeleteNotPaidOrderEvent {

    /**
     * The order's id, or null when not known.
     */
    public final String orderId;

    public DeleteNotPaidOrderEvent() {
        this(null);
    }

    public DeleteNotPaidOrderEvent(String orderId) {
        this.orderId = orderId;
    }
}
