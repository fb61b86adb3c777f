/*
 * Shows a non-cancelable dialog with a message, a close button and a confirm button. show() builds
 * the dialog, stores the message and callback, and displays it. The layout is inflated in
 * onCreate, which runs on the first show, so the message must be set before showing and viewHolder
 * exists only afterwards. Confirm runs the callback and then dismisses; close only dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.selsaro.wateraffairs.R;

import glong.libs.util.Logger;

public class PayWaterSuccessDialog extends Dialog {

    public GiftDialogHolder viewHolder;
    public Callback<PayWaterSuccessDialog> listener;
    public String message;

    public PayWaterSuccessDialog(@NonNull Context context) {
        super(context);
        // Set here and again in onCreate, so neither the back key nor an outside tap can dismiss
        // the dialog.
        this.setCancelable(false);
    }

    public static PayWaterSuccessDialog show(Context context, String message, Callback<PayWaterSuccessDialog> listener) {
        PayWaterSuccessDialog dialog = new PayWaterSuccessDialog(context);
        dialog.listener = listener;
        dialog.message = message;
        dialog.show();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the root's own layout_width and layout_height are not
        // applied; the window width set below governs the size.
        viewHolder = new GiftDialogHolder(LayoutInflater.from(getContext()), null);
        this.setContentView(viewHolder.rootView);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), 2131099698));

        WindowManager.LayoutParams params = window.getAttributes();
        // 75 percent of the screen width, truncated, e.g. 1080 px gives 810 px.
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.75D);
        window.setAttributes(params);
        this.setCancelable(false);

        viewHolder.messageView.setText(message);
    }

    /**
     * Inner view holder bound to the dialog layout; it finds the title, message, close and confirm
     * views and routes clicks on the two buttons back to the enclosing dialog.
     */
    public class GiftDialogHolder implements View.OnClickListener {
        public View rootView;
        public AppCompatImageView closeButton;
        public AppCompatTextView titleView;
        public AppCompatTextView confirmButton;
        public AppCompatTextView messageView;

        public GiftDialogHolder(LayoutInflater inflater, ViewGroup root) {
            this(inflater.inflate(2131493027, root, false));
        }

        public GiftDialogHolder(View view) {
            this.rootView = view;
            closeButton = view.findViewById(R.id.iv_close);
            closeButton.setOnClickListener(this);
            titleView = view.findViewById(R.id.tv_title);
            messageView = view.findViewById(R.id.tv_message);
            confirmButton = view.findViewById(R.id.btn_add_charge);
            confirmButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    PayWaterSuccessDialog.this.dismiss();
                    break;
                case R.id.btn_add_charge:
                    // The callback runs before dismiss, and any throw from it is logged, not
                    // rethrown, so the dialog still closes.
                    if (listener != null) {
                        try {
                            listener.call(PayWaterSuccessDialog.this);
                        } catch (Throwable e) {
                            Logger.errorWithThrowable("PayWaterSuccessGiftDialog", e);
                        }
                    }
                    PayWaterSuccessDialog.this.dismiss();
                    break;
            }
        }
    }
}
