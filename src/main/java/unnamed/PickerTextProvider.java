/*
 * Redeclares getPickerViewText from PickerViewItem without changing its contract.
 */
package unnamed;

/**
 * An item that a wheel shows by its picker text.
 */
public interface PickerTextProvider extends PickerViewItem {
    @Override
    String getPickerViewText();
}
