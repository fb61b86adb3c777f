/*
 * Immutable EventBus message: the order id plus four status strings. All are final and set
 * together in the constructor, so a subscriber reads one consistent snapshot of the order's new
 * state.
 */
package unnamed;

/**
 * EventBus event: the state of a crowdfunding ("chou") order changed; the crowdfunding order lists
 * update it.
 */
public class ChouOrderChangedEvent {

    public final int orderId;
    public final String status;
    public final String deliveryStatus;
    public final String payStatus;
    public final String chouStatus;

    public ChouOrderChangedEvent(int orderId, String status, String deliveryStatus, String payStatus, String chouStatus) {
        this.orderId = orderId;
        this.status = status;
        this.deliveryStatus = deliveryStatus;
        this.payStatus = payStatus;
        this.chouStatus = chouStatus;
    }
}
