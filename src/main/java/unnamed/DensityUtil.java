/*
 * Converts dp to whole pixels using Resources.getSystem(), so no Context is needed.
 */
package unnamed;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Unit conversions against the system display metrics, for code that has no Context at hand.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel: 10.4
        // gives 10, and 10.6 gives 11.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }
}
