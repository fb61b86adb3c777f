/*
 * Sets the long-lived flag on a shortcut builder and returns that builder.
 */
package unnamed;

import android.content.pm.ShortcutInfo;

public final class ShortcutBuilderUtil {
    public static ShortcutInfo.Builder setLongLived(ShortcutInfo.Builder builder, boolean z) {
        return builder.setLongLived(z);
    }
}
