/*
 * Immutable event: all four values are final and set once in the constructor, so receivers on any
 * thread see them fully set.
 */
package unnamed;

/**
 * EventBus event: an order was cancelled from its details page. Carries the row of the order in
 * the list that opened the page (listPosition) and in the list's origin (originListPosition), so
 * the order lists can update that row.
 */
public class OrderCanceledEvent {

    public final boolean canceled;
    public final int listPosition;
    public final int orderId;
    public final int originListPosition;

    /**
     * The arguments come in the order canceled, listPosition, orderId, originListPosition;
     * swapping two of the ints still compiles.
     */
    public OrderCanceledEvent(boolean canceled, int listPosition, int orderId, int originListPosition) {
        this.canceled = canceled;
        this.listPosition = listPosition;
        this.orderId = orderId;
        this.originListPosition = originListPosition;
    }
}
