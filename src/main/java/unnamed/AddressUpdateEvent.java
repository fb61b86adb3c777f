/*
 * Immutable event with two final fields set by the constructor, so a receiver can tell an added
 * address from an edited one without comparing ids.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.mine.model.AddressInfoModel;

/**
 * Posted on the event bus after an address was saved: isNew is true for a newly added address and
 * false for an edit of an existing one.
 */
public class AddressUpdateEvent {

    public final boolean isNew;
    public final AddressInfoModel address;

    public AddressUpdateEvent(boolean isNew, AddressInfoModel address) {
        this.isNew = isNew;
        this.address = address;
    }
}
