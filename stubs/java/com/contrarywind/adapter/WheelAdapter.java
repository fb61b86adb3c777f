// Stand-in for Android-PickerView's wheel (com.contrarywind:wheelview, not served): gives a wheel its items by index.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    /**
     * Abstract in the library; here a linear equals search.
     */
    default int indexOf(T o) {
        for (int i = 0; i < getItemsCount(); i++) {
            Object item = getItem(i);
            if (item == null ? o == null : item.equals(o)) {
                return i;
            }
        }
        return -1;
    }
}
