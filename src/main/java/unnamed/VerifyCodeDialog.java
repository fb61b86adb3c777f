/*
 * Collects a typed code and passes it back together with an extra the caller chose. show(extra)
 * stores the extra and clears any earlier input before showing. onCreate wires the buttons and
 * sizes the window when the dialog is first created. Confirm reads the trimmed code, dismisses,
 * then calls the BiConsumer; cancel only dismisses and never calls back.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selsaro.wateraffairs.R;

import glong.libs.util.Logger;

import io.reactivex.rxjava3.functions.BiConsumer;

/**
 * Asks for a verification code (the last six digits of the account's phone, for invoices). The
 * confirm button hands the typed code, with the extra given to show, to the callback; the caller
 * checks it.
 */
public class VerifyCodeDialog extends Dialog {

    public BiConsumer<String, Object> callback;
    public Object extra;

    public EditText codeInput;
    public TextView confirmButton;
    public TextView cancelButton;

    public VerifyCodeDialog(Activity activity) {
        super(activity);
        // Requested in the constructor, before show can set the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setCallback(BiConsumer<String, Object> callback) {
        this.callback = callback;
    }

    /**
     * Shows the dialog with an empty input; extra comes back with the code.
     */
    public void show(Object extra) {
        this.extra = extra;
        // On the first show codeInput is still null, because onCreate has not run yet; later shows
        // clear the previous entry.
        if (codeInput != null) {
            codeInput.setText("");
        }
        show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_verify_code, null);
        setContentView(root);
        codeInput = root.findViewById(R.id.et_verify_code);
        confirmButton = root.findViewById(R.id.tv_verify_code_confirm);
        cancelButton = root.findViewById(R.id.tv_verify_code_cancel);
        cancelButton.setOnClickListener(v -> dismiss());
        confirmButton.setOnClickListener(v -> {
            // Leading and trailing spaces are dropped. An empty field gives an empty string, which
            // is still passed to the callback.
            String code = codeInput.getText().toString().trim();
            dismiss();
            if (callback != null) {
                try {
                    callback.accept(code, extra);
                } catch (Throwable e) {
                    // BiConsumer.accept may throw any Throwable. It is logged here, so a failing
                    // callback does not leave the click handler.
                    Logger.errorWithThrowable("VerifyCodeDialog", e);
                }
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            // 80% of the display width, as in UpdateDialog.
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setAttributes(lp);
        }
    }
}
