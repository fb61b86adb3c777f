/*
 * Mutable pair of a display label and its selected flag.
 */
package unnamed;

public class ToggleItem {
    public boolean selected;
    public String label;

    public ToggleItem(boolean isSelected, String label) {
        this.selected = isSelected;
        this.label = label;
    }
}
