/*
 * Detail screen for one crowdfunding product. onCreate reads the product id and an optional
 * login-entrance string from the Intent and asks ProductDetailsPresenter for details. The
 * presenter replies through onGoodsDetailsLoaded, which stores the product and its share url. On
 * the first successful reply it also builds a two-tab pager (info fragment and detail-image
 * fragment), then passes data to whichever fragments are already added. onLoadFailed shows an
 * error view and onReload retries the same request. Sharing runs through a preview dialog and
 * loadBitmapAndShare, which downloads the first product image once and caches its bytes. The
 * activity registers with the event bus in onStart, so a FinishPageEvent closes it.
 */
package com.selsaro.wateraffairs.modules.crowdfunding.ui;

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

import com.bumptech.glide.Glide;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.adapter.ItemTitlePagerAdapter;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollViewPager;
import com.selsaro.wateraffairs.modules.common.widget.indicator.PagerSlidingTabStrip;
import com.selsaro.wateraffairs.modules.crowdfunding.model.CrowdGoodsDetailsModel;
import com.selsaro.wateraffairs.modules.crowdfunding.model.GenericCrowdGoodsModel;
import com.selsaro.wateraffairs.modules.crowdfunding.ui.fragment.CrowdProductInfoFragment;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.fragment.GoodsConfigFragment;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AndroidUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import unnamed.FinishPageEvent;
import unnamed.ImagePreviewDialog;
import unnamed.ImageLoader2;
import com.bumptech.glide.request.transition.Transition;
import unnamed.LoadingDialog;
import unnamed.CrowdProductDetailsView;
import unnamed.EventBusHelper;
import unnamed.ProductDetailsPresenter;
import unnamed.RefreshViewHelper;
import unnamed.ShareCallbackHelper;
import unnamed.ShareHelper;
import unnamed.StringUtils;

/**
 * 众筹商品详情页面
 * CrowdProductDetailsActivity
 */
@Deprecated
public class CrowdProductDetailsActivity extends BaseActivity implements  CrowdProductDetailsView, CustomNoNetworkView.OnReloadClickListener {
    @BindView(R.id.pagerSlidingTabStrip)
    public PagerSlidingTabStrip pagerSlidingTabStrip;

    @BindView(R.id.vp_content)
    public NoScrollViewPager vpContent;

    @BindView(R.id.ll_content_view)
    public LinearLayout llContentView;

    @BindView(R.id.no_network_view)
    public CustomNoNetworkView noNetworkView;

    @BindView(R.id.no_content_view)
    public CustomNoContentView noContentView;

    @BindView(R.id.toolbar)
    public Toolbar mToolBar;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    public  CrowdProductInfoFragment productInfoFragment;
    public  GoodsConfigFragment goodsConfigFragment;
    /**
     * Its size being 0 is the test for whether the pager has been built, so fragments are added
     * only inside onGoodsDetailsLoaded.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public ProductDetailsPresenter presenter;
    public String productId = "";
    /**
     * Null until a load returns a product; shareGoods refuses to share while it is null.
     */
    public CrowdGoodsDetailsModel goodsDetails;
    /**
     * Thumbnail bytes cached after the first successful download and reused by later shares; still
     * null if no download has succeeded.
     */
    public byte[] imageBytes;
    /**
     * Share link taken from the load response; shareGoods appends "&type=share" to it.
     */
    public String url;
    /**
     * Replaced in onCreate by the "LoginEntranceInfo" extra, which may be null.
     */
    public String loginEntranceInfo="";

    /**
     * Downloads the image only when nothing is cached yet and imageUrl is non-empty; otherwise it
     * shares at once with whatever imageBytes holds. type is passed through to ShareHelper: the
     * preview dialog sends 0 from onCancel and 1 from onConfirm.
     */
    public final void loadBitmapAndShare(String name, String desc, String imageUrl, String shareUrl, int type) {

        if (imageBytes == null  && !StringUtils.isEmpty(imageUrl)) {
            // The loading dialog covers the download and is dismissed in both the failure and
            // success callbacks.
            LoadingDialog.show(this, "");

            // Loading with the application context ties the Glide request to the application
            // lifecycle rather than this activity's.
            Glide.with(getApplicationContext())
                .asBitmap() //必须
                .load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        LoadingDialog.dismiss();
                        // On failure the share still goes ahead, with imageBytes unchanged (null
                        // on this path).
                        ShareHelper.shareWebPage(CrowdProductDetailsActivity.this , shareUrl, name, desc, imageBytes, type);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                        @Nullable Transition<? super Bitmap> glideAnimation) {
                        // Cached so that later shares take the else branch and skip the download.
                        imageBytes =  ImageLoader2.bitmapToBytes(resource, 32);
                        LoadingDialog.dismiss();
                        ShareHelper.shareWebPage(CrowdProductDetailsActivity.this , shareUrl, name, desc, imageBytes, type);
                    }
                });

        } else {
            ShareHelper.shareWebPage(this, shareUrl, name, desc, imageBytes, type);
        }
    }

    @OnClick(R.id.image_share)
    public void shareGoods() {
        // Tapping share before details have loaded shows a toast and does nothing else.
        if (goodsDetails==null){
            showShortToast(getResources().getString(2131755570));
            return;
        }
        String name = goodsDetails.getName();
        String desc = goodsDetails.getDesc();
        List<String>  imageUrls = goodsDetails.getFileUrl();
        // First image url, or "" when the list is null or empty. An empty url makes
        // loadBitmapAndShare skip the download.
        final String imageUrl = (imageUrls!=null && imageUrls.size()>0)? imageUrls.get(0) : "";

       final String shareUrl =  url+"&type=share";

        // Both the cancel and confirm buttons share; they differ only in the type passed (0 or 1)
        // and the analytics event logged.
        ImagePreviewDialog.create(CrowdProductDetailsActivity.this, new ImagePreviewDialog.ImagePreviewListener() {
            @Override
            public void onCancel(ImagePreviewDialog dialog) {
                loadBitmapAndShare(name, desc, imageUrl,  shareUrl,  0);
                MobclickAgent.onEvent(getHostActivity(), "4201","众筹商品详情分享至微信");
            }

            @Override
            public void onConfirm(ImagePreviewDialog dialog) {
                loadBitmapAndShare(name, desc, imageUrl,shareUrl, 1);
                MobclickAgent.onEvent(getHostActivity(), "4203","众筹商品详情分享至微信朋友圈");
            }

            @Override
            public void onSaved(ImagePreviewDialog dialog, boolean success, byte[] imageBytes) {
                // Here 'this' is the anonymous listener, not the activity.
                ShareCallbackHelper.onImageResult(this, dialog, success, imageBytes);
            }
        }).show();
    }

    @OnClick(R.id.toolbar_back)
    public void onClickBack() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492923);
        productId = getIntent().getStringExtra("ProductId");
        loginEntranceInfo = getIntent().getStringExtra("LoginEntranceInfo");
        Logger.debug( tag, "商品ID="+productId);
        // finish() does not leave onCreate, so for an empty id the toolbar setup and the request
        // below still run.
        if (StringUtils.isEmpty(productId)){
            showShortToast("无法获取到商品详情~");
            finish();
        }
        setupToolbar(mToolBar, true, "");
        noNetworkView.setOnClickReloadListener(this);

        presenter = new ProductDetailsPresenter(this, this);
        //请求商品详情
        presenter.requestProductDetails(productId);
    }

    /**
     * Delivered on the main thread, so finish() can be called directly. The payment success page
     * posts this event when it closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(FinishPageEvent event) {
        if (event.shouldFinish) {
            finish();
        }
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when the activity is finishing. onStart registers again only when it is
        // not already registered, so repeated starts never register twice.
        if (this.isFinishing()) {
            if (EventBusHelper.getDefault().isRegistered(this)) {
                EventBusHelper.getDefault().unregister(this);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this);
        }
    }

    @Override
    public void onLoadFailed(int statusCode, String errorMsg) {
        // Shows the toolbar along with the error view; RefreshViewHelper picks what to show from
        // statusCode.
        mToolBar.setVisibility(View.VISIBLE);
        RefreshViewHelper.showRequestError(statusCode,  llContentView,  noNetworkView);
    }

    @Override
    public void onReload() {
        if (AndroidUtils.isNetworkConnected(this)) {
            // Before retrying, the toolbar is hidden again and the content restored, undoing
            // onLoadFailed. With no network, only a toast is shown and no request is sent.
            mToolBar.setVisibility(View.GONE);
            llContentView.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
            presenter.requestProductDetails(productId);
        } else {
            showShortToast(getResources().getString(2131755112));
        }
    }

    @Override
    public void onGoodsDetailsLoaded(GenericCrowdGoodsModel genericGoodsModel) {
        // A null response shows a toast and leaves the page. A response with no product returns
        // quietly, keeping goodsDetails null and any earlier url and fragments.
        if (genericGoodsModel==null){
            showShortToast("获取商品详情失败");
            onBackClicked();
            return;
        }
        goodsDetails = genericGoodsModel.getProduct();
        if (goodsDetails == null) {
            return;
        }
        url = genericGoodsModel.getUrl();

        // The pager is built only once. Later successful loads, such as after onReload, reuse the
        // same two fragments and only push new data.
        if ( fragments.size()==0){
            productInfoFragment = new CrowdProductInfoFragment();
            goodsConfigFragment = new GoodsConfigFragment();

            fragments.add(productInfoFragment);
            fragments.add(goodsConfigFragment);

            String[] tabTitles = {"商品", "详情" };
            ItemTitlePagerAdapter adapter=new ItemTitlePagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
            vpContent.setAdapter(adapter);
            // A limit of 3 exceeds the two pages, so both fragments stay alive when switching
            // tabs.
            vpContent.setOffscreenPageLimit(3);
            pagerSlidingTabStrip.setViewPager(vpContent);
        }

        //>>>>>>>>>>商品信息页面<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
        if (productInfoFragment.isAdded()){
            //众筹商品详情
            productInfoFragment.setGenericGoodsInfo(genericGoodsModel);
            // The login info is forwarded only when non-empty, and only to an info fragment that
            // is already added.
            if (!StringUtils.isEmpty(loginEntranceInfo)) {
                productInfoFragment.handleLoginInfo( loginEntranceInfo);
            }
        }
        //>>>>>>>>>>商品详情页面<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
        if (goodsConfigFragment.isAdded()){
            // With no detail images the fragment keeps whatever it had before. The early return is
            // safe because this is the last step.
            List<String> imgUrls = goodsDetails.getGoodsDetailImages();
            if (imgUrls==null || imgUrls.size()==0){//没有商品详情信息
                return;
            }
            goodsConfigFragment.setImageUrls(imgUrls);
        }
    }
}
