/*
 * Shows one shop order's details and drives the actions on it: paying with Alipay or WeChat,
 * cancelling, deleting, confirming receipt, changing the address, after-sale and group invites.
 * initData reads the order id from the intent, builds the presenter, goods list and
 * pull-to-refresh, registers for bus events and loads the order. The presenter answers through the
 * OrderView callbacks, mainly showOrderDetails, which stores orderInfo, maps it to the integer
 * orderStatus and calls refreshStatusViews to rebuild the banner, buttons and countdowns. Most
 * handlers read orderInfo, so they assume a load has completed. Changes made here reach other
 * screens as EventBusHelper events that carry the list positions passed in, and showMessage
 * handles the status changes requested through presenter.updateStatus.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollLinearLayout;
import com.selsaro.wateraffairs.modules.common.widget.ShoppingInfoItem;
import com.selsaro.wateraffairs.modules.common.widget.dialog.CheckPayDialog;
import com.selsaro.wateraffairs.modules.crowdfunding.ui.CrowdPayOrderSuccessActivity;
import com.selsaro.wateraffairs.modules.groups.ui.GroupPayOrderSuccessActivity;
import com.selsaro.wateraffairs.modules.message.ui.CustomerServiceMessageActivity;
import com.selsaro.wateraffairs.modules.mine.model.AddressInfoModel;
import com.selsaro.wateraffairs.modules.mine.ui.LogisticsDetailsActivity;
import com.selsaro.wateraffairs.modules.mine.ui.ManageAddressActivity;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsAlipayPrePayModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsWechatPrePayModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.OrderDetailsInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartGroupModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter.OrderDetailsProductListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import glong.libs.util.Logger;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.TimeFormatter;
import unnamed.ToastHelper;
import unnamed.AndroidUtils;
import unnamed.AlipayResult;
import unnamed.ChouOrderChangedEvent;
import unnamed.ToggleItem;
import unnamed.PinOrderChangedEvent;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.StringUtils;
import unnamed.OrderCanceledEvent;
import unnamed.OrderChangedEvent;
import unnamed.OrderDeletedEvent;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import unnamed.OrderView;
import unnamed.ToggleState;
import unnamed.RefreshEvent;
import unnamed.EventBusHelper;
import unnamed.PinInviteHelper;
import unnamed.AddressChooseEvent;
import unnamed.ImagePreviewDialog;
import unnamed.AppConfig;
import unnamed.OrderDetailsViews;
import unnamed.ShareCallbackHelper;
import unnamed.OrderPresenter;
import unnamed.WechatPayHelper;
import unnamed.OrderStatusMapper;
import unnamed.MessageDialog2;
import unnamed.PayResult;

/**
 * 订单详情 Activity
 */
@Deprecated
public class OrderDetailsActivity extends BaseActivity implements OrderView, CustomNoNetworkView.OnReloadClickListener {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;              //页面工具条
    @BindView(R.id.tv_after_sold_details)
    public TextView tvBtnAfterSoldDetails; //售后详情
    @BindView(R.id.tv_btn_to_pay_order_or_check_order)
    public TextView tvBtnToPayOrCheckOrder;//立即支付
    @BindView(R.id.tv_btn_delete_order)
    public TextView tvBtnDeleteOrder;      //删除订单
    @BindView(R.id.tv_btn_cancle_order)
    public TextView tvBtnCancleOrder;      //取消订单
    @BindView(R.id.tv_btn_refund)
    public TextView tvBtnRefund;           //申请售后
    @BindView(R.id.tv_btn_check_logistics)
    public TextView tvBtnCheckLogistics;   //查看物流
    @BindView(R.id.tv_btn_remind_send_product)
    public TextView tvBtnRemindSendProduct;//提醒发货
    @BindView(R.id.tv_btn_comment)
    public TextView tvBtnComment;          //立即评价
    @BindView(R.id.tv_btn_contact_service)
    public TextView tvBtnContactService;   //联系客服
    @BindView(R.id.tv_btn_invite_pin)
    public TextView tvBtnInvitePin;        //邀请拼团

    /**
     * Hidden together with rlCommit while loadOrder finds no network, and shown again by onReload
     * or by each successful showOrderDetails.
     */
    @BindView(R.id.smart_refresh_layout)
    public SmartRefreshLayout smartRefreshLayout;
    /**
     * Shown only by loadOrder when offline; its reload click comes back to onReload because
     * initData registers this activity as the listener.
     */
    @BindView(R.id.noNetworkView)
    public CustomNoNetworkView noNetworkView;

    /**
     * Separates the after-sale row; updateDividerVisibility shows it only while the refund button
     * or the after-sale-details button is visible.
     */
    @BindView(R.id.divider_above_refund)
    public View dividerAboveRefund;

    @BindView(R.id.iv_banner_logo)
    public ImageView ivBannerLogo;     //订单状态横幅头logo
    @BindView(R.id.tv_order_state)
    public TextView tvOrderState;      //订单状态

    @BindView(R.id.tv_order_state_describe)
    public TextView tvOrderStateDescribe;//订单状态描述
    @BindView(R.id.nsv_root_view)
    public NestedScrollView nsvRootView; //总体ScrollView


    @BindView(R.id.rl_address_content)
    public RelativeLayout rlAddressContent;   //地址内容区域
    @BindView(R.id.tv_address_arrow_icon)
    public TextView tvAddressArrowIcon;       //地址箭头Icon
    @BindView(R.id.tv_address_choose_tips)
    public TextView tvAddressChooseTips;      //选择收货地址文字提示
    @BindView(R.id.tv_addr_name)
    public TextView tvAddrName;               //地址收货人名称
    @BindView(R.id.tv_addr_mobile)
    public TextView tvAddrMobile;             //地址手机号码
    @BindView(R.id.tv_addr_details)
    public TextView tvAddrDetails;            //地址详情

    @BindView(R.id.rl_address_root_view)
    public RelativeLayout rlAddressRootView;  //地址整体根View

    @BindView(R.id.recycler_goods)
    public RecyclerView recyclerGoods;         //商品列表控件
    /**
     * Created in setupGoodsList before the first load, because updatePinType and updateProductList
     * use it from showOrderDetails.
     */
    public OrderDetailsProductListAdapter adapter;

    @BindView(R.id.sii_goods_price)                     //商品总额
    public ShoppingInfoItem siiGoodsPrice;
    @BindView(R.id.sii_goods_coupon)                    //优惠额度
    public ShoppingInfoItem siiGoodsCoupon;
    @BindView(R.id.sii_goods_platform_coupon)           //平台优惠
    public ShoppingInfoItem siiGoodsPlatformCoupon;
    @BindView(R.id.sii_goods_transit)                   //物流
    public ShoppingInfoItem siiGoodsTransit;
    @BindView(R.id.sii_goods_score)                     //积分抵扣
    public ShoppingInfoItem siiGoodsScore;
    @BindView(R.id.sii_product_count)                   //商品数量
    public ShoppingInfoItem siiProductCount;
    @BindView(R.id.sii_total_price)                     //实付款
    public ShoppingInfoItem siiTotalPrice;

    @BindView(R.id.tv_order_no)
    public TextView tvOrderNo;                 //订单号
    @BindView(R.id.sii_commit_order_time)                //下单时间
    public ShoppingInfoItem siiCommitOrderTime;
    @BindView(R.id.sii_pay_time)                         //付款时间
    public ShoppingInfoItem siiPayTime;
    @BindView(R.id.sii_pay_type)                         //付款方式
    public ShoppingInfoItem siiPayType;
    @BindView(R.id.sii_transaction_no)                   //交易号
    public ShoppingInfoItem siiTransactionNo;

    @BindView(R.id.sii_leave_msg)                        //留言
    public ShoppingInfoItem siiLeaveMsg;


    /**
     * Hidden with the refresh layout when offline and also passed to bindSuccessState, so its
     * visibility depends on the order state as well.
     */
    @BindView(R.id.rl_commit)
    public RelativeLayout rlCommit;                 //提交按钮Root View


    /**
     * Presenter
     */
    public OrderPresenter presenter;


    ///////////////////// 变量区 /////////////////////

    public OrderDetailsInfoModel orderInfo; //订单数据

    /**
     * 从网络加载下来的订单状态
     */
    public int orderStatus = 3;

    /**
     * Read from the intent as a string and parsed with Integer.parseInt wherever the order is
     * reloaded, so a non-numeric value throws there. The pay callbacks overwrite it with the
     * payment record id, and later reloads, the comment screen and the pay-success screen all use
     * whatever value it then holds.
     */
    public String orderId = "";  //订单Id
    /**
     * Picks which analytics event codes the click handlers send and is passed to the comment and
     * after-sale screens; the adapter keeps the value it got in setupGoodsList even if onNewIntent
     * later changes this field.
     */
    public String mallType;               //商城类型

    /**
     * Both positions are only carried in OrderCanceledEvent and OrderDeletedEvent; onNewIntent
     * refreshes listPosition but not originListPosition.
     */
    public int listPosition = -1;        // 列表位置
    public int originListPosition = -1; // 原始列表位置
    /**
     * Set by pull-to-refresh, onReload and both countdown finishes, so only loads started from
     * those paths announce the change.
     */
    public boolean needSendChangeEvent = false; // 为true时在订单加载完成后发送订单变更事件

    /**
     * Each countdown is cancelled by refreshStatusViews before a new one may start, so at most one
     * timer of each kind writes to tvOrderStateDescribe.
     */
    public CountDownTimer unpaidTimer; //订单未支付的倒计时定时器
    public CountDownTimer pinTimer;   //拼团中的倒计时定时器
    /**
     * Value of the Status extra from the first intent; showOrderDetails posts a cancel event when
     * it is 1 and the loaded order is canceled.
     */
    public int intentStatus = -1;

    /**
     * initData and setupToolbar work on the views, so the layout is set before they run.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // 初始化工具条
        setupToolbar(mToolbar, true, "");
        initData(); //初始化数据
    }

    /**
     * Bus unregistration happens only when the activity is finishing, while both timers are
     * cancelled on every destroy so no tick or finish-triggered reload runs against the destroyed
     * screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (getHostActivity().isFinishing()) {
            //注销事件总线
            if (EventBusHelper.getInstance().isRegistered(this)) {
                EventBusHelper.getInstance().unregister(this);
            }
        }

        if (unpaidTimer != null) {
            unpaidTimer.cancel();
        }

        if (pinTimer != null) {
            pinTimer.cancel();
        }

    }

    /**
     * Reuses this instance for another order: the id, mall type and list position come from the
     * new intent, while originListPosition, intentStatus and the adapter keep their first values,
     * and the old orderInfo stays until the load result replaces it.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.orderId = intent.getStringExtra("OrderId");
        this.mallType = intent.getStringExtra("MallType"); // 商城类型
        this.listPosition = intent.getIntExtra("OrderListPosition", -1); //订单列表位置
        loadOrder();
    }

    /**
     * Needs a loaded orderInfo; the human-readable id from getHumanId is copied, not orderId, and
     * the toast appears before the copy runs.
     */
    @OnClick(R.id.tv_copy_order_no)
    public void onClickCopyOrderNo() {
        // 复制订单号
        showShortToast("复制成功");
        AndroidUtils.copyToClipboard(this, orderInfo.getHumanId());
    }

    /**
     * Both the chosen address id and the order id are parsed as integers; the presenter reports
     * the outcome through onAddressUpdated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChoosedAddressEvent(AddressChooseEvent event) {
        // 修改地址
        presenter.changeAddress(Integer.parseInt(event.address.getId()), Integer.parseInt(orderInfo.getId()), event.address);
    }


    /**
     * Any ToggleState with enabled set and a count other than -1 marks the loaded order as
     * commented and redraws the whole status area.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCommentedOrderEvent(ToggleState event) {
        if (event.enabled && event.count != -1) {
            this.orderInfo.setIsComment("1"); //将订单标记为已评价
            refreshStatusViews();
        }
    }


    /**
     * Receives the Alipay result map posted from the worker thread in showAlipayPay; it is created
     * with the activity on the main thread, so handleMessage and its toasts run there.
     */
    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() { //支付宝支付结果返回
        public final String successCode = "9000";

        @Override
        public void handleMessage(Message msg) {
            // Only what == 2, the code showAlipayPay uses, is handled; the result map is wrapped
            // in AlipayResult, and any status other than successCode is reported as a failure
            // without touching the order.
            if (msg.what == 2) {
                AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                payResult.parse(); // 获取交易状态码
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, successCode)) {
                    Toast.makeText(OrderDetailsActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    goToPaySuccess();
                } else {
                    Toast.makeText(OrderDetailsActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


    /**
     * Presenter callback for every load. A null model toasts and closes the screen. Otherwise the
     * order is stored, the pin type and goods list updated and orderStatus mapped from the model
     * before refreshStatusViews, because the state bindings, the address binding and the button
     * logic all read orderStatus.
     */
    @Override
    public void showOrderDetails(OrderDetailsInfoModel info) {
        // Stops the refresh indicator first so it closes even when the model is null.
        smartRefreshLayout.finishRefresh(true);// 关闭下拉刷新控件
        if (info == null) {
            showShortToast("订单异常");
            finish();
            return;
        }

        smartRefreshLayout.setVisibility(View.VISIBLE);
        orderInfo = info; // 赋值Order对象
        if (unpaidTimer != null) {
            unpaidTimer.cancel();
        }
        if (unpaidTimer != null && pinTimer != null) {
            unpaidTimer.cancel();
        }
        updatePinType(); // 更新拼团类型
        updateProductList(); // 刷新商品列表
        orderStatus = OrderStatusMapper.getOrderStatusCode(info); // 从info中获取订单状态
        // 刷新总体状态
        refreshStatusViews();

        // 价格信息部分Views绑定数据与事件
        OrderDetailsViews.bindPriceInfo(getHostActivity(),
                info,
                siiGoodsPrice,
                siiGoodsCoupon,
                siiGoodsPlatformCoupon,
                siiGoodsTransit,
                siiGoodsScore,
                siiProductCount,
                siiTotalPrice);

        // 订单信息部分Views绑定数据与事件
        OrderDetailsViews.bindOrderInfo(info,
                tvOrderNo,
                siiCommitOrderTime,
                siiPayTime,
                siiPayType,
                siiTransactionNo,
                siiLeaveMsg,
                tvBtnAfterSoldDetails);

        // 地址区域
        OrderDetailsViews.bindAddress(info, orderStatus, rlAddressContent, rlAddressRootView, tvAddressChooseTips, tvAddrName, tvAddrMobile, tvAddrDetails, tvAddressArrowIcon);

        // 发送订单发生变更的事件
        if (needSendChangeEvent) {
            // Cleared before posting so a later load that did not ask for an event posts nothing.
            needSendChangeEvent = false;
            postOrderChangedEvent();
        }

        // 订单已经取消
        if (intentStatus == 1
                && "canceled".equals(info.getStatus())) {
            // This check runs on every load, so each reload of a canceled order opened with Status
            // 1 posts another cancel event.
            postCancelEvent();
        }
    }

    /**
     * On success the new address replaces the stored one and only the address area is rebound;
     * status views and timers are left alone.
     */
    @Override
    public void onAddressUpdated(AddressInfoModel address, boolean success) {
        if (success) {
            orderInfo.setAddress(address);
            OrderDetailsViews.bindAddress(orderInfo, orderStatus, rlAddressContent, rlAddressRootView, tvAddressChooseTips, tvAddrName, tvAddrMobile, tvAddrDetails, tvAddressArrowIcon);
        } else {
            showShortToast("地址更新失败");
        }
    }

    /**
     * Parses the order id, so it needs a loaded orderInfo with a numeric id.
     */
    private void postCancelEvent() {
        OrderCanceledEvent event = new OrderCanceledEvent(true, listPosition, Integer.parseInt(orderInfo.getId()), originListPosition);
        EventBusHelper.getInstance().post(event);
    }

    // 更新拼团类型
    public final void updatePinType() {
        // Orders of any other type leave the adapter's pin setting untouched. isCreator "0" maps
        // to partakeGroup, "1" to createGroup and anything else, null included, to single;
        // goToPaySuccess applies the same mapping for its TYPE extra.
        if ("pin".equals(orderInfo.getType())) { //如果是拼团订单
            String isCreator = orderInfo.getIsCreator();
            String status;
            if ("0".equals(isCreator)) {
                status = "partakeGroup";
            } else if ("1".equals(isCreator)) {
                status = "createGroup";
            } else {
                status = "single";
            }
            adapter.setPinId(status);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each order type gets its own event class: shop events carry the id as a string, pin and chou
     * events parse it to int and add the pin or chou status. Any other type posts nothing, and a
     * null type throws NullPointerException from the string switch.
     */
    public final void postOrderChangedEvent() { //刷新订单操作
        String type = orderInfo.getType();

        switch (type) {
            case "shop":
                OrderChangedEvent event = new OrderChangedEvent(orderInfo.getId(),
                        orderInfo.getStatus(),
                        orderInfo.getDeliveryStatus(),
                        orderInfo.getPayStatus());
                EventBusHelper.getInstance().post(event);
                break;

            case "pin":
                PinOrderChangedEvent pinOrderChangedEvent = new PinOrderChangedEvent(Integer.parseInt(orderInfo.getId()),
                        orderInfo.getStatus(),
                        orderInfo.getDeliveryStatus(),
                        orderInfo.getPayStatus(),
                        orderInfo.getPinStatus());
                EventBusHelper.getInstance().post(pinOrderChangedEvent);
                break;
            case "chou":
                ChouOrderChangedEvent chouEvent = new ChouOrderChangedEvent(Integer.parseInt(orderInfo.getId()),
                        orderInfo.getStatus(),
                        orderInfo.getDeliveryStatus(),
                        orderInfo.getPayStatus(),
                        orderInfo.getChouStatus());
                EventBusHelper.getInstance().post(chouEvent);
                break;
        }
    }

    /**
     * An empty or missing product list keeps whatever the adapter already shows instead of
     * clearing it.
     */
    public final void updateProductList() {
        List<ShopLifeCartGroupModel> products = orderInfo.getProductContent();
        if (products == null || products.size() == 0) return; //更新商品列表
        adapter.setData(products);
    }


    /**
     * Runs after the state bindings in refreshStatusViews and overrides what they set for the
     * refund and after-sale-details buttons. Example: payStatus "paid" with orderStatus 3 shows
     * only the refund button, with orderStatus 5 both stay hidden. A pay status not listed leaves
     * both as the bindings left them, and a null one throws from the switch.
     */
    public final void updateAfterSoldButtons() {

        if ("pin".equals(orderInfo.getType())
                && "pining".equals(orderInfo.getPinStatus())) {
            //拼团订单，拼团中，不显示售后按钮
            tvBtnAfterSoldDetails.setVisibility(View.GONE);
            tvBtnRefund.setVisibility(View.GONE);
            return;
        }

        switch (orderInfo.getPayStatus()) {
            case "refunding": //退款中
            case "paid":      //付款成功
                // 已完成时不显示
                if (orderStatus == 5) {
                    tvBtnAfterSoldDetails.setVisibility(View.GONE);
                    tvBtnRefund.setVisibility(View.GONE);
                } else {
                    tvBtnAfterSoldDetails.setVisibility(View.GONE);
                    tvBtnRefund.setVisibility(View.VISIBLE);
                }
                break;

            case "not_paid":  //未付款
                tvBtnAfterSoldDetails.setVisibility(View.GONE);
                tvBtnRefund.setVisibility(View.GONE);
                break;

            case "close":    //交易关闭
            case "refunded": //已退款
                tvBtnAfterSoldDetails.setVisibility(View.VISIBLE);
                tvBtnRefund.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Only an unpaid order, orderStatus 1, opens the address picker, preselecting the current
     * address id or none. In every other case, including before the first load, a tap toggles the
     * address text between 2 and 5 lines; any other max-lines value is reset to 2.
     */
    @OnClick(R.id.rl_address_root_view)
    public void onClickChangeAddress() { //选择收货地址
        if (orderInfo != null && orderStatus == 1) { // 如果是未付款，可以编辑地址
            String defaultId = null;
            if (orderInfo.getAddress() != null) {
                defaultId = orderInfo.getAddress().getId();
            }
            ManageAddressActivity.start(getHostActivity(), true, defaultId);
        } else {
            if (tvAddrDetails.getMaxLines() == 2) {
                tvAddrDetails.setMaxLines(5);
            } else {
                tvAddrDetails.setMaxLines(2);
            }
        }
    }

    /**
     * Code -1 closes the screen; other codes only stop the refresh animation with a failure flag
     * and keep the current content.
     */
    @Override
    public void showLoadError(int codeNumber, String msg) {
        smartRefreshLayout.finishRefresh(false);

        if (codeNumber == -1) {
            //当前界面关闭
            finish();
        }
    }

    /**
     * WeChat pay results reach this screen as a PayResult bus event, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(PayResult message) {
        handleWechatPayResult(message);
    }

    /**
     * 微信支付结果通知
     *
     * @param payResult 支付结果
     */
    public final void handleWechatPayResult(PayResult payResult) {
        // Only 0 continues to goToPaySuccess; the other outcomes just inform the user and leave
        // the loaded order as it is.
        switch (payResult.payResult) {
            case -2://已取消支付
                ToastHelper.from(getHostActivity()).show("已取消支付");
                Logger.debug(tag, "已取消支付");
                break;
            case 0://支付成功
                goToPaySuccess();
                Logger.debug(tag, "支付成功");
                break;
            case -1:// 支付失败
                Logger.debug(tag, "支付失败");
                ToastHelper.from(getHostActivity()).show("支付失败");
                break;
            default://其他
                Logger.debug(tag, "微信支付未知异常 errorCode = " + payResult.payResult);
                showShortToast("未知异常");
                break;
        }
    }

    /**
     * Returns silently when the pre-pay model or its body is missing. The payment record id
     * replaces orderId before paying, and the app id from the body is registered before the
     * install check, because wxApi only exists after registerWechatApp.
     */
    @Override
    public void showWechatPay(WaterAffairsWechatPrePayModel model) {
        if (model == null || model.getBody() == null) return;
        orderId = model.getPaymentRecordId();
        registerWechatApp(model.getBody().getAppid());
        if (wxApi.isWXAppInstalled()) {
            WechatPayHelper.pay(wxApi, model.getBody());
        } else {
            showShortToast(getString(R.string.wechat_not_installed));
        }
    }


    /**
     * Stays null until the first WeChat payment registers the app.
     */
    public IWXAPI wxApi;

    /**
     * Stores the app id globally in AppConfig.wechatAppId and creates a new API object on every
     * call.
     */
    public final void registerWechatApp(String appId) {
        AppConfig.wechatAppId = appId; // 保存APP ID
        wxApi = WXAPIFactory.createWXAPI(this, appId, true);
        wxApi.registerApp(appId);
    }

    /**
     * payV2 waits for the user to finish in the Alipay flow, so it runs on a new thread and hands
     * its result map to payHandler with what = 2. orderId switches to the payment record id before
     * the thread starts; a null model or an empty body returns before that.
     */
    @Override
    public void showAlipayPay(final WaterAffairsAlipayPrePayModel model) {
        if (model == null) return;
        if (model.getBody().isEmpty()) return;
        orderId = model.getPayMentRecordId();
        // 完整的符合支付宝参数规范的订单信息
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(OrderDetailsActivity.this);
                Map<String, String> result = payTask.payV2(model.getBody(), true);
                Logger.info(tag, result.toString());

                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Same checks as loadOrder, but it first restores the content views hidden while offline and
     * asks for a change event after the load. Still offline, it only toasts and leaves the
     * no-network view up.
     */
    @Override
    public void onReload() {
        if (AndroidUtils.isNetworkConnected(this)) {
            smartRefreshLayout.setVisibility(View.VISIBLE);
            rlCommit.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(orderId)) {
                if (orderId != null) {
                    needSendChangeEvent = true;
                    presenter.loadOrderDetail(Integer.parseInt(orderId), false);
                    return;
                }
            }
            showShortToast("订单ID异常，无法获取详情");
        } else {
            showShortToast(getResources().getString(R.string.no_network));
        }

    }

    /**
     * Handles the outcome of presenter.updateStatus. Canceled and finished update orderInfo
     * locally and recompute orderStatus instead of reloading; deleted posts OrderDeletedEvent with
     * both list positions and closes the screen; other strings change nothing locally.
     */
    @Override
    public void showMessage(String data) {
        switch (data) {
            case "canceled": //已取消
                showShortToast("订单已取消");
                if (unpaidTimer != null) {
                    removeUnpaidCountdown();
                }
                if (pinTimer != null) {
                    removePinCountdown();
                }
                orderInfo.setStatus("canceled");
                orderStatus = OrderStatusMapper.getOrderStatusCode(orderInfo);
                Logger.debug(tag, "orderStatus =" + orderStatus + "  orderInfo.status=" + orderInfo.getStatus());
                refreshStatusViews();
                RefreshEvent event = new RefreshEvent(true);
                EventBusHelper.getInstance().post(event);
                break;

            case "finished": //已完成
                showShortToast("收货成功");
                orderInfo.setStatus("finished");
                orderStatus = OrderStatusMapper.getOrderStatusCode(orderInfo);
                refreshStatusViews();
                break;

            case "deleted": { //已删除
                showShortToast("订单已删除");
                OrderDeletedEvent deletedEvent = new OrderDeletedEvent(true, listPosition, Integer.parseInt(orderInfo.getId()), originListPosition);
                EventBusHelper.getInstance().post(deletedEvent);
                finish();
                break;
            }

            default:
                break;
        }
        // Posted for every message, known or not; finish() above does not return, so a deleted
        // order also reaches this line, and pin or chou orders get this shop-style event rather
        // than the typed one from postOrderChangedEvent.
        OrderChangedEvent orderChangedEvent = new OrderChangedEvent(orderInfo.getId(), orderInfo.getStatus(), orderInfo.getDeliveryStatus(), orderInfo.getPayStatus());
        EventBusHelper.getInstance().post(orderChangedEvent);
    }

    /**
     * 刷新所有状态的Views
     */
    public final void refreshStatusViews() {
        // Starts with every button hidden and both timers cancelled, so each state binding only
        // turns on what it needs and a state change never leaves an old countdown writing to
        // tvOrderStateDescribe.
        hideAllButtons();

        if (unpaidTimer != null) {
            removeUnpaidCountdown();
        }

        if (pinTimer != null) {
            removePinCountdown();
        }

        // Codes without a case here bind nothing, leaving every action button hidden except what
        // the after-sale logic below turns on.
        switch (orderStatus) {  //根据订单状态进行绑定操作
            case 1: { //待支付
                OrderDetailsViews.bindPendingPaymentState(tvOrderState,
                        ivBannerLogo,
                        tvBtnCancleOrder,
                        tvBtnToPayOrCheckOrder,
                        siiTotalPrice,
                        siiPayTime,
                        siiPayType,
                        siiTransactionNo,
                        tvBtnContactService);
                // Only the unpaid state starts the payment countdown; the pin countdown is decided
                // after the switch.
                startUnpaidCountdown();
                break;
            }

            case 2: {//待发货
                OrderDetailsViews.bindShippingState(orderInfo,
                        tvOrderState,
                        ivBannerLogo,
                        tvOrderStateDescribe,
                        tvBtnToPayOrCheckOrder,
                        tvBtnRefund,
                        tvBtnContactService,
                        tvBtnRemindSendProduct,
                        tvBtnInvitePin);
                break;
            }

            case 3: {//待收货
                OrderDetailsViews.bindReceivingState(getHostActivity(),
                        orderInfo,
                        tvOrderState,
                        tvOrderStateDescribe,
                        tvBtnCheckLogistics,
                        tvBtnToPayOrCheckOrder,
                        ivBannerLogo,
                        tvBtnContactService);
                break;
            }

            case 5:// 已完成（评价）
                OrderDetailsViews.bindSuccessState(orderInfo,
                        ivBannerLogo,
                        tvBtnComment,
                        rlCommit,
                        tvBtnDeleteOrder,
                        tvOrderState,
                        tvOrderStateDescribe,
                        tvBtnToPayOrCheckOrder,
                        tvBtnCheckLogistics);
                break;

            case 6: { // 已取消
                OrderDetailsViews.bindCloseState(orderInfo,
                        tvOrderState, tvOrderStateDescribe,
                        ivBannerLogo,
                        tvBtnToPayOrCheckOrder,
                        tvBtnDeleteOrder,
                        siiPayTime,
                        siiPayType,
                        siiTransactionNo,
                        siiTotalPrice
                );
                break;
            }

            case 7: { // 售后中(退款成功)
                OrderDetailsViews.bindRefundedState(tvOrderState, tvOrderStateDescribe, ivBannerLogo, tvBtnDeleteOrder, tvBtnToPayOrCheckOrder);
                break;
            }

            default: {
                break;
            }
        }


        // These run after the switch on purpose: the after-sale logic overrides the bindings, the
        // pin countdown needs the final orderStatus, and the divider reads the buttons' final
        // visibility, so it comes last.
        updateAfterSoldButtons();
        resumePinCountdown(); //恢复拼团倒计时
        updateDividerVisibility();
    }

    /**
     * 恢复拼团倒计时
     */
    public final void resumePinCountdown() {
        // Starts the pin countdown only for a pin order in state 2 whose pin status is still
        // "pining"; with no order loaded it does nothing.
        if (orderInfo == null) return;
        if (orderInfo.getType().equals("pin")
                && orderStatus == 2
                && "pining".equals(orderInfo.getPinStatus())) {
            startPinCountdown(); //开启拼团截止时间倒计时
        }
    }

    /**
     * 初始化数据
     */
    public final void initData() {
        // All intent extras are read first; the presenter, refresh listener and goods list are
        // then set up before loadOrder, because showOrderDetails uses the adapter and the later
        // actions use the presenter.
        this.orderId = getIntent().getStringExtra("OrderId");
        this.mallType = getIntent().getStringExtra("MallType"); // 商城类型
        this.listPosition = getIntent().getIntExtra("OrderListPosition", -1); // 订单列表位置
        this.originListPosition = getIntent().getIntExtra("orderOriginListPosition", -1); // 原始列表位置
        this.intentStatus = getIntent().getIntExtra("Status", -1); // 前一个状态

        //订单Presenter
        presenter = new OrderPresenter(this, this);
        noNetworkView.setOnClickReloadListener(this);
        setupRefresh(); //设置下拉刷新数据

        // 商品列表初始化
        setupGoodsList();

        // 注册事件
        registerEventBus();

        // 加载订单
        loadOrder();
    }

    /**
     * The isRegistered check keeps repeated calls from registering the same instance twice.
     */
    public final void registerEventBus() {
        //注册事件
        if (!EventBusHelper.getInstance().isRegistered(this)) {
            EventBusHelper.getInstance().register(this);
        }
    }


    /**
     * Offline, it swaps the content for the no-network view and stops. Online, an empty or null
     * orderId only toasts; otherwise the presenter loads with false as the second argument, while
     * pull-to-refresh passes true.
     */
    public final void loadOrder() { // 加载订单
        if (!AndroidUtils.isNetworkConnected(this)) {
            noNetworkView.setVisibility(View.VISIBLE);
            smartRefreshLayout.setVisibility(View.GONE);
            rlCommit.setVisibility(View.GONE);
            return;
        }
        if (!StringUtils.isEmpty(orderId)) {
            if (orderId != null) {
                presenter.loadOrderDetail(Integer.parseInt(orderId), false);
                return;
            }
        }
        showShortToast("订单ID异常，无法获取详情");
    }

    /**
     * The adapter gets the mallType that initData has already read, so this must run after the
     * extras are read; scrolling is turned off on the layout manager.
     */
    public final void setupGoodsList() {
        // 商品列表
        adapter = new OrderDetailsProductListAdapter(this, mallType);
        recyclerGoods.setAdapter(adapter);
        NoScrollLinearLayout manager = new NoScrollLinearLayout(this);
        manager.setScrollEnabled(false);
        recyclerGoods.setLayoutManager(manager);

        // 分隔线
        recyclerGoods.addItemDecoration(new HorizontalDividerItemDecoration.Builder(OrderDetailsActivity.this)
                .color(getResources().getColor(R.color.color_f0))
                .sizeResId(R.dimen.height_px1).build());
    }


    //隐藏所有按钮
    public final void hideAllButtons() {
        // Covers all ten action buttons; a new button must be added here or it keeps its
        // visibility from the previous state.
        tvBtnRefund.setVisibility(View.GONE);
        tvBtnAfterSoldDetails.setVisibility(View.GONE);
        tvBtnToPayOrCheckOrder.setVisibility(View.GONE);
        tvBtnDeleteOrder.setVisibility(View.GONE);
        tvBtnCancleOrder.setVisibility(View.GONE);
        tvBtnCheckLogistics.setVisibility(View.GONE);
        tvBtnComment.setVisibility(View.GONE);
        tvBtnContactService.setVisibility(View.GONE);
        tvBtnRemindSendProduct.setVisibility(View.GONE);
        tvBtnInvitePin.setVisibility(View.GONE);
    }

    public final void updateDividerVisibility() {
        if (tvBtnRefund.getVisibility() != View.VISIBLE && tvBtnAfterSoldDetails.getVisibility() != View.VISIBLE) {
            dividerAboveRefund.setVisibility(View.GONE);
        } else {
            dividerAboveRefund.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The pin window is 24 hours, 86400 s, after payment, measured against the server time in
     * getSystemDate; both dates are divided by 1000 and truncated to whole seconds, then scaled
     * back to milliseconds. Example: paid 3600000 ms before systemDate gives 86400 - 3600 = 82800
     * s, so an 82800000 ms timer ticking every second.
     */
    public void startPinCountdown() {
        long codeTimes;
        codeTimes = (60 * 60 * 24) - ((orderInfo.getSystemDate() / 1000) - (orderInfo.getPaidDate() / 1000)); //拼团剩余时间
        codeTimes *= 1000L;
        String time = TimeFormatter.formatDuration(codeTimes / 1000L);
        Logger.debug("OrderDetails", "time=" + time + "  codeTimes=" + codeTimes);
        tvOrderStateDescribe.setText("拼团中，还差" + time + "后自动失效");

        // An expired window marks the order as a failed, canceled pin locally and redraws through
        // showOrderDetails; setting pinStatus to "pinfail" first keeps resumePinCountdown from
        // starting this countdown again during that redraw.
        if (codeTimes < 0) {
            tvOrderState.setText("交易关闭");
            tvOrderStateDescribe.setText("拼单失败，商家已退款，请注意查账");
            orderInfo.setPinStatus("pinfail");
            orderInfo.setStatus("canceled");
            showOrderDetails(orderInfo);
        } else {

            pinTimer = new CountDownTimer(codeTimes, 1000) {// 总时长毫秒，每秒回调一次
                @Override
                public void onTick(long millisUntilFinished) {
                    String time = TimeFormatter.formatDuration(millisUntilFinished / 1000);
                    tvOrderStateDescribe.setText("拼团中，还差" + time + "后自动失效");
                }

                @Override
                public void onFinish() {
                    // At expiry the order is reloaded with needSendChangeEvent set, so the list
                    // screens receive the status the server now reports.
                    tvOrderStateDescribe.setText("拼单失败，商家已退款，请注意查账");
                    orderInfo.setPinStatus("pinfail");
                    showShortToast("拼单失败");
                    needSendChangeEvent = true;
                    presenter.loadOrderDetail(Integer.parseInt(orderId), false);
                }
            }.start();
        }
    }

    /**
     * Payment is allowed for 30 minutes, 1800 s, after creation, using the same server-time
     * arithmetic as the pin countdown. Example: created 600000 ms before systemDate leaves 1800 -
     * 600 = 1200 s, shown through formatCountdown and counted down by a 1200000 ms timer. A
     * negative remainder only shows 00:00:00 and starts no timer, so nothing reloads the order
     * from here.
     */
    public void startUnpaidCountdown() {
        long codeTimes; //下单后30分钟内的剩余支付时间
        codeTimes = (60 * 30) - ((orderInfo.getSystemDate() / 1000) - (orderInfo.getCreatedDate() / 1000));
        codeTimes *= 1000L;
        String time = TimeFormatter.formatCountdown(codeTimes / 1000L);
        Logger.debug("OrderDetails", "time=" + time + "  codeTimes=" + codeTimes);

        if (codeTimes < 0) {
            tvOrderStateDescribe.setText("00:00:00");
        } else {
            tvOrderStateDescribe.setText("剩" + time + "自动关闭");
            unpaidTimer = new CountDownTimer(codeTimes, 1000) { // 总时长毫秒，每秒回调一次
                @Override
                public void onTick(long millisUntilFinished) {
                    String time = TimeFormatter.formatCountdown(millisUntilFinished / 1000);
                    tvOrderStateDescribe.setText("剩" + time + "自动关闭");
                }

                @Override
                public void onFinish() {
                    // Expiry reloads the order with a change event requested, so the server status
                    // decides the new state.
                    tvOrderStateDescribe.setText("待支付订单已超时");
                    showShortToast("订单已超时取消");
                    needSendChangeEvent = true;
                    presenter.loadOrderDetail(Integer.parseInt(orderId), false);
                }
            }.start();
        }
    }

    /**
     * Pull-to-refresh is the only load that passes true, and it always asks for a change event
     * afterwards.
     */
    public final void setupRefresh() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                needSendChangeEvent = true;
                presenter.loadOrderDetail(Integer.parseInt(orderId), true);
            }
        });
    }

    /**
     * Cancels without clearing the field; callers check for null because the timer may never have
     * been created.
     */
    private void removeUnpaidCountdown() {
        unpaidTimer.cancel();
    }

    private void removePinCountdown() {
        pinTimer.cancel();
    }

    /**
     * 去支付成功
     */
    public final void goToPaySuccess() {
        // Called from both the Alipay handler and the WeChat result. It requests a reload, then
        // picks the success screen by order type and finishes this activity right after starting
        // it.
        presenter.loadOrderDetail(Integer.parseInt(orderInfo.getId()), false);
        Intent successIntent;

        String type = orderInfo.getType();
        if ("chou".equals(type)) {
            successIntent = new Intent(OrderDetailsActivity.this, CrowdPayOrderSuccessActivity.class);
        } else if ("pin".equals(type)) {
            successIntent = new Intent(OrderDetailsActivity.this, GroupPayOrderSuccessActivity.class);
            String isCreator = orderInfo.getIsCreator();
            String title = "";
            // The goods title comes from the first product of the first group; empty lists leave
            // it blank.
            if (orderInfo != null && orderInfo.getProductContent() != null && orderInfo.getProductContent().size() != 0) {
                List<ShopLifeCartItemModel> items = orderInfo.getProductContent().get(0).getProductList();
                if (items.size() != 0) {
                    title = items.get(0).getProductName();
                }
            }
            //加入订单类型
            if ("0".equals(isCreator)) {
                successIntent.putExtra("TYPE", "partakeGroup"); //参与拼团
            } else if ("1".equals(isCreator)) {
                successIntent.putExtra("TYPE", "createGroup"); //创建拼团
            } else {
                successIntent.putExtra("TYPE", "single"); // 单品拼团
            }
            successIntent.putExtra("GoodsTitle", title);
        } else {
            successIntent = new Intent(OrderDetailsActivity.this, PayOrderSuccessActivity.class);
        }

        // orderId here may be the payment record id set by showAlipayPay or showWechatPay rather
        // than the order's own id; the amount comes from orderInfo.
        successIntent.putExtra("OrderId", orderId + ""); //订单ID
        successIntent.putExtra("FinalPayMoney", orderInfo.getAmount()); //实际支付金额

        startActivity(successIntent);

        //通知刷新数据
        RefreshEvent event = new RefreshEvent(true);
        EventBusHelper.getInstance().post(event);
        finish();//关闭当前Activity
    }


    /**
     * The analytics codes depend on mallType; the cancel itself is requested only from the
     * dialog's positive button, and showMessage handles the "canceled" result.
     */
    @OnClick(R.id.tv_btn_cancle_order)
    public void onClickCancleOrder() {
        //根据不同商城，统计不同事件
        if ("shop".equals(mallType)) {
            MobclickAgent.onEvent(getHostActivity(), "4147", "取消订单");
        } else if ("pin".equals(mallType)) {
            MobclickAgent.onEvent(getHostActivity(), "4168", "取消订单");
        } else if ("chou".equals(mallType)) {
            MobclickAgent.onEvent(getHostActivity(), "4206", "取消订单");
        }

        MessageDialog2.showConfirm(OrderDetailsActivity.this, "取消订单", "确定取消订单吗？", new MessageDialog2.DialogListener() {
            @Override
            public void onPositiveClick(MessageDialog2 dialog) {
                presenter.updateStatus(Integer.parseInt(orderInfo.getId()), "canceled");
                //根据不同商城，统计不同事件
                if ("shop".equals(mallType)) {
                    MobclickAgent.onEvent(getHostActivity(), "4153", "取消订单-确定");
                } else if ("pin".equals(mallType)) {
                    MobclickAgent.onEvent(getHostActivity(), "4194", "取消订单-确定");
                } else if ("chou".equals(mallType)) {
                    MobclickAgent.onEvent(getHostActivity(), "4206", "取消订单");
                }
            }

            @Override
            public void onNegativeClick(MessageDialog2 dialog) {
                //根据不同商城，统计不同事件
                if ("shop".equals(mallType)) {
                    MobclickAgent.onEvent(getHostActivity(), "4154", "取消订单-取消");
                } else if ("pin".equals(mallType)) {
                    MobclickAgent.onEvent(getHostActivity(), "4195", "取消订单_取消");
                } else if ("chou".equals(mallType)) {
                    MobclickAgent.onEvent(getHostActivity(), "4206", "取消订单_取消");
                }
            }
        });

    }

    /**
     * Deletion is requested only after confirmation; showMessage's "deleted" branch then posts
     * OrderDeletedEvent and closes the screen.
     */
    @OnClick(R.id.tv_btn_delete_order)
    public void onClickToDeleteOrder() { //删除订单
        //根据不同商城，统计不同事件
        if ("shop".equals(mallType)) {
            MobclickAgent.onEvent(getHostActivity(), "4166", "删除订单");
        } else if ("pin".equals(mallType)) {
            MobclickAgent.onEvent(getHostActivity(), "4092", "删除订单");
        } else if ("chou".equals(mallType)) {
            MobclickAgent.onEvent(getHostActivity(), "4106", "删除订单");
        }

        MessageDialog2.showConfirm(OrderDetailsActivity.this, "删除订单", "确定删除订单吗？", new MessageDialog2.DialogListener() {
            @Override
            public void onPositiveClick(MessageDialog2 dialog) {

                presenter.updateStatus(Integer.parseInt(orderInfo.getId()), "deleted");
            }

            @Override
            public void onNegativeClick(MessageDialog2 dialog) {
            }
        });
    }


    @OnClick(R.id.tv_btn_to_pay_order_or_check_order)
    public void onClickToPayOrder() {//立即支付或者确认收货

        // Other states do nothing here even if the button is visible; in state 3 an order whose
        // pay status is "refunding" cannot be confirmed.
        switch (orderStatus) { //待支付时立即支付, 待收货时确认收货
            case 1:  //待支付,
                payNow();
                break;

            case 3:  //待收货, 按钮为确认收货

                if (orderInfo == null) return;
                if (orderInfo.getPayStatus().equals("refunding")) {
                    showShortToast("您已申请售后不能确认收货");
                } else {
                    presenter.updateStatus(Integer.parseInt(orderInfo.getId()), "finished");
                    //根据不同商城，统计不同事件
                    if ("shop".equals(mallType)) {
                        MobclickAgent.onEvent(getHostActivity(), "4266", "确认收货");
                    } else if ("pin".equals(mallType)) {
                        MobclickAgent.onEvent(getHostActivity(), "4090", "确认收货");
                    } else if ("chou".equals(mallType)) {
                        MobclickAgent.onEvent(getHostActivity(), "4105", "确认收货");
                    }
                }
                break;
        }
    }


    /**
     * Payment needs an address whose address line is non-null; without one the page scrolls to the
     * top instead of opening the pay dialog. The dialog's choice starts the matching presenter pay
     * call, whose pre-pay models are handled by showAlipayPay and showWechatPay.
     */
    public final void payNow() { //立即支付
        if (orderInfo == null) return;
        if (orderInfo.getAddress() != null && orderInfo.getAddress().getAddress() != null) {
            //根据不同商城，统计不同事件
            if ("shop".equals(mallType)) {
                MobclickAgent.onEvent(getHostActivity(), "4146", "立即付款");
            } else if ("pin".equals(mallType)) {
                MobclickAgent.onEvent(getHostActivity(), "4167", "立即付款");
            } else if ("chou".equals(mallType)) {
                MobclickAgent.onEvent(getHostActivity(), "4207", "立即付款");
            }
            CheckPayDialog.createAndShow(OrderDetailsActivity.this, orderInfo.getAmount(), new CheckPayDialog.PayCallback() {
                @Override
                public void onPay(CheckPayDialog.ChoosePayType payType, CheckPayDialog dialog) { //选择支付方式
                    // Pay types other than these two start nothing.
                    if (payType == CheckPayDialog.ChoosePayType.ALIPAY) {     // 支付宝支付
                        presenter.payByAlipay(Integer.parseInt(orderInfo.getId()));
                        MobclickAgent.onEvent(getHostActivity(), "4022", "支付宝支付");
                    } else if (payType == CheckPayDialog.ChoosePayType.WECHAT) { // 微信支付
                        presenter.payByWechat(Integer.parseInt(orderInfo.getId()));
                        MobclickAgent.onEvent(getHostActivity(), "4021", "微信支付");
                    }
                }
            });
        } else {
            showShortToast("您还没有选择收货地址哦");
            nsvRootView.scrollTo(0, 0);
        }

    }


    /**
     * Passes orderId as a string extra; chou orders open the comment screen without an analytics
     * event.
     */
    @OnClick(R.id.tv_btn_comment)
    public void onClickComment() { //立即评价
        Intent commentIntent = new Intent(this, PublishCommentActivity.class);
        commentIntent.putExtra("OrderId", orderId);
        commentIntent.putExtra("OrderType", mallType);
        startActivity(commentIntent);

        //不同商城,立即评价用不同代码统计
        if ("shop".equals(mallType)) {
            MobclickAgent.onEvent(getHostActivity(), "4149", "立即评价");
        } else if ("pin".equals(mallType)) {
            MobclickAgent.onEvent(getHostActivity(), "4151", "立即评价");
        }
    }

    /**
     * Waybill, courier and numeric order id come from the loaded orderInfo, so this needs a
     * completed load.
     */
    @OnClick(R.id.tv_btn_check_logistics)
    public void onClickCheckLogistics() { //查看物流
        Intent intent = new Intent(this, LogisticsDetailsActivity.class);
        intent.putExtra("LogisticsID", orderInfo.getWaybill());
        intent.putExtra("LogisticeUnit", orderInfo.getExpress());
        intent.putExtra("OrderId", Integer.parseInt(orderInfo.getId()));
        startActivity(intent);
        //根据不同商城，统计不同事件
        if ("shop".equals(mallType)) {
            MobclickAgent.onEvent(getHostActivity(), "4148", "查看物流");
        } else if ("pin".equals(mallType)) {
            MobclickAgent.onEvent(getHostActivity(), "4091", "查看物流");
        } else if ("chou".equals(mallType)) {
            MobclickAgent.onEvent(getHostActivity(), "4104", "查看物流");
        }
    }


    /**
     * Only shows a toast and logs analytics; no request is made from here.
     */
    @OnClick(R.id.tv_btn_remind_send_product)
    public void onClickRemindSendProduct() { //提醒发货
        showShortToast("提醒商家发货成功");
        //根据不同商城，统计不同事件
        if ("shop".equals(mallType)) {
            MobclickAgent.onEvent(getHostActivity(), "4145", "提醒发货");
        } else if ("pin".equals(mallType)) {
            MobclickAgent.onEvent(getHostActivity(), "4089", "提醒发货");
        }
    }

    /**
     * Only logs the analytics event; no screen is opened from this handler.
     */
    @OnClick(R.id.tv_btn_contact_service)
    public void onClickToContactService() {//联系客服
        //根据不同商城，统计不同事件
        if ("shop".equals(mallType)) {
            MobclickAgent.onEvent(getHostActivity(), "4144", "联系客服");
        } else if ("pin".equals(mallType)) {
            MobclickAgent.onEvent(getHostActivity(), "4086", "联系客服");
        } else if ("chou".equals(mallType)) {
            MobclickAgent.onEvent(getHostActivity(), "4102", "联系客服");
        }
    }


    /**
     * 邀请好友拼单
     */
    @OnClick(R.id.tv_btn_invite_pin)
    public void onClickInvitePin() {
        // The product name comes from the first item of the first group; a missing list or group
        // caught as NullPointerException leaves it empty. Confirm and cancel both share the
        // invite, passing 0 and 1 respectively as the last argument.
        String name = "";
        try {
            List<ShopLifeCartGroupModel> productList = orderInfo.getProductContent();
            if (productList.size() != 0) {
                ShopLifeCartItemModel itemModel = productList.get(0).getProductList().get(0);
                name = itemModel.getProductName();
            }
        } catch (NullPointerException e) {

        }
        // Copied into a final local so the anonymous listener below can read it.
        final String productName = name;
        ImagePreviewDialog.create(getHostActivity(), new ImagePreviewDialog.ImagePreviewListener() {
            @Override
            public void onConfirm(ImagePreviewDialog dialog) {
                PinInviteHelper.share(getHostActivity(), orderId,
                        productName,
                        orderInfo.getAmount(),
                        null, 0);
            }

            @Override
            public void onCancel(ImagePreviewDialog dialog) {
                PinInviteHelper.share(getHostActivity(), orderId,
                        productName,
                        orderInfo.getAmount(),
                        null, 1);
            }

            @Override
            public void onSaved(ImagePreviewDialog dialog, boolean saved, byte[] data) {
                // Saving the preview image is handed to ShareCallbackHelper; this refers to the
                // dialog listener here, not the activity.
                ShareCallbackHelper.handleSaved(this, dialog, saved, data);
            }
        }).show();

        MobclickAgent.onEvent(getHostActivity(), "4087", "邀请好友拼单");
    }

    /**
     * Opens the after-sale screen with the numeric id, the human-readable order number and
     * mallType, so it needs a loaded order.
     */
    @OnClick(R.id.tv_btn_refund)
    public void onClickToRefund() { //申请售后

        Intent afterIntent = new Intent(this, AfterSaleActivity.class);
        afterIntent.putExtra("OrderId", Integer.parseInt(orderInfo.getId()));
        afterIntent.putExtra("OrderNo", orderInfo.getHumanId());
        afterIntent.putExtra("OrderType", mallType);
        startActivity(afterIntent);
        //根据不同商城，统计不同事件
        if ("shop".equals(mallType)) {
            MobclickAgent.onEvent(getHostActivity(), "4267", "申请售后");
        } else if ("pin".equals(mallType)) {
            MobclickAgent.onEvent(getHostActivity(), "4088", "申请售后");
        } else if ("chou".equals(mallType)) {
            MobclickAgent.onEvent(getHostActivity(), "4103", "申请售后");
        }
    }


    /**
     * Opens the customer-service message screen for this order's numeric id.
     */
    @OnClick(R.id.tv_after_sold_details)
    public void onClickToRefundDetails() { //售后详情

        Intent intent = new Intent(this, CustomerServiceMessageActivity.class);
        intent.putExtra("OrderId", Integer.parseInt(orderInfo.getId()));
        startActivity(intent);
    }

    //退款状态更新通知后，刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUpdateRefundState(ToggleItem message) {
        // Only a selected ToggleItem counts; the order becomes "refunding" locally, so
        // updateAfterSoldButtons shows the refund button unless the order is in state 5 or a pin
        // still pining, and the page scrolls back to the top.
        if (message.selected) {
            orderInfo.setPayStatus("refunding");
            refreshStatusViews();
            nsvRootView.scrollTo(0, 0);
        }
    }
}
