/*
 * Manages a single app-wide ProgressDialog through static state that only the main thread changes.
 * show creates or reuses the dialog for a context, setMessage changes the pending or visible text,
 * and dismiss tears the dialog down. Calls from worker threads are re-posted to the main looper,
 * so they take effect later and in posting order.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The app's one blocking loading dialog, shown over the screen that asked for it. Only one is up at
 * a time: showing for another screen closes the previous one. dismiss closes whichever is showing,
 * so any screen may call it, and a second dismiss does nothing.
 */
public final class LoadingDialog {

    /**
     * A Handler on the main looper, used to move calls from other threads onto the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static ProgressDialog dialog;
    /**
     * The context the current dialog was built with. It is compared by identity to decide whether
     * show can reuse the dialog.
     */
    private static Context owner;
    /** The text for the next show; setMessage changes it, show(context) uses it. */
    private static String message = "";

    private LoadingDialog() {
    }

    public static void show(Context context) {
        show(context, message);
    }

    /**
     * Shows the dialog with msg (null counts as empty). Nothing is shown for a null context or a
     * finishing or destroyed activity. Calls from other threads are posted to the main thread.
     */
    public static void show(final Context context, final String msg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(() -> show(context, msg));
            return;
        }
        // The text is remembered even when nothing gets shown below, so a later show(context) uses
        // it.
        message = msg == null ? "" : msg;
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // Example: with a dialog up for screen A, show(B) dismisses A's dialog and falls through
        // to build a new one for B.
        if (dialog != null && owner != context) {
            dismiss();
        }
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            // The back key and outside touches cannot cancel it; only dismiss closes it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            owner = context;
        }
        dialog.setMessage(message);
        // A repeated show for the same context only refreshes the text.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void showWithMessage(Context context, String msg) {
        show(context, msg);
    }

    public static void showWithText(Context context, String msg) {
        show(context, msg);
    }

    public static void showLoading(Context context, String msg) {
        show(context, msg);
    }

    /**
     * Sets the text of the next show; a dialog already showing for this context changes at once.
     */
    public static void setMessage(Context context, String msg) {
        message = msg == null ? "" : msg;
        if (dialog != null && owner == context) {
            final ProgressDialog current = dialog;
            final String text = message;
            // Posted because setMessage may run off the main thread. current and text are captured
            // now, so the posted task applies this call's values.
            MAIN.post(() -> current.setMessage(text));
        }
    }

    /**
     * Closes the dialog if one is showing and drops it, so the screen it belonged to is not kept.
     */
    public static void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(LoadingDialog::dismiss);
            return;
        }
        final ProgressDialog current = dialog;
        // State is cleared first, so the static fields stop referencing the dialog and its screen
        // whether or not it was still showing.
        dialog = null;
        owner = null;
        if (current != null && current.isShowing()) {
            try {
                current.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window of its activity is already gone
            }
        }
    }

    /**
     * Same as dismiss(): whichever screen the dialog belongs to, it is closed.
     */
    public static void dismiss(Context context) {
        dismiss();
    }

    public static void hideLoading() {
        dismiss();
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
