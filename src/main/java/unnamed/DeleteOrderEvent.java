/*
 * An immutable event object whose no-argument constructor delegates with a null orderId, for
 * posters without the id.
 */
package unnamed;

/**
 * EventBus event: an order was deleted; the order lists reload.
 */
public class DeleteOrderEvent {

    /**
     * The deleted order's id, or null when not known.
     */
    public final String orderId;

    public DeleteOrderEvent() {
        this(null);
    }

    public DeleteOrderEvent(String orderId) {
        this.orderId = orderId;
    }
}
