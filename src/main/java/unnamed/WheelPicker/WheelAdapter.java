/*
 * Implements the index-based wheel contract over a list it holds. An index outside the list gives
 * null from getItem or an empty text from getItemText, so a wheel can ask past either end.
 */
package unnamed.WheelPicker;

import java.util.Collections;
import java.util.List;

/**
 * A wheel adapter over one level of picker items. The list is held, not copied; a null list is an
 * empty level.
 */
public class WheelAdapter implements unnamed.WheelAdapter {

    protected final List<?> items;

    public WheelAdapter(List<?> items) {
        // A null list becomes the shared empty list, so size and lookups need no null check.
        this.items = items == null ? Collections.emptyList() : items;
    }

    /**
     * An out-of-range index yields null.
     */
    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    /**
     * The text the wheel shows for the item at index: its picker text, or "" when out of range.
     */
    public String getItemText(int index) {
        Object item = getItem(index);
        if (item == null) {
            return "";
        }
        if (item instanceof unnamed.PickerViewItem) {
            // String.valueOf turns a null picker text into the text "null".
            return String.valueOf(((unnamed.PickerViewItem) item).getPickerViewText());
        }
        return String.valueOf(item);
    }
}
