/*
 * Runs the checkout screen for a crowdfunding order. It parses the pre-order JSON from the
 * "InitData" extra and shows the address, product list, platform coupon and score (points)
 * sections, keeping a running pay amount. The discount fields are shared state:
 * refreshCouponContent and refreshScoreSection set them, then updateTotalBenefit and
 * updatePayMoney must run to recompute the totals and their text. Coupon choice, address choice,
 * address deletion and WeChat results arrive as EventBus events on the main thread, and the Alipay
 * result arrives through the handler. Both payment paths end by opening either the success screen
 * or the order details screen and finishing.
 */
package com.selsaro.wateraffairs.modules.crowdfunding.ui;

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
import com.selsaro.wateraffairs.modules.shoppingmall.ui.OrderDetailsActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.SelectCouponActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter.OrderCrowdProductListAdapter;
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

import unnamed.AndroidUtils;
import unnamed.AlipayResult;
import unnamed.PrePayCallback;
import unnamed.PriceFormatter;
import unnamed.DeleteAddressEvent;
import unnamed.OrderPayHelper;
import unnamed.EventBusHelper;
import unnamed.AddressChooseEvent;
import unnamed.CouponSelection;
import unnamed.AppConfig;
import unnamed.PayResult;

@Deprecated
public class CommitCrowdOrderActivity extends BaseActivity implements PrePayCallback {

    @BindView(R.id.edt_COATEA_leave_msg)
    public EditText edtLeaveMsg;
    @BindView(R.id.sw_ACCOA_switch)
    public SwitchButton mSwBtn;
    /**
     * Created only in register, when a WeChat pre-pay response arrives; sendWechatPay depends on
     * it.
     */
    public IWXAPI wxApi;
    /**
     * Parsed once in onCreate; every refresh method and the commit click read from it, and the
     * address events replace its address.
     */
    public PreOrderInfoModel orderInfo;
    @BindView(R.id.COATE_recyclerGoods)
    public RecyclerView recyclerGoods;
    public OrderCrowdProductListAdapter adapter;
    @BindView(R.id.COATE_SII_Goods_platformCoupon)
    public ShoppingInfoItem siiGoodsPlatformCoupon;
    @BindView(R.id.COATE_SII_Goods_price)
    public ShoppingInfoItem siiGoodsPrice;
    @BindView(R.id.COATE_SII_Goods_transit)
    public ShoppingInfoItem siiGoodsTransit;
    @BindView(R.id.COATE_rl_score)
    public RelativeLayout mCommitOrderRlScore;
    @BindView(R.id.ACCA_toolbar)
    public Toolbar mToolbar;

    /**
     * Starts as the pre-order id and is replaced by the payment record id once a pre-pay response
     * arrives; both result screens receive whichever value is current.
     */
    public String orderId;
    public OrderPayHelper payHelper;

    @BindView(R.id.COATEA_rl_address_content)
    public RelativeLayout rlAddressContent;
    @BindView(R.id.COATEA_tv_choose_address_tips)
    public TextView tvAddressChooseTips;
    @BindView(R.id.COATEA_tv_addr_name)
    public TextView tvAddrName;
    @BindView(R.id.COATEA_tv_addr_mobile)
    public TextView tvAddrMobile;
    @BindView(R.id.COATEA_tv_addr_details)
    public TextView tvAddrDetails;
    /**
     * Chosen automatically as the highest-discount available coupon, or replaced by a
     * CouponSelection event; null means no coupon.
     */
    public CouponModel selectedCoupon;
    @BindView(R.id.COATEA_tv_platform_coupon)
    public TextView tvPlatformCoupon;
    @BindView(R.id.COATEA_tv_platform_coupon_content)
    public TextView tvPlatformCouponContent;
    @BindView(R.id.COATE_tv_score_notice)
    public TextView tvScoreNotice;

    public boolean hasPlatformCoupon = false;
    public double productDiscount = 0d;
    public double totalBenefit = 0d;  // 总优惠
    public double couponDiscount = 0d;
    public double totalPrice = 0.d;  // 总金额
    public double postage = 0.d;  // 邮费金额
    public double payMoney = 0d;  // 实际支付金额：totalPrice - couponDiscount - productDiscount - scoreDiscount + postage
    @BindView(R.id.COATEA_tv_total_price) public TextView tvTotalPrice;
    @BindView(R.id.COATEA_tv_total_benefit) public TextView tvTotalBenefit;

    public double scoreDiscount = 0d;
    /**
     * Score amount times 100, truncated to an int; sent on commit only while the switch is on.
     */
    public int scorePoints; // 积分

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public final String successStatus = "9000";

        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // What value 2 is the only one posted, by the worker in onAlipayPrePay, with the
                // raw result map as its payload.
                case 2: {
                    @SuppressWarnings("unchecked")
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    payResult.parseResult();

                    String resultStatus = payResult.getResultStatus();

                    // Any status other than this exact string counts as failure, including user
                    // cancel, and leads to order details.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(CommitCrowdOrderActivity.this, "支持成功", Toast.LENGTH_SHORT).show();
                        gotoPaySuccess();
                    } else {
                        Toast.makeText(CommitCrowdOrderActivity.this, "支持失败", Toast.LENGTH_SHORT).show();
                        gotoOrderDetails();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The score passed in is the clamped value captured when bindScoreSwitch built the listener,
     * so toggling applies exactly that amount and then recomputes both totals.
     */
    private void onScoreSwitchChanged(double score, CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            scoreDiscount = score;
        } else {
            scoreDiscount = 0.0d;
        }
        updateTotalBenefit();
        updatePayMoney();
    }

    /**
     * Subtracts the coupon, product and score discounts in turn, then adds postage. Example: 100 -
     * 10 - 5 - 3 + 8 = 90. If the result is zero or negative, e.g. 20 - 30 + 8 = -2, it is raised
     * to 0.01.
     */
    public final void updatePayMoney() {
        payMoney = AndroidUtils.subtract2(totalPrice, couponDiscount);
        payMoney = AndroidUtils.subtract2(payMoney, productDiscount);
        payMoney = AndroidUtils.subtract2(payMoney, scoreDiscount);
        payMoney = AndroidUtils.add2(payMoney, postage);
        if (payMoney <= 0d) {
            payMoney = 0.01d;
        }
        // Concatenating with an empty string uses Java's default double text, e.g. 90.0 becomes
        // "90.0", before PriceFormatter formats it.
        String priceText = PriceFormatter.formatText("" + payMoney);
        tvTotalPrice.setText(getString(R.string.goods_total_price_text, priceText));
    }

    public final void updateTotalBenefit() {
        totalBenefit = AndroidUtils.add2(couponDiscount, productDiscount);
        totalBenefit = AndroidUtils.add2(totalBenefit, scoreDiscount);
        String discountText = PriceFormatter.formatText("" + totalBenefit);
        tvTotalBenefit.setText(getString(R.string.goods_total_benefit_text, discountText));
    }

    /**
     * Caps the score deduction at what is left after the coupon and product discounts, with
     * postage not counted, and never returns below zero. Example: total 50, coupon 45, score 8
     * gives 5; with coupon 60 it gives 0.
     */
    public double clampScore(double score100) {
        double maxScore = AndroidUtils.subtract2(totalPrice, couponDiscount);
        maxScore = AndroidUtils.subtract2(maxScore, productDiscount);
        if (maxScore >= score100) {
            maxScore = score100;
        }
        if (maxScore < 0) {
            maxScore = 0;
        }
        return maxScore;
    }

    /**
     * Depends on totalPrice and couponDiscount being current, so it must run after the price and
     * coupon fields are set. It returns the clamped score for bindScoreSwitch to capture.
     */
    public final double refreshScoreSection() {
        double score100 = clampScore(orderInfo.getScore100());
        // Truncating cast: 5.0 gives 500 points, and any score below 0.01, e.g. 0.004, gives 0
        // points, which hides the section.
        scorePoints = (int) AndroidUtils.multiply2(score100, 100d);
        if (scorePoints == 0) {
            mSwBtn.setChecked(false);
            mCommitOrderRlScore.setVisibility(View.GONE);
        } else {
            tvScoreNotice.setText(getString(R.string.commit_order_score_detail, scorePoints, String.valueOf(score100)));
            mCommitOrderRlScore.setVisibility(View.VISIBLE);
            // Re-applies the current switch state, because the clamped score may have changed
            // after a coupon change.
            if (mSwBtn.isChecked()) {
                scoreDiscount = score100;
            } else {
                scoreDiscount = 0.0d;
            }
        }
        return score100;
    }

    // 更新地址
    public final void refreshAddress() {
        // An address counts as missing if the model or its detail line is null; onClickCommitOrder
        // blocks payment on the same condition.
        if (orderInfo.getAddress() == null || orderInfo.getAddress().getAddress() == null) {
            rlAddressContent.setVisibility(View.GONE);
            tvAddressChooseTips.setVisibility(View.VISIBLE);

        } else {
            rlAddressContent.setVisibility(View.VISIBLE);
            tvAddressChooseTips.setVisibility(View.GONE);
            AddressInfoModel address = orderInfo.getAddress();

            String addr = address.getProvince() + " " + address.getCity() + " " + address.getDistrict() + " " + address.getAddress();
            tvAddrDetails.setText(addr);
            tvAddrMobile.setText(address.getPhone());
            tvAddrName.setText(address.getContact());
        }
    }

    // 更新价格（优惠券列表+选择的优惠券），总计
    public final void refreshPrices() {
        // 刷新优惠券
        refreshPlatformCoupon();
        // 总计
        totalPrice = orderInfo.getTotalPrice();
        // totalPrice is assigned only after refreshPlatformCoupon, but before bindScoreSwitch and
        // the totals, which are the steps that read it.
        String price = PriceFormatter.formatPrice(this, orderInfo.getTotalPrice());
        siiGoodsPrice.setTvContent(price);
        if (orderInfo.getPostage() == 0.d) {
            siiGoodsTransit.setTvContent("包邮");
        } else {
            // postage is assigned only when it is non-zero; for free shipping the field keeps its
            // earlier value, which starts at 0.
            postage = orderInfo.getPostage();
            String postageStr = PriceFormatter.formatPrice(this, orderInfo.getPostage());
            siiGoodsTransit.setTvContent(postageStr);
        }
        // Order matters: score clamping needs the coupon and price fields, and the totals need the
        // clamped score.
        bindScoreSwitch();
        updateTotalBenefit();
        updatePayMoney();
        refreshPostage();
    }

    // 更新商品列表
    public final void refreshGoodsList() {
        List<ShopLifeCartGroupModel> productContent = orderInfo.getProductContent();
        // A null or empty product list closes the screen, because there is nothing to pay for.
        if (productContent != null && productContent.size() != 0) {
            adapter.setData(productContent);
        } else {
            finish();
        }
    }

    public final void registerEventBus() {
        if (!EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this);
        }
    }

    public final void initGoodsList() {
        adapter = new OrderCrowdProductListAdapter(this);
        recyclerGoods.setAdapter(adapter);
        NoScrollLinearLayout layoutManager = new NoScrollLinearLayout(this);
        // Scrolling is enabled explicitly on the no-scroll layout manager.
        layoutManager.setScrollEnabled(true);
        recyclerGoods.setLayoutManager(layoutManager);

        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.judgeLineColor))
                .p(R.dimen.putterLineWidth)
                .build();
        recyclerGoods.addItemDecoration(decoration);

        adapter.setOnItemLongClickListener(new BaseMyRecyclerAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(RecyclerHolder holder, View view, int position) {
            }
        });
    }

    // 微信支付
    @Override
    public void onWechatPrePay(WaterAffairsWechatPrePayModel model) {
        if (model == null || model.getBody() == null) {
            return;
        }
        // Later screens receive the payment record id rather than the pre-order id.
        orderId = model.getPaymentRecordId();
        // Must come before isWXAppInstalled, because register creates wxApi.
        register(model.getBody().getAppid());
        if (wxApi.isWXAppInstalled()) {
            // 开启微信支付
            sendWechatPay(model.getBody());
        } else {
            showShortToast(getString(R.string.wechat_unavailable));
            gotoOrderDetails();
        }
    }

    // 处理微信支付结果
    public final void handleWechatResult(PayResult payResult) {
        // Follows the WeChat SDK error codes: 0 is success, -1 is failure and -2 is a user cancel.
        // Unknown codes show the cancel toast and also go to order details.
        switch (payResult.payResult) {
            case 0: {
                gotoPaySuccess();
                Logger.debug(tag, "支付成功");
                break;
            }
            case -1:
                Logger.debug(tag, "支付失败");
                showShortToast("支付失败");
                gotoOrderDetails();
                break;
            case -2:
                Logger.debug(tag, "已取消支付");
                showShortToast("已取消支付");
                gotoOrderDetails();
                break;
            default:
                Logger.debug(tag, "微信支付未知异常 errorCode = " + payResult.payResult);
                showShortToast("已取消支付");
                gotoOrderDetails();
                break;
        }
    }

    // 阿里支付
    @Override
    public void onAlipayPrePay(final WaterAffairsAlipayPrePayModel model) {
        // An empty pay string returns silently, so no thread starts and the user stays on this
        // screen.
        if (model == null || model.getBody().isEmpty()) return;

        orderId = model.getPayMentRecordId(); // 订单号取值

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(CommitCrowdOrderActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why it runs on the worker
                // thread. Its map is handed to the handler rather than handled here.
                Map<String, String> resultMap = alipay.payV2(model.getBody(), true);
                Logger.info(tag, resultMap.toString());
                Message msg = new Message();
                msg.what = 2;
                msg.obj = resultMap;
                handler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Scans only groups whose status is "available" and keeps the coupon with the strictly largest
     * discount. Ties keep the first one, and discounts of 0 or below are never picked. Example:
     * discounts 5, 12, 12 select the first 12.
     */
    public final void refreshPlatformCoupon() {
        List<OrderCoupon> couponList = orderInfo.getPlatformCouponList();
        // A null or empty list only sets these labels; the loop condition guards the null list.
        if (couponList == null || couponList.size() == 0) {
            tvPlatformCoupon.setText("平台优惠券（0张可用）");
            tvPlatformCouponContent.setText("未使用");
        }
        int count = 0;
        double max = 0;
        for (int i=0; couponList != null && i<couponList.size(); i++) {
            if (TextUtils.equals("available", couponList.get(i).getStatus())) {
                // count is reassigned for each available group, so the label uses the size of the
                // last available group scanned.
                count = couponList.get(i).getCouponList().size();
                if (count != 0) {
                    List<CouponModel> models = couponList.get(i).getCouponList();
                    for (int j=0; j<count; j++) {
                        CouponModel couponModel = models.get(j);
                        if (max < couponModel.getDiscount()) {
                            max = couponModel.getDiscount();
                            selectedCoupon = couponModel;
                        }
                    }
                }
            }
        }
        // selectedCoupon is not cleared here, so an earlier choice survives when no coupon
        // qualifies; refreshCouponContent then applies it.
        if (count == 0) {
            tvPlatformCoupon.setText("平台优惠券（0张可用）");
            tvPlatformCouponContent.setText("未使用");
            hasPlatformCoupon = false;
        } else {
            hasPlatformCoupon = true;
            tvPlatformCoupon.setText("平台优惠券（" + count + "张可用）");
        }
        refreshCouponContent();
    }

    // 刷新价格信息--邮费
    public final void refreshPostage() {
        // Repeats the postage display from refreshPrices, using the same rule that free shipping
        // leaves postage unchanged.
        if (orderInfo.getPostage() == 0d) {
            siiGoodsTransit.setTvContent("包邮");
        } else {
            postage = orderInfo.getPostage();
            String price = PriceFormatter.formatPrice(this, orderInfo.getPostage());
            siiGoodsTransit.setTvContent(price);
        }
    }

    /**
     * Rebuilt whenever the coupon changes, so the listener captures a score clamped against the
     * current discounts instead of a stale one.
     */
    public final void bindScoreSwitch() {
        final double score100 = refreshScoreSection();
        mSwBtn.setOnCheckedChangeListener((compoundButton, isChecked)
                -> onScoreSwitchChanged(score100, compoundButton, isChecked));
    }

    // 更新地址、商品、价格【优惠券】等
    public final void initData() {
        // Address and goods are shown first; prices come last because they compute every total.
        if (orderInfo == null) {
            finish();
        }
        refreshAddress();
        refreshGoodsList();
        refreshPrices();
    }

    // 注册微信
    public final void register(String appId) {
        // Stores the app id from the pre-pay response in AppConfig and creates and registers the
        // API object that sendWechatPay uses.
        AppConfig.wechatAppId = appId;
        wxApi = WXAPIFactory.createWXAPI(this, appId, true);
        wxApi.registerApp(appId);
    }

    // 发起微信支付
    public final void sendWechatPay(WxRequestModel wxRequestModel) {
        // Copies the server-supplied fields unchanged, because the sign value covers them. The
        // result comes back later as a PayResult event.
        PayReq request = new PayReq();
        request.appId = wxRequestModel.getAppid();
        request.partnerId = wxRequestModel.getPartnerid();
        Logger.debug(null, "partnerId = " + wxRequestModel.getPartnerid());
        request.prepayId = wxRequestModel.getPrepayid();
        request.packageValue = wxRequestModel.getPackagew();
        request.nonceStr = wxRequestModel.getNoncestr();
        request.timeStamp = wxRequestModel.getTimestamp();
        request.sign = wxRequestModel.getSign();
        wxApi.sendReq(request);
    }

    // 跳转到众筹订单详情
    public final void gotoOrderDetails() {
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        intent.putExtra("OrderId", orderId);
        // Passes the current order id and the literal mall type the details screen reads, then
        // finishes so the user cannot return to pay again.
        intent.putExtra("MallType", "chou");
        startActivity(intent);
        finish();
    }

    // 跳转支付成功
    public final void gotoPaySuccess() {
        Intent intent = new Intent(this, CrowdPayOrderSuccessActivity.class);
        intent.putExtra("OrderId", orderId);
        // Passes the pay amount as computed when navigation happens.
        intent.putExtra("FinalPayMoney", payMoney);
        startActivity(intent);
        finish();
    }

    /**
     * Used after a coupon change: coupon discount first, then the benefit total, then the pay
     * amount, which depends on both.
     */
    public final void refreshAll() {
        refreshCouponContent();
        updateTotalBenefit();
        updatePayMoney();
    }

    /**
     * Sets couponDiscount as a side effect; callers must recompute the totals afterwards.
     */
    public final void refreshCouponContent() {
        if (selectedCoupon == null) {
            couponDiscount = 0.d;
            siiGoodsPlatformCoupon.setTvContent("未使用");
            tvPlatformCouponContent.setText("未使用");
        } else {
            couponDiscount = selectedCoupon.getDiscount();
            String couponText = PriceFormatter.formatDiscount(this, couponDiscount);
            siiGoodsPlatformCoupon.setTvContent(couponText);
            tvPlatformCouponContent.setText(couponText);
        }
    }

    // UI点击事件: 选择收货地址
    @OnClick(R.id.COATEA_rl_choose_address)
    public void onClickChooseAddr() {
        ManageAddressActivity.start(this, true, null);
        MobclickAgent.onEvent(getHostActivity(), "4100", "选择收货地址");
    }

    // UI点击事件: 选择平台优惠券
    @OnClick(R.id.COATEA_rl_platform_coupon)
    public void onClickChoosePlatformCoupon() {
        // Sends the full coupon groups as JSON, plus the selected id if there is one. The choice
        // comes back as a CouponSelection event, not as an activity result.
        Gson gson = new Gson();
        String couponModel = gson.toJson(orderInfo.getPlatformCouponList());
        Intent data = new Intent(this, SelectCouponActivity.class);
        data.putExtra("CouponListData", couponModel);
        if (selectedCoupon != null) {
            data.putExtra("ChoosedCoupon", selectedCoupon.getId());
        }
        startActivity(data);
        MobclickAgent.onEvent(getHostActivity(), "4202", "平台优惠券");
    }

    // UI点击事件: 提交订单
    @OnClick(R.id.COATE_tv_commit)
    public void onClickCommitOrder() {
        // Payment is blocked until an address with a detail line exists.
        if (orderInfo.getAddress() == null || orderInfo.getAddress().getAddress() == null) {
            showShortToast(getString(R.string.toast_choose_address_please));
            return;
        }
        MobclickAgent.onEvent(getHostActivity(), "4101", "去付款");
        CheckPayDialog.createAndShow(this, payMoney, new CheckPayDialog.PayCallback() {
            @Override
            public void onPay(CheckPayDialog.ChoosePayType payType, CheckPayDialog dialog) {
                // The amount is read when the pay type is chosen, so score or coupon changes made
                // before that point are included.
                double finalPayMoney = payMoney;

                String addressId = orderInfo.getAddress().getId();
                String leaveMsg = edtLeaveMsg.getText().toString();
                int couponId = 0;
                if (selectedCoupon != null) {
                    // A coupon id of 0 means no coupon. The user-market id must be numeric, or
                    // parseInt throws.
                    couponId = Integer.parseInt(selectedCoupon.getUserMarketId());
                }
                // An empty string sends no score; otherwise the truncated point count is sent.
                String score = mSwBtn.isChecked() ? String.valueOf(scorePoints) : "";

                Gson gson = new Gson();
                String productContent = gson.toJson(orderInfo.getProductContent());
                if (payType == CheckPayDialog.ChoosePayType.ALIPAY) {
                    // This activity is passed to OrderPayHelper in onCreate and implements
                    // PrePayCallback. onAlipayPrePay and onWechatPrePay continue the flow once a
                    // pre-pay response is delivered.
                    payHelper.payByAlipay(finalPayMoney, Integer.parseInt(addressId), leaveMsg, couponId, productContent,
                            orderInfo.getTotalPrice(), orderInfo.getTotalDiscount(),
                            orderInfo.getPostage(), orderId, score);
                    MobclickAgent.onEvent(getHostActivity(), "4022", "支付宝支付");
                } else if (payType == CheckPayDialog.ChoosePayType.WECHAT) {
                    payHelper.payByWechat(finalPayMoney, Integer.parseInt(addressId), leaveMsg, couponId, productContent,
                            orderInfo.getTotalPrice(), orderInfo.getTotalDiscount(),
                            orderInfo.getPostage(), orderId, score);
                    MobclickAgent.onEvent(getHostActivity(), "4021", "微信支付");
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_order);
        setupToolbar(mToolbar, true, "");
        String orderJson = getIntent().getStringExtra("InitData");
        Gson gson = new Gson();
        // Gson returns null for a missing extra, which the check below handles by closing the
        // screen.
        orderInfo = gson.fromJson(orderJson, PreOrderInfoModel.class);
        if (orderInfo == null) {
            showShortToast("初始化订单失败");
            finish();
            return;
        }
        orderId = "" + orderInfo.getOrderId();
        payHelper = new OrderPayHelper(this, this);
        // Registered before initData, so coupon and address events from the picker screens can be
        // received.
        registerEventBus();
        initGoodsList();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChooseCouponEvent(CouponSelection event) {
        if (event.selected) {
            selectedCoupon = event.coupon;
        } else {
            selectedCoupon = null;
        }
        refreshCouponContent();
        // The score is clamped again against the new coupon before the totals are recomputed.
        bindScoreSwitch();
        refreshAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChoosedAddressEvent(AddressChooseEvent args) {
        // Replaces the address as given and refreshes only the address section; prices are not
        // recomputed.
        orderInfo.setAddress(args.address);
        refreshAddress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeleteAddressEvent(DeleteAddressEvent args) {
        if (orderInfo != null) {
            AddressInfoModel address = orderInfo.getAddress();
            // Acts only when the deleted address is the one shown. A blank model replaces it, so
            // refreshAddress and commit treat it according to its empty detail line.
            if (address != null && TextUtils.equals(args.addressId, address.getId())) {
                orderInfo.setIsHaveAddress(args.isHaveAddress);
                AddressInfoModel tmpModel = new AddressInfoModel();
                orderInfo.setAddress(tmpModel);
                refreshAddress();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters only when finishing, so events still arrive while this screen is hidden
        // behind the address or coupon picker.
        if (isFinishing()) {
            if (EventBusHelper.getDefault().isRegistered(this)) {
                EventBusHelper.getDefault().unregister(this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(PayResult payResult) {
        handleWechatResult(payResult);
    }

}
