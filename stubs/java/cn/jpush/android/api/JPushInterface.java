// Stand-in for JPush (JCore/JPush Android SDK): push registration, alias and tags; kept in memory here, no server.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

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

    private JPushInterface() {}

    public static void requestRequiredPermission(Activity activity) {}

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
