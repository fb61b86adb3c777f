/*
 * Immutable event carrying one final order id, set once in the constructor.
 */
package unnamed;

/**
 * Posted on the event bus when an order has been paid, with that order's id; screens showing the
 * goods bought (stock, sales) reload.
 */
public class OrderIdEvent {

    public final String orderId;

    public OrderIdEvent(String orderId) {
        this.orderId = orderId;
    }
}
