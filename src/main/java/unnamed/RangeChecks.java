/*
 * Throws IndexOutOfBoundsException only when toIndex exceeds size, e.g. 5 against 4; equal values
 * pass.
 */
package unnamed;

import kotlin.SinceKotlin;

public class RangeChecks {
    @SinceKotlin(version = "1.3")
    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }
}
