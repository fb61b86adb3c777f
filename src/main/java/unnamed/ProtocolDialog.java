/*
 * Displays a titled web page in a centred dialog that covers most of the screen. The title and URL
 * live in fields, and bindContent pushes them into the views. It runs from onCreate and from
 * update, so values given before the views exist are applied when the dialog is first created.
 * Dismissing also stops any page still loading.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selsaro.wateraffairs.R;

/**
 * Shows an agreement (its title and the page at its URL) with one button that closes it.
 */
public class ProtocolDialog extends Dialog {

    public String title;
    public String url;

    public TextView titleView;
    public WebView webView;
    public TextView closeButton;

    public ProtocolDialog(Activity activity, String title, String url) {
        super(activity);
        this.title = title;
        this.url = url;
    }

    /**
     * Builds and shows the dialog.
     */
    public static ProtocolDialog create(Activity activity, String title, String url) {
        // The title bar is removed before show, since show triggers onCreate and the feature must
        // be requested before content is set.
        ProtocolDialog dialog = new ProtocolDialog(activity, title, url);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        return dialog;
    }

    /**
     * Replaces the page and the title (URL first); the caller shows the dialog again.
     */
    public void update(String url, String title) {
        this.url = url;
        this.title = title;
        bindContent();
    }

    /**
     * Same as update.
     */
    public void updateContent(String url, String title) {
        update(url, title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_protocol, null);
        setContentView(root);
        titleView = root.findViewById(R.id.tv_protocol_title);
        webView = root.findViewById(R.id.wv_protocol_content);
        closeButton = root.findViewById(R.id.tv_protocol_close);
        // With a WebViewClient set, links followed inside the page load in this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        closeButton.setOnClickListener(v -> dismiss());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Takes 85% of the width and 70% of the height: a 1080×2400 screen gives 918×1680
            // pixels.
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85);
            lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.7);
            window.setAttributes(lp);
        }
        bindContent();
    }

    public final void bindContent() {
        // Before onCreate the views are null; the values then wait in the fields until onCreate
        // binds them.
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        // An empty URL leaves the page that is already loaded in place.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (webView != null) {
            webView.stopLoading();
        }
    }
}
