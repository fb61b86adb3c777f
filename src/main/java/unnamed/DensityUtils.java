/*
 * Converts between dp, sp and pixels and reports the screen size, all from the given context's
 * resources through metrics, so results follow that context's configuration. dp2px, dip2px and
 * sp2px are plain aliases.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * dp / sp / px conversions and screen size, from the context's display metrics.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** dp to px, rounded. */
    public static int dpToPx(Context context, float dp) {
        // At density 2.75, 10 dp is 27.5 px, which Math.round turns into 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)));
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** px to dp, rounded. */
    public static int pxToDp(Context context, float px) {
        // Dividing by density undoes dpToPx: 28 px at density 2.75 is about 10.18 dp, which rounds
        // to 10.
        return Math.round(px / metrics(context).density);
    }

    /** sp to px, rounded. */
    public static int spToPx(Context context, float sp) {
        // Uses the scaled density, so the user's font-size setting changes the result, unlike
        // dpToPx.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)));
    }

    public static int sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }
}
