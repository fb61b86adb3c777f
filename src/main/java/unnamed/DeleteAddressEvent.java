/*
 * An immutable event carrying the deleted address's id and whether any address remains, for
 * subscribers on the app's event bus.
 */
package unnamed;

/**
 * Posted on the event bus after an address was deleted. isHaveAddress is "0" when no address is
 * left and "1" otherwise (the same values as PreOrderInfoModel's isHaveAddress).
 */
public class DeleteAddressEvent {

    public final String addressId;
    public final String isHaveAddress;

    public DeleteAddressEvent(String addressId, String isHaveAddress) {
        this.addressId = addressId;
        this.isHaveAddress = isHaveAddress;
    }
}
