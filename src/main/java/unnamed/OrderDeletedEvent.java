/*
 * Immutable event with the same shape as OrderCanceledEvent: final fields set once.
 */
package unnamed;

/**
 * EventBus event: an order was deleted from its details page. Carries both list positions (see
 * OrderCanceledEvent) so the list removes the right row.
 */
public class OrderDeletedEvent {

    public final boolean deleted;
    public final int listPosition;
    public final int orderId;
    public final int originListPosition;

    /**
     * The arguments come in the order deleted, listPosition, orderId, originListPosition; three
     * ints in a row, so a swapped call still compiles.
     */
    public OrderDeletedEvent(boolean deleted, int listPosition, int orderId, int originListPosition) {
        this.deleted = deleted;
        this.listPosition = listPosition;
        this.orderId = orderId;
        this.originListPosition = originListPosition;
    }
}
