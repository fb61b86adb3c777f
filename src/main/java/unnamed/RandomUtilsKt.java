/*
 * Argument checks and bit helpers for random number code. Each range check throws
 * IllegalArgumentException, with a message such as "Random range is empty: [5, 5).", when until is
 * not greater than from. The other two helpers find the highest set bit of an int and extract the
 * upper bits of a 32-bit value.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class RandomUtilsKt {

    @NotNull
    public static final String emptyRangeMessage(@NotNull Object from, @NotNull Object until) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(until, "until");
        String message = "Random range is empty: [" + from + ", " + until + ").";
        return message;
    }

    public static final void checkRangeDouble(double from, double until) {
        // The half-open range [from, until) must contain at least one value. For doubles, a NaN on
        // either side also fails the > test and throws.
        boolean inRange = until > from;
        if (!inRange) {
            String message = emptyRangeMessage(from, until);
            throw new IllegalArgumentException(message.toString());
        }
    }

    public static final void checkRangeInt(int from, int until) {
        boolean inRange = until > from;
        if (!inRange) {
            String message = emptyRangeMessage(from, until);
            throw new IllegalArgumentException(message.toString());
        }
    }

    public static final void checkRangeLong(long from, long until) {
        boolean inRange = until > from;
        if (!inRange) {
            String message = emptyRangeMessage(from, until);
            throw new IllegalArgumentException(message.toString());
        }
    }

    /**
     * Returns the index of the highest set bit: 8 gives 31 - 28 = 3, and 10 also gives 3. A value
     * of 0 gives -1, because numberOfLeadingZeros(0) is 32.
     */
    public static final int floorLog2(int value) {
        return 31 - Integer.numberOfLeadingZeros(value);
    }

    /** Returns the upper {@code bitCount} bits of {@code value}, or 0 when {@code bitCount} is 0. */
    public static final int takeUpperBits(int value, int bitCount) {
        // -bitCount >> 31 is -1 (all ones) for bitCount 1 to 32 and 0 for bitCount 0. In the zero
        // case the shift of 32 wraps to 0 and keeps the whole value, and this mask clears it. For
        // example, value 0xF0000000 with bitCount 4 shifts by 28 and gives 15.
        int mask = -bitCount >> 31;
        int shift = 32 - bitCount;
        int upperBits = value >>> shift;
        return upperBits & mask;
    }
}
