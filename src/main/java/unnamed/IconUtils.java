/*
 * Static helper that returns the resource id held by an Icon.
 */
package unnamed;

import android.graphics.drawable.Icon;

public final class IconUtils {

    public static int getResId(Icon icon) {
        return icon.getResId();
    }
}
