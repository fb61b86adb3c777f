/*
 * Screen shown after a crowdfunding order is paid. onCreate reads the order id and paid amount
 * from the launching Intent, shows the formatted amount, sets up the advertisement list, and asks
 * AdvertisementPresenter for ads for slot "chou". The presenter answers through
 * onAdvertisementsLoaded, which refills the advertisements list that onItemClick later indexes by
 * adapter position. Both exit buttons post a FinishPageEvent so pages subscribed to it can close,
 * then finish this one and log an analytics event.
 */
package com.selsaro.wateraffairs.modules.crowdfunding.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.selsaro.wateraffairs.modules.common.widget.NoScrollLinearLayout;
import com.selsaro.wateraffairs.modules.mine.ui.MyOrdersActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdvertisementJumper;
import unnamed.AdvertisementPresenter;
import unnamed.AdvertisementView;
import unnamed.EventBusHelper;
import unnamed.FinishPageEvent;
import unnamed.PriceFormatter;

/**
 * 众筹支付订单成功页面
 * CrowdPayOrderSuccessActivity
 */
@Deprecated
public class CrowdPayOrderSuccessActivity extends BaseActivity implements AdvertisementView, BaseMyRecyclerAdapter.ItemClickListener{

  @BindView(R.id.tv_pay_amount)
  public TextView tvPayAmount;

  @BindView(R.id.recycler_coupon)
  public RecyclerView mRecyclerCoupon;

  @BindView(R.id.nestedScrollView)
  public NestedScrollView nestedScrollView;

  @BindView(R.id.ll_coupon_title)
  public LinearLayout llCouponTitle;

  @BindView(R.id.rl_title_container)
  public RelativeLayout rlTitleContainer;

  /**
   * Overwritten in onCreate with the "OrderId" extra; getStringExtra gives null when the extra is
   * absent.
   */
  public String orderId = "";
  /**
   * Read from the "FinalPayMoney" extra, falling back to 0 when it is missing.
   */
  public double finalPayMoney = 0;

  public AdvertisementPresenter presenter;
  /**
   * List owned by the activity and handed to the adapter. onItemClick indexes it by adapter
   * position, so it must hold the same items in the same order as the adapter shows.
   */
  public ArrayList<AdvertisementModel> advertisements = new ArrayList<>();
  public AdvertisementAdapter adapter;

  @Override
  public void onAdvertisementsLoaded(List<AdvertisementModel> advertisements) {
    // A null list returns at once, and an empty list skips the block below. In both cases the
    // previous rows and the title visibility stay as they were.
    if (advertisements==null){
      return ;
    }
    if (advertisements.size()>0) {
      llCouponTitle.setVisibility(View.VISIBLE);
      // Clearing before addAll replaces the contents rather than appending. For example, a second
      // delivery of 3 ads after an earlier 2 leaves 3 rows, not 5.
      this.advertisements.clear();
      this.advertisements.addAll(advertisements);

      adapter.setData(this.advertisements);
      adapter.notifyDataSetChanged();
    }
  }

  public final void initCouponList() {
    adapter = new AdvertisementAdapter(this);

    mRecyclerCoupon.setAdapter(adapter);
    NoScrollLinearLayout  layoutManager = new NoScrollLinearLayout(this);
    // The list's own scrolling is switched off; the layout wraps the content in a
    // NestedScrollView.
    layoutManager.setScrollEnabled(false);
    mRecyclerCoupon.setLayoutManager( layoutManager);
    mRecyclerCoupon.addItemDecoration(new MyDivider());
    adapter.setOnItemClickListener(this);
  }

  @Override
  public void onItemClick(RecyclerHolder recyclerHolde, View v, int position) {
    // position comes straight from the adapter and indexes the same list the adapter was given in
    // onAdvertisementsLoaded.
    AdvertisementModel model = advertisements.get(position);
    AdvertisementJumper.openAdvertisement(getHostActivity(), model, "chou", "广告位-支付成功(众筹)");
    MobclickAgent.onEvent(getHostActivity(), "4242","众筹-支付成功广告位");
  }

  @OnClick(R.id.iv_back)
  public void onClickToBack() {
      // The event is posted before finishing, so subscribers receive it while this page is still
      // closing.
      FinishPageEvent event = new FinishPageEvent(true);
      EventBusHelper.getDefault().post(event);
      finish();
      MobclickAgent.onEvent(getHostActivity(), "4269","众筹支持成功-返回众筹");
  }

  @OnClick(R.id.tv_details)
  public void onClickToDetails() {
    // Opens the orders screen with argument 2, then closes this page and tells other pages to
    // close too.
    MyOrdersActivity.start(getHostActivity(), 2);
    finish();
    //发送事件告诉其他页面关闭
    FinishPageEvent event = new FinishPageEvent(true);
    EventBusHelper.getDefault().post(event);
    MobclickAgent.onEvent(getHostActivity(), "4268","众筹支持成功-查看订单");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131492972);
    orderId = getIntent().getStringExtra("OrderId");
    finalPayMoney= getIntent().getDoubleExtra("FinalPayMoney", 0);

    // The double is turned into a string before formatting. For example, 12.5 becomes "12.5", and
    // a missing extra gives "0.0".
    tvPayAmount.setText(PriceFormatter.formatPrice(""+finalPayMoney));
    rlTitleContainer.setBackgroundColor(getResources().getColor(2131099688));
    presenter = new  AdvertisementPresenter(this, this);
    //加载广告信息
    initCouponList();
    // The request is sent only after initCouponList has created the adapter, since
    // onAdvertisementsLoaded calls adapter.setData.
    presenter.requestAdvertisements("chou");
  }
}
