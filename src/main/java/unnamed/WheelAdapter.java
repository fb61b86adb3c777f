/*
 * Read-only access by index: indexes 0 to getItemsCount() - 1 address the items.
 */
package unnamed;

/**
 * Gives a wheel its items by index.
 */
public interface WheelAdapter {

    /**
     * The item at index; what a wheel shows for it is its picker text, or its toString().
     */
    Object getItem(int index);

    int getItemsCount();
}
