/*
 * Shows an update offer whose text and forced flag live in fields that bindTexts reads. create
 * builds the dialog, drops its title and shows it. Showing runs onCreate, which inflates the
 * layout, wires both buttons, sizes the window and binds the texts; update rebinds them later.
 * UpdateListener's onConfirm and onCancel report the user's choice.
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
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selsaro.wateraffairs.R;

/**
 * Offers a new version: its change log, an update button and, unless the update is forced, a
 * cancel button. A forced update cannot be dismissed by back or an outside tap.
 */
public class UpdateDialog extends Dialog {

    public String detail;
    public boolean force;
    public final UpdateListener listener;

    public TextView detailView;
    public TextView confirmButton;
    public TextView cancelButton;

    public interface UpdateListener extends CallbackHolder.Callback {
    }

    public UpdateDialog(Activity activity, String detail, boolean force, UpdateListener listener) {
        super(activity);
        this.detail = detail;
        this.force = force;
        this.listener = listener;
    }

    /**
     * Builds and shows the dialog.
     */
    public static UpdateDialog create(Activity activity, String detail, boolean force, UpdateListener listener) {
        UpdateDialog dialog = new UpdateDialog(activity, detail, force, listener);
        // The title feature must be requested before show, because show runs onCreate, which sets
        // the content view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        return dialog;
    }

    /**
     * Same as create.
     */
    public static UpdateDialog show(Activity activity, String detail, boolean force, UpdateListener listener) {
        return create(activity, detail, force, listener);
    }

    /**
     * Replaces the text and the forced flag; the caller shows the dialog again.
     */
    public UpdateDialog update(String detail, boolean force) {
        this.detail = detail;
        this.force = force;
        // Before onCreate has run the views are still null, so bindTexts only changes
        // cancelability here; onCreate binds the new text later.
        bindTexts();
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update, null);
        setContentView(root);
        detailView = root.findViewById(R.id.tv_update_detail);
        confirmButton = root.findViewById(R.id.tv_update_confirm);
        cancelButton = root.findViewById(R.id.tv_update_cancel);
        confirmButton.setOnClickListener(v -> {
            // A forced update stays on screen while the download runs.
            if (!force) {
                dismiss();
            }
            if (listener != null) {
                listener.onConfirm();
            }
        });
        cancelButton.setOnClickListener(v -> {
            // Cancel dismisses before it calls onCancel, so the listener runs while the dialog is
            // already closing.
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is 80% of the display width: a 1080-pixel display gives an 864-pixel
            // dialog.
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setAttributes(lp);
        }
        bindTexts();
    }

    public final void bindTexts() {
        // Cancelability is set on every call, even before the views exist, so back and outside
        // taps are blocked for a forced update from the first show.
        setCancelable(!force);
        setCanceledOnTouchOutside(!force);
        if (detailView == null) {
            return;
        }
        // A null or empty detail shows as an empty text.
        detailView.setText(TextUtils.isEmpty(detail) ? "" : detail);
        // With force set, the cancel button is GONE and confirm does not dismiss, so the dialog
        // stays until something calls dismiss.
        cancelButton.setVisibility(force ? View.GONE : View.VISIBLE);
    }
}
