// Stand-in for JPush (JCore/JPush Android SDK): push registration, alias and tags kept in memory, no server; a test delivers a notification as the SDK would (standInPushNotification).
package cn.jpush.android.api;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Alias, tags and mobile number are kept in memory so a test can read what the app set or cleared
 * (see {@link #standInAlias()}, {@link #standInTags()}). The real SDK reports each operation's result
 * asynchronously to the app's {@code JPushMessageReceiver}; here nothing is reported: a test that needs a
 * result calls the receiver's callback itself with a {@link JPushMessage} it builds.
 */
public class JPushInterface {

    private static String alias;
    private static final Set<String> tags = new LinkedHashSet<>();
    private static String mobileNumber;
    private static boolean pushStopped;
    private static int lastMsgId;

    private JPushInterface() {}

    /**
     * Does nothing here; the SDK asks the user for the runtime permissions it needs.
     */
    public static void requestRequiredPermission(Activity activity) {}

    /**
     * Does nothing here; the SDK reports the opened notification to its server for statistics.
     */
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSdk) {}

    public static synchronized void resumePush(Context context) {
        pushStopped = false;
    }

    public static synchronized void stopPush(Context context) {
        pushStopped = true;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return pushStopped;
    }

    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /** The real SDK answers through onAliasOperatorResult; the stand-in sends no answer. */
    public static void getAlias(Context context, int sequence) {}

    /**
     * Any strings are kept as given; the SDK rejects invalid or too-long tags and reports an error
     * code.
     */
    public static synchronized void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        if (newTags != null) tags.addAll(newTags);
    }

    public static synchronized void addTags(Context context, int sequence, Set<String> newTags) {
        if (newTags != null) tags.addAll(newTags);
    }

    public static synchronized void deleteTags(Context context, int sequence, Set<String> oldTags) {
        if (oldTags != null) tags.removeAll(oldTags);
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        tags.clear();
    }

    /** The real SDK answers through onTagOperatorResult; the stand-in sends no answer. */
    public static void getAllTags(Context context, int sequence) {}

    /** The real SDK answers through onCheckTagOperatorResult; the stand-in sends no answer. */
    public static void checkTagBindState(Context context, int sequence, String tag) {}

    public static synchronized void setMobileNumber(Context context, int sequence, String number) {
        mobileNumber = number;
    }

    /**
     * What the SDK does when its server pushes a notification (not an SDK member): shows it in the status
     * bar and tells the app's receiver (NOTIFICATION_RECEIVED, with the title, alert and extras JSON). A tap
     * opens the push's uri_activity with the message as JMessageExtra JSON, as a vendor channel does.
     * Returns the notification id.
     */
    public static synchronized int standInPushNotification(Context context, String title, String alert,
            String extras, String uriActivity) throws JSONException {
        // pushStopped is never read, so a notification still shows after stopPush, which the SDK
        // would not deliver.
        int id = ++lastMsgId;
        String message = new JSONObject().put("msg_id", String.valueOf(id)).put("rom_type", 0)
                .put("n_title", title).put("n_content", alert).put("n_extras", new JSONObject(extras)).toString();
        Intent open = new Intent().setClassName(context, uriActivity).putExtra("JMessageExtra", message)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("JPush", "JPush", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "JPush");
        } else {
            builder = new Notification.Builder(context);
        }
        manager.notify(id, builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title)
                .setContentText(alert).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build());
        context.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .setPackage(context.getPackageName()).addCategory(context.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title)
                .putExtra("cn.jpush.android.ALERT", alert).putExtra("cn.jpush.android.EXTRA", extras)
                .putExtra("cn.jpush.android.MSG_ID", String.valueOf(id)).putExtra("cn.jpush.android.NOTIFICATION_ID", id));
        return id;
    }

    // ---- for tests: read what the app set (not part of the real SDK) ----

    public static synchronized String standInAlias() {
        return alias;
    }

    public static synchronized Set<String> standInTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(tags));
    }

    public static synchronized String standInMobileNumber() {
        return mobileNumber;
    }

    public static synchronized void standInReset() {
        alias = null;
        tags.clear();
        mobileNumber = null;
        pushStopped = false;
    }
}
