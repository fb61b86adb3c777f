/*
 * Turns a TagAliasBean into the matching JPush alias or tag call through one shared instance. Each
 * call gets a fresh sequence number, and the bean is kept in pending under that number. The push
 * receiver passes results to the on*Result methods. onResult takes the bean out by the result's
 * sequence and, after a timeout or busy reply while online, posts handleAction again a minute
 * later on the main looper.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import glong.libs.util.Logger;

import java.util.Set;

/**
 * Sends alias and tag operations to the push service (JPush). Each operation gets its own
 * sequence number. Action codes: 1 add, 2 set, 3 delete, 4 clean, 5 get (LoginUtils binds with 2
 * at login and cleans with 4 at logout).
 */
public class TagAliasHelper {

    public static final int ACTION_ADD = 1;
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_CLEAN = 4;
    public static final int ACTION_GET = 5;

    /**
     * Created eagerly and shared by all callers, so sequence numbers do not repeat within one
     * process.
     */
    private static final TagAliasHelper INSTANCE = new TagAliasHelper();

    /**
     * handleAction takes this number and increments it, retries included, so a retried operation
     * never reuses its old number.
     */
    public int sequence = 1;

    /** JPush codes worth a retry: 6002 timed out, 6014 server busy. */
    private static final int ERROR_TIMEOUT = 6002;
    private static final int ERROR_BUSY = 6014;
    /**
     * 60 * 1000 = 60000 ms between a retryable failure and the re-send.
     */
    private static final long RETRY_DELAY_MS = 60 * 1000L;

    /** Operations sent and not answered yet, by sequence; a failed result finds its bean here to retry. */
    private final SparseArray<TagAliasBean> pending = new SparseArray<>();
    /**
     * Bound to the main looper, so retries run on the main thread whichever thread delivered the
     * result.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TagAliasHelper getInstance() {
        return INSTANCE;
    }

    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;

        @Override
        public String toString() {
            return "TagAliasBean{action=" + action + ", tags=" + tags + ", alias='" + alias + "', isAliasAction=" + isAliasAction + '}';
        }
    }

    public synchronized void handleAction(Context context, TagAliasBean bean) {
        if (context == null || bean == null) {
            return;
        }
        int seq = sequence++;
        // The bean is stored before the JPush call, so a result that arrives quickly still finds
        // it.
        pending.put(seq, bean);
        Logger.debug("TagAliasHelper", "handleAction %d %s", seq, bean);
        if (bean.isAliasAction) {
            switch (bean.action) {
                // Alias add and set both go to setAlias, and delete and clean both go to
                // deleteAlias; bean.alias is read only for set and add.
                case ACTION_SET:
                case ACTION_ADD:
                    JPushInterface.setAlias(context, seq, bean.alias);
                    break;
                case ACTION_DELETE:
                case ACTION_CLEAN:
                    JPushInterface.deleteAlias(context, seq);
                    break;
                case ACTION_GET:
                    JPushInterface.getAlias(context, seq);
                    break;
                default:
                    break;
            }
        } else {
            switch (bean.action) {
                case ACTION_ADD:
                    JPushInterface.addTags(context, seq, bean.tags);
                    break;
                case ACTION_SET:
                    JPushInterface.setTags(context, seq, bean.tags);
                    break;
                case ACTION_DELETE:
                    JPushInterface.deleteTags(context, seq, bean.tags);
                    break;
                case ACTION_CLEAN:
                    JPushInterface.cleanTags(context, seq);
                    break;
                case ACTION_GET:
                    JPushInterface.getAllTags(context, seq);
                    break;
                default:
                    break;
            }
        }
    }

    /*
     * Results, forwarded by the app's JPushMessageReceiver (MyJPushMessageReceiver). A result with
     * error code 0 ends the operation; a timeout or busy server is retried once a minute while the
     * network is up; any other error is only logged.
     */

    public void onAliasResult(Context context, JPushMessage message) {
        onResult(context, message, "alias " + (message == null ? null : message.getAlias()));
    }

    public void onTagResult(Context context, JPushMessage message) {
        onResult(context, message, "tags " + (message == null ? null : message.getTags()));
    }

    public void onCheckTagResult(Context context, JPushMessage message) {
        onResult(context, message, message == null ? "check tag"
                : "check tag " + message.getCheckTag() + " bound=" + message.getTagCheckStateResult());
    }

    /**
     * Mobile numbers are not sent through handleAction, so there is nothing to retry: logged only.
     */
    public void onMobileNumberResult(Context context, JPushMessage message) {
        if (message == null) {
            return;
        }
        if (message.getErrorCode() == 0) {
            Logger.debug("TagAliasHelper", "mobile number %s set, sequence %d", message.getMobileNumber(), message.getSequence());
        } else {
            Logger.warning("TagAliasHelper", "mobile number %s failed, errorCode %d", message.getMobileNumber(), message.getErrorCode());
        }
    }

    private void onResult(Context context, JPushMessage message, String what) {
        if (message == null) {
            return;
        }
        // Reading and removing under one lock matches each sequence once: a second result with the
        // same number finds no bean and is not retried.
        int seq = message.getSequence();
        final TagAliasBean bean;
        synchronized (this) {
            bean = pending.get(seq);
            pending.remove(seq);
        }
        int errorCode = message.getErrorCode();
        if (errorCode == 0) {
            Logger.debug("TagAliasHelper", "%s done, sequence %d", what, seq);
            return;
        }
        Logger.warning("TagAliasHelper", "%s failed, sequence %d, errorCode %d", what, seq, errorCode);
        // A retry needs all four: the bean was found, a context was given, the code is 6002 or
        // 6014, and the network is up at this moment. For example, 6002 on Wi-Fi is re-sent a
        // minute later; 6002 while offline, or any other code, stops at the log.
        if (bean == null || context == null || (errorCode != ERROR_TIMEOUT && errorCode != ERROR_BUSY)
                || !isNetworkConnected(context)) {
            return;
        }
        // The delayed task holds the application context, so the receiver's context is not kept
        // for the minute; the given context is used only when that is null.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Going through handleAction gives the retry a new sequence and pending entry, so
                // another timeout schedules another retry.
                handleAction(appContext, bean);
            }
        }, RETRY_DELAY_MS);
    }

    private static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // Only a connected active network counts; no network, or any exception such as a
            // missing permission, reads as offline and blocks the retry.
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
