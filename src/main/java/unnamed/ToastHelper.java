/*
 * Wraps a context so that callers on any thread can show a short toast. show returns at once for a
 * null context or empty text, builds the toast directly when already on the main thread, and
 * otherwise posts it to the main looper. Each of the three factories builds a fresh helper that
 * holds the given context.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts from any thread. getInstance, from and with give the same helper for a context;
 * empty messages are not shown.
 */
public final class ToastHelper {

    /**
     * Shared by all helpers and bound to the main looper, so posted toasts are built and shown
     * there.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;

    private ToastHelper(Context context) {
        this.context = context;
    }

    public static ToastHelper getInstance(Context context) {
        return new ToastHelper(context);
    }

    public static ToastHelper from(Context context) {
        return new ToastHelper(context);
    }

    public static ToastHelper with(Context context) {
        return new ToastHelper(context);
    }

    public void show(final String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            // Off the main thread the toast is only posted, so show returns before the toast
            // appears.
            MAIN.post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        }
    }

    public void showToast(String message) {
        show(message);
    }
}
