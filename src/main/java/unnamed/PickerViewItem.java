/*
 * Supplies the text a picker view displays for an item.
 */
package unnamed;

public interface PickerViewItem {
    String getPickerViewText();
}
