/*
 * Shows a single product. onCreate reads the product id, an optional login-entrance text and an
 * optional message id from the launching Intent, asks a GoodsDetailsPresenter for the details, and
 * marks the message as read. The presenter's results come back through onGoodsDetailsLoaded or
 * onRequestFailed. On the first success a two-tab pager is built holding an info fragment and a
 * config fragment; later loads only rebind data into those fragments. The loaded product and its
 * page URL are kept so the share button can open a preview dialog, whose two choices share a web
 * page with a cached thumbnail. The details are requested again on reload, on restart and through
 * reloadProduct.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.adapter.ItemTitlePagerAdapter;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollViewPager;
import com.selsaro.wateraffairs.modules.common.widget.indicator.PagerSlidingTabStrip;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GenericGoodsModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsDetailsModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.fragment.GoodsConfigFragment;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.fragment.GoodsInfoFragment;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.Logger;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.GoodsDetailsPresenter;
import unnamed.GoodsDetailsView;
import unnamed.ImagePreviewDialog;
import unnamed.ImageLoader2;
import unnamed.LoadingDialog;
import unnamed.MessagePresenter;
import unnamed.MessageView;
import unnamed.RefreshViewHelper;
import com.bumptech.glide.request.transition.Transition;
import unnamed.ShareCallbackHelper;
import unnamed.ShareHelper;
import unnamed.StringUtils;

/**
 * 商品详情页
 */
@Deprecated
public class GoodsDetailsActivity extends BaseActivity implements GoodsDetailsView, MessageView, CustomNoNetworkView
    .OnReloadClickListener {
    @BindView(2131297727)
    public Toolbar mToolBar;
    @BindView(2131297262)
    public NoScrollViewPager vpContent;
    @BindView(2131297318)
    public PagerSlidingTabStrip pagerSlidingTabStrip;
    @BindView(2131298172)
    public TextView tvTitle;
    @BindView(2131296481)
    public CustomNoNetworkView noNetworkView;
    @BindView(2131296480)
    public CustomNoContentView noContentView;
    @BindView(2131297060)
    public LinearLayout llContentView;

    // 分享用的页面地址
    public String url;
    // 商品ID
    public String productId = "";
    // 登录入口信息
    public String loginEntranceInfo = "";
    // 商品详情,用于商品分享
    public GoodsDetailsModel product;
    // 缩略图，用于分享
    public byte[] thumbnail;
    // 是否第一次加载
    public boolean isFirstLoad = false;
    // 消息id
    public String msgId;

    /**
     * Created in onCreate and reused by onReload, onRestart and reloadProduct, all of which load
     * the same productId.
     */
    public GoodsDetailsPresenter goodsPresenter;

    public GoodsInfoFragment infoFragment;

    public GoodsConfigFragment configFragment;

    /**
     * Stays empty until the first non-null product arrives. Its size is the test for whether the
     * pager has already been built.
     */
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492930);
        // productId, loginEntranceInfo and msgId come from Intent extras and are null when the
        // extra is absent.
        productId = getIntent().getStringExtra("ProductId");
        loginEntranceInfo = getIntent().getStringExtra("LoginEntranceInfo");
        msgId = getIntent().getStringExtra("MsgId");
        Logger.debug(tag, "商品ID=" + productId);
        if (StringUtils.isEmpty(productId)) {
            showShortToast("无法获取到商品详情~");
            this.finish();
        }
        setupToolbar(mToolBar, true, "");
        noNetworkView.setOnClickReloadListener(this);
        goodsPresenter = new GoodsDetailsPresenter(this, this);
        // Results arrive through the GoodsDetailsView callbacks implemented below.
        goodsPresenter.loadGoodsDetails(productId);
        loadMessage();
    }

    /**
     * 加载私信
     */
    public final void loadMessage() {
        // Without a message id nothing is read. Otherwise msgId must be a decimal integer, because
        // Integer.valueOf throws NumberFormatException on any other text.
        if (StringUtils.isEmpty(msgId))
            return;
        MessagePresenter msgPresenter = new MessagePresenter(this, this);
        msgPresenter.readMessage(Integer.valueOf(msgId));
    }

    @Override
    public void onMessageRead() {
        // Posts an EventMessage carrying "1" and the message id on the default event bus.
        EventMessage msg = new EventMessage("1", msgId);
        EventBusHelper.getDefault().post(msg);
    }

    @Override
    public void onReload() {
        // A retry only happens when a connection exists. Before the request, the content area is
        // shown and the no-network view is hidden. The toolbar is hidden again because
        // onRequestFailed makes it visible in the error state. Without a connection, only a toast
        // appears.
        if (AndroidUtils.isNetworkConnected(this)) {
            mToolBar.setVisibility(View.GONE);
            llContentView.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE); //在请求时设置noNetworkView隐藏
            goodsPresenter.loadGoodsDetails(productId);
        } else {
            showShortToast(getResources().getString(2131755112));
        }
    }

    @Override
    public void onGoodsDetailsLoaded(GenericGoodsModel goodsDetailsModel) {
        // A null model closes the page through onBackClicked. A model without a product returns
        // quietly: url has already been updated, but the view is left unchanged.
        if (goodsDetailsModel == null) {
            showShortToast("获取商品详情失败");
            this.onBackClicked();
            return;
        }
        this.product = goodsDetailsModel.getProduct();
        this.url = goodsDetailsModel.getUrl();
        if (null == this.product) {
            return;
        }
        // Example: on the first success, fragments is empty, so two fragments are added under the
        // titles "商品" and "详情". A reload after onRestart finds size 2, skips this block and reuses
        // the same fragments. An offscreen limit of 3 with only two pages keeps both pages
        // retained.
        if (fragments.size() == 0) { // 设置ViewPager显示
            infoFragment = new GoodsInfoFragment();
            configFragment = new GoodsConfigFragment();
            fragments.add(infoFragment);
            fragments.add(configFragment);
            vpContent.setAdapter(new ItemTitlePagerAdapter(getSupportFragmentManager(),
                    fragments, new String[]{"商品", "详情"}));
            vpContent.setOffscreenPageLimit(3);
            pagerSlidingTabStrip.setViewPager(vpContent);
        }
        // Fragments receive data only once they are attached. A result that arrives before
        // attachment skips binding for that load.
        if (infoFragment.isAdded()) {  //绑定商品信息
            infoFragment.bindGoods(goodsDetailsModel);
            if (!StringUtils.isEmpty(loginEntranceInfo)) { // 处理登录入口信息,只有第一次加载页面才会处理
                infoFragment.handleLoginInfo(loginEntranceInfo);
                loginEntranceInfo = ""; //重置入口信息，防止再次显示
            }
        }
        if (configFragment.isAdded()) { //图文混排信息
            // A null or empty content list leaves the config fragment's images unchanged.
            if (null == this.product.content || this.product.content.size() == 0)
                return;
            configFragment.setImageUrls(this.product.content);
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String msg) {
        // Shows the toolbar in the error state, the reverse of what onReload does.
        // RefreshViewHelper decides how the content and no-network views change for the given
        // error code.
        mToolBar.setVisibility(View.VISIBLE);
        RefreshViewHelper.showRequestError(errorCode, llContentView, noNetworkView);
    }

    /**
     * 返回
     */
    @OnClick(2131297018)
    public void onClickBack() {
        finish();
    }


    /**
     * 商品分享
     */
    @OnClick(2131296827)
    public void shareGoods() {
        // Sharing needs a loaded product. Before the first successful load, a toast is shown
        // instead.
        if (null == product) {
            showShortToast(getResources().getString(2131755570));
            return;
        }
        String title = product.name;
        String desc = product.desc;
        // The share link is the page URL with "&type=share" appended, so the stored url is
        // expected to already carry a query string.
        String url = this.url + "&type=share";
        String imageUrl = "";
        // Only the first product image is used for sharing. With no images, imageUrl stays empty
        // and doShare skips the download.
        List<String> imgUrls = product.fileUrl;
        if (null != imgUrls && imgUrls.size() > 0) {
            imageUrl = imgUrls.get(0);
        }
        // A final copy is needed because imageUrl is reassigned above and the anonymous listener
        // must capture a final value.
        final String finalImageUrl = imageUrl;
        ImagePreviewDialog.create(this, new ImagePreviewDialog.ImagePreviewListener() {
            @Override
            public void onSaved(ImagePreviewDialog dialog, boolean success,
                                byte[] thumbnail) {
                // Inside the listener, this refers to the listener object, and that is what
                // ShareCallbackHelper receives.
                ShareCallbackHelper.onSaved(this, dialog, success,
                        thumbnail);
            }

            // Cancel and confirm each share with a different scene code and each log their own
            // analytics event.
            @Override
            public void onCancel(ImagePreviewDialog dialog) {
                // 0: 分享至微信会话
                doShare(title, desc, finalImageUrl, url, 0);
                MobclickAgent.onEvent(getHostActivity(), "4107", "精挑细选商品详情分享至微信");
            }

            @Override
            public void onConfirm(ImagePreviewDialog dialog) {
                // 1: 分享至微信朋友圈
                doShare(title, desc, finalImageUrl, url, 1);
                MobclickAgent.onEvent(getHostActivity(), "4200", "精挑细选商品详情分享至微信朋友圈");
            }
        }).show();
        // This event is logged as soon as the dialog opens, whatever choice follows.
        MobclickAgent.onEvent(getHostActivity(), "4246", "指尖生活商品详情页-分享");
    }

    /**
     * Shares the web page with a thumbnail that is downloaded once and then cached in the
     * thumbnail field. On the first call with an image URL, a loading dialog shows and Glide loads
     * the image as a Bitmap through the application context. The bitmap is converted with
     * bitmapToBytes(resource, 32), stored, and then shared; if loading fails, the share goes ahead
     * with a null thumbnail. Later calls, or an empty imageUrl, share straight away with whatever
     * thumbnail currently holds.
     */
    public final void doShare(final String title, final String desc, final String imageUrl,
                         final String url, final int scene) {
        if (thumbnail == null && !StringUtils.isEmpty(imageUrl)) {
            LoadingDialog.show(this, "");
            com.bumptech.glide.Glide.with(this.getApplicationContext()).asBitmap().load(imageUrl)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // The loading dialog is dismissed on both outcomes before sharing
                            // starts.
                            LoadingDialog.dismiss();
                            //获取图片失败，直接分享
                            ShareHelper.shareWebPage(GoodsDetailsActivity.this,
                                    url, title, desc, thumbnail, scene);
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                                    @Nullable Transition<? super Bitmap> transition) {
                            // Caching here means a second share, to either scene, skips the
                            // download.
                            thumbnail = ImageLoader2.bitmapToBytes(resource, 32);
                            LoadingDialog.dismiss();
                            ShareHelper.shareWebPage(GoodsDetailsActivity.this,
                                    url, title, desc, thumbnail, scene);
                        }
                    });
        } else {
            ShareHelper.shareWebPage(GoodsDetailsActivity.this,
                    url, title, desc, thumbnail, scene);
        }
    }

    @Override
    public void onRestart() {
        // Returning to this screen refreshes the cart count and requests the details again.
        // infoFragment is null only before the first product has loaded.
        super.onRestart();
        if (infoFragment != null) {
            infoFragment.refreshCartCount();
        }
        goodsPresenter.loadGoodsDetails(productId);
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Public entry point for reloading the same product without leaving the screen.
     */
    public void reloadProduct() {
        goodsPresenter.loadGoodsDetails(productId);
    }
}
