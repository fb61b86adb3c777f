/*
 * Immutable event whose only state is the final address reference, set once by the constructor.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.mine.model.AddressInfoModel;

/**
 * Posted on the event bus when an address is picked in the address list opened in select mode;
 * order screens use it as the order's delivery address.
 */
public class AddressChooseEvent {

    public final AddressInfoModel address;

    public AddressChooseEvent(AddressInfoModel address) {
        this.address = address;
    }
}
