/*
 * Shows a modal agreement dialog whose body is a WebView filled from a URL or an HTML string, and
 * reports the user's choice through DialogListener. showDialog builds the dialog and shows it,
 * which runs onCreate; onCreate inflates the layout and hands it to initView, which sizes the
 * window, creates the ViewHolder and starts the page load. The ViewHolder routes button clicks
 * back to onAcceptClick and onRefuseClick, which dismiss the dialog and then call the listener.
 * The WebViewClient toggles the progress bar, and while that bar is showing, accepting is refused.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.selsaro.wateraffairs.R;

public class AgreementDialog extends Dialog {

    /**
     * Title text, parsed as HTML in initView; left unset when empty.
     */
    public String message;
    /**
     * Set only in initView, so it is null until the dialog has been shown.
     */
    public ViewHolder viewHolder;
    /**
     * Preferred content source: when non-empty it is loaded and html is ignored.
     */
    public String url;
    /**
     * HTML shown only when url is empty, loaded with no base URL.
     */
    public String html;
    /**
     * Receives accept, refuse and link-click events; every button path calls it without a null
     * check.
     */
    public DialogListener listener;

    /**
     * Creates and shows a dialog that can be closed only through its two buttons.
     */
    public static AgreementDialog showDialog(Context context,
                                             String msg,
                                             String url,
                                             String html,
                                             DialogListener listener) {
        final AgreementDialog dialog = new AgreementDialog(context, msg, url, html, listener);
        // Must run before show(), because show() triggers onCreate and setContentView, after which
        // window features can no longer be requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // With cancelling and outside touches both disabled, Back and taps outside leave the
        // dialog open, so onAccept or onRefuse is the only way it ends.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * Only stores the values; views are built later in onCreate.
     */
    public AgreementDialog(@NonNull Context context,
                           String msg,
                           String url,
                           String html,
                           DialogListener listener) {
        super(context);
        this.message = msg;
        this.url = url;
        this.html = html;
        this.listener = listener;
    }

    /**
     * Accepts unless a page is still loading, so the user cannot agree to terms that have not
     * appeared yet.
     */
    public final void onAcceptClick() {

        final ViewHolder holder = viewHolder;
        // The bar becomes visible in onPageStarted and is hidden in onPageFinished, so being shown
        // means a load is in progress.
        if (holder.progressBar.isShown()) {
            Toast.makeText(getContext(), getContext().getString(R.string.app_loading_page), Toast.LENGTH_SHORT).show();
            return;
        }

        // Dismisses before notifying, so the listener can open other UI without this dialog on
        // top.
        dismiss();
        listener.onAccept();
    }

    /**
     * Refusing is always allowed, even while the page is loading.
     */
    public final void onRefuseClick() {

        dismiss();
        listener.onRefuse();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent; the window sizing in initView supplies the width instead.
        final View contentView = inflater.inflate(R.layout.dialog_agreement, null);

        initView(contentView);
    }

    /**
     * Sets up the window and views, then starts loading; the WebViewClient is attached after the
     * load call.
     */
    public void initView(View contentView) {
        setContentView(contentView);
        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.layer_white_bg_16dp));
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 75% of the screen width, truncated: 1080 px gives 810 px.
        layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.75);
        window.setAttributes(layoutParams);
        // The holder also wires the button clicks, so the buttons respond only after this line.
        viewHolder = new ViewHolder(contentView);
        final ViewHolder holder = viewHolder;
        // An empty or null message keeps the layout's default title text.
        if (!TextUtils.isEmpty(message)) {
            holder.titleView.setText(Html.fromHtml(message));
        }

        final WebSettings settings = holder.webView.getSettings();
        // Renders page text at 90% of its normal size.
        settings.setTextZoom(90);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        holder.webView.setFocusable(false);

        // If both url and html are empty, nothing is loaded and the progress bar keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(url)) {
            viewHolder.webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(html)){
            // A null base URL means relative links in the HTML have no base to resolve against.
            viewHolder.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
        holder.webView.setWebViewClient(new WebViewClient() {

            // Once loading ends, the bar is hidden; an error page is replaced by the bundled asset
            // page, and any other page has a script run in it.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                final AgreementDialog.ViewHolder holder = viewHolder;
                holder.progressBar.setVisibility(View.GONE);
                // The page title is the only signal used here to tell an error page from real
                // content.
                String title = view.getTitle();
                // An empty title, or one containing any of the listed markers, counts as a failed
                // load, and the bundled agreement.html asset is shown instead.
                if (TextUtils.isEmpty(title) || title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("找不到网页") || title.contains("网页无法打开") || title.contains("index.php?")) {
                    holder.webView.loadUrl("file:///android_asset/agreement.html");
                    return;
                }
                // A title with this marker is left alone, and no script runs on it.
                if (title.contains("出错提示")) return;
                AgreementDialog.ViewHolder holder0 = viewHolder;
                // Calls the page's own headerCenter() function; this depends on the JavaScript
                // enabled above and does nothing useful if the page does not define it.
                holder0.webView.loadUrl("javascript:headerCenter()");
            }

            // Each new page load shows the bar again, which also blocks accepting until
            // onPageFinished.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
            }

            // Returning true stops the WebView from following any link itself; the listener gets
            // the URL plus the title of the page that was showing, and decides what to do.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                final String title = view.getTitle();
                listener.onOverrideUrl(title, url);
                return true;
            }
        });
    }

    /**
     * Callbacks for the dialog's outcome; onAccept and onRefuse each arrive after the dialog is
     * dismissed.
     */
    public interface DialogListener {

        void onAccept();
        /**
         * Called for each navigation the page tries to make; the WebView stays on the current
         * page.
         */
        void onOverrideUrl(String title, String url);

        void onRefuse();

    }

    /**
     * An inner class so that onClick can reach the dialog's accept and refuse methods; it looks up
     * the layout's views and acts as the click listener for both buttons.
     */
    public class ViewHolder implements View.OnClickListener, AutoCloseable {

        public TextView titleView;
        public WebView webView;
        public ProgressBar progressBar;
        public TextView refuseButton;
        public TextView acceptButton;

        public ViewHolder(View contentView) {

            titleView = contentView.findViewById(R.id.textView);
            webView = contentView.findViewById(R.id.webView);
            progressBar = contentView.findViewById(R.id.progressBar);
            refuseButton = contentView.findViewById(R.id.button4Exit);
            refuseButton.setOnClickListener(this);
            acceptButton = contentView.findViewById(R.id.button4Ok);
            acceptButton.setOnClickListener(this);
        }

        /**
         * Drops the view references and detaches the click listeners, so after this the buttons no
         * longer reach the dialog.
         */
        @Override
        public void close() {
            titleView = null;
            webView =  null;
            progressBar = null;
            if (refuseButton != null) {
                refuseButton.setOnClickListener(null);
                refuseButton = null;
            }
            if (acceptButton != null) {
                acceptButton.setOnClickListener(null);
                acceptButton = null;
            }
        }

        /**
         * Dispatches on view id; clicks from views other than the two buttons are ignored.
         */
        @Override
        public void onClick(View v) {

            final int viewId = v.getId();

            if (R.id.button4Exit == viewId) {
                onRefuseClick();
            } else if (R.id.button4Ok == viewId) {
                onAcceptClick();
            }
        }
    }
}
