/*
 * Shows the result page after a group-buy payment. onCreate reads the order type, title, id and
 * amount from the intent and shows the amount. It then sets the title and invite area by type,
 * prepares the ad list, and asks AdvertisementPresenter for ads under the "pin" slot. Ads arrive
 * through showAdvertisements and fill couponAdapter from the activity's own advertisements list,
 * which onItemClick also reads by position. Leaving the page posts a flag object on the event bus,
 * and most actions log an analytics event chosen by type: "createGroup", "partakeGroup" or
 * "single", with any other value skipping the per-type steps.
 */
package com.selsaro.wateraffairs.modules.groups.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.modules.common.adapter.AdvertisementAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.MyDivider;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollLinearLayout;
import com.selsaro.wateraffairs.modules.mine.ui.MyOrdersActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdvertisementJumper;
import unnamed.AdvertisementPresenter;
import unnamed.AdvertisementView;
import unnamed.BackFlagHolder;
import unnamed.EventBusHelper;
import unnamed.FlagHolder;
import unnamed.GroupInviteHelper;
import unnamed.ImagePreviewDialog;
import unnamed.PriceFormatter;
import unnamed.ShareCallbackHelper;

@Deprecated
public class GroupPayOrderSuccessActivity extends BaseActivity implements AdvertisementView, BaseMyRecyclerAdapter.ItemClickListener {

    /**
     * Compared only with TextUtils.equals, which accepts null, so a missing extra just turns off
     * every per-type branch.
     */
    public String type;
    public String goodsTitle;
    public String orderId = "";
    public double finalPayMoney = 0d;

    public List<Object> objectList = new ArrayList<>();
    /**
     * Holds the last non-empty ad list. It is both the adapter's data and the list that
     * onItemClick indexes, so a tapped position maps to the ad shown at that row.
     */
    public ArrayList<AdvertisementModel> advertisements = new ArrayList<>();

    public AdvertisementAdapter couponAdapter;
    public AdvertisementPresenter presenter;

    @BindView(R.id.tv_pay_amount)
    public TextView tvPayAmount;
    @BindView(R.id.mRecyclerCoupon)
    public RecyclerView mRecyclerCoupon;
    @BindView(R.id.nestedScrollView)
    public NestedScrollView nestedScrollView;
    @BindView(R.id.llCouponTitle)
    public LinearLayout llCouponTitle;
    @BindView(R.id.rl_title_container)
    public RelativeLayout rlTitleContainer;
    @BindView(R.id.rl_title)
    public TextView rlTitle;
    @BindView(R.id.llInviteView)
    public LinearLayout llInviteView;
    @BindView(R.id.tvInviteTip)
    public TextView tvInviteTip;
    @BindView(R.id.noCoupon)
    public CustomNoContentView noCoupon;

    @Override
    public void showAdvertisements(List<AdvertisementModel> advertisements) {
        // A null list is ignored, and an empty one also leaves the current ads and the coupon
        // title as they were.
        if (advertisements == null) {
            return;
        }
        if (advertisements.size() > 0) {
            llCouponTitle.setVisibility(View.VISIBLE);
            // The list is cleared and refilled rather than replaced, so the adapter and
            // onItemClick keep sharing the same list object.
            this.advertisements.clear();
            this.advertisements.addAll(advertisements);
            couponAdapter.setData(this.advertisements);
            couponAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackClicked() {
        // Posts the back flag before the base class handles the back action.
        BackFlagHolder holder = new BackFlagHolder(true);
        EventBusHelper.getDefault().post(holder);
        super.onBackClicked();
    }

    public final void setupCouponList() {
        couponAdapter = new AdvertisementAdapter(this);
        mRecyclerCoupon.setAdapter(couponAdapter);
        NoScrollLinearLayout layoutManager = new NoScrollLinearLayout(this);
        // Scrolling is turned off on this layout manager, so the coupon list does not scroll by
        // itself.
        layoutManager.setScrollEnabled(false);
        mRecyclerCoupon.setLayoutManager(layoutManager);
        mRecyclerCoupon.addItemDecoration(new MyDivider());
        couponAdapter.setOnItemClickListener(this);
    }

    public final void updateTitleByType() {
        // For a new group only the invite area changes, and rlTitle keeps its existing text. The
        // tip is built as HTML so that Html.fromHtml can color the "1人" part.
        if (TextUtils.equals("createGroup", type)) {//开团

            llInviteView.setVisibility(View.VISIBLE);
            String hasReg = "<font color=\"#efa600\">";
            String html = "还差" + hasReg + "1人</font>拼成，赶快邀请好友来拼单吧！";
            tvInviteTip.setText(Html.fromHtml(html));

        } else if (TextUtils.equals("partakeGroup", type)) {//参团

            rlTitle.setText("拼团成功");
            llInviteView.setVisibility(View.GONE);

        } else if (TextUtils.equals("single", type)) {//单购

            rlTitle.setText("付款成功");
            llInviteView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onItemClick(RecyclerHolder holder, View view, int position) {
        // The position comes from the adapter, whose data is this same list, so it indexes the ad
        // at the tapped row.
        AdvertisementModel advertisementModel = advertisements.get(position);
        // Opens the tapped ad with the "pin" slot name and a label, then logs a click event chosen
        // by type; no event is logged for other types.
        AdvertisementJumper.openAdvertisement(getHostActivity(), advertisementModel, "pin", "广告位-支付成功(拼团)");
        if (TextUtils.equals("createGroup", type)) {//开团
            MobclickAgent.onEvent(getHostActivity(), "4080", "广告位点击");
        } else if (TextUtils.equals("partakeGroup", type)) {//参团
            MobclickAgent.onEvent(getHostActivity(), "4076", "广告位点击");
        } else if (TextUtils.equals("single", type)) {//单购
            MobclickAgent.onEvent(getHostActivity(), "4083", "广告位点击");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_pay_order_success);

        // These extras feed later handlers: orderId, goodsTitle and finalPayMoney are passed to
        // the share call in onClickInvite. FinalPayMoney falls back to 0 when the extra is absent.
        type = getIntent().getStringExtra("TYPE");
        goodsTitle = getIntent().getStringExtra("GoodsTitle");
        orderId = getIntent().getStringExtra("OrderId");
        finalPayMoney = getIntent().getDoubleExtra("FinalPayMoney", 0d);
        // The double is turned into a string by concatenation before formatting; for example, 12.5
        // becomes "12.5" and 12 becomes "12.0".
        tvPayAmount.setText(PriceFormatter.format(finalPayMoney + ""));

        presenter = new AdvertisementPresenter(this, this);
        // Order matters here: setupCouponList creates couponAdapter, which showAdvertisements
        // uses, so the list is set up before the presenter is asked for ads.
        updateTitleByType();
        setupCouponList();
        presenter.loadAdvertisements("pin");
    }

    /**
     * 邀请好友拼单 - 仅限创建拼团成功后
     */
    @OnClick(R.id.llInviteClick)
    public void onClickInvite() {
        ImagePreviewDialog.create(this, new ImagePreviewDialog.ImagePreviewListener() {
            @Override
            public void onCancel(ImagePreviewDialog dialog) {
                // Cancel and confirm both share the group with the same order data and differ only
                // in the last argument, 0 or 1.
                GroupInviteHelper.shareGroup(GroupPayOrderSuccessActivity.this, orderId, goodsTitle, finalPayMoney, null, 0);
            }

            @Override
            public void onConfirm(ImagePreviewDialog dialog) {
                GroupInviteHelper.shareGroup(GroupPayOrderSuccessActivity.this, orderId, goodsTitle, finalPayMoney, null, 1);
            }

            @Override
            public void onSaved(ImagePreviewDialog dialog, boolean isSuccess, byte[] imageData) {
                // Here this is the anonymous listener, not the activity.
                ShareCallbackHelper.onImageSaved(this, dialog, isSuccess, imageData);
            }
        }).show();
        MobclickAgent.onEvent(getHostActivity(), "4077", "邀请好友拼单");
    }

    @OnClick(R.id.tv_go_back)
    public void onClickToBack() {
        // Posts the flag and finishes, then logs the back event for the current type.
        FlagHolder holder = new FlagHolder(true);
        EventBusHelper.getDefault().post(holder);
        finish();
        if (TextUtils.equals("createGroup", type)) {//开团
            MobclickAgent.onEvent(getHostActivity(), "4079", "返回拼团");
        } else if (TextUtils.equals("partakeGroup", type)) {//参团
            MobclickAgent.onEvent(getHostActivity(), "4075", "返回拼团");
        } else if (TextUtils.equals("single", type)) {//单购
            MobclickAgent.onEvent(getHostActivity(), "4082", "返回拼团");
        }
    }

    @OnClick(R.id.tv_look_order)
    public void onClickToDetails() {
        // Opens the orders screen with argument 2 and finishes this page. The flag post and the
        // analytics event still run afterwards, because finish only asks for the activity to
        // close.
        MyOrdersActivity.start(getHostActivity(), 2);
        finish();
        FlagHolder holder = new FlagHolder(true);
        EventBusHelper.getDefault().post(holder);
        if (TextUtils.equals("createGroup", type)) {//开团
            MobclickAgent.onEvent(getHostActivity(), "4078", "查看订单");
        } else if (TextUtils.equals("partakeGroup", type)) {//参团
            MobclickAgent.onEvent(getHostActivity(), "4074", "查看订单");
        } else if (TextUtils.equals("single", type)) {//单购
            MobclickAgent.onEvent(getHostActivity(), "4081", "查看订单");
        }
    }
}
