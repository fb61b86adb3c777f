/*
 * Stores the badge count in the private "app_badge" preferences and, when it is set to 0, cancels
 * every notification the app shows; getBadgeNumber reads the same key back.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Keeps the app icon's badge number. The home page applies 0 whenever it comes to the front: the
 * user has seen the app, so the count is cleared along with the push notifications it counted.
 */
public final class ActivityHelper {

    public static final String PREFS_NAME = "app_badge";
    public static final String KEY_BADGE_NUMBER = "badge_number";

    private ActivityHelper() {
    }

    /**
     * Stores the badge number; 0 also removes the notifications the app has shown.
     */
    public static void apply(Context context, int badgeNumber) {
        if (context == null) {
            return;
        }
        // Negative input is clamped, so apply(ctx, -3) stores 0 and also clears the notifications.
        int number = Math.max(0, badgeNumber);
        // The application context keeps the preferences independent of the caller's lifetime;
        // apply() writes to disk in the background, but getBadgeNumber sees the new value at once.
        context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putInt(KEY_BADGE_NUMBER, number)
                .apply();
        if (number == 0) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancelAll();
            }
        }
    }

    /**
     * The last number applied, 0 when none.
     */
    public static int getBadgeNumber(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_BADGE_NUMBER, 0);
    }
}
