/*
 * Runs the checkout screen for a group-buy order: it reads the pre-order JSON passed in the
 * intent, shows the address, products, platform coupon, points and postage, works out the amount
 * to pay, and starts an Alipay or WeChat payment. onCreate decodes the model and calls initData,
 * which fills the address and product list and then runs refreshOrderPrices. refreshOrderPrices
 * picks the best available coupon, caps the points against what remains, and recomputes the
 * benefit and payable totals. The price fields are shared state read by every update method, so
 * any change to an input must be followed by updateTotalBenefit and updatePayAmount. Address
 * choices, coupon choices and the WeChat result arrive as EventBus events, while the Alipay result
 * comes back from a worker thread through payHandler; every payment outcome opens a success or
 * order-details screen and finishes this activity.
 */
package com.selsaro.wateraffairs.modules.groups.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.entity.WxRequestModel;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollLinearLayout;
import com.selsaro.wateraffairs.modules.common.widget.ShoppingInfoItem;
import com.selsaro.wateraffairs.modules.common.widget.dialog.CheckPayDialog;
import com.selsaro.wateraffairs.modules.mine.model.AddressInfoModel;
import com.selsaro.wateraffairs.modules.mine.model.CouponModel;
import com.selsaro.wateraffairs.modules.mine.ui.ManageAddressActivity;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsAlipayPrePayModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsWechatPrePayModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.OrderCoupon;
import com.selsaro.wateraffairs.modules.shoppingmall.model.PreOrderInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartGroupModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.OrderDetailsActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.SelectCouponActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter.OrderProductListAdapter;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.custom.SwitchButton;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import glong.libs.util.Logger;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AddressChooseEvent;
import unnamed.AlipayResult;
import unnamed.AndroidUtils;
import unnamed.AppConfig;
import unnamed.CouponSelection;
import unnamed.DeleteAddressEvent;
import unnamed.EventBusHelper;
import unnamed.OrderPayHelper;
import unnamed.PayResult;
import unnamed.PrePayCallback;
import unnamed.PriceFormatter;

/**
 * Implements PrePayCallback so that it can be passed as the callback when payPresenter is built in
 * onCreate; the prepay responses then come back through onWechatPrePayLoaded and
 * onAlipayPrePayLoaded.
 */
@Deprecated
public class CommitGroupOrderActivity extends BaseActivity implements PrePayCallback {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.simple_recycler_goods)
    public RecyclerView recyclerGoods;
    @BindView(R.id.address_content)
    public RelativeLayout rlAddressContent;
    @BindView(R.id.address_choose_tips)
    public TextView tvAddressChooseTips;
    @BindView(R.id.addr_name)
    public TextView tvAddrName;
    @BindView(R.id.addr_details)
    public TextView tvAddrDetails;
    @BindView(R.id.addr_mobile)
    public TextView tvAddrMobile;
    @BindView(R.id.siicommit_goods_price)
    public ShoppingInfoItem siiGoodsPrice;
    @BindView(R.id.siicommit_goods_transit)
    public ShoppingInfoItem siiGoodsTransit;
    @BindView(R.id.siicommit_goods_platformcoupon)
    public ShoppingInfoItem siiGoodsPlatformCoupon;
    @BindView(R.id.total_price)
    public TextView tvTotalPrice;
    @BindView(R.id.tv_platformcoupon_name)
    public TextView tvPlatformCoupon;
    @BindView(R.id.tv_platformcoupon_detail)
    public TextView tvPlatformCouponContent;
    @BindView(R.id.tv_total_benefit)
    public TextView tvTotalBenefit;
    @BindView(R.id.edt_leavemsg)
    public EditText edtLeaveMsg;
    @BindView(R.id.commit_order_rl_score)
    public RelativeLayout mCommitOrderRlScore;
    @BindView(R.id.sw_btn)
    public SwitchButton mSwBtn;
    @BindView(R.id.tv_score_notice)
    public TextView tvScoreNotice;

    public OrderProductListAdapter productAdapter;
    /**
     * Set by applyPlatformCoupon to whether the last coupon group it looked at with status
     * "available" held any coupons.
     */
    public boolean hasAvailableCoupon = false;
    /**
     * The price fields below hold currency amounts, not points; they are combined only through
     * AndroidUtils add2/subtract2.
     */
    public double memberDiscount = 0.0f;   //会员折扣
    public double totalBenefit = 0.0f;  //优惠总计
    public double platformCouponDiscount = 0.0f;   //平台优惠
    public double goodsTotal = 0.0f;   //商品合计
    public double postage = 0.0f;  //物流费用
    /**
     * Recomputed by updatePayAmount; it is also the amount shown in the pay dialog, sent to the
     * pay helper, and passed on as FinalPayMoney.
     */
    public double payAmount = 0.0f; //最终支付金额

    /**
     * Decoded from the InitData intent extra; the address events replace its address in place.
     */
    public PreOrderInfoModel preOrderInfo;
    public CouponModel selectedCoupon;
    /**
     * Starts as the pre-order id. It is overwritten with the payment record id as soon as a prepay
     * response arrives, so the next screens receive that id.
     */
    public String orderId = "";
    public String orderType;
    /**
     * Points equivalent of the capped score value, at 100 points per currency unit; it is sent
     * only when the switch is on.
     */
    public int usedScore;
    public OrderPayHelper payPresenter;
    public IWXAPI wxApi;

    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        public final String successCode = "9000";

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                case 2: {
                    // msg.obj is the map returned by PayTask.payV2 in onAlipayPrePayLoaded, which
                    // is the only sender of what == 2.
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.parseResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, successCode)) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(CommitGroupOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        jumpToPaySuccess();
                    } else {
                        Toast.makeText(CommitGroupOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知
                        jumpToOrderDetails();
                    }
                }
                break;
                default:
                    break;
            }
        }
    };
    /**
     * Money value of the points applied: either 0 or the capped value from refreshScoreOption.
     */
    public double scoreDeduction = 0.0f;

    /**
     * Invoked by the switch listener with the score value captured in the last bindScoreSwitch
     * call, so toggling uses the cap computed at that time.
     */
    private void onScoreSwitchChecked(double score, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            scoreDeduction = score;
        } else {
            scoreDeduction = 0.0f;
        }
        updateTotalBenefit();
        updatePayAmount();
    }

    /**
     * Example: goodsTotal 100, coupon 10, member 0, points 3, postage 8 gives 100-10=90, 90-0=90,
     * 90-3=87, 87+8=95.
     */
    public final void updatePayAmount() {
        // 支付总金额 = 商品总金额 - 平台优惠 - 会员折扣- 积分抵扣 + 邮费
        payAmount = AndroidUtils.subtract2(goodsTotal, platformCouponDiscount);     //商品总金额 - 平台优惠券折扣金额
        payAmount = AndroidUtils.subtract2(payAmount, memberDiscount);  //商品总金额 - 平台优惠券折扣金额 - 会员折扣
        payAmount = AndroidUtils.subtract2(payAmount, scoreDeduction);//商品总金额 - 平台优惠券折扣金额 - 会员折扣 - 积分抵扣
        payAmount = AndroidUtils.add2(payAmount, postage);

        // A total at or below zero is raised to 0.01 (goods 10 with a coupon of 12 gives -2, which
        // becomes 0.01), so the pay request never carries a zero or negative amount.
        if (payAmount <= 0) {
            payAmount = 0.01;
        }
        String priceStr = PriceFormatter.formatAmount(payAmount + "");
        tvTotalPrice.setText(getString(R.string.pay_total_amount, priceStr));
    }

    /**
     * Postage is not part of the benefit; only the coupon, the member discount and the points are
     * summed, for example 10+0+3=13.
     */
    public final void updateTotalBenefit() {
        totalBenefit = AndroidUtils.add2(platformCouponDiscount, memberDiscount);
        totalBenefit = AndroidUtils.add2(totalBenefit, scoreDeduction);

        String benefitStr = PriceFormatter.formatAmount(totalBenefit + "");
        tvTotalBenefit.setText(getString(R.string.already_use_benefit, benefitStr));
    }

    /**
     * Caps the model's score value, then converts it to points; for example a capped value of
     * 12.34 gives usedScore 1234.
     */
    public final double refreshScoreOption() {
        double scoreValue = preOrderInfo.getScore100();

        scoreValue = maxUsableScore(scoreValue);

        usedScore = (int) AndroidUtils.multiply2(scoreValue, 100);
        // With nothing to use, the switch is turned off and the whole points row is hidden.
        if (usedScore == 0) {
            mSwBtn.setChecked(false);
            mCommitOrderRlScore.setVisibility(View.GONE);
            return scoreValue;
        } else {
            tvScoreNotice.setText(getString(R.string.hint_use_score_info, usedScore, String.valueOf(scoreValue)));
            mCommitOrderRlScore.setVisibility(View.VISIBLE);
            // The switch keeps its state across refreshes, so when it is on the new cap replaces
            // the old deduction at once.
            if (mSwBtn.isChecked()) {
                //设置了开关为开
                scoreDeduction = scoreValue;
            } else {
                //设置了开关为关
                scoreDeduction = 0.0f;
            }
            return scoreValue;
        }
    }

    /**
     * Points may cover at most goods minus coupon minus member discount. Example: goods 50 and
     * coupon 10 give a max of 40, so score 25 returns 25, score 60 returns 40, a negative score
     * returns 0, and a max below zero returns 0.
     */
    public double maxUsableScore(double score100) {
        double max = AndroidUtils.subtract2(goodsTotal, platformCouponDiscount);
        max = AndroidUtils.subtract2(max, memberDiscount);
        //最多可使用的积分为 最多抵扣的积分 = 实付 - 其他优惠
        if (max >= score100) {
            return score100 < 0 ? 0.0 : score100;
        } else {
            if (max < 0) {
                return 0.0;
            } else {
                return max;
            }
        }
    }

    public final void refreshAddressView() {
        // The address is shown only when both the model and its street field are non-null;
        // otherwise the choose-address tip is shown instead.
        if (preOrderInfo.getAddress() != null && preOrderInfo.getAddress().getAddress() != null) {
            rlAddressContent.setVisibility(View.VISIBLE);
            tvAddressChooseTips.setVisibility(View.GONE);

            AddressInfoModel address = preOrderInfo.getAddress();
            String details = address.getProvince() + " " +
                    address.getCity() + " " +
                    address.getDistrict() + " " +
                    address.getAddress();
            tvAddrDetails.setText(details);
            tvAddrMobile.setText(address.getPhone());
            tvAddrName.setText(address.getContact());
        } else {
            rlAddressContent.setVisibility(View.GONE);
            tvAddressChooseTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters: the coupon sets platformCouponDiscount and goodsTotal is assigned before
     * bindScoreSwitch, because maxUsableScore reads both.
     */
    public final void refreshOrderPrices() {
        applyPlatformCoupon();
        goodsTotal = preOrderInfo.getTotalPrice();
        String priceStr = PriceFormatter.formatPrice(this, preOrderInfo.getTotalPrice());
        siiGoodsPrice.setTvContent(priceStr);

        bindScoreSwitch();

        // Postage first: updatePayAmount adds the postage field, which refreshPostage sets.
        refreshPostage();
        updateTotalBenefit();
        updatePayAmount();
    }

    public final void refreshProductList() {
        List<ShopLifeCartGroupModel> productInfo = preOrderInfo.getProductContent();
        // A null or empty product list closes the screen instead of showing an empty order.
        if (productInfo != null && productInfo.size() != 0) {
            productAdapter.setData(productInfo);
        } else {
            //理论上不应该出现的异常情况
            finish();
        }
    }

    public final void registerEventBus() {
        // The check prevents a second registration when this is called again on the same instance.
        if (!EventBusHelper.getInstance().isRegistered(this)) {
            EventBusHelper.getInstance().register(this);
        }
    }

    public final void setupGoodsList() {
        productAdapter = new OrderProductListAdapter(this);
        // Group mode and the create type are set before the adapter is attached, so the rows are
        // rendered for a group order from the first bind.
        productAdapter.switchToGroupMode();
        productAdapter.setCreateType(orderType);
        recyclerGoods.setAdapter(productAdapter);

        NoScrollLinearLayout noScrollLinearLayout = new NoScrollLinearLayout(this);
        noScrollLinearLayout.setScrollEnabled(true);
        recyclerGoods.setLayoutManager(noScrollLinearLayout);
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration
                .Builder(this)
                .color(getResources().getColor(R.color.gray_divider))
                .p(R.dimen.gray_divider_weak)
                .build();
        recyclerGoods.addItemDecoration(decoration);
        productAdapter.setOnItemLongClickListener(new BaseMyRecyclerAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(RecyclerHolder holder, View v, int pos) {

            }
        });
    }

    public final void registerWxApp(String wxAppId) {
        // Stores the app id in a static field on AppConfig so other code can read it, then
        // registers it with a new WeChat API instance.
        AppConfig.wechatAppId = wxAppId;
        /* 微信支付相关 */
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
        wxApi.registerApp(wxAppId);
    }

    @Override
    public void onWechatPrePayLoaded(WaterAffairsWechatPrePayModel model) {
        // A null model or body is ignored and leaves the user on this screen.
        if (model != null && model.getBody() != null) {
            WxRequestModel wxRequestModel = model.getBody();

            orderId = model.getPaymentRecordId();

            registerWxApp(wxRequestModel.getAppid());

            // Without the WeChat app installed the order cannot be paid here, so the user is sent
            // to order details, where orderId already holds the payment record id.
            if (wxApi.isWXAppInstalled()) {
                launchWechatPay(wxRequestModel);
            } else {
                showShortToast(getString(R.string.no_wxapp));
                jumpToOrderDetails();
            }
        }
    }

    @Override
    public void onAlipayPrePayLoaded(WaterAffairsAlipayPrePayModel model) {
        if (model != null && !model.getBody().isEmpty()) {
            orderId = model.getPayMentRecordId();

            // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and
            // posts its result map to payHandler with what 2.
            final Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(CommitGroupOrderActivity.this);
                    Map<String, String> result = alipay.payV2(model.getBody(), true);
                    Logger.info(tag, result.toString());

                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };

            new Thread(payRunnable).start();
        }
    }

    /**
     * Codes 0, -1 and -2 map to success, failure and cancel; only 0 leads to the success screen,
     * and any other value goes to order details.
     */
    public final void handlePayResult(PayResult payResult) {
        switch (payResult.payResult) {
            case 0:
                jumpToPaySuccess();
                Logger.debug(tag, "支付成功");
                break;
            case -1:
                Logger.debug(tag, "支付失败");
                jumpToOrderDetails();
                showShortToast("支付失败");
                break;
            case -2:
                jumpToOrderDetails();
                showShortToast("已取消支付");
                Logger.debug(tag, "已取消支付");
                break;
            default:
                jumpToOrderDetails();
                Logger.debug(tag, "微信支付未知异常 errorCode = " + payResult.payResult);
                showShortToast("未知异常");
        }
    }

    /**
     * Picks the coupon with the largest discount across every group whose status is "available";
     * for coupons of 5 and 8 it selects the 8. Ties keep the earlier coupon because the comparison
     * is strict.
     */
    public final void applyPlatformCoupon() {
        List<OrderCoupon> orderCouponList = preOrderInfo.getPlatformCouponList();

        if (orderCouponList == null || orderCouponList.size() == 0) {
            tvPlatformCoupon.setText("平台优惠券（0张可用）");
            tvPlatformCouponContent.setText("未使用");
        }

        int selectedCount = 0;
        double maxDiscount = 0.0f;
        // The null check sits in the loop condition, so a null list skips the loop instead of
        // failing.
        for (int i = 0; orderCouponList != null && i < orderCouponList.size(); i++) {
            if (TextUtils.equals("available", orderCouponList.get(i).getStatus())) {
                // Overwritten for each available group, so the count shown below is the size of
                // the last available group's list.
                selectedCount = orderCouponList.get(i).getCouponList().size();

                if (selectedCount != 0) {
                    List<CouponModel> couponList = orderCouponList.get(i).getCouponList();

                    for (int j = 0; j < selectedCount; j++) {
                        CouponModel coupon = couponList.get(j);
                        if (maxDiscount < coupon.getDiscount()) {
                            maxDiscount = coupon.getDiscount();
                            selectedCoupon = coupon;
                        }
                    }
                }
            }
        }

        // With zero coupons, the labels are reset here; refreshPlatformCouponView still runs and
        // applies whatever selectedCoupon holds.
        if (selectedCount == 0) {
            tvPlatformCoupon.setText("平台优惠券（0张可用）");
            tvPlatformCouponContent.setText("未使用");

            hasAvailableCoupon = false;
        } else {
            hasAvailableCoupon = true;
            tvPlatformCoupon.setText("平台优惠券（" + selectedCount + "张可用）");
        }
        refreshPlatformCouponView();
    }

    public final void refreshPostage() {
        // A zero postage shows the free-shipping label and leaves the postage field unchanged.
        if (preOrderInfo.getPostage() == 0) {
            siiGoodsTransit.setTvContent("包邮");
        } else {
            postage = preOrderInfo.getPostage();
            String postageStr = PriceFormatter.formatPrice(this, preOrderInfo.getPostage());
            siiGoodsTransit.setTvContent(postageStr);
        }
    }

    public final void initData() {
        if (preOrderInfo == null) {
            finish();
        }
        // Address and product list are filled before the prices, and refreshProductList may finish
        // the screen if there are no products.
        refreshAddressView();

        refreshProductList();
        refreshOrderPrices();
    }

    public final void bindScoreSwitch() {
        // The listener is replaced on every call, and the lambda captures this call's scoreValue,
        // so a coupon change must call this again to refresh the cap.
        double scoreValue = refreshScoreOption();
        mSwBtn.setOnCheckedChangeListener((buttonView, isChecked) ->
                onScoreSwitchChecked(scoreValue, buttonView, isChecked));
    }

    public final void launchWechatPay(WxRequestModel wxRequest) {
        // Copies each field from the server's prepay body into the SDK request unchanged; the
        // WeChat result later arrives as a PayResult event.
        PayReq req = new PayReq();
        req.appId = wxRequest.getAppid();
        req.partnerId = wxRequest.getPartnerid();
        Logger.debug(null, "partnerId = " + wxRequest.getPartnerid());
        req.prepayId = wxRequest.getPrepayid();
        req.packageValue = wxRequest.getPackagew();
        req.nonceStr = wxRequest.getNoncestr();
        req.timeStamp = wxRequest.getTimestamp();
        req.sign = wxRequest.getSign();
        wxApi.sendReq(req);
    }

    public final void jumpToOrderDetails() {
        // MallType "pin" and OrderId are the extras the details screen receives; the current
        // screen is then finished.
        Intent intent = new Intent(CommitGroupOrderActivity.this, OrderDetailsActivity.class);
        intent.putExtra("OrderId", orderId);
        intent.putExtra("MallType", "pin");
        startActivity(intent);
        finish();
    }

    public final void jumpToPaySuccess() {
        // The title is the first product of the first group, or stays empty when there is no
        // product.
        String goodsTitle = "";
        if (preOrderInfo != null && preOrderInfo.getProductContent() != null
                && preOrderInfo.getProductContent().size() != 0) {
            List<ShopLifeCartItemModel> itemList = preOrderInfo.getProductContent().get(0).getProductList();
            if (itemList.size() != 0) {
                goodsTitle = itemList.get(0).getProductName();
            }
        }
        Intent intent = new Intent(CommitGroupOrderActivity.this, GroupPayOrderSuccessActivity.class);
        intent.putExtra("OrderId", orderId);
        intent.putExtra("TYPE", orderType);
        intent.putExtra("GoodsTitle", goodsTitle);
        intent.putExtra("FinalPayMoney", payAmount);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_group_order);

        setupToolbar(mToolbar, true, "");
        // InitData carries the pre-order JSON and TYPE the order type, which is passed to the
        // adapter and then to the success screen.
        String initDataStr = getIntent().getStringExtra("InitData");
        orderType = getIntent().getStringExtra("TYPE");

        preOrderInfo = new Gson().fromJson(initDataStr, PreOrderInfoModel.class);
        // Gson returns null for a null or empty string, so a missing extra ends here with a toast.
        if (preOrderInfo == null) {
            showShortToast("初始化订单失败");
            finish();
            return;
        }
        // String concatenation turns the id into text whatever its declared type.
        orderId = preOrderInfo.getOrderId() + "";
        payPresenter = new OrderPayHelper(this, this);
        registerEventBus();
        setupGoodsList();
        initData();
    }

    /*
    * 刷新平台优惠券的成功回调
    * 需要重新计算目前的优惠券折扣金额
    * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChooseCouponEvent(CouponSelection selection) {
        // An unselected result clears the coupon, which sets the platform discount back to 0.
        if (selection.selected) {
            selectedCoupon = selection.coupon;
        } else {
            selectedCoupon = null;
        }
        refreshPlatformCouponView();
        // The points cap depends on the coupon discount, so it is recomputed before the totals.
        bindScoreSwitch();
        refreshAfterCouponChange();
    }

    public final void refreshAfterCouponChange() {
        //获取优惠券后需要重新计算 优惠金额，
        refreshPlatformCouponView();

        updateTotalBenefit();
        updatePayAmount();
    }

    //刷新平台优惠券
    public final void refreshPlatformCouponView() {
        // With no coupon the discount is reset to 0, so the totals computed next drop it.
        if (selectedCoupon == null) {
            platformCouponDiscount = 0.0f;
            siiGoodsPlatformCoupon.setTvContent("未使用");
            tvPlatformCouponContent.setText("未使用");
            return;
        }
        //应该返回一个 折扣金额
        platformCouponDiscount = selectedCoupon.getDiscount();
        String priceStr = PriceFormatter.formatDiscount(this, platformCouponDiscount);
        siiGoodsPlatformCoupon.setTvContent(priceStr);
        tvPlatformCouponContent.setText(priceStr);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChoosedAddressEvent(AddressChooseEvent event) {
        // Only the address view is redrawn; the prices do not depend on the address.
        preOrderInfo.setAddress(event.address);
        refreshAddressView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeleteAddressEvent(DeleteAddressEvent event) {
        if (preOrderInfo != null) {
            AddressInfoModel addressInfoModel = preOrderInfo.getAddress();
            // Only the deletion of the address currently on the order clears it; it is replaced by
            // an empty model and the view shows the choose-address tip.
            if (addressInfoModel != null && TextUtils.equals(event.addressId, addressInfoModel.getId())) {
                preOrderInfo.setIsHaveAddress(event.isHaveAddress);
                preOrderInfo.setAddress(new AddressInfoModel());
                refreshAddressView();
            }
        }
    }

    @OnClick(R.id.choose_address)
    public void onClickChooseAddr() {
        // The picker's result comes back as an AddressChooseEvent handled above.
        ManageAddressActivity.start(this, true, null);
        MobclickAgent.onEvent(getHostActivity(), "4084", "选择收获地址");
    }

    //选择平台优惠券
    @OnClick(R.id.platformcoupon_content)
    public void onClickChoosePlatformCoupon() {
        // The whole coupon list is sent as JSON along with the current coupon id; the choice comes
        // back as a CouponSelection event.
        String couponListData = new Gson().toJson(preOrderInfo.getPlatformCouponList());

        Intent intent = new Intent(CommitGroupOrderActivity.this, SelectCouponActivity.class);
        intent.putExtra("CouponListData", couponListData);
        if (selectedCoupon != null) {
            intent.putExtra("ChoosedCoupon", selectedCoupon.getId());
        }
        startActivity(intent);
        MobclickAgent.onEvent(getHostActivity(), "4193", "平台优惠券");
    }

    //去付款
    @OnClick(R.id.commit_order)
    public void onClickCommitOrder() {
        // Paying requires the same address check that refreshAddressView uses to show the address.
        if (preOrderInfo.getAddress() == null || preOrderInfo.getAddress().getAddress() == null) {
            showShortToast(getString(R.string.invalid_address));
            return;
        }

        MobclickAgent.onEvent(getHostActivity(), "4085", "去付款");

        CheckPayDialog.createAndShow(this, payAmount, new CheckPayDialog.PayCallback() {
            @Override
            public void onPay(CheckPayDialog.ChoosePayType choosePayType, CheckPayDialog checkPayDialog) {
                // payAmount is read when the user confirms, so it reflects any change made while
                // the dialog was open.
                double amount = payAmount;
                String addrId = preOrderInfo.getAddress().getId();

                String note = edtLeaveMsg.getText().toString();

                // 0 is sent as the market id when no coupon is selected.
                int marketId = 0;
                if (selectedCoupon != null) {
                    // Integer.parseInt throws NumberFormatException for a non-numeric id; the same
                    // applies to addrId below.
                    marketId = Integer.parseInt(selectedCoupon.getUserMarketId());
                }

                // The points are sent only when the switch is on; otherwise the value stays an
                // empty string.
                String scoreValue = "";
                if (mSwBtn.isChecked()) {
                    scoreValue = String.valueOf(usedScore);
                }

                String productList = new Gson().toJson(preOrderInfo.getProductContent());
                // Only the Alipay and WeChat choices start a payment; any other choice does
                // nothing.
                if (choosePayType == CheckPayDialog.ChoosePayType.ALIPAY) {
                    payPresenter.payByAlipay(amount, Integer.parseInt(addrId), note, marketId,
                            productList, preOrderInfo.getTotalPrice(), preOrderInfo.getTotalDiscount(),
                            preOrderInfo.getPostage(), orderId, scoreValue);
                    MobclickAgent.onEvent(getHostActivity(), "4022", "支付宝支付");
                } else if (choosePayType == CheckPayDialog.ChoosePayType.WECHAT) {
                    payPresenter.payByWechat(amount, Integer.parseInt(addrId), note, marketId,
                            productList, preOrderInfo.getTotalPrice(), preOrderInfo.getTotalDiscount(),
                            preOrderInfo.getPostage(), orderId, scoreValue);
                    MobclickAgent.onEvent(getHostActivity(), "4021", "微信支付");
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters only when finishing, so address and coupon events posted while a picker
        // covers this screen still reach it.
        if (isFinishing() && EventBusHelper.getInstance().isRegistered(this)) {
            EventBusHelper.getInstance().unregister(this);
        }
    }

    //微信支付完成
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(PayResult payResult) {
        // Delivered on the main thread, so handlePayResult can start activities and show toasts
        // directly.
        handlePayResult(payResult);
    }
}
