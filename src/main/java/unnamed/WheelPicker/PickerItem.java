/*
 * Narrows the two inherited contracts, the picker text and the sub-list. The sub-list is typed as
 * PickerItems, so every level nests this same interface until a sub-list is null.
 */
package unnamed.WheelPicker;

import java.util.List;

import unnamed.PickerViewItem;
import unnamed.SubLists;

/**
 * One entry of a picker level: its text, the entries of the next level under it (null for none),
 * and an adapter over those.
 */
public interface PickerItem extends PickerViewItem, SubLists.Source {

    @Override
    String getPickerViewText();

    @Override
    List<? extends PickerItem> getSubList();

    WheelAdapter getWheelAdapter();
}
