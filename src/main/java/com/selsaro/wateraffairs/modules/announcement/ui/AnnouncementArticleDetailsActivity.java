/*
 * Shows one announcement article in an X5 WebView, using the content URL that the view model
 * delivers for the article id passed in the launch intent. onCreate checks the id, builds the view
 * holder, configures the WebView, then observes detailLiveData and starts the load.
 * renderArticleState either shows an error placeholder or sets the title and loads the page. The
 * article host and the current page URL are shared between UI callbacks and the JavaScript
 * bridges. Links that are not http stay out of the WebView, and back presses walk the WebView
 * history first.
 */
package com.selsaro.wateraffairs.modules.announcement.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.announcement.vm.AnnouncementDetailsViewModel;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.message.model.ArticleDetailModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeCommodityDetailActivity;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;
import glong.libs.widget.CommonTitleBar;

import java.net.URISyntaxException;

import unnamed.ImagePreviewDialog;
import unnamed.ListUtils2;
import unnamed.LoginUtils;
import unnamed.ShareHelper;

/**
 * 水务公开文章
 * 水务公开--详情
 *
 */
public class AnnouncementArticleDetailsActivity extends BaseActivity {

    /**
     * Holds the activity's views: the constructor sets the layout and looks up each view once, and
     * the two placeholder views exist only after their ViewStub has been inflated.
     */
    static class ArticleDetailViews implements View.OnClickListener, AutoCloseable {
        private ConstraintLayout contentLayout;
        private CommonTitleBar titleBar;
        private WebView webView;
        private ProgressBar progressBar;
        private ViewStub noContentStub;
        private ViewStub noNetworkStub;
        private CustomNoContentView noContentView;
        private CustomNoNetworkView noNetworkView;

        /**
         * Calls setContentView itself, so it must be built before any view is used, and the
         * activity must not set another layout afterwards.
         */
        public ArticleDetailViews(@NonNull Activity activity) {
            activity.setContentView(R.layout.c_m_activity_article_details);
            contentLayout = activity.findViewById(R.id.view_layout);
            titleBar = activity.findViewById(R.id.view_title_bar);
            webView = activity.findViewById(R.id.view_web);
            progressBar = activity.findViewById(R.id.view_progress_bar);
            noContentStub = activity.findViewById(R.id.view_b_no_content);
            noNetworkStub = activity.findViewById(R.id.view_b_no_network);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                default:
                    break;
            }
        }

        /**
         * Clears every reference, so after close any use of the fields sees null.
         */
        @Override
        public void close() {
            contentLayout = null;
            titleBar = null;
            webView = null;
            progressBar = null;
            noContentStub = null;
            noNetworkStub = null;
            noContentView = null;
            noNetworkView = null;
        }

        /**
         * Returns true only on the first call, because the stub is cleared after inflating and a
         * ViewStub can only be inflated once; callers use the result to configure the new view
         * exactly once.
         */
        private boolean inflateNoContent() {
            if (noContentStub == null) {
                return false;
            }
            View stub = noContentStub.inflate();
            noContentStub = null;
            noContentView = stub.findViewById(R.id.view_no_content);
            return true;
        }

        /**
         * Same one-shot pattern as inflateNoContent: only the first call inflates the stub and
         * returns true.
         */
        private boolean inflateNoNetwork() {
            if (noNetworkStub == null) {
                return false;
            }
            View stub = noNetworkStub.inflate();
            noNetworkStub = null;
            noNetworkView = stub.findViewById(R.id.view_no_network);
            return true;
        }
    }

    /**
     * msgId is stored only when non-empty, so getStringExtra later returns null in that case,
     * which markMessageRead treats like an empty id.
     */
    public static Intent createIntent(@NonNull Context context, @NonNull String articleId,
                                      @Nullable String msgId) {
        Intent intent = new Intent(context, AnnouncementArticleDetailsActivity.class);
        intent.putExtra("articleId", articleId);
        if (!TextUtils.isEmpty(msgId)) {
            intent.putExtra("msgId", msgId);
        }
        return intent;
    }

    private ArticleDetailViews views;

    private AnnouncementDetailsViewModel viewModel;

    /**
     * Volatile because UI-thread callbacks write it and JavascriptInterface methods, which the
     * WebView may call off the UI thread, read it.
     */
    private volatile String articleHost;

    /**
     * Set in onPageStarted, so it follows every page the WebView navigates to, not only the first
     * article URL.
     */
    private volatile String currentPageUrl;

    /**
     * Reads each volatile field once into a local so the check works on one snapshot; hosts
     * compare case-insensitively, so "News.Host" matches "news.host", and a page URL with no host
     * gives false because equalsIgnoreCase(null) is false.
     */
    private boolean isArticlePage() {
        String host = articleHost;
        String pageUrl = currentPageUrl;
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    private void initWebView() {

        // The callbacks only log whether the X5 core loaded; nothing waits on them before the
        // WebView is configured below.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Logger.debug(tag, "onCoreInitFinished:");
            }
            @Override
            public void onViewInitFinished(boolean isX5) {
                Logger.debug(tag, "加载内核是否成功:" + isX5);
            }
        });

        // Kept hidden until the first in-WebView navigation turns it on in
        // shouldOverrideUrlLoading.
        views.titleBar.setCloseButtonVisible(false);



        WebSettings webSettings = views.webView.getSettings();
        // JavaScript must be on for the two bridge objects added below to be callable from the
        // page.
        webSettings.setJavaScriptEnabled(true);

        // Together these settings lay wide pages out to fit the screen width in a single column.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 开启混合模式加载
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);

        // 增加js交互类
        views.webView.addJavascriptInterface(new ArticleJsInterface(), "imagelistner");
        // Pages reach getUser through the name "swApp".
        views.webView.addJavascriptInterface(new UserInfoJsInterface(), "swApp");
        // webView不获取焦点
        views.webView.setFocusable(false);

        views.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.startsWith("intent://")) {
                        try {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setComponent(null);
                            intent.setSelector(null);
                            if (getHostActivity().getPackageManager()
                                    .queryIntentActivities(intent, 0).size() > 0) {
                                // A request code of -1 asks for no result.
                                startActivityIfNeeded(intent, -1);
                            } else {
                                showShortToast(getString(R.string.no_browser_installed));
                            }
                        } catch (URISyntaxException e) {
                            showShortToast(getString(R.string.no_browser_installed));
                            Logger.errorWithThrowable(tag, e);
                        }
                        return true;
                    }

                    //处理非http，https开头的url，也就是非网页类的
                    if (!url.startsWith("http")) {
                        // Other schemes, for example tel: or custom app schemes, go to ACTION_VIEW
                        // in a new task; they launch only when an activity resolves.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            if (getHostActivity().getPackageManager()
                                    .queryIntentActivities(intent, 0).size() > 0) {
                                startActivityIfNeeded(intent, -1);
                            } else {
                                showShortToast(getString(R.string.no_browser_installed));
                            }
                        } catch (Exception e) {
                            showShortToast(getString(R.string.no_browser_installed));
                            Logger.errorWithThrowable(tag, e);
                        }
                        return true;
                    }
                    // http and https links are loaded by hand into the same WebView, and the close
                    // button appears from then on; returning true stops the WebView loading the
                    // URL a second time.
                    views.webView.loadUrl(url);
                    views.titleBar.setCloseButtonVisible(true);
                    return true;
                } catch (Exception e) {
                    showShortToast(getString(R.string.system_error));
                    Logger.errorWithThrowable(tag, e);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                views.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // Recording the URL here, at page start, lets getUser answer for the page that is
                // now loading.
                currentPageUrl = s;
                views.progressBar.setVisibility(View.VISIBLE);
            }

        });
        views.webView.setWebChromeClient(new WebChromeClient() {
            // Keeps the full-screen view from onShowCustomView so onHideCustomView can remove that
            // exact view.
            private View customView = null;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                views.progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                Logger.debug(tag, "文章Title: %s", title);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                customView = view;
                // 设置横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                // 设置全屏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // webView隐藏
                views.webView.setVisibility(View.GONE);
                // A 0x0 size with all four sides tied to the parent (id 0) makes the view stretch
                // to fill contentLayout.
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
                layoutParams.startToStart = 0;
                layoutParams.endToEnd = 0;
                layoutParams.topToTop = 0;
                layoutParams.bottomToBottom = 0;
                views.contentLayout.addView(customView, layoutParams);

            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // 设置竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // 去除全屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // webView显示
                views.webView.setVisibility(View.VISIBLE);
                // Undoes onShowCustomView: portrait, no full-screen flag, WebView shown, and the
                // custom view removed and forgotten.
                views.contentLayout.removeView(customView);
                customView = null;
            }
        });
        // Downloads are not handled in the WebView; each download URL is handed to an external
        // viewer.
        views.webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> openExternalLink(url,
                userAgent,
                contentDisposition,
                mimetype,
                contentLength));
    }

    /**
     * Built lazily on the first share, with options taken from the detail data at that moment;
     * later shares reuse the same dialog and options.
     */
    private ImagePreviewDialog shareDialog;

    /**
     * Reads detailLiveData's data without a null check, so it relies on the share button, which is
     * only made visible after a successful render.
     */
    private void showShareDialog() {
        if (isFinishing()) {
            return;
        }
        if (shareDialog == null) {
            shareDialog = ImagePreviewDialog.create(
                    this,
                    new ImagePreviewDialog.ImagePreviewListener() {
                        @Override
                        public void onCancel(ImagePreviewDialog dialog) {
                            showPreview(dialog);
                            MobclickAgent.onEvent(getHostActivity(), "4198", "水务头条文章详情分享微信"); //水务头条文章详情分享微信
                        }

                        @Override
                        public void onConfirm(ImagePreviewDialog dialog) {
                            showPreview(dialog);
                            MobclickAgent.onEvent(getHostActivity(), "4199", "水务头条文章详情分享微信朋友圈"); //水务头条文章详情分享微信朋友圈
                        }

                        @Override
                        public void onSaved(ImagePreviewDialog dialog, boolean isHorizontal,
                                            byte[] bytes) {
                            // Runs once the preview image is saved: it asks the view model for
                            // extra detail, shares with the dialog's options, then dismisses the
                            // loading indicator that showPreview started.
                            viewModel.loadDetailExtra();
                            ShareHelper.share(AnnouncementArticleDetailsActivity.this,
                                    dialog.getOptions());
                            dismissLoading();
                        }

                        private void showPreview(ImagePreviewDialog dialog) {
                            showLoading(null);
                            dialog.loadImage(dialog.getOptions().image);
                        }
                    });

            ShareHelper.ShareParams params = new ShareHelper.ShareParams();
            // The suffix starts with "&", so it is added as one more query parameter: a contentUrl
            // ending "?id=7" becomes "?id=7&type=share" before buildShareUrl.
            params.url = ShareHelper.buildShareUrl(viewModel.detailLiveData.getData().contentUrl+ "&type=share");
            params.title = viewModel.detailLiveData.getData().title;
            params.summary = viewModel.detailLiveData.getData().summary;
            params.image = ListUtils2.resolveFileUrl(viewModel.detailLiveData.getData().fileUrl, 0);
            params.shareType = "shareing";
            shareDialog.setOptions(params);
        }
        shareDialog.show();
        MobclickAgent.onEvent(getHostActivity(), "4243", "水务公开文章详情页-分享"); //水务公开文章详情页-分享
    }

    /**
     * Error events reveal a placeholder, inflating it on first use; any other event hides both
     * placeholders and loads the article.
     */
    private void renderArticleState(@NonNull EventLiveData.EventData<ArticleDetailModel> eventData) {
        switch (eventData.getType()) {
            case ERROR_CONTENT:
                if (views.inflateNoContent()) {
                    views.noContentView.setContent(getString(R.string.no_data_load_failure));
                }
                // On a later error inflateNoContent returns false, so the existing view is shown
                // again without resetting its text.
                views.noContentView.setVisibility(View.VISIBLE);
                break;
            case ERROR_NETWORK:
                if (views.inflateNoNetwork()) {
                    // The reload listener is attached only when the view is first inflated; later
                    // network errors reuse it.
                    views.noNetworkView.setOnClickReloadListener(this::reloadArticle);
                }
                views.noNetworkView.setVisibility(View.VISIBLE);
                break;
            default:
                if (views.noContentView != null) {
                    views.noContentView.setVisibility(View.GONE);
                }
                if (views.noNetworkView != null) {
                    views.noNetworkView.setVisibility(View.GONE);
                }
                // Runs on every successful event, so a reload calls it again.
                markMessageRead();
                // A type not listed leaves the title unchanged; switching on a null String throws
                // NullPointerException, so the data's type must be non-null.
                switch (eventData.getData().type) {
                    case "notice":
                        views.titleBar.setTitle(getString(R.string.title_info_notice));
                        break;
                    case "article":
                        views.titleBar.setTitle(getString(R.string.act_detail_article_title));
                        break;
                    case "guide":
                        views.titleBar.setTitle(getString(R.string.act_guide_title));
                        break;
                    case "agreement":
                        views.titleBar.setTitle(eventData.getData().title);
                        break;
                }
                String contentUrl = eventData.getData().contentUrl;
                // The host is stored before loadUrl, so the bridge already knows the article host
                // when the page's scripts run; an empty URL clears it, making getUser return null.
                articleHost = TextUtils.isEmpty(contentUrl) ? null : Uri.parse(contentUrl).getHost();
                views.webView.loadUrl(contentUrl);
                // The share button becomes usable only here, after detail data exists.
                views.titleBar.setRightButtonVisible(true);
                break;
        }
    }

    /**
     * Passes the msgId extra to the view model only when the intent carries a non-empty one.
     */
    private void markMessageRead() {
        String msgId = getIntent().getStringExtra("msgId");
        if (!TextUtils.isEmpty(msgId)) {
            viewModel.showToast(msgId);
        }

    }

    private void reloadArticle() {
        viewModel.loadDetail();
    }

    /**
     * Back steps through pages visited inside the WebView before leaving the activity.
     */
    @Override
    public void onBackPressed() {
        if (views.webView.canGoBack()) {
            views.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        // With no article id the activity finishes before any views exist, so the remaining setup
        // is skipped.
        String articleId = getIntent().getStringExtra("articleId");
        if (TextUtils.isEmpty(articleId)) {
            showDebugToast("文章id为空");
            Logger.warning(tag, "文章id为空");
            finish();
            return;
        }
        views = new ArticleDetailViews(this);
        setStatusBarForView(views.titleBar, true);
        viewModel = getViewModel(AnnouncementDetailsViewModel.class);
        observeModel(viewModel);
        // Hidden until renderArticleState handles a successful load, because showShareDialog needs
        // the detail data.
        views.titleBar.setRightButtonVisible(false);
        views.titleBar.setListener(new CommonTitleBar.TitleBarListener() {
            @Override
            public void onRightButtonClick() {
                showShareDialog();
            }
        });
        // Order matters: the WebView is configured and the article id set before observing and
        // calling loadDetail, so the first render loads into a ready WebView with the right id.
        initWebView();
        viewModel.setArticleId(articleId);
        viewModel.detailLiveData.observe(this, this::renderArticleState);
        viewModel.loadDetail();
    }

    /**
     * Opens the URL with a browsable VIEW intent; startActivity throws ActivityNotFoundException
     * if no activity can handle it.
     */
    private void openExternalLink(String url, String s, String s1, String s2, long l) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Exposed to page scripts under the name "imagelistner".
     */
    final class ArticleJsInterface {
        @JavascriptInterface
        public void jumpProductDetail(String productCode) {
            ShopLifeCommodityDetailActivity.createIntent(getHostActivity(), "shop", productCode, null, false);
            MobclickAgent.onEvent(getHostActivity(), "4262", "文章关联商品"); //文章-商品点击跳转详情页
        }

        @JavascriptInterface
        public void clickImage(String url) {

        }

        @JavascriptInterface
        public void readImageUrl(String url) {

        }
    }

    final class UserInfoJsInterface {
        //swApp.getUser()
        @JavascriptInterface
        public String getUser() {
            if (!isArticlePage()) {
                return null;
            }
            String uid = LoginUtils.getUserId2(getHostActivity());
            if (!TextUtils.isEmpty(uid)) {
                return "{\"userId\":\"" + uid + "\",\"token\":\"" + LoginUtils.getToken2(getHostActivity()) + "\"}";
            }
            return null;
        }
    }
}
