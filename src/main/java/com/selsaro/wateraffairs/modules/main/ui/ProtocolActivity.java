/*
 * Shows an agreement or protocol page in a WebView. onCreate reads protocolType, protocolUrl and
 * protocolTitle from the extras built by newIntent and finishes at once if the type is missing.
 * Type 4 with a URL loads that URL directly; every other case asks ProtocolViewModel for the
 * protocol and renders the result in handleState, which swaps in the network-error or content
 * stubs. ProtocolViewHolder holds the views, setupWebView configures the WebView and its clients,
 * and after each page finishes, injectImageScript resizes the images and hooks their clicks.
 */
package com.selsaro.wateraffairs.modules.main.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.main.model.ProtocolModel;
import com.selsaro.wateraffairs.modules.main.vm.ProtocolViewModel;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;
import glong.libs.widget.CommonTitleBar;

/**
 * 协议页面
 */
public class ProtocolActivity extends BaseActivity {

    public class ImageScriptBridge {

        /**
         * @param img 图片url
         */
        @JavascriptInterface
        public void readImageUrl(String img) {
        }

        /**
         * 点击图片回调
         */
        @JavascriptInterface
        public void clickImage(String img) {
        }
    }

    /**
     * Looks up the views once, after setContentView. The two stub fields start out as ViewStubs
     * and are replaced by the inflated views in handleState, which is why that code checks
     * instanceof ViewStub before inflating.
     */
    public class ProtocolViewHolder implements View.OnClickListener, AutoCloseable {

        public CommonTitleBar titleBar;

        public WebView webView;

        public ProgressBar progressBar;

        public View contentStub;

        public View networkErrorStub;

        public ProtocolViewHolder(Activity activity) {
            titleBar = activity.findViewById(R.id.title_bar);
            webView = activity.findViewById(R.id.web_view);
            progressBar = activity.findViewById(R.id.progress_bar);
            contentStub = activity.findViewById(R.id.view_stub);
            networkErrorStub = activity.findViewById(R.id.error_stub);
        }

        @Override
        public void close() {
            titleBar = null;
            webView = null;
            progressBar = null;
            contentStub = null;
            networkErrorStub = null;
        }

        @Override
        public void onClick(View view) {
            view.getId();
        }
    }

    /**
     * 协议类型
     */
    public int protocolType = 0;

    /**
     * Used as a direct address only when protocolType is 4 and the value is non-empty.
     */
    public String protocolUrl;

    /**
     * When set, this title takes precedence over both the page title and the model title.
     */
    public String protocolTitle;

    public ProtocolViewModel viewModel;

    public ProtocolViewHolder viewHolder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        immersionBarEnabled = false;
        bindViewsEnabled = false;
        super.onCreate(savedInstanceState);
        // The default of -1 marks a missing extra, which ends the screen below.
        protocolType = getIntent().getIntExtra("protocolType", -1);
        protocolUrl = getIntent().getStringExtra("protocolUrl");
        protocolTitle = getIntent().getStringExtra("protocolTitle");
        if (-1 == protocolType) {
            showDebugToast(getString(R.string.missing_parameter, "protocolType"));
            Logger.error("ProtocolActivity", "没有protocolType");
            finish();
            // Returning before setContentView means viewHolder and viewModel are never created for
            // this instance.
            return;
        }
        setContentView(R.layout.activity_protocol);
        viewHolder = new ProtocolViewHolder(this);

        viewModel = getViewModel(ProtocolViewModel.class);
        setStatusBarForView(viewHolder.titleBar, true);
        setupWebView();
        if (!TextUtils.isEmpty(protocolTitle)) {
            viewHolder.titleBar.setTitle(protocolTitle);
        }
        // Type 4 with a URL skips the view model entirely, so handleState and the reload action
        // are never wired up in that case.
        if (4 == protocolType && !TextUtils.isEmpty(protocolUrl)) {
            viewHolder.webView.loadUrl(protocolUrl);
        } else {
            viewModel.protocolState.observe(this, this::handleState);
            viewModel.loadProtocolType(protocolType);
        }
    }

    /**
     * Empty URL or title values are left out of the intent and come back as null in onCreate. For
     * example, newIntent(ctx, 4, "", null) carries only protocolType, so onCreate takes the
     * view-model path because the URL is empty.
     */
    public static Intent newIntent(Context context, int protocolType, String protocolUrl, String protocolTitle) {
        Intent intent = new Intent(context, ProtocolActivity.class);
        intent.putExtra("protocolType", protocolType);
        if (!TextUtils.isEmpty(protocolUrl)) {
            intent.putExtra("protocolUrl", protocolUrl);
        }
        if (!TextUtils.isEmpty(protocolTitle)) {
            intent.putExtra("protocolTitle", protocolTitle);
        }
        return intent;
    }

    public static void start(Context context, int protocolType, String protocolUrl, String protocolTitle) {
        context.startActivity(newIntent(context, protocolType, protocolUrl, protocolTitle));
    }

    /**
     * Downloads are handed to an outside app with a browsable VIEW intent. Only url is used; the
     * other parameters just match the download listener. If no activity can handle the intent, a
     * toast is shown and the error is logged.
     */
    private void openInBrowser(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        i.setData(Uri.parse(url));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            showShortToast(getString(R.string.no_browser_installed));
            Logger.errorWithThrowable(tag, e);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        // The close button stays hidden on the first page and is shown once a link navigates
        // inside the WebView.
        viewHolder.titleBar.setCloseButtonVisible(false);
        WebSettings settings = viewHolder.webView.getSettings();
        //如果访问的界面既有Https也有Http，因为https安全级别高，http安全级别低，因此不允许Https和Http混合使用，会导致一些html界面无法显示。
        //取值有三种：MIXED_CONTENT_ALWAYS_ALLOW（允许）、MIXED_CONTENT_NEVER_ALLOW（不允许）、MIXED_CONTENT_COMPATIBLE_MODE（兼容模式）
        //以上1和2分别会造成的问题是无法通过Https加载Http的图片、非Https脚本不能执行下去。
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        // The bridge is registered under the name "imagelistner", and page scripts can reach it
        // only by that name.
        viewHolder.webView.addJavascriptInterface(new ImageScriptBridge(), "imagelistner");

        viewHolder.webView.setFocusable(false);
        viewHolder.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished page hides the progress bar and runs the image script again,
                // including pages reached by in-WebView navigation.
                viewHolder.progressBar.setVisibility(View.GONE);
                injectImageScript();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads inside this WebView instead of an outside app; returning true
                // marks the load as handled here.
                viewHolder.webView.loadUrl(url);
                viewHolder.titleBar.setCloseButtonVisible(true);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                viewHolder.progressBar.setVisibility(View.VISIBLE);
            }
        });
        viewHolder.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's own title is used only when no title extra was given.
                if (TextUtils.isEmpty(protocolTitle)) {
                    viewHolder.titleBar.setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                viewHolder.progressBar.setProgress(newProgress);
            }
        });
        // Downloads started in the page go to openInBrowser.
        viewHolder.webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> openInBrowser(url, userAgent, contentDisposition, mimetype, contentLength));
    }

    //用js解决webView图片大小自适应的问题
    public final void injectImageScript() {
        // No script runs once the activity is finishing or destroyed.
        if (!(!isFinishing() && !isDestroyed())) {
            return;
        }

        // The first script limits each image to the container width and sets height to auto so the
        // aspect ratio is kept.
        viewHolder.webView.evaluateJavascript(
                "javascript:(function(){" +
                        "var objs = document.getElementsByTagName('img'); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{" +
                        "var img = objs[i];       " +
                        "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                        "}" +
                        "})()",
                null);

        // The second script passes each image's src to readImageUrl and gives each image an
        // onclick that passes the clicked src to clickImage, both through window.imageListener.
        viewHolder.webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++) " +
                "{"
                + "window.imageListener.readImageUrl(objs[i].src);  " +
                "objs[i].onclick=function()  " +
                "{  "
                + "window.imageListener.clickImage(this.src);  " +
                "}" +
                " }" +
                "})()");
    }

    public final void handleState(EventLiveData.EventData<ProtocolModel> dataEvent) {
        // The model is read before the switch, but only the default branch uses it.
        ProtocolModel model = dataEvent.getData();
        switch (dataEvent.getType()) {
            case ERROR_NETWORK:
                // The first network error inflates the stub and wires reload once; later errors
                // just show the already inflated view.
                if (viewHolder.networkErrorStub instanceof ViewStub) {
                    viewHolder.networkErrorStub = ((ViewStub) viewHolder.networkErrorStub).inflate();
                    ((CustomNoNetworkView) viewHolder.networkErrorStub).setOnClickReloadListener(() -> reload());
                }
                viewHolder.networkErrorStub.setVisibility(View.VISIBLE);
                break;
            case ERROR_CONTENT:
                // A content error hides the network view and shows the content stub, which is
                // inflated the first time it is needed.
                viewHolder.networkErrorStub.setVisibility(View.GONE);
                if (viewHolder.contentStub instanceof ViewStub) {
                    viewHolder.contentStub = ((ViewStub) viewHolder.contentStub).inflate();
                }
                viewHolder.contentStub.setVisibility(View.VISIBLE);
                break;
            default:
                // On success the model title is used only when no title extra was given; then
                // contentUrl loads and both stub views are hidden.
                if (TextUtils.isEmpty(protocolTitle)) {
                    viewHolder.titleBar.setTitle(model.getTitle());
                }
                viewHolder.webView.loadUrl(model.getContentUrl());
                viewHolder.contentStub.setVisibility(View.GONE);
                viewHolder.networkErrorStub.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history, and the activity closes only when no history is
        // left.
        if (viewHolder.webView.canGoBack()) {
            viewHolder.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public final void reload() {
        // Hides the error view and repeats the load, whose result comes back through handleState.
        viewHolder.networkErrorStub.setVisibility(View.GONE);
        viewModel.loadProtocolType(protocolType);
    }
}
