/*
 * Immutable event with four optional order fields. The no-argument constructor sends a bare change
 * notice with every field null.
 */
package unnamed;

/**
 * Posted on the event bus when an order's state changed; order lists reload. The order's id and
 * states are set when the poster knows them, and null otherwise.
 */
public class OrderChangedEvent {

    public final String orderId;
    public final String status;
    public final String deliveryStatus;
    public final String payStatus;

    /**
     * When this constructor is used, receivers get null in every field and must expect it.
     */
    public OrderChangedEvent() {
        this(null, null, null, null);
    }

    public OrderChangedEvent(String orderId, String status, String deliveryStatus, String payStatus) {
        this.orderId = orderId;
        this.status = status;
        this.deliveryStatus = deliveryStatus;
        this.payStatus = payStatus;
    }
}
