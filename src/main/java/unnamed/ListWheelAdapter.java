/*
 * Wheel picker adapter that reads its items and count directly from the list it was given, which
 * it stores rather than copies.
 */
package unnamed;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

public class ListWheelAdapter<T> implements WheelAdapter {

    public List<T> items;

    public ListWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override public Object getItem(int index) {
        // An index outside the list yields an empty string instead of throwing.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }

    @Override public int getItemsCount() {
        return items.size();
    }

}
