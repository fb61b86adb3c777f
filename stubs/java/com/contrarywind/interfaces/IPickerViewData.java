// Stand-in for Android-PickerView's wheel (com.contrarywind:wheelview, not served): an item that a wheel shows by its picker text.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
