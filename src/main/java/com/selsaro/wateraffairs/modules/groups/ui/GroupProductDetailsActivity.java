/*
 * Shows one group-buy product, chosen by the id in the launching intent, in a two-tab pager of
 * product info and detail images. It also lets the user share the product or join a group carried
 * in as a JSON message. onCreate reads the intent extras and builds the presenter. Each onStart
 * registers with the event bus and asks the presenter for the product, which answers through
 * showGoodsDetail or showError. showGoodsDetail stores the product and its url for sharing, looks
 * for the passed-in group among the product's open groups, and creates the fragments only on its
 * first call. The share icon opens a preview dialog whose buttons lead to doShare, which caches
 * one thumbnail for all later shares.
 */
package com.selsaro.wateraffairs.modules.groups.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.google.gson.Gson;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.adapter.ItemTitlePagerAdapter;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollViewPager;
import com.selsaro.wateraffairs.modules.common.widget.dialog.JoinGroupDialog;
import com.selsaro.wateraffairs.modules.common.widget.indicator.PagerSlidingTabStrip;
import com.selsaro.wateraffairs.modules.groups.model.GroupDetailGoodsModel;
import com.selsaro.wateraffairs.modules.groups.model.GroupGoodsModel;
import com.selsaro.wateraffairs.modules.groups.model.GroupModel;
import com.selsaro.wateraffairs.modules.groups.model.PiningGroupListModel;
import com.selsaro.wateraffairs.modules.groups.ui.fragment.GroupProductInfoFragment;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.fragment.GoodsConfigFragment;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.request.target.SimpleTarget;
import unnamed.ShareCallbackHelper;
import unnamed.FlagHolder;
import unnamed.GroupProductDetailsPresenter;
import unnamed.GroupProductDetailsView;
import unnamed.ImageLoader2;
import unnamed.ImagePreviewDialog;
import com.bumptech.glide.request.transition.Transition;
import unnamed.LoadingDialog;
import unnamed.AndroidUtils;
import unnamed.StringUtils;
import unnamed.RefreshViewHelper;
import unnamed.EventBusHelper;
import unnamed.ShareHelper;

/**
 * Acts as the presenter's view and as the no-network view's reload listener, so both the presenter
 * and the retry button call back into this activity.
 */
@Deprecated
public class GroupProductDetailsActivity extends BaseActivity implements GroupProductDetailsView, CustomNoNetworkView.OnReloadClickListener {

    /**
     * Intent extra key for the product id; without a non-empty value onCreate toasts and calls
     * finish().
     */
    public static final String KEY_PRODUCT_ID = "ProductId";
    /**
     * Intent extra key for a JSON-encoded GroupModel, parsed with Gson by joinClipboardGroup.
     */
    public static final String KEY_CLIPBOARD_MSG = "ClipboardMsg";

    @BindView(R.id.ll_content_view)
    public LinearLayout llContentView;

    @BindView(R.id.ncv_no_network_view)
    public CustomNoNetworkView noNetworkView;

    @BindView(R.id.ncv_no_content)
    public CustomNoContentView noContentView;

    @BindView(R.id.my_toolbar)
    public Toolbar mToolBar;

    @BindView(R.id.pager_sliding_tab_strip)
    public PagerSlidingTabStrip pagerSlidingTabStrip;

    @BindView(R.id.tv_description_title)
    public TextView tvTitle;

    @BindView(R.id.vp_content)
    public NoScrollViewPager vpContent;

    /**
     * Created at the end of onCreate; onStart checks it for null before requesting.
     */
    public GroupProductDetailsPresenter presenter;
    public String productId = "";
    /**
     * Emptied once a matching group has been offered, so later detail loads do not offer the same
     * group again.
     */
    public String clipboardMsg = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_product_details);

        productId = getIntent().getStringExtra(KEY_PRODUCT_ID);
        clipboardMsg = getIntent().getStringExtra(KEY_CLIPBOARD_MSG);
        Logger.debug(tag, "商品ID=" + productId);

        // Without an id there is nothing to request, so the screen closes with a toast.
        if (StringUtils.isEmpty(productId)) {
            showShortToast("无法获取到商品详情~");
            finish();
        }

        setupToolbar(mToolBar, true, "");
        // Retry taps on the no-network view come back to onReload.
        noNetworkView.setOnClickReloadListener(this);

        presenter = new GroupProductDetailsPresenter(this, this);
    }

    /**
     * Unregisters only when the activity is really finishing, not on a configuration change;
     * registration is done in onStart.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isFinishing() && EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().unregister(this);
        }
    }

    /**
     * Any FlagHolder event with its flag set closes this screen; it is delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(FlagHolder flagHolder) {
        if (flagHolder.flag) {
            finish();
        }
    }

    /**
     * onStart can run many times while onDestroy unregisters only at the end, so the isRegistered
     * check prevents a double registration; the detail is requested again on every start, which
     * refreshes it when the user comes back.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBusHelper.getDefault().isRegistered(this))
            EventBusHelper.getDefault().register(this);

        if (presenter == null || StringUtils.isEmpty(productId)) {
            return;
        }
        presenter.requestGoodsDetail(productId);
    }

    /**
     * Makes the toolbar visible while the error view is shown; onReload hides it again before
     * retrying.
     */
    @Override
    public void showError(int errCode, String errMsg) {
        mToolBar.setVisibility(View.VISIBLE);
        RefreshViewHelper.showRequestError(errCode, llContentView, noNetworkView);
    }

    /**
     * With no network it only toasts and leaves the error view up; otherwise it restores the
     * content view and repeats the request made in onStart.
     */
    @Override
    public void onReload() {
        if (!AndroidUtils.isNetworkConnected(this)) {
            showShortToast(getResources().getString(R.string.toast_check_network_connect));
            return;
        }
        mToolBar.setVisibility(View.GONE);
        llContentView.setVisibility(View.VISIBLE);
        noNetworkView.setVisibility(View.GONE);
        presenter.requestGoodsDetail(productId);
    }

    /**
     * Filled once by the first showGoodsDetail: the info fragment at index 0 and the config
     * fragment at 1, matching the two tab titles.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public GroupProductInfoFragment infoFragment;
    public GoodsConfigFragment configFragment;
    /**
     * Page link from the last response; shareGoods appends a type parameter to it.
     */
    public String url;
    /**
     * Last loaded product; it stays null until a response with a product arrives, and shareGoods
     * refuses to share while it is null.
     */
    public GroupDetailGoodsModel product;

    @Override
    public void showGoodsDetail(GroupGoodsModel goods) {
        // A null response toasts and leaves through onBackClicked, while a response with no
        // product is ignored and the current content stays.
        if (goods == null) {
            showShortToast("获取商品详情失败");
            onBackClicked();
            return;
        }

        product = goods.getProduct();
        if (product == null) {
            return;
        }
        url = goods.getUrl();

        // Runs on every response, but clipboardMsg is emptied after a match, so each passed-in
        // group is offered at most once.
        joinClipboardGroup(product.getPiningGroupList());

        // The adapter and fragments are built only once; later responses, such as after onReload
        // or a new onStart, just push data into the existing fragments.
        if (fragments.size() == 0) {
            infoFragment = new GroupProductInfoFragment();
            fragments.add(infoFragment);
            configFragment = new GoodsConfigFragment();
            fragments.add(configFragment);
            ItemTitlePagerAdapter pagerAdapter = new ItemTitlePagerAdapter(getSupportFragmentManager(), fragments, new String[]{"商品", "详情"});
            vpContent.setAdapter(pagerAdapter);
            // With only two pages, a limit of 3 keeps both fragments alive when switching tabs.
            vpContent.setOffscreenPageLimit(3);
            pagerSlidingTabStrip.setViewPager(vpContent);
        }

        // Data is pushed only into fragments that are already attached to the activity.
        if (infoFragment.isAdded()) {
            infoFragment.setGoodsInfo(goods);
        }

        if (configFragment.isAdded()) {
            List<String> goodsDetailImages = product.getGoodsDetailImages();
            // Without detail images the config page keeps what it already shows.
            if (goodsDetailImages == null || goodsDetailImages.size() == 0) {
                return;
            }
            configFragment.setImageUrls(goodsDetailImages);
        }
    }

    // Offers to join the group passed in through the clipboard, if it is still in the list.
    public final void joinClipboardGroup(List<PiningGroupListModel> list) {
        if (StringUtils.isEmpty(clipboardMsg)) {
            return;
        }
        // The message is a JSON GroupModel; a group with no id is ignored.
        GroupModel groupModel = new Gson().fromJson(clipboardMsg, GroupModel.class);
        if (TextUtils.isEmpty(groupModel.getGroupId()))
            return;

        PiningGroupListModel result = null;
        // Order ids are compared as parsed integers, so for example "0042" and "42" match.
        int orderId = Integer.parseInt(groupModel.getGroupListModel().getOrderId());
        for (int i = 0; i < list.size(); i++) {
            PiningGroupListModel listModel = list.get(i);
            if (orderId == Integer.parseInt(listModel.getOrderId())) {
                result = listModel;
                break;
            }
        }
        // A match opens the join dialog and empties clipboardMsg; with no match the user is told
        // the target group is no longer valid.
        if (result != null) {
            joinGroup(result);
            clipboardMsg = "";
        } else {
            showShortToast("目标团组已失效");
        }
    }

    /**
     * Refuses when getIsMe is 1. Otherwise it shows a join dialog built from the group's nickname,
     * remaining time and avatar, and a join tap opens the info fragment's spec dialog for that
     * group's order id.
     */
    public final void joinGroup(PiningGroupListModel group) {
        if (group.getIsMe() == 1) {
            showShortToast("您是团长，不可参与拼单");
            return;
        }

        String title = "参与" + group.getNickName() + "的拼单";
        JoinGroupDialog.showDialog(this, new JoinGroupDialog.JoinListener() {
            @Override
            public void onJoin(int selected) {
                infoFragment.showPartakeSpecDialog(group.getOrderId() + "");
            }
        }, title, group.getRemainingTime(), group.getAvatar());
    }

    @OnClick(R.id.iv_share)
    public void shareGoods() {
        if (product == null) {
            showShortToast(getResources().getString(R.string.toast_goods_not_existed));
            return;
        }

        final String name = product.getName();
        final String desc = product.getDesc();
        List<String> imageUrls = product.getImageUrls();
        // The first product image becomes the thumbnail source; with no images an empty url is
        // passed, so doShare shares without downloading.
        final String image = imageUrls != null && imageUrls.size() > 0 ? imageUrls.get(0) : "";
        // Appends with '&', treating url as already carrying a query string.
        final String shareUrl = url + "&type=share";

        // Cancel shares with type 0 and confirm with type 1, and each also logs its own analytics
        // event.
        ImagePreviewDialog.create(this, new ImagePreviewDialog.ImagePreviewListener() {
            @Override
            public void onCancel(ImagePreviewDialog dialog) {
                doShare(name, desc, image, shareUrl, 0);

                MobclickAgent.onEvent(getHostActivity(),"4204", "拼团商品详情分享至微信");
            }

            @Override
            public void onConfirm(ImagePreviewDialog dialog) {
                doShare(name, desc, image, shareUrl, 1);

                MobclickAgent.onEvent(getHostActivity(),"4205", "拼团商品详情分享至微信朋友圈");
            }

            @Override
            public void onSaved(ImagePreviewDialog dialog, boolean confirmed, byte[] data) {
                // Inside the anonymous listener, this is the listener itself, not the activity.
                ShareCallbackHelper.onSaved(this, dialog, confirmed, data);
            }
        }).show();
    }

    /**
     * Compressed bytes of the first share image, filled on the first successful load and reused
     * for the rest of the activity's life.
     */
    public byte[] thumbnail;

    // Loads the thumbnail once before sharing; later shares reuse it.
    public final void doShare(final String name, final String desc, String imageUrl, final String shareUrl, final int shareType) {
        // Shares at once when a thumbnail is already cached or there is no image url; otherwise a
        // loading dialog stays up until Glide reports back.
        if (thumbnail != null || StringUtils.isEmpty(imageUrl)) {
            ShareHelper.shareWebPage(this, shareUrl, name, desc, thumbnail, shareType);
        } else {
            LoadingDialog.show(this, "");
            // Loading with the application context keeps the request from being tied to this
            // activity's lifecycle.
            Glide.with(getApplicationContext()).asBitmap()
                    .load(imageUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // A failed load still shares, with thumbnail left null, so a bad image
                            // only costs the preview picture.
                            super.onLoadFailed(errorDrawable);
                            LoadingDialog.dismiss();
                            ShareHelper.shareWebPage(GroupProductDetailsActivity.this, shareUrl, name, desc, thumbnail, shareType);
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The bytes are stored before sharing, so every later doShare takes
                            // the fast path above.
                            thumbnail = ImageLoader2.bitmapToBytes(resource, 32);
                            LoadingDialog.dismiss();
                            ShareHelper.shareWebPage(GroupProductDetailsActivity.this, shareUrl, name, desc, thumbnail, shareType);
                        }
                    });
        }
    }

    @OnClick(R.id.iv_back)
    public void onClickBack() {
        finish();
    }

    /**
     * Returns the id as read from the intent, which may be null if the extra was absent.
     */
    public String getProductId() {
        return productId;
    }
}
