/*
 * Clamps the requested count to zero or more, finds the package's launch activity, then picks a
 * delivery path from the device manufacturer string: a content-provider call for one vendor
 * family, a broadcast for every other device. Both paths send the package name and the launch
 * activity's class name, so the launch component must be found first; without it nothing is sent.
 * Every failure inside is caught and logged, so callers never get an exception from here.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import glong.libs.util.Logger;

/**
 * Sets the unread count shown on the app's launcher icon. Launchers that show counts take it in
 * their own way: Huawei/Honor through their launcher's content provider, most others (Samsung, LG,
 * Sony, HTC and the like) through the BADGE_COUNT_UPDATE broadcast. 0 clears the badge. A launcher
 * that supports neither just ignores the call.
 */
public final class BadgeUtils {

    private static final String TAG = "BadgeUtils";

    private BadgeUtils() {
    }

    public static void setBadgeCount(Context context, int count) {
        if (context == null) {
            return;
        }
        // Negative counts become 0, so setBadgeCount(ctx, -3) clears the badge instead of sending
        // -3.
        int badge = Math.max(0, count);
        ComponentName launcher = getLauncherComponent(context);
        if (launcher == null) {
            Logger.debug(TAG, "no launcher activity, badge not set");
            return;
        }
        // The manufacturer string is null-guarded and lowercased so the substring match ignores
        // case; an empty or unknown manufacturer takes the broadcast path.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            setHuaweiBadge(context, launcher, badge);
        } else {
            sendBadgeBroadcast(context, launcher, badge);
        }
    }

    /**
     * The activity the launcher starts for this package, or null when there is none.
     */
    private static ComponentName getLauncherComponent(Context context) {
        try {
            // getLaunchIntentForPackage gives null for a package without a launcher activity,
            // which ends setBadgeCount early.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            return intent == null ? null : intent.getComponent();
        } catch (Exception e) {
            Logger.warningWithThrowable(TAG, e);
            return null;
        }
    }

    private static void setHuaweiBadge(Context context, ComponentName launcher, int count) {
        try {
            Bundle extras = new Bundle();
            extras.putString("package", context.getPackageName());
            extras.putString("class", launcher.getClassName());
            extras.putInt("badgenumber", count);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extras);
        } catch (Exception e) {
            Logger.warningWithThrowable(TAG, e);
        }
    }

    private static void sendBadgeBroadcast(Context context, ComponentName launcher, int count) {
        try {
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", launcher.getClassName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.warningWithThrowable(TAG, e);
        }
    }
}
