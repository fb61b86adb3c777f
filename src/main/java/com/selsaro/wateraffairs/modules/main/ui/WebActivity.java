/*
 * Hosts one web page in a bridge-enabled WebView and gives that page a JSON message API into the
 * app. It reads the "url" extra, sets up the layout holder, and configures the WebView's settings,
 * clients and bridge handlers before loading the page. The page sends a JSON "action" through the
 * bridge. The handler replies with a JSON string carrying a "code", and for some actions it then
 * opens another screen and finishes. The Chrome client and the content client share the holder's
 * views: they drive the progress bar, full-screen video and the routing of non-web links to other
 * apps.
 */
package com.selsaro.wateraffairs.modules.main.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.gyf.immersionbar.ImmersionBar;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.announcement.ui.AnnouncementArticleDetailsActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeCommodityListActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeCommodityDetailActivity;

import glong.libs.util.Logger;

import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONObject;

import unnamed.AndroidUtils;
import unnamed.AppConfig;
import unnamed.BaseWebViewClient;
import unnamed.DensityUtils;
import unnamed.ImagePreviewDialog;
import unnamed.LoginUtils;
import unnamed.MessageHandler;
import unnamed.ResponseCallback;
import unnamed.ShareHelper;

/**
 * Describe:Webview页面
 */
public class WebActivity extends BaseActivity {
    /**
     * Set in onCreate only after the url check passes, so it stays null when the activity finishes
     * early for an empty url.
     */
    public WebHolder holder;
    /**
     * The page to load, read from the "url" extra. The doLogin action also hands it to the login
     * screen.
     */
    public String url;
    /**
     * Built on the first share request and reused afterwards; each later request only swaps its
     * options and shows it again.
     */
    public ImagePreviewDialog shareDialog;

    /**
     * Starts this activity from the caller, using the intent built by createUrlIntent.
     */
    public static void openUrl(Activity activity, String url) {
        activity.startActivity(createUrlIntent(activity, url));
    }

    /**
     * The "url" extra key must match the key onCreate reads, or the activity finishes at once.
     */
    public static Intent createUrlIntent(Activity activity, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * Must run after holder is created, because every step reaches the views through holder. It
     * sets up the WebView settings, the user agent, both clients, the download listener and the
     * bridge handlers, all before onCreate loads the first url.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView() {
        // 启动以file://协议加载的页面中的JavaScript脚本访问file文件的权限
        holder.webView.getSettings().setAllowFileAccess(true);

        // 启动App的dom缓存
        holder.webView.getSettings().setDatabaseEnabled(true);
        holder.webView.getSettings().setDomStorageEnabled(true);
        holder.webView.getSettings().setJavaScriptEnabled(true);

        // 是否显示WebView的缩放按钮
        holder.webView.getSettings().setBuiltInZoomControls(true);
        holder.webView.setVerticalScrollBarEnabled(false);
        holder.webView.setHorizontalScrollBarEnabled(false);

        // 允许在https中加载http图片
        holder.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // userAgent追加系统信息
        String userAgent = holder.webView.getSettings().getUserAgentString();
        // Appends device details to the stock agent string, for example "<stock>/Android
        // 13/<brand> <model>/<manufacturer> <product>/swApp", so the page can spot the app through
        // the trailing "/swApp".
        userAgent = userAgent + "/Android " + Build.VERSION.RELEASE + "/" + Build.BRAND + " " + Build.MODEL + "/" + Build.MANUFACTURER + " " + Build.PRODUCT + "/swApp";
        holder.webView.getSettings().setUserAgentString(userAgent);
        Logger.info(tag, "UA: %s", holder.webView.getSettings().getUserAgentString());

        // 设置客户端
        holder.webView.setWebChromeClient(chromeClient);
        // The content client is given the same bridge view so its base class can work with the
        // bridge on that view.
        holder.webView.setWebViewClient(new ContentWebViewClient(holder.webView));

        // 设置下载回调监听
        holder.webView.setDownloadListener(downloadListener);

        // 支持调试
        WebView.setWebContentsDebuggingEnabled(true);

        // JS-Java交互 start...
        holder.webView.setDefaultHandler(new MessageHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                // Messages that are not sent to a registered handler name land here and always get
                // code 400.
                Logger.debug(tag, "收到未知消息：%s", data);
                function.onCallBack("{\"code\":\"400\",\"msg\":\"错误的方法名\"}");
            }
        });

        // The single entry point for page calls. The data must be a JSON object with an "action"
        // string. Replies use code 200 for success, 402 when there is no action, 403 for an
        // unknown action, 404 for bad or missing parameters, and 401 either when the user is not
        // logged in or when an exception is thrown.
        holder.webView.registerHandler("swAppFunctionRun", new MessageHandler() {
            @Override
            public void handle(String data, ResponseCallback function) {
                Logger.debug(tag, "swAppFunctionRun调用：%s", data);
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.has("action")) {
                        String action = json.getString("action");
                        switch (action) {
                            // Replies with userId, nick, mobile and token only when the user is
                            // logged in and the current page's host equals the host of
                            // AppConfig.baseUrl; otherwise it replies 401. The values are pasted
                            // into the JSON text as they are.
                            case "getUser":
                                // The user goes only to a page of the app's own server.
                                if (LoginUtils.isLoggedIn(getHostActivity()) && TextUtils.equals(Uri.parse(AppConfig.baseUrl).getHost(), Uri.parse(String.valueOf(holder.webView.getUrl())).getHost())) {
                                    StringBuilder builder = new StringBuilder();
                                    builder.append("{\"code\":\"200\",\"content\":{\"userId\":\"").append(LoginUtils.getUserId2(getHostActivity())).append("\",")
                                            .append("\"nick\":\"").append(LoginUtils.getNickname2(getHostActivity())).append("\",")
                                            .append("\"mobile\":\"").append(LoginUtils.getMobile2(getHostActivity())).append("\",")
                                            .append("\"token\":\"").append(LoginUtils.getToken2(getHostActivity())).append("\"}}");
                                    function.onCallBack(builder.toString());
                                } else {
                                    function.onCallBack("{\"code\":\"401\",\"msg\":\"用户未登录\"}");
                                }
                                break;
                            case "getVersion":
                                // The bridge version reported to pages is the fixed string "1".
                                function.onCallBack("{\"code\":\"200\",\"content\":{\"version\":\"1\"}}");
                                break;
                            case "doExit":
                                function.onCallBack("{\"code\":\"200\"}");
                                // The reply is sent before finish() so the page still receives it
                                // while the activity closes.
                                finish();
                                break;
                            case "doLogin":
                                function.onCallBack("{\"code\":\"200\"}");
                                // Opens the SMS login screen, passing the page url this activity
                                // was started with, then closes this page.
                                startActivity(SmsCodeLoginActivity.createIntent(getHostActivity(), 16,
                                        url, false));
                                finish();
                                break;
                            case "getSafeArea":
                                // Insets are reported in dp, converted from the pixel heights of
                                // the status bar and navigation bar. Left and right are always
                                // "0", and all four values are JSON strings, for example
                                // "top":"24".
                                StringBuilder builder = new StringBuilder();
                                builder.append("{\"code\":\"200\",\"content\":{")
                                        .append("\"top\":\"").append(DensityUtils.pxToDp(getHostActivity(), AndroidUtils.getStatusBarHeight(getHostActivity()))).append("\",")
                                        .append("\"bottom\":\"").append(DensityUtils.pxToDp(getHostActivity(), AndroidUtils.getNavigationBarHeight(getHostActivity()))).append("\",")
                                        .append("\"left\":\"0\",")
                                        .append("\"right\":\"0\"}}");
                                function.onCallBack(builder.toString());
                                break;
                            case "doStatusBarColor":
                                // "white" switches the status bar to light text and "black" to
                                // dark text. Any other value, including a missing one, leaves the
                                // bar unchanged but still replies 200.
                                String style = json.optString("color");
                                if ("white".equals(style)) {
                                    ImmersionBar.with(getHostActivity())
                                            .statusBarDarkFont(false)
                                            .init();
                                } else if ("black".equals(style)) {
                                    ImmersionBar.with(getHostActivity())
                                            .statusBarDarkFont(true)
                                            .init();
                                }
                                function.onCallBack("{\"code\":\"200\"}");
                                break;
                            case "doShare":
                                String lurl = json.optString("url");
                                String title = json.optString("title");
                                String brief = json.optString("brief");
                                String picUrl = json.optString("picUrl");
                                // All four of url, title, brief and picUrl must be non-empty,
                                // otherwise the reply is 404. On success the reply goes out before
                                // the share dialog opens.
                                if (TextUtils.isEmpty(lurl)
                                        || TextUtils.isEmpty(title)
                                        || TextUtils.isEmpty(brief)
                                        || TextUtils.isEmpty(picUrl)) {
                                    function.onCallBack("{\"code\":\"404\",\"msg\":\"参数错误\"}");
                                } else {
                                    function.onCallBack("{\"code\":\"200\"}");
                                    shareFromJsInternal(lurl, title, brief, picUrl);
                                }
                                break;
                            case "goActivity":
                                // Both "id" and "title" must be non-empty; "title" is passed on as
                                // the category argument.
                                String activityId = json.optString("id");
                                String category = json.optString("title");
                                if (TextUtils.isEmpty(activityId) || TextUtils.isEmpty(category)) {
                                    function.onCallBack("{\"code\":\"404\",\"msg\":\"参数错误\"}");
                                } else {
                                    function.onCallBack("{\"code\":\"200\"}");
                                    BaseActivity activity = getHostActivity();
                                    ShopLifeCommodityListActivity.createMarketIntent(activity, category, "shop",
                                            null, activityId, null, null, false);
                                    finish();
                                }
                                break;
                            case "goArticle":
                                // Requires a non-empty "id". It then opens the article details
                                // screen for that id and closes this page.
                                String articleId = json.optString("id");
                                if (TextUtils.isEmpty(articleId)) {
                                    function.onCallBack("{\"code\":\"404\",\"msg\":\"参数错误\"}");
                                } else {
                                    function.onCallBack("{\"code\":\"200\"}");
                                    BaseActivity activity = getHostActivity();
                                    Intent intent = AnnouncementArticleDetailsActivity.createIntent(activity, articleId, null);
                                    startActivity(intent);
                                    finish();
                                }
                                break;
                            case "goWatermeterHome":
                                function.onCallBack("{\"code\":\"200\"}");
                                // Replies 200 before checking login, so the page sees success
                                // either way. A logged-in user goes to the water meter screen and
                                // anyone else to the login screen; this page finishes in both
                                // cases.
                                if (LoginUtils.isLoggedIn(getHostActivity())) {
                                    BaseActivity activity = getHostActivity();
                                    Intent intent = new Intent(activity, MyWaterMeterActivity.class);
                                    startActivity(intent);
                                } else {
                                    getHostActivity().startActivity(SmsCodeLoginActivity.createIntent(getHostActivity(),
                                            2, null, false));
                                }
                                finish();
                                break;
                            case "goShopHome":
                                function.onCallBack("{\"code\":\"200\"}");
                                // Always replies 200, opens the shop home screen with a fixed
                                // source label and closes this page.
                                ShopLifeActivity.start(getHostActivity(), "H5活动页面");
                                finish();
                                break;
                            case "goShopCommodity":
                                String commodityId = json.optString("id");
                                String commodityType = json.optString("type");
                                if (TextUtils.isEmpty(commodityId) || TextUtils.isEmpty(commodityType)) {
                                    function.onCallBack("{\"code\":\"404\",\"msg\":\"参数错误\"}");
                                } else if ("shop".equals(commodityType)
                                        || "pin".equals(commodityType)
                                        || "chou".equals(commodityType)) {
                                    function.onCallBack("{\"code\":\"200\"}");
                                    ShopLifeCommodityDetailActivity.createIntent(getHostActivity(), commodityType, commodityId, null, false);
                                    finish();
                                } else {
                                    function.onCallBack("{\"code\":\"404\",\"msg\":\"未知商品类型\"}");
                                }
                                break;
                            default:
                                // The unknown action name is echoed inside the message so the page
                                // can see what was rejected.
                                function.onCallBack("{\"code\":\"403\",\"msg\":\"错误Action=" + action + "\"}");
                                break;
                        }
                    } else {
                        // Well-formed JSON with no "action" key ends up here.
                        function.onCallBack("{\"code\":\"402\",\"msg\":\"没有action\"}");
                    }
                } catch (Exception e) {
                    // Catches any failure, including data that is not valid JSON, and returns the
                    // exception text in a 401 reply.
                    Logger.errorWithThrowable(tag, e);
                    function.onCallBack("{\"code\":\"401\",\"msg\":\"" + e.toString() + "\"}");
                }
            }
        });
        // JS-Java交互 end.
    }

    /**
     * The listener is attached only when the dialog is first created. It reads the picture and
     * share data from dialog.getOptions() at callback time, so it always acts on the options from
     * the latest call.
     */
    public final void shareFromJsInternal(String url, String title, String brief, String picUrl) {
        if (shareDialog == null) {
            shareDialog = ImagePreviewDialog.create(this, new ImagePreviewDialog.ImagePreviewListener() {
                // A helper of this listener, not an override. It shows the loading indicator and
                // reloads the picture from the current options' picUrl.
                public final void reloadImage(ImagePreviewDialog dialog) {
                    showLoading(null);
                    dialog.loadImage(dialog.getOptions().picUrl);
                }

                @Override
                public void onCancel(ImagePreviewDialog dialog) {
                    reloadImage(dialog);
                }

                @Override
                public void onConfirm(ImagePreviewDialog dialog) {
                    reloadImage(dialog);
                }

                @Override
                public void onSaved(ImagePreviewDialog dialog, boolean isDownloaded, byte[] thumb) {
                    // Sharing happens once the picture is saved, using the dialog's current
                    // options; the loading indicator shown by reloadImage is dismissed here.
                    ShareHelper.share(getHostActivity(), dialog.getOptions());
                    dismissLoading();
                }
            });
        }
        ShareHelper.ShareParams options = new ShareHelper.ShareParams();
        options.url = url;
        options.title = title;
        options.brief = brief;
        options.type = "shareing";
        options.picUrl = picUrl;
        shareDialog.setOptions(options);
        shareDialog.show();
    }

    /**
     * WebView的下载监听。
     */
    public final DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The download url is handed to whatever app can view it. When no app matches,
            // startActivity throws ActivityNotFoundException and the user sees a toast instead of
            // a crash.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showShortToast(getString(R.string.str_service_condition_unsupported_opening));
                Logger.errorWithThrowable(tag, e);
            }
        }
    };

    /**
     * WebView的Java回调Script监听。
     */
    public final WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The WebView reports progress as 0 to 100, which is fed straight into the bar.
            holder.progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.debug(tag, "HTML Title: %s", title);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Undoes onShowCustomView step by step: back to portrait, no full screen, WebView
            // visible again, custom view removed and its reference cleared.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            holder.webView.setVisibility(View.VISIBLE);
            holder.container.removeView(customView);
            customView = null;
        }

        // Holds the full-screen view between show and hide so onHideCustomView can remove it from
        // the container.
        public View customView = null;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            customView = view;
            // Switches to sensor landscape and full screen and hides the WebView, so only the
            // custom view, such as a video, remains visible.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            holder.webView.setVisibility(View.GONE);

            // 添加并占满全屏
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
            // MATCH_CONSTRAINT size with all four edges pinned to the parent makes the view fill
            // the whole container.
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            holder.container.addView(view, params);
        }
    };

    /**
     * WebView交互时的内容客户端。
     */
    public final class ContentWebViewClient extends BaseWebViewClient {

        /**
         * Passes the bridge view to the base client.
         */
        public ContentWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown on every page start, including redirects, and hidden again in onPageFinished.
            super.onPageStarted(view, url, favicon);

            // 显示ProgressBar
            holder.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);

            // 隐藏ProgressBar
            holder.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a failed main page is replaced with about:blank; errors in images or scripts
            // leave the page as it is.
            if (request.isForMainFrame()) {
                view.loadUrl("about:blank");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // If the base client claims the url, nothing else here runs.
            if (super.shouldOverrideUrlLoading(webView, url)) {
                return true;
            }

            try {
                if (url.startsWith("intent://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);

                        List<ResolveInfo> info = getHostActivity().getPackageManager().queryIntentActivities(intent, 0);
                        if (info.size() > 0) {
                            startActivityIfNeeded(intent, -1);
                        } else {
                            showShortToast(getString(R.string.str_service_condition_unsupported_opening));
                        }
                    } catch (URISyntaxException e) {
                        showShortToast(getString(R.string.str_service_condition_unsupported_opening));
                        Logger.errorWithThrowable(tag, e);
                    }
                    return true;
                }
                // Any scheme that does not start with "http", such as tel: or mailto:, goes to an
                // external app; "https" also starts with "http" and so falls through. New-task and
                // single-top flags are set, and the link is started only when an activity resolves
                // it.
                if (!url.startsWith("http")) {
                    Logger.debug(tag, "url: %s", url);
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        List<ResolveInfo> info = getHostActivity().getPackageManager().queryIntentActivities(intent, 0);
                        if (info.size() > 0) {
                            startActivityIfNeeded(intent, -1);
                        } else {
                            showShortToast(getString(R.string.str_service_condition_unsupported_opening));
                        }
                    } catch (Exception e) {
                        showShortToast(getString(R.string.str_service_condition_unsupported_opening));
                        Logger.errorWithThrowable(tag, e);
                    }
                    return true;
                }

                // http and https links are loaded in this same WebView rather than passed to a
                // browser.
                holder.webView.loadUrl(url);
                return true;
            } catch (Exception e) {
                showShortToast(getString(R.string.str_service_condition_loading_error));
                Logger.errorWithThrowable(tag, e);
                // If the routing above throws, the decision falls back to the base client.
                return super.shouldOverrideUrlLoading(webView, url);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // These switches are set before super.onCreate. This class inflates its own layout through
        // WebHolder and sets up the status bar itself below.
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        swipeBackEnabled = false;
        super.onCreate(savedInstanceState);

        // 判断Url是否为空
        url = getIntent().getStringExtra("url");
        // A null or empty url ends the activity before holder exists, so no WebView is configured.
        if (TextUtils.isEmpty(url)) {
            showDebugToast("url is empty");
            finish();
            return;
        }

        // Order matters: the holder inflates the layout first, then the status bar is styled, then
        // the WebView is configured, and only then is the url loaded.
        holder = new WebHolder(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
        configureWebView();
        holder.webView.loadUrl(url);
    }

    /**
     * Web视图的UI视图组合。
     */
    public static class WebHolder {
        // 容器视图
        public ConstraintLayout container;
        // 执行Java-JS交互的WebView
        public BridgeWebView webView;

        public ProgressBar progressBar;// 顶部的进度条

        /**
         * Constructing the holder calls setContentView, replacing the activity's content. The
         * container, web view and progress bar ids must exist in activity_web, or those fields
         * come back null.
         */
        public WebHolder(Activity activity) {
            activity.setContentView(R.layout.activity_web);
            container = activity.findViewById(R.id.container_layout);
            webView = activity.findViewById(R.id.web_view);
            progressBar = activity.findViewById(R.id.progress_bar);
        }
    }
}
