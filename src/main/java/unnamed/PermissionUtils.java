/*
 * Stateless permission checks: hasPermission asks ContextCompat, checkPermissions requires all of
 * several names, and isAllGranted reads the int array of a permission request result.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and the reading of permission results.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * True when the permission is granted to the app. A null context counts as not granted.
     */
    public static boolean hasPermission(Context context, String permission) {
        // A null permission name also counts as not granted.
        if (context == null || permission == null) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when every one of the permissions is granted.
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        // A null array counts as all granted, and so does an empty one, since the loop finds
        // nothing missing. With a null context and at least one name, the answer is false.
        if (permissions == null) {
            return true;
        }
        // The loop stops at the first permission that is not granted.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the request result grants every permission asked. An empty result (the request
     * was interrupted) counts as not granted.
     */
    public static boolean isAllGranted(int[] grantResults) {
        // Here an empty array means false, the opposite of checkPermissions called with no names.
        // For example [GRANTED, DENIED] stops at the second entry and gives false.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same as isAllGranted.
     */
    public static boolean allGranted(int[] grantResults) {
        return isAllGranted(grantResults);
    }
}
