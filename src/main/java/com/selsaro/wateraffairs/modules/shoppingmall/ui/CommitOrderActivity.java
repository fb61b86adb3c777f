/*
 * Shows an order handed over as JSON, lets the user pick a delivery address, a platform coupon and
 * a score deduction, and recomputes the payable amount after each change. The price fields are
 * shared state: refreshCouponDiscount sets platformCouponDiscount, refreshScore and the switch set
 * scoreDiscount, and updateTotalPrice combines them with totalPrice and totalDiscount into
 * payMoney. Address, coupon and WeChat results arrive as EventBus events. Paying goes through
 * OrderPayHelper, which calls back onAlipayPrePay or onWechatPrePay; the payment outcome then
 * opens either the success page or the order detail page and closes this screen.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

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
import androidx.core.widget.NestedScrollView;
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
import com.selsaro.wateraffairs.modules.mine.ui.AddOrEditAddressActivity;
import com.selsaro.wateraffairs.modules.mine.ui.ManageAddressActivity;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsAlipayPrePayModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsWechatPrePayModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.OrderCoupon;
import com.selsaro.wateraffairs.modules.shoppingmall.model.PreOrderInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartGroupModel;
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
import unnamed.AddressUpdateEvent;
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
 * 提交订单
 *
 * @deprecated 已废弃
 */
@Deprecated
public class CommitOrderActivity extends BaseActivity implements PrePayCallback {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.act_commit_order_sv)
    public NestedScrollView scrollView;

    @BindView(R.id.act_commit_order_rl_address_container)
    public RelativeLayout rlAddressContent;

    @BindView(R.id.act_commit_order_tv_address_choose_tips)
    public TextView tvAddressChooseTips;

    @BindView(R.id.act_commit_order_tv_purchaser_name)
    public TextView tvAddrName;

    @BindView(R.id.act_commit_order_tv_purchaser_mobile)
    public TextView tvAddrMobile;

    @BindView(R.id.act_commit_order_tv_purchase_address)
    public TextView tvAddrDetails;

    @BindView(R.id.act_commit_order_rcv_goods)
    public RecyclerView recyclerGoods;

    @BindView(R.id.goods_transit)
    public ShoppingInfoItem siiGoodsTransit;

    @BindView(R.id.goods_total_price)
    public ShoppingInfoItem siiGoodsPrice;

    @BindView(R.id.goods_discount)
    public ShoppingInfoItem siiGoodsCoupon;

    @BindView(R.id.goods_platform_coupon)
    public ShoppingInfoItem siiGoodsPlatformCoupon;

    @BindView(R.id.act_shopping_cart_rl_score)
    public RelativeLayout mCommitOrderRlScore;

    @BindView(R.id.btn_toggle)
    public SwitchButton mSwBtn;

    @BindView(R.id.act_commit_order_tv_score_tips)
    public TextView tvScoreNotice;

    @BindView(R.id.act_commit_order_et_leaving_message)
    public EditText edtLeaveMsg;

    @BindView(R.id.act_commit_order_tv_total_favourable)
    public TextView tvTotalBenefit;

    @BindView(R.id.act_commit_order_tv_total_price)
    public TextView tvTotalPrice;

    @BindView(R.id.tv_platform_coupon_name)
    public TextView tvPlatformCoupon;

    @BindView(R.id.tv_coupon_content)
    public TextView tvPlatformCouponContent;

    /**
     * Order snapshot parsed in onCreate. It is changed in place later: the address comes from
     * events, isHaveAddress from a delete event, and postage is rewritten on every
     * updateTotalPrice call.
     */
    public PreOrderInfoModel preOrderInfo;

    public OrderProductListAdapter productAdapter;

    public boolean hasPlatformCoupon = false;
    public CouponModel selectedCoupon;

    /**
     * Money amounts used by the totals. totalDiscount and totalPrice are copied from preOrderInfo,
     * platformCouponDiscount comes from selectedCoupon, totalBenefit is their sum plus
     * scoreDiscount, and postage records the last non-zero postage shown.
     */
    public double totalDiscount = 0;
    public double totalBenefit = 0;
    public double platformCouponDiscount = 0;
    public double totalPrice = 0;
    public double postage = 0;

    /**
     * Final amount shown and charged. updateTotalPrice sets it and never lets it fall below 0.01.
     * goToPaySuccess passes it on, and the pay dialog sends it as the amount.
     */
    public double payMoney = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_order);

        setupToolbar(mToolbar, true, "");

        // A missing "InitData" extra makes Gson return null, which the check below turns into a
        // toast and an early finish.
        String initData = getIntent().getStringExtra("InitData");
        preOrderInfo = new Gson().fromJson(initData, PreOrderInfoModel.class);

        if (preOrderInfo == null) {
            showShortToast("初始化订单失败");
            finish();
            return;
        }

        orderId = preOrderInfo.getOrderId() + "";

        // This activity is passed as the PrePayCallback, so the helper's prepay results come back
        // to onAlipayPrePay or onWechatPrePay.
        payPresenter = new OrderPayHelper(this, this);

        initRecyclerView();

        initData();
    }

    /**
     * 初始化recyclerView
     */
    public final void initRecyclerView() {
        productAdapter = new OrderProductListAdapter(this);
        recyclerGoods.setAdapter(productAdapter);

        NoScrollLinearLayout llManger = new NoScrollLinearLayout(this);
        llManger.setScrollEnabled(true);
        recyclerGoods.setLayoutManager(llManger);
        recyclerGoods.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.page_background_color))
                .sizeResId(R.dimen.divider_size_46)
                .build());
        productAdapter.setOnItemLongClickListener(new BaseMyRecyclerAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(RecyclerHolder holder, View itemView, int position) {
            }
        });
    }

    /**
     * 初始化页面数据
     */
    public final void initData() {
        if (preOrderInfo == null) {
            finish();
        }

        // Address, products and then prices; refreshProductList may already call finish when the
        // product list is empty.
        refreshAddress();
        refreshProductList();
        refreshPriceInfo();
    }

    /**
     * 初始化收获地址
     */
    public final void refreshAddress() {
        // An address counts as chosen only when its street part is non-null; otherwise the
        // choose-address tip replaces the address block.
        if (preOrderInfo.getAddress() == null || preOrderInfo.getAddress().getAddress() == null) {
            rlAddressContent.setVisibility(View.GONE);
            tvAddressChooseTips.setVisibility(View.VISIBLE);
            return;
        }
        rlAddressContent.setVisibility(View.VISIBLE);
        tvAddressChooseTips.setVisibility(View.GONE);

        AddressInfoModel info = preOrderInfo.getAddress();

        // Joins province, city, district and street with single spaces, e.g. "A B C 12 Road".
        String address = info.getProvince() + " " + info.getCity() + " " + info.getDistrict() + " " + info.getAddress();
        tvAddrDetails.setText(address);
        tvAddrMobile.setText(info.getPhone());
        tvAddrName.setText(info.getContact());
    }

    public final void refreshProductList() {
        List<ShopLifeCartGroupModel> listData = preOrderInfo.getProductContent();
        // An order with no product groups cannot be shown, so the screen closes.
        if (listData == null || listData.size() == 0) {
            finish();
        } else {
            productAdapter.setData(listData);
        }
    }

    /**
     * 初始化价格信息
     */
    public final void refreshPriceInfo() {
        // The recalculateAll inside refreshPlatformCoupon runs before totalDiscount and totalPrice
        // are copied below, so it works with their previous values (zero on first load). The
        // updateTotalBenefit and updateTotalPrice calls further down produce the totals actually
        // shown.
        refreshPlatformCoupon();// 初始化平台优惠券

        totalDiscount = preOrderInfo.getTotalDiscount();
        String coupon = PriceFormatter.formatDiscount(this, totalDiscount);
        siiGoodsCoupon.setTvContent(coupon);

        totalPrice = preOrderInfo.getTotalPrice();
        String price = PriceFormatter.formatPrice(this, preOrderInfo.getTotalPrice());
        siiGoodsPrice.setTvContent(price);

        // Computes the score cap from totalPrice, totalDiscount and the coupon discount set above,
        // so it must follow them.
        bindScoreSwitch();

        updateTotalBenefit();

        updateTotalPrice();

        // Must come after updateTotalPrice, because that call decides the postage stored in
        // preOrderInfo that this method displays.
        refreshPostage();
    }

    // 刷新平台优惠券
    public final void refreshPlatformCoupon() {
        // With no platform coupons the labels are set to zero here, and the check after the loop
        // sets them again.
        List<OrderCoupon> platformCouponList = preOrderInfo.getPlatformCouponList();
        if (platformCouponList == null || platformCouponList.size() == 0) { // means don't have coupon
            tvPlatformCoupon.setText("平台优惠券（0张可用）");
            tvPlatformCouponContent.setText("未使用");
        }
        int couponSize = 0;
        double discount = 0.00;
        // Only groups whose status equals "available" are scanned. selectedCoupon ends up as the
        // coupon with the largest discount across all of them; because the comparison is strict,
        // the first coupon wins a tie. With discounts 5, 8, 8, the first 8 is kept.
        for (int i = 0; platformCouponList != null && i < platformCouponList.size(); i++) {
            String status = platformCouponList.get(i).getStatus();
            if (TextUtils.equals("available", status)) {
                couponSize = platformCouponList.get(i).getCouponList().size();
                if (couponSize != 0) {
                    List<CouponModel> couponModels = platformCouponList.get(i).getCouponList();
                    for (int j = 0; j < couponSize; j++) {
                        CouponModel couponModel = couponModels.get(j);
                        if (discount < couponModel.getDiscount()) {
                            discount = couponModel.getDiscount();
                            selectedCoupon= couponModel;
                        }
                    }
                }
            }
        }
        // couponSize holds the list size of the last available group visited, and that number is
        // what the label shows.
        if (couponSize == 0) {
            tvPlatformCoupon.setText("平台优惠券（0张可用）");
            tvPlatformCouponContent.setText("未使用");
            hasPlatformCoupon = false;
        } else {
            hasPlatformCoupon = true;
            tvPlatformCoupon.setText("平台优惠券（" + couponSize + "张可用）");
        }
        recalculateAll();
    }

    public final void refreshPostage() {
        // A postage of exactly zero is shown as free shipping; any other value is formatted as a
        // price.
        if (preOrderInfo.getPostage() == 0) {
            siiGoodsTransit.setTvContent("包邮");
        } else {
            postage = preOrderInfo.getPostage();
            String postage = PriceFormatter.formatPrice(this, preOrderInfo.getPostage());
            siiGoodsTransit.setTvContent(postage);
        }
    }

    public final double refreshScore() {
        // 可兑换抵扣的分数
        double byScore = calcScoreDeduction(preOrderInfo.getScore100());
        // Converts the money amount to a point count: 20.5 becomes 2050 points after the result of
        // multiply2 is cast to int.
        scoreUsed = (int) AndroidUtils.multiply2(byScore, 100);
        // With nothing to deduct, the switch is forced off and the score row is hidden.
        if (scoreUsed == 0) {
            mSwBtn.setChecked(false);
            mCommitOrderRlScore.setVisibility(View.GONE);
        } else {
            String amount = getString(R.string.shopping_payment_score_tips, scoreUsed, String.valueOf(byScore));
            tvScoreNotice.setText(amount);
            mCommitOrderRlScore.setVisibility(View.VISIBLE);

            // Keeps scoreDiscount in step with the current switch state, so rebinding after a
            // coupon change does not drop an active deduction.
            if (mSwBtn.isChecked()) {
                scoreDiscount = byScore;
            } else {
                scoreDiscount = 0.00;
            }
        }
        return byScore;
    }

    /**
     * 计算可抵扣的订单积分
     */
    public double calcScoreDeduction(double byScore) {
        // The deduction can be at most what is left after the coupon and the order discount. For
        // totalPrice 100, coupon 10 and discount 5, 85 is left: a score value of 20 stays 20, and
        // 90 is cut to 85.
        double canDiscountAmount = AndroidUtils.subtract2(AndroidUtils.subtract2(totalPrice, platformCouponDiscount), totalDiscount);

        if (!(canDiscountAmount >= byScore)) {
            byScore = canDiscountAmount;
        }

        // If the discounts already exceed the total, the remaining amount is negative and is
        // clamped to 0, which hides the score row in refreshScore.
        if (byScore < 0) {
            byScore = 0.00;
        }

        return byScore;
    }

    /**
     * 处理积分开关
     *
     * @see {@link #scoreDiscount}
     */
    private void onSwitchChanged(double amount, CompoundButton buttonView, boolean isChecked) {
        // amount is the deduction captured when the listener was bound, not one recomputed at
        // toggle time.
        if (isChecked) {
            scoreDiscount = amount;
        } else {
            scoreDiscount = 0.00;
        }

        recalculateAll();
    }

    // 抵扣使用的积分数
    public int scoreUsed;

    // 积分折扣，默认不使用
    public double scoreDiscount = 0.00;

    public final void bindScoreSwitch() {

        // The listener closes over this value, so a toggle keeps using it until bindScoreSwitch
        // runs again, for example after a coupon change.
        final double userByScore = refreshScore();
        mSwBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onSwitchChanged(userByScore, buttonView, isChecked);
            }
        });
    }

    /**
     * 重新计算各项
     */
    public final void recalculateAll() {
        // The coupon discount is refreshed first because updateTotalBenefit and updateTotalPrice
        // both read platformCouponDiscount; postage goes last because updateTotalPrice rewrites
        // it.
        refreshCouponDiscount();
        updateTotalBenefit();
        updateTotalPrice();
        refreshPostage();
    }

    public final void refreshCouponDiscount() {

        // With no coupon chosen the coupon discount becomes zero and both coupon labels show the
        // unused text.
        if (selectedCoupon == null) {
            platformCouponDiscount = 0.00;
            siiGoodsPlatformCoupon.setTvContent("未使用");
            tvPlatformCouponContent.setText("未使用");
        } else {
            Logger.debug(tag, "抵扣金额=" + selectedCoupon.getDiscount());
            platformCouponDiscount = selectedCoupon.getDiscount();

            Logger.debug(tag, "抵扣金额=" + selectedCoupon.getDiscount());
            String discountStr = PriceFormatter.formatDiscount(this, platformCouponDiscount);
            siiGoodsPlatformCoupon.setTvContent(discountStr);
            tvPlatformCouponContent.setText(discountStr);
        }
    }

    /**
     * 更新最终的优惠总计
     */
    public final void updateTotalBenefit() {
        // Sum of the three discounts, e.g. a coupon of 10, an order discount of 5 and a score of
        // 20 give 35.
        totalBenefit = AndroidUtils.add2(AndroidUtils.add2(platformCouponDiscount, totalDiscount), scoreDiscount);
        String amount = PriceFormatter.formatAmount(totalBenefit + "");

        tvTotalBenefit.setText(getString(R.string.common_format_total_favourable, amount));
    }

    /**
     * 更新最终的合计金额
     */
    public final void updateTotalPrice() {
        // Subtracts, in turn, the coupon, the order discount and the score deduction from the
        // goods total.
        double amount = AndroidUtils.subtract2(totalPrice, platformCouponDiscount);
        amount = AndroidUtils.subtract2(amount, totalDiscount);
        amount = AndroidUtils.subtract2(amount, scoreDiscount);

        // Reaching the free-shipping threshold sets postage to zero. Otherwise the configured
        // postage is stored and added: a total of 50 with threshold 99 and postage 8 gives
        // payMoney 58.
        if (amount >= preOrderInfo.getPostageFree()) {
            payMoney = amount;

            // 设置成包邮
            preOrderInfo.setPostage(0.00);
        } else {
            double setPostage = preOrderInfo.getConfigurePostage();
            // 设置邮费
            preOrderInfo.setPostage(setPostage);

            payMoney = AndroidUtils.add2(amount, setPostage);
        }

        // A fully discounted order is still charged 0.01, so a payment request always carries a
        // positive amount.
        if (payMoney <= 0) {
            payMoney = 0.01;
        }

        String amountStr = PriceFormatter.formatAmount(payMoney + "");
        tvTotalPrice.setText(getString(R.string.common_format_total_price, amountStr));
    }

    public OrderPayHelper payPresenter;

    public IWXAPI wxApi;

    /**
     * Stores the app id in AppConfig and registers it with the WeChat SDK before any request is
     * sent; sendWxPayRequest relies on wxApi being set here.
     */
    public final void registerWxApp(String appId) {
        AppConfig.wechatAppId = appId;

        wxApi = WXAPIFactory.createWXAPI(this, appId, true);
        wxApi.registerApp(appId);
    }

    public String orderId = "";

    @Override
    public void onWechatPrePay(WaterAffairsWechatPrePayModel wechatPrePayModel) {
        if (wechatPrePayModel == null || wechatPrePayModel.getBody() == null) {
            return;
        }

        // From here on orderId holds the payment record id, and that is what the detail and
        // success pages receive.
        orderId = wechatPrePayModel.getPaymentRecordId();

        registerWxApp(wechatPrePayModel.getBody().getAppid());

        // Without the WeChat app installed, payment cannot start, so the user is sent to the order
        // detail page instead.
        if (wxApi.isWXAppInstalled()) {
            sendWxPayRequest(wechatPrePayModel.getBody());
        } else {
            showShortToast(getString(R.string.wechat_not_install));

            goToOrderDetail();
        }
    }

    /**
     * 接收微信支付结果事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(PayResult event) {
        handleWxPayResult(event); // recv in ui-thread
    }

    /**
     * 处理微信支付结果回调
     */
    public final void handleWxPayResult(PayResult result) {
        int errCode = result.payResult;
        // The codes follow the WeChat SDK convention: 0 success, -1 failure, -2 user cancel. Every
        // outcome except success leads to the order detail page.
        switch (errCode) { // 处理支付结果
            case 0:
                goToPaySuccess();
                Logger.debug(tag, "支付成功");
                break;
            case -1:
                Logger.debug(tag, "支付失败");
                showShortToast("支付失败");
                goToOrderDetail();
                break;
            case -2:
                Logger.debug(tag, "已取消支付");
                showShortToast("已取消支付");
                goToOrderDetail();
                break;
            // Any other code is reported to the user as a cancellation.
            default:
                Logger.debug(tag, "微信支付未知异常 errorCode = " + result.payResult);
                showShortToast("已取消支付");
                goToOrderDetail();
                break;
        }
    }

    // 跳转订单详情
    public final void goToOrderDetail() {
        // Passes the current orderId and the "shop" mall type, then closes this screen so back
        // does not return to the paid or abandoned order.
        Intent orderDetail = new Intent(this, OrderDetailsActivity.class);
        orderDetail.putExtra("OrderId", orderId);
        orderDetail.putExtra("MallType", "shop");
        startActivity(orderDetail);

        finish();
    }

    // 跳转支付成功页面
    public final void goToPaySuccess() {
        // The success page receives the amount that was actually charged, taken from payMoney.
        Intent success = new Intent(this, PayOrderSuccessActivity.class);
        success.putExtra("OrderId", orderId);
        success.putExtra("FinalPayMoney", payMoney);
        startActivity(success);

        finish();
    }

    /**
     * 调起微信支付的请求
     */
    public final void sendWxPayRequest(WxRequestModel wechatPrePayModel) {
        // Copies every prepay field from the server response into the SDK request; the outcome is
        // handled in handleWxPayResult once a PayResult event arrives.
        PayReq req = new PayReq();
        req.appId = wechatPrePayModel.getAppid();
        req.partnerId = wechatPrePayModel.getPartnerid();
        Logger.debug(null, "partnerId = " + wechatPrePayModel.getPartnerid());
        req.prepayId = wechatPrePayModel.getPrepayid();
        req.packageValue = wechatPrePayModel.getPackagew();
        req.nonceStr = wechatPrePayModel.getNoncestr();
        req.timeStamp = wechatPrePayModel.getTimestamp();
        req.sign = wechatPrePayModel.getSign();

        wxApi.sendReq(req);
    }

    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        public final String successCode = "9000";

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // Message code 2 is the one posted by the Alipay thread in onAlipayPrePay, and
                    // msg.obj is the result map from payV2.
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    payResult.parseResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, successCode)) {
                        // "9000" is Alipay's success status; any other status is treated as a
                        // failure and leads to the order detail page.
                        Toast.makeText(CommitOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        goToPaySuccess();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        Toast.makeText(CommitOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        goToOrderDetail();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onAlipayPrePay(WaterAffairsAlipayPrePayModel alipayPrePayModel) {
        // An empty order string means there is nothing to pass to the Alipay SDK, so nothing
        // happens.
        if (alipayPrePayModel == null || alipayPrePayModel.getBody().isEmpty()) {
            return;
        }

        orderId = alipayPrePayModel.getPayMentRecordId();

        // payV2 blocks until the Alipay flow ends, so it runs on a worker thread and returns its
        // result to the main thread through payHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(CommitOrderActivity.this);
                Map<String, String> result = alipay.payV2(alipayPrePayModel.getBody(), true);
                Logger.info(tag, result.toString());

                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @OnClick(R.id.act_commit_order_rl_address)
    public void onClickChooseAddr() {
        if (preOrderInfo == null) {
            return;
        }

        // An address without an id is treated as no address at all.
        boolean needCreateAddress = true;
        if (preOrderInfo.getAddress() != null && preOrderInfo.getAddress().getId() != null) {
            needCreateAddress = false;
        }

        if (needCreateAddress) { // 处理没有收获地址
            // When the server says the user has no saved address ("0"), the create-address screen
            // opens; otherwise the address list opens with nothing preselected.
            if (TextUtils.equals(preOrderInfo.getIsHaveAddress(), "0")) {
                AddOrEditAddressActivity.startForDefault(getHostActivity(), true);
            } else {
                ManageAddressActivity.start(this, true, null);
            }
        } else {
            ManageAddressActivity.start(this, true, preOrderInfo.getAddress().getId());
        }

        // Reports the address-selection click to analytics.
        MobclickAgent.onEvent(getHostActivity(), "4059", "选择收获地址");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChooseCouponEvent(CouponSelection event) {
        // An unselect event clears the coupon, which sets its discount to zero in
        // refreshCouponDiscount.
        if (event.selected) {
            selectedCoupon = event.coupon;
        } else {
            selectedCoupon = null;
        }

        // The coupon discount must be updated before bindScoreSwitch so the score cap and the
        // captured switch amount use the new coupon.
        refreshCouponDiscount();
        bindScoreSwitch();
        recalculateAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChoosedAddressEvent(AddressChooseEvent event) {
        if (event == null) {
            return;
        }
        // A chosen address replaces the current one as is; prices are not recomputed.
        preOrderInfo.setAddress(event.address);

        refreshAddress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeleteAddressEvent(DeleteAddressEvent event) {
        // Only the deletion of the address shown here matters. It is replaced with an empty
        // AddressInfoModel rather than null, and the server's isHaveAddress flag is stored so the
        // next address tap opens the right screen.
        if (preOrderInfo != null) {
            AddressInfoModel infoModel = preOrderInfo.getAddress();

            // 当前的地址被删除
            if (infoModel != null && TextUtils.equals(event.addressId, infoModel.getId())) {
                preOrderInfo.setIsHaveAddress(event.isHaveAddress);
                preOrderInfo.setAddress(new AddressInfoModel());

                refreshAddress();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUpdateAddressEvent(AddressUpdateEvent event) {
        if (event == null) {
            return;
        }

        // An edit is applied only when it concerns the address shown here, matched by id.
        if ((preOrderInfo.getAddress() != null && preOrderInfo.getAddress().getId() != null)) {
            if (TextUtils.equals(preOrderInfo.getAddress().getId(), event.address.getId())) {
                preOrderInfo.setAddress(event.address);

                refreshAddress();
            }
        } else { // 之前没有地址
            // With no address shown, an updated address is adopted only if it is marked as
            // default.
            if (event.address != null && event.address.isDefaultAddress()) {
                preOrderInfo.setAddress(event.address);

                refreshAddress();
            }
        }
    }

    @OnClick(R.id.act_commit_order_rl_platform_coupon)
    public void onClickChoosePlatformCoupon() {
        // Sends the full coupon list as JSON along with the current coupon id; the choice comes
        // back through a CouponSelection event.
        String listStr = new Gson().toJson(preOrderInfo.getPlatformCouponList());
        Intent choose = new Intent(this, SelectCouponActivity.class);
        choose.putExtra("CouponListData", listStr);
        if (selectedCoupon != null) {
            choose.putExtra("ChoosedCoupon", selectedCoupon.getId());
        }
        startActivity(choose);

        MobclickAgent.onEvent(getHostActivity(), "4170", "平台优惠券");
    }

    @OnClick(R.id.act_commit_order_tv_commit)
    public void onClickCommitOrder() {
        // Uses the same test as refreshAddress; if no address is set, the page scrolls back to the
        // top where the address block is.
        if (preOrderInfo.getAddress() == null || preOrderInfo.getAddress().getAddress() == null) {
            showShortToast(getString(R.string.please_choose_recv_address));

            scrollView.scrollTo(0, 0);
            return;
        }

        MobclickAgent.onEvent(getHostActivity(), "4060", "去付款");

        // The dialog shows payMoney and hands back the chosen payment type.
        CheckPayDialog.createAndShow(this, payMoney, new CheckPayDialog.PayCallback() {
            @Override
            public void onPay(CheckPayDialog.ChoosePayType type, CheckPayDialog dialog) {
                // This local totalPrice is the final payMoney, not the goods total held in the
                // field of the same name.
                double totalPrice = payMoney;
                // The address id and the coupon's user market id are both parsed as ints. The
                // coupon id stays 0 when no coupon is chosen.
                int addrId = Integer.parseInt(preOrderInfo.getAddress().getId());
                String remark = edtLeaveMsg.getText().toString();
                int couponId = 0;

                if (selectedCoupon != null) {
                    couponId = Integer.parseInt(selectedCoupon.getUserMarketId());
                }
                String shopPrices = new Gson().toJson(preOrderInfo.getProductContent());

                // The score is sent as the point count only while the switch is on; otherwise an
                // empty string is sent.
                String userScore = "";
                if (mSwBtn.isChecked()) {
                    userScore = String.valueOf(scoreUsed);
                }

                // Both pay paths send the same arguments, including the postage that
                // updateTotalPrice last stored in preOrderInfo; only the helper method and the
                // analytics event differ.
                if (type == CheckPayDialog.ChoosePayType.ALIPAY) {
                    payPresenter.payByAlipay(totalPrice, addrId, remark, couponId, shopPrices, preOrderInfo.getTotalPrice(), preOrderInfo.getTotalDiscount(), preOrderInfo.getPostage(), orderId, userScore);
                    MobclickAgent.onEvent(getHostActivity(), "4022", "支付宝支付");
                } else if (type == CheckPayDialog.ChoosePayType.WECHAT) {
                    payPresenter.payByWechat(totalPrice, addrId, remark, couponId, shopPrices, preOrderInfo.getTotalPrice(), preOrderInfo.getTotalDiscount(), preOrderInfo.getPostage(), orderId, userScore);
                    MobclickAgent.onEvent(getHostActivity(), "4021", "微信支付");
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered guard prevents a second registration when the screen is started again
        // after being covered.
        if (!EventBusHelper.getInstance().isRegistered(this)) {
            EventBusHelper.getInstance().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The screen stays registered while it is only stopped, so address, coupon and payment
        // events posted while another screen covers it still arrive. It unregisters only when it
        // is finishing.
        if (isFinishing() && EventBusHelper.getInstance().isRegistered(this)) {
            EventBusHelper.getInstance().unregister(this);
        }
    }
}
