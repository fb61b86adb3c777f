/*
 * Shows the result screen after a shop payment. It reads the paid amount from the launching
 * intent, displays it, and asks an advertisement presenter for the "shop" placement, whose results
 * come back through showAdvertisements into a list-backed adapter. Tapping an advertisement opens
 * it and records an analytics event. Leaving by the back button or by the back text posts a
 * FlagHolder2(true) event before finishing, while the details text opens the orders screen
 * instead.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.os.Bundle;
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
import unnamed.EventBusHelper;
import unnamed.FlagHolder2;
import unnamed.PriceFormatter;

@Deprecated
public class PayOrderSuccessActivity extends BaseActivity implements
        AdvertisementView, BaseMyRecyclerAdapter.ItemClickListener {

    @BindView(R.id.tv_pay_amount)
    public TextView tvPayAmount;
    @BindView(R.id.tv_pay_success_back_shopping_mall)
    public TextView tvPaySuccessTvBack;
    @BindView(R.id.recycler_coupon)
    public RecyclerView mRecyclerCoupon;
    @BindView(R.id.scroll_view)
    public NestedScrollView nestedScrollView;
    @BindView(R.id.ll_coupon_title)
    public LinearLayout llCouponTitle;
    @BindView(R.id.rl_title_container)
    public RelativeLayout rlTitleContainer;
    @BindView(R.id.no_coupon)
    public CustomNoContentView noCoupon;
    @BindView(R.id.tv_coupon_title)
    public TextView mTvCouponTitle;
    @BindView(R.id.tv_pay_success_details)
    public TextView mTvPaySuccessDetails;

    public String orderId = "";
    public double finalPayMoney = 0.0;
    public AdvertisementPresenter couponPresenter;
    public ArrayList<AdvertisementModel> advertisementList = new ArrayList<>();
    public AdvertisementAdapter advertisementAdapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionBarEnabled = false;
        setContentView(R.layout.activity_pay_order_success);
        couponPresenter = new AdvertisementPresenter(this, this);

        orderId = getIntent().getStringExtra("OrderId");
        finalPayMoney = getIntent().getDoubleExtra("FinalPayMoney", 0);
        // The amount is converted to its Java string form before formatting, e.g. 12.5 becomes
        // "12.5"; when the extra is absent the default 0 yields "0.0".
        tvPayAmount.setText(PriceFormatter.format("" + finalPayMoney));
        rlTitleContainer.setBackgroundColor(getResources().getColor(R.color.red_F8774E));
        // initData runs before loadAdvertisements so the adapter already exists whenever
        // showAdvertisements delivers results.
        initData();
        couponPresenter.loadAdvertisements("shop");
        tvPaySuccessTvBack.setText("返回商城");
        mTvPaySuccessDetails.setText(getResources().getString(R.string.pay_success_details));

    }


    public final void initData() {
        mTvCouponTitle.setText(getString(R.string.special_reference));
        advertisementAdapter = new AdvertisementAdapter(this);
        mRecyclerCoupon.setAdapter(advertisementAdapter);
        advertisementAdapter.setOnItemClickListener(this);
        NoScrollLinearLayout linearLayoutManager = new NoScrollLinearLayout(this);
        linearLayoutManager.setScrollEnabled(false);
        mRecyclerCoupon.setLayoutManager(linearLayoutManager);
        mRecyclerCoupon.addItemDecoration(new MyDivider());
    }

    @OnClick(R.id.tv_pay_success_back_shopping_mall)
    public void onClickToBack() {
        // This handler and onBackClicked post the same FlagHolder2(true) event, so listeners
        // receive it whichever back path the user takes; only this path also logs the analytics
        // event.
        FlagHolder2 flagHolder = new FlagHolder2(true);
        EventBusHelper.getInstance().post(flagHolder);
        MobclickAgent.onEvent(getHostActivity(), "4062", "返回精挑细选");
        finish();
    }

    @OnClick(R.id.tv_pay_success_details)
    public void onClickToDetails() {
        // This exit opens the orders list with argument 2 and finishes without posting the
        // FlagHolder2 event.
        MyOrdersActivity.start(getHostActivity(), 2);
        finish();
    }

    @Override
    public void showAdvertisements(List<AdvertisementModel> advertisementModelList) {
        // A null result returns early and an empty one changes nothing, so the coupon title keeps
        // its visibility and any previous list stays shown.
        if (null == advertisementModelList) {
            return;
        }
        if (advertisementModelList.size() > 0) {
            llCouponTitle.setVisibility(View.VISIBLE);
            // The shared advertisementList is refilled in place rather than replaced, so
            // onItemClick indexes exactly the list the adapter is showing.
            advertisementList.clear();
            advertisementList.addAll(advertisementModelList);
            advertisementAdapter.setData(advertisementList);
            advertisementAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackClicked() {
        FlagHolder2 flagHolder = new FlagHolder2(true);
        EventBusHelper.getInstance().post(flagHolder);
        super.onBackClicked();
    }

    @Override
    public void onItemClick(RecyclerHolder holder, View view, int position) {
        // position is used directly as an index into advertisementList, which holds only while the
        // adapter shows that same list.
        AdvertisementModel model = advertisementList.get(position);
        AdvertisementJumper.openAdvertisement(getHostActivity(), model, "shop", "广告位-商城支付成功");
        MobclickAgent.onEvent(getHostActivity(), "4063", "广告位点击");
    }
}
