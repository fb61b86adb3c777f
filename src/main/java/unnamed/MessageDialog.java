/*
 * Modal dialog with a confirm image and a close button; clicks on them go to a caller callback.
 * The views exist only after onCreate, which runs on the first show. So showDialog builds and
 * shows in one step, and updateMessage rebinds only once the buttons holder exists. release drops
 * the callback, the message and the click listeners.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selsaro.wateraffairs.R;

public class MessageDialog extends Dialog {

    public DialogCallback callback;
    /**
     * When zero, the dialog stays open after a confirm click; any other value dismisses it.
     */
    public int            autoClose;
    public String         message;

    public DialogButtonsHolder buttons;

    public MessageDialog(Activity activity, String message, int autoClose, DialogCallback callback) {
        super(activity);
        this.autoClose  = autoClose;
        this.message    = message;
        this.callback   = callback;
    }

    public static MessageDialog showDialog(Activity activity, String message, int autoClose, DialogCallback callback) {
        // Returns null without showing when the activity is null, finishing or destroyed, so
        // callers must check the result.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return null;
        MessageDialog dialog = new MessageDialog(activity, message, autoClose, callback);
        dialog.show();
        return dialog;
    }

    /**
     * Expects onCreate to have run, since it closes the buttons holder created there.
     */
    public void release() {
        callback = null;
        message = null;
        buttons.close();
        buttons = null;
    }

    public void setupView(View v) {
        setContentView(v);
        Window window           = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_dialog_cache));
        // Not cancelable, so back presses and outside touches are ignored. Only the close button,
        // or a confirm while autoClose is nonzero, dismisses it.
        setCancelable(false);

        bindMessage();
    }

    public final void bindMessage() {
        // the message is loaded into the confirm image
        if (!TextUtils.isEmpty(message)) {
            ImageLoader2.load(buttons.getConfirmButton(), message);
        }
    }

    public final void closeByUser() {
        // Close always dismisses, whether or not a callback is set, and calls onClose first.
        if (callback != null) {
            callback.onClose();
        }

        dismiss();
    }

    public final void confirmClick() {
        if (callback != null) {
            callback.onConfirm();
        }

        if (autoClose != 0) {
            dismiss();
        }
    }

    /**
     * Before onCreate only the fields change; onCreate later binds the new message through
     * setupView.
     */
    public void updateMessage(String message, int autoClose) {
        this.autoClose = autoClose;
        this.message = message;
        if (buttons != null) {
            bindMessage();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v  = createContentView(LayoutInflater.from(getContext()));

        buttons = new DialogButtonsHolder(v);

        setupView(v);
    }

    public View createContentView(LayoutInflater inflater) {
        // Inflated without a parent. A subclass that overrides this must still supply views with
        // the confirm and close_button ids, or the holder constructor fails.
        return inflater.inflate(R.layout.dialog_message, null);
    }

    public interface DialogCallback {

        void onConfirm();

        void onClose();
    }

    public class DialogButtonsHolder implements View.OnClickListener, AutoCloseable {

        public ImageView confirmButton;
        public ImageView closeButton;

        public DialogButtonsHolder(View root) {
            confirmButton   = root.findViewById(R.id.confirm);
            confirmButton.setOnClickListener(this);

            closeButton     = root.findViewById(R.id.close_button);
            closeButton.setOnClickListener(this);
        }

        public ImageView getConfirmButton() {
            return confirmButton;
        }

        @Override
        public void close() {
            // Removing the listeners stops these views from calling back into this dialog after
            // release.
            if (confirmButton != null) { confirmButton.setOnClickListener(null); confirmButton = null; }
            if (closeButton != null) { closeButton.setOnClickListener(null); closeButton = null; }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.confirm == id) {
                confirmClick();
            }
            else if (R.id.close_button == id) {
                closeByUser();
            }
        }
    }
}
