/*
 * Reads three facts from the Android framework: the debuggable flag in the application info,
 * whether the keyguard is secured, and whether the package manager names an installer. Each check
 * returns false when a needed service or value is absent.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

/**
 * The checks behind the flags that {@link AppEnvironment} reads once and caches. Without a context
 * every check answers false.
 */
public final class EnvironmentChecker {

    private EnvironmentChecker() {
    }

    /** Whether the app was built debuggable. */
    public static boolean isDebugMode(Context context) {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        // A bit test of FLAG_DEBUGGABLE in the application flags; a null ApplicationInfo counts as
        // not debuggable.
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether the device is protected by a PIN, pattern or password. */
    public static boolean isSecure(Context context) {
        if (context == null) {
            return false;
        }
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguard == null) {
            return false;
        }
        // isDeviceSecure needs API 23 (M), so earlier releases use isKeyguardSecure instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return keyguard.isDeviceSecure();
        }
        return keyguard.isKeyguardSecure();
    }

    /** Whether the app came from an installer (an app store) rather than being side-loaded. */
    @SuppressWarnings("deprecation")
    public static boolean isTrusted(Context context) {
        if (context == null) {
            return false;
        }
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            // A null installer and an empty one both count as no installer recorded.
            return installer != null && !installer.isEmpty();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
