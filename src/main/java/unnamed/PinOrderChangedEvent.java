/*
 * Carries one order's id and four status strings. All are final and set only in the constructor,
 * so every subscriber of the same posted event reads the same values.
 */
package unnamed;

/**
 * EventBus event: the state of a group-buying ("pin") order changed; the pin order lists update it.
 */
public class PinOrderChangedEvent {

    public final int orderId;
    public final String status;
    public final String deliveryStatus;
    public final String payStatus;
    public final String pinStatus;

    public PinOrderChangedEvent(int orderId, String status, String deliveryStatus, String payStatus, String pinStatus) {
        this.orderId = orderId;
        this.status = status;
        this.deliveryStatus = deliveryStatus;
        this.payStatus = payStatus;
        this.pinStatus = pinStatus;
    }
}
