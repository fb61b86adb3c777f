package unnamed;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import glong.libs.util.Logger;

/**
 * What a screen does with a push message it was opened for: the message is marked read on the
 * server for the logged-in user, and the read state is posted to the message list. Also a small
 * helper the view models share (dropping a stored key).
 */
public final class MessageOpener {

    private MessageOpener() {
    }

    /**
     * Marks the message read. Nothing is sent without a logged-in user or a message id; the answer
     * is only logged.
     */
    public static void open(Context context, String msgId) {
        markRead(context, msgId);
    }

    public static void openMessage(Context context, String msgId) {
        markRead(context, msgId);
    }

    public static void markAsRead(Context context, Object msgId) {
        markRead(context, msgId);
    }

    public static void markRead(Context context, Object msgId) {
        if (context == null || msgId == null || TextUtils.isEmpty(String.valueOf(msgId))) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        if (!LoginUtils.isLoggedIn(appContext)) {
            return;
        }
        final String id = String.valueOf(msgId);
        HttpApi.getApiService(appContext)
                .markMessageRead(LoginUtils.getUserId2(appContext), id)
                .subscribe(new SingleObserver<ApiResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(ApiResponse<Object> response) {
                        Logger.debug("MessageOpener", "message %s read: %s", id, String.valueOf(response.isSuccess()));
                        // The message list stays registered while a message screen is open: its row shows read.
                        if (response.isSuccess()) {
                            EventBusHelper.getDefault().post(new EventMessage("1", id));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("MessageOpener", "message %s not marked read: %s", id, e.toString());
                    }
                });
    }

    public static void show(Context context, String msgId) {
        markRead(context, msgId);
    }

    public static void showToast(Context context, String msgId) {
        markRead(context, msgId);
    }

    /**
     * Drops a stored value (for example a search history list) by its key.
     */
    public static void remove(Context context, String key) {
        SharedPrefsHelper.removeValues(context, key);
    }
}
