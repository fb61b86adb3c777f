/*
 * Shows the details of one shop order and drives its pay, cancel, delete, confirm-receipt, refund,
 * share and customer-service actions. onCreate reads the order id, builds ActivityViews and
 * connects the view model's detail stream and the local EventLiveData fields to their handle
 * methods, then starts a pull-to-refresh load. Each loaded OrderDetailsInfoModel goes into
 * OrderAdapter. computeOrderState turns the model's status strings into a numeric state, and both
 * updateActionButtons and the adapter's binding code read that state. Bottom buttons carry
 * handleAction codes in their view tags; confirm dialogs, payment SDK results and event bus posts
 * feed back into handlers that refresh the order or finish the screen. The header row's countdown
 * timers are registered with the view model and released in onDestroy.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.entity.WxRequestModel;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.dialog.CheckPayDialog;
import com.selsaro.wateraffairs.modules.mine.model.AddressInfoModel;
import com.selsaro.wateraffairs.modules.mine.ui.ManageAddressActivity;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsAlipayPrePayModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsWechatPrePayModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.OrderDetailsInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartGroupModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.vm.ShopLifeOrderDetailViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;
import glong.libs.widget.CommonTitleBar;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.SectionItem;
import io.reactivex.rxjava3.functions.Function;
import unnamed.SchedulerUtil;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.ResultObserver;
import unnamed.TimeFormatter;
import unnamed.AndroidUtils;
import unnamed.AlipayResult;
import unnamed.AddressUpdateEvent;
import unnamed.ToggleItem;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.OrderChangedEvent;
import unnamed.CustomerServiceLauncher;
import unnamed.PriceFormatter;
import unnamed.ToggleState;
import unnamed.ListUtils2;
import unnamed.DeleteAddressEvent;
import unnamed.EventBusHelper;
import unnamed.AddressChooseEvent;
import unnamed.ShareHelper;
import unnamed.ImagePreviewDialog;
import unnamed.AppConfig;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ReactiveSingle;
import unnamed.ImageLoader2;
import unnamed.MessageOpener;
import unnamed.MessageDialog2;
import unnamed.PayResult;

// 购物页面 -订单详情
public class ShopLifeOrderDetailActivity extends BaseActivity {
    /**
     * Receives the order id, loads the detail and runs the address, status, refund and prepay
     * requests called below. Results come back either through its own detailLiveData or through
     * the live data field that the caller passes in.
     */
    public ShopLifeOrderDetailViewModel viewModel;
    /**
     * Built in onCreate only after the order id check passes. It holds the fixed views and the
     * three lazily inflated stubs.
     */
    public ActivityViews views;
    /**
     * Besides the rows, the adapter owns the current order model and the numeric order state. Most
     * methods here read both through OrderAdapter's static accessors.
     */
    public OrderAdapter adapter;
    /**
     * Created and shown on the first pay tap with the amount of that moment. Later taps reuse the
     * same instance.
     */
    public CheckPayDialog payDialog;
    /**
     * A single confirm dialog serves delete, cancel and confirm receipt. Its tag holds the action
     * code of the most recent tap, and the listener reads that tag when the user answers.
     */
    public MessageDialog2 operationDialog;//操作对话框
    /**
     * Built on the first share tap and reused. Each tap gives it freshly computed share data
     * before it is shown.
     */
    public ImagePreviewDialog shareDialog;//分享对话框

    /**
     * Puts the order id and, when non-empty, the message id into the intent. With isReturn true
     * the caller gets the intent and must start it. Otherwise the screen is started here and null
     * is returned, so that path's return value is never usable.
     */
    public static Intent startOrderDetail(Context context, String orderId, String msgID, boolean isReturn) {
        Intent intent = new Intent(context, ShopLifeOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        if (!TextUtils.isEmpty(msgID))
            intent.putExtra("msgId", msgID);
        if (isReturn) {
            return intent;
        } else {
            context.startActivity(intent);
        }
        return null;
    }

    public final int actionPay = 1;//支付
    /**
     * handleOperationResult compares these with the action code it reads from the result's second
     * parameter. That code is the dialog tag that showOperationDialog passed to updateOrderStatus,
     * so these values must stay equal to the literal tags 2, 3 and 5 used there.
     */
    public final int actionDelete = 2;//删除
    public final int actionCancel = 3;//取消
    public final int actionConfirm = 5;//确认收货
    public final int actionNotice = 6;//提醒发货
    public final int actionRefund = 7;//申请退款
    public final int actionInvite = 8;//邀请好友
    public final int actionContactService = 9;//联系客服

    /**
     * Each of these is passed into a view model call as that call's result channel, and onCreate
     * observes it with the matching handle method. Every handler reads parameter 0 as the message
     * text to toast on failure.
     */
    public final EventLiveData<Boolean> addressLiveData = new EventLiveData<>();//修改地址
    public final EventLiveData<Boolean> operationLiveData = new EventLiveData<>();//取消订单 删除订单 确认收货
    public final EventLiveData<Boolean> refundLiveData = new EventLiveData<>();//申请退款
    public final EventLiveData<Boolean> payCheckLiveData = new EventLiveData<>();//检测是否可以支付

    public final EventLiveData<WaterAffairsAlipayPrePayModel> alipayLiveData = new EventLiveData<>();//支付宝
    public final EventLiveData<WaterAffairsWechatPrePayModel> wechatLiveData = new EventLiveData<>();//微信
    /**
     * Set from the Alipay or WeChat prepay response before the payment starts. goToPaySuccess
     * hands it to the success screen later.
     */
    public String paymentRecordId;//支付流水ID

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        immersionBarEnabled = false;
        bindViewsEnabled = false;
        super.onCreate(savedInstanceState);
        //获取外部传参
        String orderId = getIntent().getStringExtra("orderId");
        //判空
        if (TextUtils.isEmpty(orderId)) {
            showDebugToast("orderId为空");
            finish();
            return;
        }

        //渲染视图
        views = new ActivityViews(this);
        setStatusBarForView(ActivityViews.getTitleBar(views), true);

        //处理ViewModel 监听事件
        viewModel = getViewModel(ShopLifeOrderDetailViewModel.class);
        observeModel(viewModel);
        // loadOrderDetail takes no arguments, so the view model must already hold the id when the
        // autoRefresh further down fires.
        viewModel.setOrderId(orderId);//设置订单ID

        // The adapter reports 0 rows until the first successful detail result sets its order
        // model.
        ActivityViews.getRecyclerView(views).setAdapter(adapter = new OrderAdapter());//配置Adapter
        // Every pull, and every autoRefresh call elsewhere in this class, ends in
        // viewModel.loadOrderDetail. The refresh indicator is closed again in handleOrderDetail.
        ActivityViews.getRefreshLayout(views).setOnRefreshListener((layout) -> onRefresh(layout));//设置刷新监听器

        // All handlers are attached before the first refresh starts, so the first detail result
        // and any later action result already have a receiver.
        addressLiveData.observe(this, event -> handleAddressChange(event));//更换快递地址
        operationLiveData.observe(this, event -> handleOperationResult(event));//更换订单状态
        refundLiveData.observe(this, event -> handleRefundRequest(event));//申请退款
        viewModel.detailLiveData.observe(this, event -> handleOrderDetail(event));//获取订单详情
        alipayLiveData.observe(this, event -> handleAlipayPrePay(event));//支付宝支付
        wechatLiveData.observe(this, event -> handleWechatPrePay(event));//微信支付
        payCheckLiveData.observe(this, event -> handleCloseResult(event));//检测是否可以支付

        // Starts the first load through the refresh layout. The result arrives in
        // handleOrderDetail, which fills the adapter and computes the state.
        ActivityViews.getRefreshLayout(views).autoRefresh();//触发刷新动作

        // A message id is only present when startOrderDetail was given a non-empty one. The
        // message opens while the order is still loading.
        String msg = getIntent().getStringExtra("msgId");
        if (!TextUtils.isEmpty(msg))
            MessageOpener.open(this, msg);//打开消息通知
    }

    @Override
    public void onStart() {
        super.onStart();
        // 注册事件总线接收者
        if (!EventBusHelper.getInstance().isRegistered(this)) {
            EventBusHelper.getInstance().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 注销事件总线接收者
        if (isFinishing()) {
            if (EventBusHelper.getInstance().isRegistered(this)) {
                EventBusHelper.getInstance().unregister(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The view model outlives a re-created screen, so the header row goes with this one: its
        // timers stop and the view model lets go of it.
        if (adapter.countdownHolder != null) {
            adapter.countdownHolder.close();
            viewModel.removeCloseable(adapter.countdownCloseableId);
        }
        super.onDestroy();
    }

    /**
     * Called by the refresh layout for both user pulls and autoRefresh.
     */
    private void onRefresh(RefreshLayout layout) {
        viewModel.loadOrderDetail();//刷新获取详情
    }

    public static OrderAdapter getAdapter(ShopLifeOrderDetailActivity activity) {
        return activity.adapter;
    }

    public static ShopLifeOrderDetailViewModel getDetailViewModel(ShopLifeOrderDetailActivity activity) {
        return activity.viewModel;
    }

    /**
     * ActivityViews.onClick passes the clicked bottom button's integer tag here.
     */
    public static void handleActionFromView(ShopLifeOrderDetailActivity activity, int action) {
        activity.handleAction(action);
    }

    /**
     * Called only from the pay bar's button in ActivityViews.onClick.
     */
    public static void triggerPay(ShopLifeOrderDetailActivity activity) {
        activity.pay();
    }

    //处理底部操作按钮
    public final void handleAction(int action) {
        // action is a literal tag set by updateActionButtons: 0 pay, 1 evaluate, 2 delete, 3
        // cancel, 4 logistics, 5 confirm receipt, 6 toast only, 7 refund, 8 share, 9 customer
        // service. The buttons only exist after a load, so the model is set when they are tapped.
        OrderDetailsInfoModel model = OrderAdapter.getOrderModel(adapter);
        String imageUrl = null;
        switch (action) {
            case 0: {
                // Physical goods need an address whose street text is present. Without one, a
                // toast is shown and the list scrolls to the top, where position 1 holds the
                // address row.
                if (!model.isVirtualGoods()
                        && (model.getAddress() == null || model.getAddress().getAddress() == null)) {
                    showShortToast(getString(2131755232));
                    ActivityViews.getRecyclerView(views).smoothScrollToPosition(0);
                    return;
                }
                // The analytics event id depends on the order type. Types other than shop, pin and
                // chou send no event; the same pattern repeats in the cases below.
                if ("shop".equals(model.getType())) {
                    MobclickAgent.onEvent(getHostActivity(), "4146", "立即付款");
                } else if ("pin".equals(model.getType())) {
                    MobclickAgent.onEvent(getHostActivity(), "4167", "立即付款");
                } else if ("chou".equals(model.getType())) {
                    MobclickAgent.onEvent(getHostActivity(), "4207", "立即付款");
                }
                // On the first pay tap the dialog is created with the current amount. Later taps
                // show the same instance again.
                Dialog dialog = this.payDialog;
                if (dialog == null) {
                    this.payDialog = CheckPayDialog.createAndShowDark(this, model.getAmount(), false,
                            new CheckPayDialog.PayCallback() {
                                @Override
                                public void onPay(CheckPayDialog.ChoosePayType type, CheckPayDialog payDialog) {
                                    // Each choice starts a prepay request. Its result lands in
                                    // handleAlipayPrePay or handleWechatPrePay through the passed
                                    // live data.
                                    if (type == CheckPayDialog.ChoosePayType.ALIPAY) {
                                        viewModel.payByAlipay(alipayLiveData);
                                        MobclickAgent.onEvent(getHostActivity(), "4022", "支付宝支付");
                                    } else if (type == CheckPayDialog.ChoosePayType.WECHAT) {
                                        viewModel.payByWechat(wechatLiveData);
                                        MobclickAgent.onEvent(getHostActivity(), "4021", "微信支付");
                                    }
                                }
                            });
                    break;
                }
                dialog.show();
                break;
            }
            case 1: {
                ShopLifeEvaluateActivity.start(getHostActivity(), model.getId(), model.getType());
                if ("shop".equals(model.getType())) {
                    MobclickAgent.onEvent(getHostActivity(), "4149", "立即评价");
                } else if ("pin".equals(model.getType())) {
                    MobclickAgent.onEvent(getHostActivity(), "4151", "立即评价");
                }
                break;
            }
            case 2: {
                // Delete, cancel and confirm receipt all go through the shared confirm dialog. The
                // status request is only sent when the user confirms.
                showOperationDialog(action);
                if ("shop".equals(model.getType())) {
                    MobclickAgent.onEvent(getHostActivity(), "4166", "删除订单");
                } else if ("pin".equals(model.getType())) {
                    MobclickAgent.onEvent(getHostActivity(), "4092", "删除订单");
                } else if ("chou".equals(model.getType())) {
                    MobclickAgent.onEvent(getHostActivity(), "4106", "删除订单");
                }
                break;
            }
            case 3: {
                showOperationDialog(action);
                if ("shop".equals(model.getType())) {
                    MobclickAgent.onEvent(getHostActivity(), "4147", "取消订单");
                } else if ("pin".equals(model.getType())) {
                    MobclickAgent.onEvent(getHostActivity(), "4168", "取消订单");
                } else if ("chou".equals(model.getType())) {
                    MobclickAgent.onEvent(getHostActivity(), "4206", "取消订单");
                }
                break;
            }
            case 4: {
                ShopLifeLogisticsDetailActivity.start(getHostActivity(), model.getId());
                if ("shop".equals(model.getType())) {
                    MobclickAgent.onEvent(getHostActivity(), "4148", "查看物流");
                } else if ("pin".equals(model.getType())) {
                    MobclickAgent.onEvent(getHostActivity(), "4091", "查看物流");
                } else if ("chou".equals(model.getType())) {
                    MobclickAgent.onEvent(getHostActivity(), "4104", "查看物流");
                }
                break;
            }
            case 5: {
                showOperationDialog(action);
                if ("shop".equals(model.getType())) {
                    MobclickAgent.onEvent(getHostActivity(), "4266", "确认收货");
                } else if ("pin".equals(model.getType())) {
                    MobclickAgent.onEvent(getHostActivity(), "4090", "确认收货");
                } else if ("chou".equals(model.getType())) {
                    MobclickAgent.onEvent(getHostActivity(), "4105", "确认收货");
                }
                break;
            }
            case 6: {
                // Code 6 takes the place of confirm receipt while payStatus is "refunding" (state
                // 3 in updateActionButtons), so here it only explains itself with a toast.
                showShortToast(getString(2131756022));
                break;
            }
            case 7: {
                // The refund request reports back through refundLiveData to handleRefundRequest.
                viewModel.showLoadingDelayed(refundLiveData);
                break;
            }
            case 8: {
                // The listener is built once together with the dialog. Confirm and cancel both
                // show loading and load the share image; onSaved then shares the dialog's current
                // options and hides the loading.
                if (shareDialog == null) {
                    shareDialog = ImagePreviewDialog.create(getHostActivity(), new ImagePreviewDialog.ImagePreviewListener() {
                        @Override
                        public void onSaved(ImagePreviewDialog dialog, boolean success, byte[] data) {
                            ShareHelper.share(getHostActivity(), dialog.getOptions());
                            dismissLoading();
                        }

                        public final void loadShareImage(ImagePreviewDialog dialog) {
                            showLoading(null);
                            dialog.loadImage(dialog.getOptions().imageUrl);
                        }

                        @Override
                        public void onConfirm(ImagePreviewDialog dialog) {
                            loadShareImage(dialog);
                        }

                        @Override
                        public void onCancel(ImagePreviewDialog dialog) {
                            loadShareImage(dialog);
                        }
                    });
                }
                // The share image and title come from the first product of the first group; its
                // picture is preferred, then its first image URL. Any exception, such as an empty
                // list, stops the chain and keeps what was set so far: with a null picture and an
                // empty image list, imageUrl stays null and title stays empty.
                String title = "";
                try {
                    imageUrl = ((ShopLifeCartItemModel) ((ShopLifeCartGroupModel) OrderAdapter.getOrderModel(adapter)
                            .getProductContent().get(0)).getProductList().get(0)).getPicture();
                    if (imageUrl == null) {
                        imageUrl = (String) ((ShopLifeCartItemModel) ((ShopLifeCartGroupModel) OrderAdapter
                                .getOrderModel(adapter).getProductContent().get(0)).getProductList().get(0))
                                .getImageUrl().get(0);
                    }
                    title = ((ShopLifeCartItemModel) ((ShopLifeCartGroupModel) OrderAdapter.getOrderModel(adapter)
                            .getProductContent().get(0)).getProductList().get(0)).getProductName();
                } catch (Exception e) {
                }
                // imageUrl is assigned after fillShareData, so the product image chosen above is
                // what the dialog receives even if fillShareData wrote one.
                ShareHelper.ShareData shareData = new ShareHelper.ShareData();
                ShareHelper.fillShareData(getHostActivity(), OrderAdapter.getOrderModel(adapter).getId(),
                        OrderAdapter.getOrderModel(adapter).getAmount(), title, shareData);
                shareData.imageUrl = imageUrl;
                shareDialog.setOptions(shareData);
                shareDialog.show();
                MobclickAgent.onEvent(getHostActivity(), "4212", "邀请好友拼单");
                break;
            }
            case 9: {
                // Opens customer service with both extra arguments null.
                CustomerServiceLauncher.launch(getHostActivity(), null, null);
                if ("shop".equals(model.getType())) {
                    MobclickAgent.onEvent(getHostActivity(), "4144", "联系客服");
                } else if ("pin".equals(model.getType())) {
                    MobclickAgent.onEvent(getHostActivity(), "4086", "联系客服");
                } else if ("chou".equals(model.getType())) {
                    MobclickAgent.onEvent(getHostActivity(), "4102", "联系客服");
                }
                break;
            }
            default:
                break;
        }
    }

    //提交支付
    public final void pay() {
        // Reached only from the pay bar, which updateActionButtons shows in state 8. Before any
        // load the model is null and a toast is shown instead.
        OrderDetailsInfoModel model = OrderAdapter.getOrderModel(adapter);
        if (model == null) {
            showShortToast(getString(2131755383));
            return;
        }
        // Non-virtual orders need an address that has an id. This differs from handleAction's pay
        // check, which looks at the street text.
        if (!model.isVirtualGoods() && (model.getAddress() == null || TextUtils.isEmpty(model.getAddress().getId()))) {
            showShortToast(getString(2131755384));
            return;
        }
        // The result comes back to handleCloseResult, which finishes the screen when the data is
        // true.
        viewModel.changeAddress(payCheckLiveData);
    }

    //观察支付宝支付结果
    public final void handleAlipayPrePay(EventLiveData.EventData<WaterAffairsAlipayPrePayModel> event) {
        // Parameter 0 is only shown for the two error types. REFRESH carries the prepay model as
        // data.
        String msg = (String) event.getParam(0);
        switch (event.getType()) {
            case ERROR_CONTENT:
            case ERROR_NETWORK: {
                showShortToast(msg);
                break;
            }
            case REFRESH: {
                // Stored before paying so that goToPaySuccess can pass it to the success screen.
                paymentRecordId = event.getData().getPayMentRecordId();
                // payV2 blocks until the Alipay flow ends, so it runs on the io scheduler. The
                // outcome is switched back to the main thread before any toast or navigation.
                ReactiveSingle.just(event.getData())
                        .subscribeOn(SchedulerUtil.io())
                        .map(new Function<WaterAffairsAlipayPrePayModel, Boolean>() {
                            @Override
                            public Boolean apply(WaterAffairsAlipayPrePayModel data) {
                                //发起支付宝支付请求,阻塞任务
                                PayTask alipay = new PayTask(getHostActivity());
                                Map<String, String> result = alipay.payV2(data.getBody(), true);
                                //解析响应结果
                                AlipayResult alipayResult = new AlipayResult(result);
                                Logger.debug(tag, "支付宝结果:\n%s", alipayResult.toString());
                                // Only the result status "9000" counts as success. Every other
                                // status shows the failure toast and keeps the screen open.
                                return "9000".equals(alipayResult.getResultStatus());
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver<Boolean>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onSuccess(@NonNull Boolean success) {
                                // On success, goToPaySuccess opens the success screen and finishes
                                // this one.
                                if (success) {
                                    showShortToast(getString(2131756089));
                                    goToPaySuccess();
                                } else {
                                    showShortToast(getString(2131756087));
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {

                            }
                        });
                break;
            }
        }
    }

    //观察微信支付结果
    public final void handleWechatPrePay(EventLiveData.EventData<WaterAffairsWechatPrePayModel> event) {
        String msg = (String) event.getParam(0);
        switch (event.getType()) {
            case ERROR_CONTENT:
            case ERROR_NETWORK: {
                showShortToast(msg);
                break;
            }
            case REFRESH: {
                WaterAffairsWechatPrePayModel wechatPrePayModel = event.getData();
                // Kept for goToPaySuccess, which runs later when a PayResult with code 0 reaches
                // onReceiveEvent.
                paymentRecordId = wechatPrePayModel.getPaymentRecordId();
                WxRequestModel model = wechatPrePayModel.getBody();
                // The app id from the response is written to the shared AppConfig first, and the
                // API object is then created and registered with it.
                AppConfig.wechatAppId = model.getAppid();

                IWXAPI api = WXAPIFactory.createWXAPI(getHostActivity(), AppConfig.wechatAppId, true);
                api.registerApp(AppConfig.wechatAppId);

                // Without the WeChat app installed nothing is sent and a toast is shown;
                // paymentRecordId has still been updated.
                if (api.isWXAppInstalled()) {
                    //拉起微信支付
                    PayReq request = new PayReq();
                    // The sign was computed over these values, so every PayReq field is copied
                    // from the response body exactly as received.
                    request.appId = model.getAppid();
                    request.partnerId = model.getPartnerid();
                    request.prepayId = model.getPrepayid();
                    request.packageValue = model.getPackagew();
                    request.nonceStr = model.getNoncestr();
                    request.timeStamp = model.getTimestamp();
                    request.sign = model.getSign();
                    api.sendReq(request);
                } else {
                    showShortToast(getString(2131755110));
                }
                break;
            }
        }
    }

    //观察检测结果
    public final void handleCloseResult(EventLiveData.EventData<Boolean> event){
        // The data defaults to false when absent. True shows a fixed toast and closes the screen;
        // false shows the message from parameter 0.
        String msg= (String) event.getParam(0);
        if(event.getDataOrDefault(false)){
            showShortToast(getString(2131756419));
            finish();
        }
        else
            showShortToast(msg);
    }

    //观察修改地址结果
    public final void handleAddressChange(EventLiveData.EventData<Boolean> event) {
        // Parameter 1 holds the address that was submitted to updateAddress. On success it
        // replaces the model's address and only adapter position 1, the address row, is rebound.
        String msg = (String) event.getParam(0);
        AddressInfoModel address = (AddressInfoModel) event.getParam(1);
        if (event.getData())
        {
            OrderAdapter.getOrderModel(adapter).setAddress(address);
            adapter.notifyItemChanged(1);//刷新地址
        }
        else
            showShortToast(msg);
    }

    //观察操作订单状态结果
    public final void handleOperationResult(EventLiveData.EventData<Boolean> event) {
        // Parameter 1 carries the action code that showOperationDialog stored as the dialog tag.
        String msg = (String) event.getParam(0);
        int action = (int) event.getParam(1);
        if (event.getData()) {
            // Every successful action reloads the detail. Delete, cancel and confirm also post
            // OrderChangedEvent for other subscribers on the bus, and delete then closes this
            // screen.
            ActivityViews.getRefreshLayout(views).autoRefresh();
            switch (action) {
                case actionDelete: {
                    EventBusHelper.getInstance().post(new OrderChangedEvent());
                    finish();
                    break;
                }
                case actionCancel: {
                    EventBusHelper.getInstance().post(new OrderChangedEvent());
                    break;
                }
                case actionConfirm: {
                    EventBusHelper.getInstance().post(new OrderChangedEvent());
                    break;
                }
            }
        } else
            showShortToast(msg);
    }

    //观察申请退款结果
    public final void handleRefundRequest(EventLiveData.EventData<Boolean> event) {
        String msg = (String) event.getParam(0);
        switch (event.getType()) {
            case ERROR_CONTENT:
            case ERROR_NETWORK: {
                showShortToast(msg);
                break;
            }
            // REFRESH and any other event type count as success and show the same fixed toast.
            case REFRESH:
            default: {
                showShortToast(getString(2131756029));
                break;
            }
        }
    }


    //订单详情回调
    public final void handleOrderDetail(EventLiveData.EventData<OrderDetailsInfoModel> event) {
        String msg = (String) event.getParam(0);
        switch (event.getType()) {
            case ERROR_CONTENT:
            case ERROR_NETWORK: {
                showShortToast(msg);
                // The no-network view replaces the content only when the error came without data;
                // otherwise the current list stays. The first such failure inflates the stub and
                // points its reload button at autoRefresh, and later failures just make it visible
                // again.
                if (event.getData() == null) {
                    if (ActivityViews.ensureNoNetworkView(views)) {
                        ActivityViews.getNoNetworkView(views).setOnClickReloadListener(ActivityViews.getRefreshLayout(views)::autoRefresh);
                    } else {
                        ActivityViews.getNoNetworkView(views).setVisibility(View.VISIBLE);
                    }
                    ActivityViews.getBottomLayout(views).setVisibility(View.GONE);
                }
                // Ends the refresh animation as failed on both error types, whether or not data
                // came along.
                ActivityViews.getRefreshLayout(views).finishRefresh(false);
                break;
            }
            case REFRESH: {
                ActivityViews.getRefreshLayout(views).finishRefresh(true);
                ActivityViews.getBottomLayout(views).setVisibility(View.VISIBLE);
                if (ActivityViews.getNoNetworkView(views) != null) {
                    ActivityViews.getNoNetworkView(views).setVisibility(View.GONE);
                }

                // The model is set, then the items, then notifyDataSetChanged, then
                // refreshItems(false). Rows are rebound on the next layout pass, and by then
                // refreshItems has already set the state that the view types and bindings read, so
                // no per-row notifications are needed.
                OrderAdapter.setOrderModel(adapter, event.getData());
                OrderAdapter.setDisplayItems(adapter, event.getData().listData);
                adapter.notifyDataSetChanged();
                refreshItems(false);
                break;
            }
        }
    }


    //刷新订单状态
    public final void refreshItems(boolean notifyChanged) {
        // The state is recomputed from the current model each time rather than kept between loads.
        OrderAdapter.setOrderState(adapter, computeOrderState());

        // With notifyChanged, positions 0 (header), 1 (address) and the last row (order info or
        // price summary) are rebound, since their type or content depends on the state. For
        // example, 4 display items give 7 rows, so positions 0, 1 and 6.
        if (notifyChanged) {
            adapter.notifyItemChanged(0);
            adapter.notifyItemChanged(1);
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        }
        updateActionButtons();
    }

    /**
     * Returns the state codes read by updateActionButtons and the adapter: 8 not submitted, 1
     * unpaid, 2 not sent, 9 virtual goods sent, 3 any other open order, 5 finished, 6 canceled or
     * expired, 7 canceled and fully refunded. Code 4 is never returned.
     */
    public final int computeOrderState() {
        String status = OrderAdapter.getOrderModel(adapter).getStatus();
        String payStatus = OrderAdapter.getOrderModel(adapter).getPayStatus();
        String deliveryStatus = OrderAdapter.getOrderModel(adapter).getDeliveryStatus();
        String refundResult = OrderAdapter.getOrderModel(adapter).getRefundResult();

        // Order status decides first: status "canceled" with refundResult "allRefunded" gives 7
        // whatever payStatus says.
        switch (status) {
            case "canceled": {
                return "allRefunded".equals(refundResult) ? 7 : 6;
            }
            case "expired": {
                return 6;
            }
            case "finished": {
                return 5;
            }
            default: {
                // The checks run in order, so pay status wins over delivery status. For example,
                // status "normal", payStatus "paid" and deliveryStatus "send" skip 8, 1 and 2,
                // then give 9 for virtual goods and 3 otherwise.
                if ("not_submit".equals(payStatus)) {
                    return 8;
                }
                if ("not_paid".equals(payStatus)) {
                    return 1;
                }
                if ("not_send".equals(deliveryStatus)) {
                    return 2;
                }
                if (OrderAdapter.getOrderModel(ShopLifeOrderDetailActivity.this.adapter).isVirtualGoods() && "send".equals(deliveryStatus))
                {
                    return 9;
                }
                return 3;
            }
        }
    }

    //显示操作确认对话框
    public final void showOperationDialog(int action) {
        // The dialog is created once by showConfirm and shown again on later calls. Both paths
        // then update the texts and tag below, so the listener always reads the latest tap's
        // action.
        Dialog dialog = this.operationDialog;
        if (dialog == null) {
            (this.operationDialog = MessageDialog2.showConfirm(getHostActivity(), null, null,
                    new MessageDialog2.DialogListener() {
                        @Override
                        public void onConfirm(MessageDialog2 messageDialog) {
                            // Tag 3 maps to CANCEL, 2 to DELETE and 5 to COMPLETE; any other tag
                            // leaves type null and sends nothing.
                            int tag = (Integer) messageDialog.getTag();
                            EventLiveData.EventType type;
                            if (3 == tag) {
                                type = EventLiveData.EventType.CANCEL;
                                if ("shop".equals(OrderAdapter.getOrderModel(adapter).getType())) {
                                    MobclickAgent.onEvent(getHostActivity(), "4153", "取消订单-确定");
                                } else if ("pin".equals(OrderAdapter.getOrderModel(adapter).getType())) {
                                    MobclickAgent.onEvent(getHostActivity(), "4194", "取消订单-确定");
                                } else if ("chou".equals(OrderAdapter.getOrderModel(adapter).getType())) {
                                    MobclickAgent.onEvent(getHostActivity(), "4206", "取消订单");
                                }
                            } else if (2 == tag) {
                                type = EventLiveData.EventType.DELETE;
                            } else if (5 == tag) {
                                type = EventLiveData.EventType.COMPLETE;
                            } else {
                                type = null;
                            }
                            if (type != null) {
                                // The tag is passed along so that handleOperationResult can tell
                                // which action finished.
                                viewModel.updateOrderStatus(type, tag, operationLiveData);
                            }
                        }

                        @Override
                        public void onCancel(MessageDialog2 messageDialog) {
                            // Only a declined cancel-order dialog sends an analytics event;
                            // declining delete or confirm sends none.
                            if (3 == ((Integer) messageDialog.getTag()).intValue()) {
                                if ("shop".equals(OrderAdapter.getOrderModel(adapter).getType())) {
                                    MobclickAgent.onEvent(getHostActivity(), "4154", "取消订单-取消");
                                } else if ("pin".equals(OrderAdapter.getOrderModel(adapter).getType())) {
                                    MobclickAgent.onEvent(getHostActivity(), "4195", "取消订单_取消");
                                } else if ("chou".equals(OrderAdapter.getOrderModel(adapter).getType())) {
                                    MobclickAgent.onEvent(getHostActivity(), "4206", "取消订单_取消");
                                }
                            }
                        }
                    })).setCancelable(true);
        } else {
            dialog.show();
        }
        // The title and message are set per action. A call with any other action keeps the
        // previous text.
        if (action == 2) {
            this.operationDialog.updateText(getString(2131755327), getString(2131755328));
        } else if (action == 3) {
            this.operationDialog.updateText(getString(2131755184), getString(2131755185));
        } else if (action == 5) {
            this.operationDialog.updateText(getString(2131755266), getString(2131755267));
        }
        this.operationDialog.setTag(action);
    }

    //跳转支付成功页面
    public final void goToPaySuccess() {
        // Reached after Alipay success and after a PayResult with code 0.
        OrderDetailsInfoModel model = OrderAdapter.getOrderModel(adapter);
        String type = model.getType();
        // Pin orders pass the group type plus the first product's name and image; if any lookup
        // fails, the default name and a null image are used. Shop and chou orders share the plain
        // success screen, and other types open nothing.
        switch (type) {
            case "pin": {
                String name = getString(2131755644);
                String imageUrl = null;
                try {
                    name = ((ShopLifeCartItemModel) ((ShopLifeCartGroupModel) model.getProductContent().get(0))
                            .getProductList().get(0)).getProductName();
                    imageUrl = (String) ((ShopLifeCartItemModel) ((ShopLifeCartGroupModel) model.getProductContent().get(0))
                            .getProductList().get(0)).getImageUrl().get(0);
                } catch (Exception e) {
                }
                ShopLifeOrderPaySuccessActivity.startPinGroup(getHostActivity(), paymentRecordId, model.getAmount(),
                        model.groupType, name, imageUrl, model.isVirtualGoods());
                break;
            }
            case "chou":
            case "shop": {
                ShopLifeOrderPaySuccessActivity.start(getHostActivity(), paymentRecordId, model.getAmount(), type,
                        model.isVirtualGoods());
                break;
            }
            default:
                break;
        }
        // The screen closes for every order type, including types that open no success screen.
        finish();
    }

    //根据订单状态刷新底部按钮
    public final void updateActionButtons() {
        // State 8 shows the pay bar in place of the three action buttons and uses a different
        // title. Each bar is inflated the first time it is needed.
        if (8 == OrderAdapter.getOrderState(adapter)) {
            ActivityViews.getTitleBar(views).setTitle(getString(2131755246));
            if (ActivityViews.getActionLayout(views) != null) {
                ActivityViews.getActionLayout(views).setVisibility(View.GONE);
            }
            // ensurePayBar returns true only when it inflates now. setVisibility is only needed on
            // the already-inflated path, where an earlier pass may have hidden the bar.
            if (!ActivityViews.ensurePayBar(views)) {
                ActivityViews.getPayBar(views).setVisibility(View.VISIBLE);
            }
            // The pay button is selected. The two texts format the order amount and the platform
            // discount into their strings.
            ActivityViews.getPayButton(views).setSelected(true);
            ActivityViews.getPayPriceText(views).setText(getString(2131755247,
                    PriceFormatter.formatAmount(OrderAdapter.getOrderModel(adapter).getAmount())));
            ActivityViews.getPayAmountText(views).setText(getString(2131755248,
                    PriceFormatter.formatAmount(OrderAdapter.getOrderModel(adapter).getPlatformDiscount())));
        } else {
            ActivityViews.getTitleBar(views).setTitle(getString(2131756061));
            if (ActivityViews.getPayBar(views) != null) {
                ActivityViews.getPayBar(views).setVisibility(View.GONE);
            }
            // ensureActionButtons works the same way as ensurePayBar: the layout is made visible
            // again only if it was inflated on an earlier pass.
            if (!ActivityViews.ensureActionButtons(views)) {
                ActivityViews.getActionLayout(views).setVisibility(View.VISIBLE);
            }
            // The right button is hidden first; only the state 1 and state 3 branches below show
            // it again.
            ActivityViews.getRightButton(views).setVisibility(View.GONE);
            OrderDetailsInfoModel model = OrderAdapter.getOrderModel(adapter);
            int state = OrderAdapter.getOrderState(adapter);
            // Each button's tag is the handleAction code it triggers. State 1 shows customer
            // service (9), cancel (3) and pay (0), with the right button selected.
            if (state == 1) {
                ActivityViews.getLeftButton(views).setText(2131755270);
                ActivityViews.getLeftButton(views).setTag(9);
                ActivityViews.getLeftButton(views).setVisibility(View.VISIBLE);
                ActivityViews.getLeftButton(views).setActivated(true);
                ActivityViews.getLeftButton(views).setSelected(false);
                ActivityViews.getMiddleButton(views).setText(2131755184);
                ActivityViews.getMiddleButton(views).setTag(3);
                ActivityViews.getMiddleButton(views).setVisibility(View.VISIBLE);
                ActivityViews.getMiddleButton(views).setActivated(true);
                ActivityViews.getMiddleButton(views).setSelected(false);
                ActivityViews.getRightButton(views).setText(2131756088);
                ActivityViews.getRightButton(views).setTag(0);
                ActivityViews.getRightButton(views).setVisibility(View.VISIBLE);
                ActivityViews.getRightButton(views).setActivated(true);
                ActivityViews.getRightButton(views).setSelected(true);
            } else if (state == 2) {
                ActivityViews.getLeftButton(views).setText(2131755270);
                ActivityViews.getLeftButton(views).setTag(9);
                ActivityViews.getLeftButton(views).setVisibility(View.VISIBLE);
                ActivityViews.getLeftButton(views).setActivated(true);
                ActivityViews.getLeftButton(views).setSelected(false);
                ActivityViews.getMiddleButton(views).setText(2131756028);
                ActivityViews.getMiddleButton(views).setTag(7);
                ActivityViews.getMiddleButton(views).setVisibility(View.VISIBLE);
                ActivityViews.getMiddleButton(views).setActivated(true);
                ActivityViews.getMiddleButton(views).setSelected(false);
                String type = model.getType();
                if (!type.equals("pin")) {
                    if (type.equals("chou") && "chouing".equals(model.getChouStatus())) {
                        ActivityViews.getMiddleButton(views).setVisibility(View.GONE);
                    }
                } else if ("pining".equals(model.getPinStatus())) {
                    ActivityViews.getMiddleButton(views).setText(2131756360);
                    ActivityViews.getMiddleButton(views).setTag(8);
                    ActivityViews.getMiddleButton(views).setSelected(true);
                }
                ActivityViews.getRightButton(views).setVisibility(View.GONE);
            } else if (state == 3) {
                ActivityViews.getLeftButton(views).setText(2131755270);
                ActivityViews.getLeftButton(views).setTag(9);
                ActivityViews.getLeftButton(views).setVisibility(View.VISIBLE);
                ActivityViews.getLeftButton(views).setActivated(true);
                ActivityViews.getLeftButton(views).setSelected(false);
                ActivityViews.getMiddleButton(views).setText(2131756374);
                ActivityViews.getMiddleButton(views).setTag(4);
                ActivityViews.getMiddleButton(views).setVisibility(View.VISIBLE);
                ActivityViews.getMiddleButton(views).setActivated(true);
                ActivityViews.getMiddleButton(views).setSelected(false);
                ActivityViews.getRightButton(views).setText(2131755266);
                ActivityViews.getRightButton(views).setTag(5);
                ActivityViews.getRightButton(views).setVisibility(View.VISIBLE);
                ActivityViews.getRightButton(views).setActivated(true);
                ActivityViews.getRightButton(views).setSelected(true);
                if ("refunding".equals(model.getPayStatus())) {
                    ActivityViews.getRightButton(views).setActivated(false);
                    ActivityViews.getRightButton(views).setTag(6);
                }
            } else if (state == 5) {
                if (OrderAdapter.getOrderModel(adapter).isVirtualGoods()) {
                    ActivityViews.getLeftButton(views).setVisibility(View.GONE);
                } else {
                    ActivityViews.getLeftButton(views).setText(2131756374);
                    ActivityViews.getLeftButton(views).setTag(4);
                    ActivityViews.getLeftButton(views).setVisibility(View.VISIBLE);
                    ActivityViews.getLeftButton(views).setActivated(true);
                    ActivityViews.getLeftButton(views).setSelected(false);
                }
                ActivityViews.getMiddleButton(views).setVisibility(View.VISIBLE);
                ActivityViews.getMiddleButton(views).setActivated(true);
                ActivityViews.getMiddleButton(views).setSelected(false);
                if ("0".equals(model.getIsComment()) && !"chou".equals(model.getType())) {
                    ActivityViews.getMiddleButton(views).setText(2131755407);
                    ActivityViews.getMiddleButton(views).setTag(1);
                } else {
                    ActivityViews.getMiddleButton(views).setText(2131755327);
                    ActivityViews.getMiddleButton(views).setTag(2);
                }
                ActivityViews.getRightButton(views).setVisibility(View.GONE);
            } else if (state == 6 || state == 7) {
                ActivityViews.getLeftButton(views).setText(2131755327);
                ActivityViews.getLeftButton(views).setTag(2);
                ActivityViews.getLeftButton(views).setVisibility(View.VISIBLE);
                ActivityViews.getLeftButton(views).setActivated(true);
                ActivityViews.getLeftButton(views).setSelected(false);
                ActivityViews.getMiddleButton(views).setVisibility(View.GONE);
                ActivityViews.getRightButton(views).setVisibility(View.GONE);
            } else if (state == 9) {
                ActivityViews.getLeftButton(views).setText(2131755270);
                ActivityViews.getLeftButton(views).setTag(9);
                ActivityViews.getLeftButton(views).setVisibility(View.VISIBLE);
                ActivityViews.getLeftButton(views).setActivated(true);
                ActivityViews.getLeftButton(views).setSelected(false);
                ActivityViews.getMiddleButton(views).setVisibility(View.GONE);
                ActivityViews.getRightButton(views).setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在主线程调用
    public void onReceiveChoseAddressEvent(AddressChooseEvent event) {
        if (event == null)
            return;
        // Any chosen address is submitted for this order; the outcome arrives in
        // handleAddressChange.
        viewModel.updateAddress(event.address, addressLiveData);//提交修改

    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在主线程调用
    public void onReceiveUpdateAddressEvent(AddressUpdateEvent event) {
        if (event == null)
            return;
        // An edited address is resubmitted only when it is an edit rather than a new address and
        // its id matches the order's current address. TextUtils.equals also treats two null ids as
        // equal.
        if (!event.isNew && OrderAdapter.getOrderModel(adapter).getAddress() != null && event.address != null
                && TextUtils.equals(OrderAdapter.getOrderModel(adapter).getAddress().getId(), event.address.getId()))
            viewModel.updateAddress(event.address, addressLiveData);//地址更新 自动提交
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在主线程调用
    public void onReceiveCommentedOrderEvent(ToggleState event) {
        // The event's content is ignored; any ToggleState post reloads the whole order.
        ActivityViews.getRefreshLayout(views).autoRefresh();//评价后刷新页面
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在主线程调用
    public void onReceiveUpdateRefundState(ToggleItem event) {
        // As above, any ToggleItem post triggers a full reload regardless of its fields.
        ActivityViews.getRefreshLayout(views).autoRefresh();//更新刷新状态
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在主线程调用
    public void onReceiveDeleteAddressEvent(DeleteAddressEvent event) {
        //判断是否是当前地址
        if (event == null)
            return;
        // When the deleted address is the order's current one, only the address row is rebound and
        // the order is not reloaded.
        AddressInfoModel model = OrderAdapter.getOrderModel(adapter).getAddress();
        if (model != null && TextUtils.equals(event.addressId, model.getId())) {
            OrderAdapter.getOrderModel(adapter).setAddress(null);
            adapter.notifyItemChanged(1);//刷新地址
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在主线程调用
    public void onReceiveEvent(PayResult event) {
        // Codes 0, -1 and -2 are the WeChat SDK's success, error and user-cancel codes. Any other
        // value is treated as an error.
        switch (event.payResult) {
            case 0: {//支付成功
                goToPaySuccess();//跳到成功页面
                break;
            }
            case -1: {//支付错误
                showShortToast(getString(2131756087));
                break;
            }
            case -2: {//支付取消
                showShortToast(getString(2131756086));
                break;
            }
            default: {
                showShortToast(getString(2131756087));
                break;
            }
        }
    }


    /**
     * Rows are laid out as position 0 header, position 1 address, then displayItems, then one
     * order-info or price-summary row, hence the three fixed rows and the offset of 2 in getItem.
     * It reads orderState as set by refreshItems and calls back into the activity for navigation,
     * copying and timer endings.
     */
    public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public OrderDetailsInfoModel orderModel;//订单详情
        public int orderState;//订单状态
        public List<Object> displayItems;//订单显示列表
        /**
         * Only the most recently created header holder is kept. onDestroy uses it together with
         * countdownCloseableId to close and release it.
         */
        public CountdownHolder countdownHolder;//倒计时持有者
        /**
         * The id that addCloseable returned for countdownHolder.
         */
        public int countdownCloseableId;

        public static List setDisplayItems(OrderAdapter adapter, List items) {
            adapter.displayItems = items;
            return items;
        }

        public static OrderDetailsInfoModel getOrderModel(OrderAdapter adapter) {
            return adapter.orderModel;
        }

        public static OrderDetailsInfoModel setOrderModel(OrderAdapter adapter, OrderDetailsInfoModel model) {
            adapter.orderModel = model;
            return model;
        }

        public static int getOrderState(OrderAdapter adapter) {
            return adapter.orderState;
        }

        public static int setOrderState(OrderAdapter adapter, int state) {
            adapter.orderState = state;
            return state;
        }

        /**
         * 获取当前项的数量
         */
        @Override
        public int getItemCount() {
            // Nothing is shown until a model is set; then, for example, 5 display items give 8
            // rows.
            return orderModel != null ? ListUtils2.size(displayItems) + 3 : 0;//3个静态项
        }

        @Override
        public int getItemViewType(int position) {
            // 倒计时
            if (position == 0) {
                // State 8 replaces the countdown header with a placeholder row (type 3).
                if (8 == ShopLifeOrderDetailActivity.getAdapter(ShopLifeOrderDetailActivity.this).orderState) {
                    return 3;//占位项
                }
                return 1;
            }
            // 地址
            if (1 == position) {
                // Virtual goods have no address row; a placeholder takes its place.
                if (orderModel.isVirtualGoods())
                    return 3;//占位项
                return 2;
            }
            // 列表
            if (position < ListUtils2.size(displayItems) + 2) {
                Object item = getItem(position);
                // 商品分组
                if (item instanceof ShopLifeCartGroupModel) {
                    String marketType = ((ShopLifeCartGroupModel) item).getMarketType();
                    // Groups with an empty market type, or with "expire", "useless" or "common",
                    // get a placeholder instead of a market header. Every other group shows its
                    // name and tips.
                    if (TextUtils.isEmpty(marketType) || TextUtils.equals("expire", marketType)
                            || TextUtils.equals("useless", marketType)
                            || TextUtils.equals("common", marketType)) {
                        return 3;//占位项
                    } else {
                        return 4;
                    }
                }
                // 商品信息
                else if (item instanceof ShopLifeCartItemModel) {
                    return 5;
                }
                // 纯标题
                else if (item instanceof SectionItem) {
                    return 8;
                }
                // 优惠券
                else if (item instanceof SectionItem.CouponItem) {
                    return 9;
                }
                // Items of any other class get a blank row (type 0).
                return 0;
            }
            // 金额明细
            else if (position == ListUtils2.size(displayItems) + 2) {
                if (8 == ShopLifeOrderDetailActivity.getAdapter(ShopLifeOrderDetailActivity.this).orderState) {
                    return 7;
                }
                return 6;
            }
            return 0;
        }

        /**
         * 创建视图支持
         */
        @androidx.annotation.NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
            // Type 3 has no case of its own and falls to the default PlaceholderHolder.
            switch (viewType) {
                // 0 空白占位
                case 0: {
                    return BlankHolder.create(parent);
                }
                // 1 倒计时
                case 1: {
                    CountdownHolder holder = countdownHolder = CountdownHolder.create(parent);
                    // The header holder is added to the view model's closeables so that close()
                    // can stop its timers. The adapter also keeps it in countdownHolder, and its
                    // id, so that onDestroy can release it.
                    countdownCloseableId = ShopLifeOrderDetailActivity.getDetailViewModel(ShopLifeOrderDetailActivity.this).addCloseable(holder);
                    return holder;
                }
                // 2 地址
                case 2: {
                    return AddressHolder.create(parent);
                }
                // 4 商品分组
                case 4: {
                    return MarketGroupHolder.create(parent);
                }
                // 5 商品信息
                case 5: {
                    CartItemHolder cartItem = CartItemHolder.create(parent);
                    // The strike-through flag is set once when the holder is created. Binding only
                    // changes this text and its visibility.
                    CartItemHolder.getStrikePriceText(cartItem).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    return cartItem;
                }
                // 6 订单信息
                case 6: {
                    return OrderInfoHolder.create(parent);
                }
                // 7 金额明细
                case 7: {
                    return PriceSummaryHolder.create(parent);
                }
                // 8 纯标题
                case 8: {
                    return TitleOnlyHolder.create(parent);
                }
                // 9 优惠卷独立item
                case 9:{
                    return CouponHolder.create(parent);
                }
                // 占位项
                default: {
                    return PlaceholderHolder.create(parent);
                }
            }
        }

        /**
         * 绑定数据
         */
        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
            //倒计时项
            if (holder instanceof CountdownHolder) {
                CountdownHolder countdownHolder = (CountdownHolder) holder;
                // 启动下单倒计时
                if (1 == orderState) {
                    CountdownHolder.beginCreatedCountdown(countdownHolder);
                }
                // 启动拼单倒计时
                else if ("pin".equals(orderModel.getType()) && 2 == orderState && "pining".equals(orderModel.getPinStatus())) {
                    countdownHolder.startPaidCountdown();
                } else {
                    CountdownHolder.cancelCountdowns(countdownHolder);
                }
                // 根据不同的状态刷新不同的状态显示
                switch (orderState) {
                    case 1: {
                        CountdownHolder.getTitleText(countdownHolder).setText(2131756552);
                        CountdownHolder.getImageView(countdownHolder).setImageResource(2131231278);
                        break;
                    }
                    case 2: {
                        CountdownHolder.getTitleText(countdownHolder).setText(2131756554);
                        CountdownHolder.getImageView(countdownHolder).setImageResource(2131231277);
                        // A refunding order shows the refund text in place of the type-specific
                        // message.
                        if ("refunding".equals(orderModel.getPayStatus())) {
                            CountdownHolder.getTimeText(countdownHolder).setText(2131755340);
                        } else {
                            switch (orderModel.getType()) {
                                case "shop": {
                                    CountdownHolder.getTimeText(countdownHolder).setText(2131755606);
                                    break;
                                }
                                case "pin": {
                                    if (orderModel.getPinStatus().equals("pindone"))
                                        CountdownHolder.getTimeText(countdownHolder).setText(2131756415);
                                    else
                                        CountdownHolder.getTimeText(countdownHolder).setText(2131756416);
                                    break;
                                }
                                case "chou": {
                                    // Chou orders format sendDay into a text that differs between
                                    // chouStatus "chouing" and "choudone". Any other chou status
                                    // leaves the time text as it was.
                                    int day = orderModel.getSendDay();
                                    if ("chouing".equals(orderModel.getChouStatus())) {
                                        CountdownHolder.getTimeText(countdownHolder).setText(getString(2131755489, day));
                                    } else if ("choudone".equals(orderModel.getChouStatus())) {
                                        CountdownHolder.getTimeText(countdownHolder).setText(getString(2131755488, day));
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                    }
                    case 3: {
                        CountdownHolder.getTitleText(countdownHolder).setText(2131756549);
                        CountdownHolder.getImageView(countdownHolder).setImageResource(2131231279);
                        // State 3 chooses by delivery status, then by refund status. An order not
                        // yet sent shows its sign time formatted into the text.
                        if ("send".equals(orderModel.getDeliveryStatus())) {
                            if ("refunding".equals(orderModel.getPayStatus())) {
                                CountdownHolder.getTimeText(countdownHolder).setText(2131755340);
                            } else {
                                if (orderModel.isVirtualGoods())
                                    CountdownHolder.getTimeText(countdownHolder).setText(2131756203);
                                else
                                    CountdownHolder.getTimeText(countdownHolder).setText(2131756030);
                            }
                        } else {
                            if ("refunding".equals(orderModel.getPayStatus())) {
                                CountdownHolder.getTimeText(countdownHolder).setText(2131755340);
                            } else {
                                String time = orderModel.getSignTime();
                                CountdownHolder.getTimeText(countdownHolder).setText(getString(2131755494, time));
                            }
                        }
                        break;
                    }
                    case 5: {
                        CountdownHolder.getTitleText(countdownHolder).setText(2131756411);
                        CountdownHolder.getImageView(countdownHolder).setImageResource(2131231280);
                        // Finished orders get a separate text only when payStatus is "refunded"
                        // and refundResult is "partRefunded".
                        if ("refunded".equals(orderModel.getPayStatus()) && "partRefunded".equals(orderModel.getRefundResult())) {
                            CountdownHolder.getTimeText(countdownHolder).setText(2131756076);
                        } else {
                            CountdownHolder.getTimeText(countdownHolder).setText(2131756571);
                        }
                        break;
                    }
                    case 6: {
                        CountdownHolder.getTitleText(countdownHolder).setText(2131755227);
                        CountdownHolder.getImageView(countdownHolder).setImageResource(2131231281);
                        switch (orderModel.getType()) {
                            case "shop": {
                                CountdownHolder.getTimeText(countdownHolder).setText(2131755184);
                                break;
                            }
                            case "pin": {
                                if ("pinfail".equals(orderModel.getPinStatus()))
                                    CountdownHolder.getTimeText(countdownHolder).setText(2131755424);
                                else
                                    CountdownHolder.getTimeText(countdownHolder).setText(2131755184);
                                break;
                            }
                            case "chou": {
                                if ("choufail".equals(orderModel.getChouStatus()))
                                    CountdownHolder.getTimeText(countdownHolder).setText(2131755420);
                                else {
                                    CountdownHolder.getTimeText(countdownHolder).setText(2131755184);
                                }
                                break;
                            }
                        }
                        break;
                    }
                    case 7: {
                        CountdownHolder.getTitleText(countdownHolder).setText(2131755227);
                        CountdownHolder.getImageView(countdownHolder).setImageResource(2131231281);
                        CountdownHolder.getTimeText(countdownHolder).setText(2131755094);
                        break;
                    }
                    case 8: {
                        CountdownHolder.getTitleText(countdownHolder).setText(2131756561);
                        CountdownHolder.getImageView(countdownHolder).setImageResource(2131231277);
                        break;
                    }
                    case 9: {
                        CountdownHolder.getTitleText(countdownHolder).setText(2131756562);
                        CountdownHolder.getImageView(countdownHolder).setImageResource(2131231279);
                        if ("refunding".equals(orderModel.getPayStatus())) {
                            CountdownHolder.getTimeText(countdownHolder).setText(2131755340);

                        } else {
                            CountdownHolder.getTimeText(countdownHolder).setText(2131756203);
                        }
                        break;
                    }
                }
            }
            //地址项
            else if (holder instanceof AddressHolder) {
                AddressHolder addressHolder = (AddressHolder) holder;
                // An address with street text is shown as province, city, district and street
                // joined by single spaces. Only in states 1 and 8 is the row clickable and given
                // dividers. Otherwise it is read-only and, while payStatus is "not_submit", shows
                // the hint in place of the address.
                if (orderModel.getAddress() != null && orderModel.getAddress().getAddress() != null) {
                    // 显示文字
                    AddressInfoModel address = orderModel.getAddress();
                    String text = String.format("%s %s %s %s", address.getProvince(), address.getCity(), address.getDistrict(), address.getAddress());
                    AddressHolder.getAddressText(addressHolder).setText(text);
                    AddressHolder.getPhoneText(addressHolder).setText(address.getPhone());
                    AddressHolder.getContactText(addressHolder).setText(address.getContact());
                    // 显示、隐藏、禁用
                    if (ShopLifeOrderDetailActivity.getAdapter(ShopLifeOrderDetailActivity.this).orderState == 1 || ShopLifeOrderDetailActivity.getAdapter(ShopLifeOrderDetailActivity.this).orderState == 8) {
                        AddressHolder.getAddressGroup(addressHolder).setVisibility(View.VISIBLE);
                        AddressHolder.getEmptyHintText(addressHolder).setVisibility(View.GONE);
                        AddressHolder.getRootLayout(addressHolder).setClickable(true);
                        AddressHolder.getBottomDivider(addressHolder).setVisibility(View.VISIBLE);
                        AddressHolder.getTopDivider(addressHolder).setVisibility(View.VISIBLE);
                    } else {
                        if ("not_submit".equals(orderModel.getPayStatus())) {
                            AddressHolder.getEmptyHintText(addressHolder).setText(2131755233);
                            AddressHolder.getAddressGroup(addressHolder).setVisibility(View.GONE);
                            AddressHolder.getEmptyHintText(addressHolder).setVisibility(View.VISIBLE);
                        } else {
                            AddressHolder.getAddressGroup(addressHolder).setVisibility(View.VISIBLE);
                            AddressHolder.getEmptyHintText(addressHolder).setVisibility(View.GONE);
                        }
                        AddressHolder.getRootLayout(addressHolder).setClickable(false);
                        AddressHolder.getBottomDivider(addressHolder).setVisibility(View.GONE);
                        AddressHolder.getTopDivider(addressHolder).setVisibility(View.GONE);
                    }

                } else {
                    // Without an address the hint is always shown. Its text and whether the row is
                    // clickable again depend on states 1 and 8.
                    AddressHolder.getAddressGroup(addressHolder).setVisibility(View.GONE);
                    AddressHolder.getEmptyHintText(addressHolder).setVisibility(View.VISIBLE);
                    // 显示、隐藏、禁用
                    if (1 == ShopLifeOrderDetailActivity.getAdapter(ShopLifeOrderDetailActivity.this).orderState || ShopLifeOrderDetailActivity.getAdapter(ShopLifeOrderDetailActivity.this).orderState == 8) {
                        AddressHolder.getEmptyHintText(addressHolder).setText(2131755231);
                        AddressHolder.getRootLayout(addressHolder).setClickable(true);
                        AddressHolder.getBottomDivider(addressHolder).setVisibility(View.VISIBLE);
                        AddressHolder.getTopDivider(addressHolder).setVisibility(View.VISIBLE);
                    } else {
                        AddressHolder.getEmptyHintText(addressHolder).setText(2131755233);
                        AddressHolder.getRootLayout(addressHolder).setClickable(false);
                        AddressHolder.getBottomDivider(addressHolder).setVisibility(View.GONE);
                        AddressHolder.getTopDivider(addressHolder).setVisibility(View.GONE);
                    }

                }
            }
            //商品分组
            else if (holder instanceof MarketGroupHolder) {
                MarketGroupHolder marketGroupHolder = (MarketGroupHolder) holder;
                Object item = getItem(position);
                if (item instanceof ShopLifeCartGroupModel) {
                    ShopLifeCartGroupModel group = (ShopLifeCartGroupModel) item;
                    MarketGroupHolder.getMarketNameText(marketGroupHolder).setText(group.getMarketName());
                    MarketGroupHolder.getMarketTipsText(marketGroupHolder).setText(group.getMarketTips());
                }
            }
            //商品项
            else if (holder instanceof CartItemHolder) {
                CartItemHolder cartItemHolder = (CartItemHolder) holder;
                Object item = getItem(position);
                if (item instanceof ShopLifeCartItemModel) {
                    ShopLifeCartItemModel cartItem = (ShopLifeCartItemModel) item;
                    // 显示文本
                    ImageLoader2.loadImage(CartItemHolder.getImageView(cartItemHolder), ListUtils2.getAt(cartItem.getImageUrl(), 0));
                    CartItemHolder.getNameText(cartItemHolder).setText(cartItem.getProductName());

                    // Orders with groupType "single" show the plain price and no strike-through.
                    // Otherwise the promotion price is shown, with the plain price struck through
                    // unless it is 0.
                    if ("single".equals(orderModel.groupType)) {
                        CartItemHolder.getPromotionText(cartItemHolder).setText(PriceFormatter.formatPrice(getHostActivity(), cartItem.getPrice()));
                        CartItemHolder.getStrikePriceText(cartItemHolder).setVisibility(View.GONE);
                    } else {
                        CartItemHolder.getPromotionText(cartItemHolder).setText(PriceFormatter.formatPrice(getHostActivity(), cartItem.getPromotion()));
                        if (0 == cartItem.getPrice())
                            CartItemHolder.getStrikePriceText(cartItemHolder).setVisibility(View.GONE);
                        else {
                            CartItemHolder.getStrikePriceText(cartItemHolder).setVisibility(View.VISIBLE);
                            CartItemHolder.getStrikePriceText(cartItemHolder).setText(PriceFormatter.formatPrice(getHostActivity(), cartItem.getPrice()));
                        }
                    }
                    CartItemHolder.getUnitText(cartItemHolder).setText(cartItem.getUnit());
                    CartItemHolder.getCountText(cartItemHolder).setText("x " + cartItem.getCount());
                    //显示分割线
                    if (item == ListUtils2.getLast(cartItem.parent.get().getProductList())) {
                        CartItemHolder.getDividerView(cartItemHolder).setVisibility(View.GONE);
                    } else {
                        CartItemHolder.getDividerView(cartItemHolder).setVisibility(View.VISIBLE);
                    }
                }
            }
            //纯标题项
            else if (holder instanceof TitleOnlyHolder) {
                TitleOnlyHolder titleOnlyHolder = (TitleOnlyHolder) holder;
                Object item = getItem(position);
                if (item instanceof SectionItem) {
                    SectionItem sectionItem = (SectionItem) item;
                    TitleOnlyHolder.getTitleText(titleOnlyHolder).setText(sectionItem.title);
                }
            }
            //物品优惠券
            else if (holder instanceof CouponHolder) {
                CouponHolder couponHolder = (CouponHolder) holder;
                Object item = getItem(position);
                if (item instanceof SectionItem.CouponItem) {
                    SectionItem.CouponItem couponItem = (SectionItem.CouponItem) item;
                    //优惠券图标
                    ImageLoader2.loadThumbnail(CouponHolder.getImageView(couponHolder), couponItem.imageUrl);
                    //优惠券标题
                    CouponHolder.getTitleText(couponHolder).setText(couponItem.name);
                    //优惠券状态
                    if ("0".equals(couponItem.status)) {
                        CouponHolder.getStatusText(couponHolder).setText(2131756294);
                    } else if ("1".equals(couponItem.status)) {
                        CouponHolder.getStatusText(couponHolder).setText(2131756295);
                        try {
                            CouponHolder.getStatusText(couponHolder).append(" " + AndroidUtils.formatDateTime(Long.parseLong(couponItem.expireTime)));
                        } catch (Exception e) {
                            Logger.errorWithThrowable(tag, e);
                        }
                    } else if ("2".equals(couponItem.status)) {
                        if (TextUtils.isEmpty(couponItem.statusText)) {
                            CouponHolder.getStatusText(couponHolder).setText(2131756296);
                        } else
                            CouponHolder.getStatusText(couponHolder).setText(couponItem.statusText);
                    }
                    //优惠券开始日期,结束日期 并转化成string
                    try {
                        String startTime = AndroidUtils.formatDateTime(Long.parseLong(couponItem.startTime));
                        CouponHolder.getStartTimeText(couponHolder).setText(startTime.substring(0, startTime.length() - 3));
                        String endTime = AndroidUtils.formatDateTime(Long.parseLong(couponItem.endTime));
                        CouponHolder.getEndTimeText(couponHolder).setText(endTime.substring(0, endTime.length() - 3));
                    } catch (Exception e) {
                        Logger.errorWithThrowable(tag, e);
                    }
                }
            }
            //订单信息项
            else if (holder instanceof OrderInfoHolder) {
                OrderInfoHolder infoHolder = (OrderInfoHolder) holder;
                // 优惠明细
                OrderInfoHolder.getTotalPriceText(infoHolder)
                        .setText(PriceFormatter.formatPrice(getHostActivity(), orderModel.getTotalPrice()));
                OrderInfoHolder.getTotalDiscountText(infoHolder)
                        .setText(PriceFormatter.formatDiscount(getHostActivity(), orderModel.getTotalDiscount()));
                OrderInfoHolder.getPlatformDiscountText(infoHolder)
                        .setText(PriceFormatter.formatDiscount(getHostActivity(), orderModel.getPlatformDiscount()));
                OrderInfoHolder.getPostageText(infoHolder)
                        .setText(PriceFormatter.formatPrice(getHostActivity(), orderModel.getPostage()));
                // Once payStatus is not "not_paid", pin and chou orders switch the price label and
                // hide the deal label and the platform discount.
                if (!"not_paid".equals(orderModel.getPayStatus())) {
                    switch (orderModel.getType()) {
                        case "pin":
                        case "chou":
                            OrderInfoHolder.getPriceLabel(infoHolder).setText(2131755605);
                            OrderInfoHolder.getDealLabel(infoHolder).setVisibility(View.GONE);
                            OrderInfoHolder.getPlatformDiscountText(infoHolder).setVisibility(View.GONE);
                            break;
                    }
                }
                OrderInfoHolder.getAmountText(infoHolder)
                        .setText(PriceFormatter.formatPrice(getHostActivity(), orderModel.getAmount()));
                OrderInfoHolder.getCountText(infoHolder)
                        .setText(String.valueOf(orderModel.getCount()));
                // useScore is divided by 100 before formatting; for example, 250 becomes 2.5.
                OrderInfoHolder.getScoreDiscountText(infoHolder)
                        .setText(PriceFormatter.formatDiscount(getHostActivity(), AndroidUtils.divide2(orderModel.getUseScore(), 100.0)));
                // 订单信息
                if (TextUtils.isEmpty(orderModel.getHumanId())) {
                    OrderInfoHolder.getHumanIdText(infoHolder).setText("-");
                } else {
                    OrderInfoHolder.getHumanIdText(infoHolder).setText(orderModel.getHumanId());
                }
                // An unknown payment name shows a default text. An unpaid order (paidDate 0) then
                // overwrites it with "-" and hides the bottom group.
                switch (orderModel.getPayment()) {
                    case "alipay":
                        OrderInfoHolder.getPaymentText(infoHolder).setText(2131756582);
                        break;
                    case "wechatpay":
                        OrderInfoHolder.getPaymentText(infoHolder).setText(2131756570);
                        break;
                    default:
                        OrderInfoHolder.getPaymentText(infoHolder).setText(2131756072);
                        break;
                }
                OrderInfoHolder.getCreatedDateText(infoHolder)
                        .setText(AndroidUtils.formatDateTime(orderModel.getCreatedDate()));
                if (0 == orderModel.getPaidDate()) {
                    OrderInfoHolder.getPaidDateText(infoHolder).setText("-");
                    OrderInfoHolder.getPaymentText(infoHolder).setText("-");
                    OrderInfoHolder.getBottomGroup(infoHolder).setVisibility(View.GONE);
                } else {
                    OrderInfoHolder.getBottomGroup(infoHolder).setVisibility(View.VISIBLE);
                    OrderInfoHolder.getPaidDateText(infoHolder)
                            .setText(AndroidUtils.formatDateTime(orderModel.getPaidDate()));
                }
                if (TextUtils.isEmpty(orderModel.getSn())) {
                    OrderInfoHolder.getSnText(infoHolder).setText("-");
                } else {
                    OrderInfoHolder.getSnText(infoHolder).setText(orderModel.getSn());
                }
                // 其他信息
                if (TextUtils.isEmpty(orderModel.getNote())) {
                    OrderInfoHolder.getNoteText(infoHolder).setText(null);
                    OrderInfoHolder.getNoteLabel(infoHolder).setVisibility(View.GONE);
                    OrderInfoHolder.getNoteFrame(infoHolder).setVisibility(View.GONE);
                } else {
                    OrderInfoHolder.getNoteLabel(infoHolder).setVisibility(View.VISIBLE);
                    OrderInfoHolder.getNoteFrame(infoHolder).setVisibility(View.VISIBLE);
                    OrderInfoHolder.getNoteText(infoHolder).setText(orderModel.getNote());
                }

                //是拼单，并且状态是待成单，则 隐藏所有按钮
                if ("pin".equals(orderModel.getType())) {
                    if ("pining".equals(orderModel.getPinStatus())) {
                        OrderInfoHolder.getAfterSaleApplyButton(infoHolder).setVisibility(View.GONE);
                        OrderInfoHolder.getAfterSaleRecordButton(infoHolder).setVisibility(View.GONE);
                        return;
                    }
                }
                //状态显示
                switch (orderModel.getPayStatus()) {
                    case "not_paid": {
                        OrderInfoHolder.getAfterSaleApplyButton(infoHolder).setVisibility(View.GONE);
                        OrderInfoHolder.getAfterSaleRecordButton(infoHolder).setVisibility(View.GONE);
                        break;
                    }
                    case "paid": {
                        OrderInfoHolder.getAfterSaleRecordButton(infoHolder).setVisibility(View.GONE);
                        if ("normal".equals(orderModel.getStatus())) {
                            OrderInfoHolder.getAfterSaleApplyButton(infoHolder).setVisibility(View.VISIBLE);
                        } else {
                            OrderInfoHolder.getAfterSaleApplyButton(infoHolder).setVisibility(View.GONE);
                        }
                        break;
                    }
                    case "refunding":
                    case "refunded": {
                        OrderInfoHolder.getAfterSaleRecordButton(infoHolder).setVisibility(View.VISIBLE);
                        if ("normal".equals(orderModel.getStatus())) {
                            OrderInfoHolder.getAfterSaleApplyButton(infoHolder).setVisibility(View.VISIBLE);
                        } else {
                            OrderInfoHolder.getAfterSaleApplyButton(infoHolder).setVisibility(View.GONE);
                        }
                        break;
                    }
                }
            }
            //价格汇总项
            else if (holder instanceof PriceSummaryHolder) {
                PriceSummaryHolder priceSummaryHolder = (PriceSummaryHolder) holder;
                PriceSummaryHolder.getTotalPriceText(priceSummaryHolder)
                        .setText(PriceFormatter.formatPrice(getHostActivity(), orderModel.getTotalPrice()));
                PriceSummaryHolder.getDiscountText(priceSummaryHolder)
                        .setText(PriceFormatter.formatDiscount(getHostActivity(), orderModel.getPlatformDiscount()));
                // Zero postage shows a fixed text instead of a formatted price.
                if (0 == orderModel.getPostage())
                    PriceSummaryHolder.getPostageText(priceSummaryHolder).setText(2131755555);
                else
                    PriceSummaryHolder.getPostageText(priceSummaryHolder)
                            .setText(PriceFormatter.formatPrice(getHostActivity(), orderModel.getPostage()));
                PriceSummaryHolder.getAmountText(priceSummaryHolder)
                        .setText(PriceFormatter.formatPrice(getHostActivity(), orderModel.getAmount()));
                PriceSummaryHolder.getCountText(priceSummaryHolder)
                        .setText(String.valueOf(orderModel.getCount()));
            }

        }

        /**
         * 获取对象
         */
        public final Object getItem(int pos) {
            // Subtracts the two fixed rows in front of the list, so position 5 reads list index 3.
            pos -= 2;
            return ListUtils2.getAt(displayItems, pos);
        }

        /**
         * 打开售后记录
         */
        public void openAfterSaleRecords() {
            ShopLifeAfterSaleRecordActivity.createIntent(getHostActivity(), orderModel.getId(),
                    null, false);
        }

        /**
         * 打开申请售后
         */
        public void openAfterSaleApply() {
            ShopLifeAfterSaleApplyActivity.start(getHostActivity(), orderModel.getType(),
                    orderModel.getId(), orderModel.getHumanId());
            if ("shop".equals(orderModel.getType())) {
                MobclickAgent.onEvent(getHostActivity(), "4267", "申请售后");
            } else if ("pin".equals(orderModel.getType())) {
                MobclickAgent.onEvent(getHostActivity(), "4088", "申请售后");
            } else if ("chou".equals(orderModel.getType())) {
                MobclickAgent.onEvent(getHostActivity(), "4103", "申请售后");
            }
        }

        /**
         * 复制订单号
         */
        public void copyHumanId() {
            try {
                // A failed copy shows a different toast and logs the exception.
                AndroidUtils.copyToClipboard(getHostActivity(), ShopLifeOrderDetailActivity.getAdapter(ShopLifeOrderDetailActivity.this).orderModel.getHumanId());
                showShortToast(getString(2131756409));
            } catch (Exception e) {
                showShortToast(getString(2131755418));
                Logger.errorWithThrowable(tag, e);
            }
        }

        public void openProductDetail(int position) {
            // position is the clicked holder's adapter position. Only product rows open a detail
            // screen.
            Object obj = ShopLifeOrderDetailActivity.getAdapter(ShopLifeOrderDetailActivity.this).getItem(position);
            if (obj instanceof ShopLifeCartItemModel) {
                ShopLifeCommodityDetailActivity.createIntent(getHostActivity(), orderModel.getType(), ((ShopLifeCartItemModel) obj).getProductId(),
                        null,
                        false);
            }
        }

        //倒计时结束
        public void onCreatedTimeout() {
            // Called when the 30-minute timer ends. It reloads the order and posts
            // OrderChangedEvent for other subscribers.
            showShortToast(getString(2131756063));
            ActivityViews.getRefreshLayout(views).autoRefresh();
            EventBusHelper.getInstance().post(new OrderChangedEvent());
        }

        //拼单倒计时结束
        public void onPaymentTimeout() {
            // Called when the 24-hour timer ends. It reloads the order without posting an event.
            showShortToast(getString(2131755422));
            ActivityViews.getRefreshLayout(views).autoRefresh();
        }

        //打开地址管理
        public void openAddressManage() {
            // Passes the order's current address id, or null when the order has none.
            ManageAddressActivity.start(getHostActivity(), true,
                    ShopLifeOrderDetailActivity.getAdapter(ShopLifeOrderDetailActivity.this).orderModel.getAddress() != null
                            ? ShopLifeOrderDetailActivity.getAdapter(ShopLifeOrderDetailActivity.this).orderModel.getAddress().getId() : null);
        }

        /*复制优惠卷编码*/
        public void copyCouponCode(int position) {
            // A long press copies only in test mode, and what it copies is the coupon's name.
            if (AppConfig.isTestMode) {
                Object obj = getItem(position);
                if (obj instanceof SectionItem.CouponItem) {
                    SectionItem.CouponItem couponItem = (((SectionItem.CouponItem) obj));
                    try {
                        AndroidUtils.copyToClipboard(getHostActivity(), couponItem.name);
                        showShortToast(getString(2131756409));
                    } catch (Exception e) {
                        showShortToast(getString(2131755418));
                        Logger.errorWithThrowable(tag, e);
                    }
                }
            }
        }

    }

    /**
     * Looks up the fixed views and inflates three ViewStubs on demand: the no-network view, the
     * action buttons and the pay bar. Each inflate method nulls its stub so it works at most once
     * and returns whether it inflated on this call. It is also the click listener for the three
     * action buttons and the pay button.
     */
    public class ActivityViews implements View.OnClickListener {
        public CommonTitleBar titleBar;
        public ViewStub noNetworkStub;
        public CustomNoNetworkView noNetworkView;
        public LinearLayoutCompat bottomLayout;
        public SmartRefreshLayout refreshLayout;
        public RecyclerView recyclerView;

        public ViewStub actionStub;
        public LinearLayoutCompat actionLayout;
        public AppCompatTextView leftButton;
        public AppCompatTextView middleButton;
        public AppCompatTextView rightButton;

        public ViewStub payStub;
        public ConstraintLayout payBar;
        public AppCompatTextView payButton;//支付动作按钮
        public AppCompatTextView payPriceText;//实际支付文本
        public AppCompatTextView payAmountText;//优惠金额

        /**
         * Only the always-present views and the stubs are looked up here. Fields for stub contents
         * stay null until their inflate method runs, which is why callers check them for null.
         */
        public ActivityViews(Activity activity) {
            // 布局
            activity.setContentView(2131492995);
            // 获取
            this.titleBar = activity.findViewById(2131297691);
            this.noNetworkStub = activity.findViewById(2131296637);
            this.bottomLayout = activity.findViewById(2131297035);
            this.refreshLayout = activity.findViewById(2131297645);
            this.recyclerView = activity.findViewById(2131297533);
            this.actionStub = activity.findViewById(2131298359);
            this.payStub = activity.findViewById(2131298360);
        }

        // 首次调用时加载无网络视图，已加载过返回false
        public final boolean inflateNoNetworkView() {
            // 销毁占位符
            if (this.noNetworkStub == null) {
                // Already inflated: the caller has to make the existing view visible itself.
                return false;
            }
            // A ViewStub can be inflated only once, because it replaces itself in the hierarchy;
            // clearing the reference marks that this has happened.
            View inflated = this.noNetworkStub.inflate();
            this.noNetworkStub = null;
            // 获取控件
            this.noNetworkView = inflated.findViewById(2131296550);
            return true;
        }

        public final boolean inflateActionButtons() {
            if (this.actionStub == null) {
                return false;
            }
            View inflated = this.actionStub.inflate();
            this.actionStub = null;
            // 获取
            this.actionLayout = inflated.findViewById(2131297022);
            this.leftButton = inflated.findViewById(2131297778);
            this.middleButton = inflated.findViewById(2131297779);
            this.rightButton = inflated.findViewById(2131297780);
            // 监听
            this.leftButton.setOnClickListener(this);
            this.middleButton.setOnClickListener(this);
            this.rightButton.setOnClickListener(this);
            return true;
        }

        public final boolean inflatePayBar() {
            if (this.payStub == null) {
                return false;
            }
            View inflated = this.payStub.inflate();
            this.payStub = null;
            // 获取
            this.payBar = inflated.findViewById(2131296467);
            this.payPriceText = inflated.findViewById(2131298204);
            this.payAmountText = inflated.findViewById(2131298202);
            this.payButton = inflated.findViewById(2131298201);
            // 监听
            this.payButton.setOnClickListener(this);
            return true;
        }

        @Override
        public void onClick(View v) {
            // The three action buttons pass their Integer tag, set by updateActionButtons, on to
            // handleAction. The pay button bypasses tags and calls pay.
            int id = v.getId();
            // 操作按钮
            if (2131297778 == id) {
                ShopLifeOrderDetailActivity.handleActionFromView(ShopLifeOrderDetailActivity.this, (int) v.getTag());
            } else if (2131297779 == id) {
                ShopLifeOrderDetailActivity.handleActionFromView(ShopLifeOrderDetailActivity.this, (int) v.getTag());
            } else if (2131297780 == id) {
                ShopLifeOrderDetailActivity.handleActionFromView(ShopLifeOrderDetailActivity.this, (int) v.getTag());
            }
            // 支付
            else if (2131298201 == id) {
                ShopLifeOrderDetailActivity.triggerPay(ShopLifeOrderDetailActivity.this);
            }
        }

        public static CommonTitleBar getTitleBar(ActivityViews views) {
            return views.titleBar;
        }

        public static CustomNoNetworkView getNoNetworkView(ActivityViews views) {
            return views.noNetworkView;
        }

        public static LinearLayoutCompat getBottomLayout(ActivityViews views) {
            return views.bottomLayout;
        }

        public static LinearLayoutCompat getActionLayout(ActivityViews views) {
            return views.actionLayout;
        }

        public static boolean ensurePayBar(ActivityViews views) {
            return views.inflatePayBar();
        }

        public static ConstraintLayout getPayBar(ActivityViews views) {
            return views.payBar;
        }

        public static AppCompatTextView getPayButton(ActivityViews views) {
            return views.payButton;
        }

        public static AppCompatTextView getPayPriceText(ActivityViews views) {
            return views.payPriceText;
        }

        public static AppCompatTextView getPayAmountText(ActivityViews views) {
            return views.payAmountText;
        }

        public static boolean ensureActionButtons(ActivityViews views) {
            return views.inflateActionButtons();
        }

        public static AppCompatTextView getRightButton(ActivityViews views) {
            return views.rightButton;
        }

        public static AppCompatTextView getLeftButton(ActivityViews views) {
            return views.leftButton;
        }

        public static AppCompatTextView getMiddleButton(ActivityViews views) {
            return views.middleButton;
        }

        public static RecyclerView getRecyclerView(ActivityViews views) {
            return views.recyclerView;
        }

        public static SmartRefreshLayout getRefreshLayout(ActivityViews views) {
            return views.refreshLayout;
        }

        public static boolean ensureNoNetworkView(ActivityViews views) {
            return views.inflateNoNetworkView();
        }
    }

    /**
     * Row for view type 0, showing an empty layout.
     */
    public static class BlankHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public BlankHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void close() {

        }

        public static BlankHolder create(ViewGroup parent) {
            return inflate(parent);
        }

        public static BlankHolder inflate(ViewGroup parent) {
            return new BlankHolder(LayoutInflater.from(parent.getContext()).inflate(
                    2131493159,
                    parent,
                    false
            ));
        }


        @Override
        public void onClick(View v) {
            v.getId();
            OrderAdapter adapter = (OrderAdapter) getBindingAdapter();
        }
    }

    /**
     * Header row with an icon, a title and a time line that two CountDownTimers update once a
     * second. It is AutoCloseable so the view model's closeables can stop the timers; close also
     * drops the view references.
     */
    public static class CountdownHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public final String createdFormat;
        public final String paidFormat;
        public AppCompatImageView imageView;
        public AppCompatTextView titleText;
        public AppCompatTextView timeText;
        public CountDownTimer createdCountdown;
        public CountDownTimer paidCountdown;

        public CountdownHolder(View itemView) {
            super(itemView);
            // Both formats are read once; each takes one formatted countdown string.
            this.createdFormat = itemView.getContext().getString(2131755492);
            this.paidFormat = itemView.getContext().getString(2131755493);
            this.imageView = itemView.findViewById(2131296950);
            this.titleText = itemView.findViewById(2131298129);
            this.timeText = itemView.findViewById(2131298130);
        }

        @Override
        public void close() {
            this.imageView = null;
            this.titleText = null;
            this.timeText = null;
            stopCountdowns();
        }

        public static CountdownHolder create(ViewGroup parent) {
            return inflate(parent);
        }

        public static void beginCreatedCountdown(CountdownHolder holder) {
            holder.startCreatedCountdown();
        }

        public static void cancelCountdowns(CountdownHolder holder) {
            holder.stopCountdowns();
        }

        public static AppCompatTextView getTitleText(CountdownHolder holder) {
            return holder.titleText;
        }

        public static AppCompatImageView getImageView(CountdownHolder holder) {
            return holder.imageView;
        }

        public static AppCompatTextView getTimeText(CountdownHolder holder) {
            return holder.timeText;
        }

        public static String getCreatedFormat(CountdownHolder holder) {
            return holder.createdFormat;
        }

        public static String getPaidFormat(CountdownHolder holder) {
            return holder.paidFormat;
        }

        public static CountdownHolder inflate(ViewGroup parent) {
            return new CountdownHolder(LayoutInflater.from(parent.getContext()).inflate(
                    2131493165,
                    parent,
                    false
            ));
        }

        @Override
        public void onClick(View v) {
            v.getId();
            OrderAdapter adapter = (OrderAdapter) getBindingAdapter();
        }


        // 启动订单创建倒计时(30分钟)
        public final void startCreatedCountdown() {
            // A running timer is kept, so rebinding neither restarts nor duplicates it.
            // stopCountdowns clears the field so that a new start can follow.
            if (this.createdCountdown != null) {
                return;
            }
            // A holder that is not attached to an adapter has no model to compute from, so no
            // timer starts.
            OrderAdapter adapter = (OrderAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }
            OrderDetailsInfoModel info = OrderAdapter.getOrderModel(adapter);
            // Remaining time is 30 minutes minus the time since creation. For example, systemDate
            // − createdDate = 600000 ms gives 1200000 ms, so the first tick shows 1200 seconds. A
            // non-positive duration makes CountDownTimer finish at once, which runs the timeout
            // path.
            long createdTime = info.getSystemDate() - info.getCreatedDate();
            long remaining = 1000L * 30 * 60 - createdTime;
            this.createdCountdown = new CountDownTimer(remaining, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, truncated; 59999 ms is shown as 59.
                    long seconds = millisUntilFinished / 1000;
                    CountdownHolder.getTimeText(CountdownHolder.this).setText(String.format(getCreatedFormat(CountdownHolder.this),
                            TimeFormatter.formatCountdown(seconds)));
                }

                @Override
                public void onFinish() {
                    // When the timer finishes, the time line gets a fixed text and the adapter, if
                    // the holder is still attached, reloads the order.
                    CountdownHolder.getTimeText(CountdownHolder.this).setText(2131756553);
                    OrderAdapter adapter = (OrderAdapter) getBindingAdapter();
                    if (adapter == null) {
                        return;
                    }
                    adapter.onCreatedTimeout();
                }
            }.start();
        }

        // 启动拼单倒计时
        public void startPaidCountdown() {
            if (this.paidCountdown != null) {
                return;
            }
            OrderAdapter adapter = (OrderAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }
            OrderDetailsInfoModel info = OrderAdapter.getOrderModel(adapter);
            // 24小时
            long paidTime = info.getSystemDate() - info.getPaidDate();
            // The same scheme over 24 hours (86400000 ms), counted from the paid date instead of
            // the created date.
            long remaining = 1000L * 60 * 60 * 24 - paidTime;
            this.paidCountdown = new CountDownTimer(remaining, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long seconds = millisUntilFinished / 1000;
                    CountdownHolder.getTimeText(CountdownHolder.this).setText(String.format(getPaidFormat(CountdownHolder.this),
                            TimeFormatter.formatCountdown(seconds)));
                }

                @Override
                public void onFinish() {
                    CountdownHolder.getTimeText(CountdownHolder.this).setText(2131755423);
                    OrderAdapter adapter = (OrderAdapter) getBindingAdapter();
                    if (adapter == null) {
                        return;
                    }
                    adapter.onPaymentTimeout();
                }
            }.start();
        }

        // 停止全部
        public final void stopCountdowns() {
            // Cancels and clears each timer so that the start methods can create new ones later.
            if (this.createdCountdown != null) {
                this.createdCountdown.cancel();
                this.createdCountdown = null;
            }
            if (this.paidCountdown != null) {
                this.paidCountdown.cancel();
                this.paidCountdown = null;
            }
        }
    }

    /**
     * Address row. The root layout is its only click target and opens address management through
     * the adapter; close removes that listener and drops the view references.
     */
    public static class AddressHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public ConstraintLayout rootLayout;//外层布局
        public View topDivider;//顶部分割线
        public View bottomDivider;//底部分割线
        public AppCompatTextView emptyHintText;//空状态提示文本
        public Group addressGroup;//地址信息组
        public AppCompatTextView addressText;//详细地址文本
        public AppCompatTextView contactText;//收件人信息文本
        public AppCompatTextView phoneText;//联系电话文本

        public AddressHolder(View itemView) {
            super(itemView);
            // 获取
            this.rootLayout = itemView.findViewById(2131296846);
            this.topDivider = itemView.findViewById(2131298310);
            this.bottomDivider = itemView.findViewById(2131298307);
            this.emptyHintText = itemView.findViewById(2131298167);
            this.addressGroup = itemView.findViewById(2131296760);
            this.addressText = itemView.findViewById(2131297752);
            this.contactText = itemView.findViewById(2131297980);
            this.phoneText = itemView.findViewById(2131298023);
            // 监听
            this.rootLayout.setOnClickListener(this);
        }

        @Override
        public void close() {
            if (this.rootLayout != null) {
                this.rootLayout.setOnClickListener(null);
                this.rootLayout = null;
            }
            this.topDivider = null;
            this.bottomDivider = null;
            this.emptyHintText = null;
            this.addressGroup = null;
            this.addressText = null;
            this.contactText = null;
            this.phoneText = null;
        }

        public static AddressHolder create(ViewGroup parent) {
            return inflate(parent);
        }

        public static Group getAddressGroup(AddressHolder holder) {
            return holder.addressGroup;
        }

        public static AppCompatTextView getEmptyHintText(AddressHolder holder) {
            return holder.emptyHintText;
        }

        public static ConstraintLayout getRootLayout(AddressHolder holder) {
            return holder.rootLayout;
        }

        public static View getBottomDivider(AddressHolder holder) {
            return holder.bottomDivider;
        }

        public static View getTopDivider(AddressHolder holder) {
            return holder.topDivider;
        }

        public static AppCompatTextView getAddressText(AddressHolder holder) {
            return holder.addressText;
        }

        public static AppCompatTextView getPhoneText(AddressHolder holder) {
            return holder.phoneText;
        }

        public static AppCompatTextView getContactText(AddressHolder holder) {
            return holder.contactText;
        }

        public static AddressHolder inflate(ViewGroup parent) {
            return new AddressHolder(LayoutInflater.from(parent.getContext()).inflate(
                    2131493156,
                    parent,
                    false
            ));
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            OrderAdapter adapter = (OrderAdapter) getBindingAdapter();
            // A holder detached from the adapter ignores the click. Binding makes the row
            // non-clickable outside states 1 and 8, so clicks only arrive in those states.
            if (adapter == null) {
                return;
            }
            if (2131296846 == id) {
                adapter.openAddressManage();
            }

        }
    }

    /**
     * Used for view type 3 and any unlisted type: the hidden header, the address row of virtual
     * goods, and groups without a market header.
     */
    public static class PlaceholderHolder extends RecyclerView.ViewHolder {
        public PlaceholderHolder(View itemView) {
            super(itemView);

        }

        public static PlaceholderHolder create(ViewGroup parent) {
            return inflate(parent);
        }

        public static PlaceholderHolder inflate(ViewGroup parent) {
            return new PlaceholderHolder(LayoutInflater.from(parent.getContext()).inflate(
                    2131493072,
                    parent,
                    false
            ));
        }
    }

    /**
     * Market header row for groups whose market type is shown, filled with the group's name and
     * tips.
     */
    public static class MarketGroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public AppCompatTextView marketNameText;//超市名称
        public AppCompatTextView marketTipsText;//超市说明

        public MarketGroupHolder(View itemView) {
            super(itemView);
            // 获取
            this.marketNameText = itemView.findViewById(2131298205);
            this.marketTipsText = itemView.findViewById(2131298168);
        }

        @Override
        public void close() {
            this.marketNameText = null;
            this.marketTipsText = null;
        }

        public static MarketGroupHolder create(ViewGroup parent) {
            return inflate(parent);
        }

        public static AppCompatTextView getMarketNameText(MarketGroupHolder holder) {
            return holder.marketNameText;
        }

        public static AppCompatTextView getMarketTipsText(MarketGroupHolder holder) {
            return holder.marketTipsText;
        }

        public static MarketGroupHolder inflate(ViewGroup parent) {
            return new MarketGroupHolder(LayoutInflater.from(parent.getContext()).inflate(
                    2131493158,
                    parent,
                    false
            ));
        }

        @Override
        public void onClick(View v) {
            v.getId();
            OrderAdapter adapter = (OrderAdapter) getBindingAdapter();
        }
    }

    /**
     * Product row; tapping its root opens the product detail for this row's position.
     */
    public static class CartItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ConstraintLayout rootLayout;
        public View dividerView;
        public AppCompatImageView imageView;
        public AppCompatTextView nameText;
        public AppCompatTextView unitText;
        public AppCompatTextView promotionText;
        public AppCompatTextView strikePriceText;
        public AppCompatTextView countText;
        public AppCompatTextView specText;
        public AppCompatTextView tagText;


        public CartItemHolder(View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(2131296846);
            this.rootLayout.setOnClickListener(this);
            this.dividerView = itemView.findViewById(2131298310);
            this.imageView = itemView.findViewById(2131296891);
            this.nameText = itemView.findViewById(2131297980);
            this.unitText = itemView.findViewById(2131298127);
            this.promotionText = itemView.findViewById(2131298034);
            this.strikePriceText = itemView.findViewById(2131298035);
            this.countText = itemView.findViewById(2131297757);
            this.specText = itemView.findViewById(2131297988);
            this.tagText = itemView.findViewById(2131297989);
        }

        public static CartItemHolder create(ViewGroup parent) {
            return inflate(parent);
        }

        public static AppCompatImageView getImageView(CartItemHolder holder) {
            return holder.imageView;
        }

        public static AppCompatTextView getStrikePriceText(CartItemHolder holder) {
            return holder.strikePriceText;
        }

        public static AppCompatTextView getCountText(CartItemHolder holder) {
            return holder.countText;
        }

        public static AppCompatTextView getUnitText(CartItemHolder holder) {
            return holder.unitText;
        }

        public static AppCompatTextView getNameText(CartItemHolder holder) {
            return holder.nameText;
        }

        public static AppCompatTextView getPromotionText(CartItemHolder holder) {
            return holder.promotionText;
        }

        public static View getDividerView(CartItemHolder holder) {
            return holder.dividerView;
        }

        public static CartItemHolder inflate(ViewGroup parent) {
            return new CartItemHolder(LayoutInflater.from(parent.getContext()).inflate(
                    2131493160,
                    parent,
                    false
            ));
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            OrderAdapter adapter = (OrderAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }

            if (2131296846 == id) {
                // getBindingAdapterPosition gives the row position, which openProductDetail maps
                // through getItem.
                adapter.openProductDetail(getBindingAdapterPosition());
            }
        }
    }

    /**
     * Row for SectionItem entries, showing only the title text.
     */
    public static class TitleOnlyHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout rootLayout;
        public AppCompatTextView titleText;

        public TitleOnlyHolder(View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(2131296846);
            this.titleText = itemView.findViewById(2131298214);
        }

        public static TitleOnlyHolder create(ViewGroup parent) {
            return inflate(parent);
        }

        public static AppCompatTextView getTitleText(TitleOnlyHolder holder) {
            return holder.titleText;
        }

        public static TitleOnlyHolder inflate(ViewGroup parent) {
            return new TitleOnlyHolder(LayoutInflater.from(parent.getContext()).inflate(
                    2131493169,
                    parent,
                    false
            ));
        }
    }

    // 优惠卷布局
    public static class CouponHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        public AppCompatImageView imageView;//优惠卷图标
        public AppCompatTextView titleText;//优惠卷标题
        public AppCompatTextView statusText;//优惠卷状态显示状态
        public AppCompatTextView startTimeText;//优惠卷起始日期
        public AppCompatTextView endTimeText;//优惠卷结束日期

        public CouponHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(2131296936);
            // Only the icon has a long-click listener, and that long press is what triggers
            // copyCouponCode.
            imageView.setOnLongClickListener(this);
            titleText = itemView.findViewById(2131298055);
            statusText = itemView.findViewById(2131298131);
            startTimeText = itemView.findViewById(2131297839);
            endTimeText = itemView.findViewById(2131297840);
        }

        public static CouponHolder create(ViewGroup parent) {
            return inflate(parent);
        }

        public static AppCompatImageView getImageView(CouponHolder holder) {
            return holder.imageView;
        }

        public static AppCompatTextView getEndTimeText(CouponHolder holder) {
            return holder.endTimeText;
        }

        public static AppCompatTextView getStartTimeText(CouponHolder holder) {
            return holder.startTimeText;
        }

        public static AppCompatTextView getStatusText(CouponHolder holder) {
            return holder.statusText;
        }

        public static AppCompatTextView getTitleText(CouponHolder holder) {
            return holder.titleText;
        }

        public static CouponHolder inflate(ViewGroup group) {
            return new CouponHolder(LayoutInflater.from(group.getContext())
                    .inflate(2131493168, group, false));
        }

        @Override
        public boolean onLongClick(View v) {
            int id = v.getId();
            OrderAdapter adapter = (OrderAdapter) getBindingAdapter();
            if (adapter == null) {
                // Returning true consumes the long press in every case, including when the holder
                // is detached.
                return true;
            }
            if (2131296936 == id) {
                adapter.copyCouponCode(getBindingAdapterPosition());
            }
            return true;
        }
    }

    /**
     * Order info row (view type 6): price breakdown, order number with a copy button, payment
     * details, note and the two after-sale buttons, all filled in by onBindViewHolder.
     */
    public static class OrderInfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatTextView totalPriceText;
        public AppCompatTextView totalDiscountText;
        public AppCompatTextView platformDiscountText;//平台优惠
        public AppCompatTextView freightText;
        public AppCompatTextView postageText;//邮资
        public AppCompatTextView dealLabel;//成交金额标签
        public AppCompatTextView priceLabel;//合计金额标签
        public AppCompatTextView amountText;
        public AppCompatTextView countText;
        public AppCompatTextView couponText;
        public AppCompatTextView scoreDiscountText;
        public AppCompatTextView humanIdText;
        public AppCompatTextView paymentText;
        public AppCompatTextView createdDateText;
        public AppCompatTextView paidDateText;
        public AppCompatTextView snText;
        public FrameLayout noteFrame;
        public AppCompatTextView originalPriceText;
        public AppCompatTextView noteLabel;
        public AppCompatTextView noteText;

        public AppCompatTextView copyButton;
        public AppCompatTextView afterSaleRecordButton;
        public AppCompatTextView afterSaleApplyButton;
        public Group bottomGroup;

        public OrderInfoHolder(View itemView) {
            super(itemView);
            this.dealLabel = itemView.findViewById(2131298185);
            this.priceLabel = itemView.findViewById(2131298191);
            this.originalPriceText = itemView.findViewById(2131298187);
            this.couponText = itemView.findViewById(2131298188);
            this.freightText = itemView.findViewById(2131298190);
            this.noteLabel = itemView.findViewById(2131298189);
            this.totalPriceText = itemView.findViewById(2131297807);
            this.totalDiscountText = itemView.findViewById(2131297806);
            this.platformDiscountText = itemView.findViewById(2131297759);
            this.postageText = itemView.findViewById(2131297860);
            this.scoreDiscountText = itemView.findViewById(2131298086);
            this.countText = itemView.findViewById(2131297805);
            this.amountText = itemView.findViewById(2131298198);
            this.copyButton = itemView.findViewById(2131297996);
            this.humanIdText = itemView.findViewById(2131297995);
            this.createdDateText = itemView.findViewById(2131297824);
            this.paidDateText = itemView.findViewById(2131298016);
            this.paymentText = itemView.findViewById(2131298017);
            this.snText = itemView.findViewById(2131298100);
            this.noteFrame = itemView.findViewById(2131296706);
            this.noteText = itemView.findViewById(2131298069);
            this.afterSaleRecordButton = itemView.findViewById(2131298101);
            this.afterSaleApplyButton = itemView.findViewById(2131297760);
            this.bottomGroup = itemView.findViewById(2131296761);
            // 监听
            this.copyButton.setOnClickListener(this);
            this.afterSaleRecordButton.setOnClickListener(this);
            this.afterSaleApplyButton.setOnClickListener(this);
            // 其他初始化
            this.afterSaleRecordButton.setActivated(true);
            this.afterSaleRecordButton.setSelected(false);
            this.afterSaleApplyButton.setActivated(true);
            this.afterSaleApplyButton.setSelected(false);
        }

        public static OrderInfoHolder create(ViewGroup parent) {
            return inflate(parent);
        }

        public static AppCompatTextView getTotalPriceText(OrderInfoHolder holder) {
            return holder.totalPriceText;
        }

        public static AppCompatTextView getTotalDiscountText(OrderInfoHolder holder) {
            return holder.totalDiscountText;
        }

        public static AppCompatTextView getPlatformDiscountText(OrderInfoHolder holder) {
            return holder.platformDiscountText;
        }

        public static AppCompatTextView getPostageText(OrderInfoHolder holder) {
            return holder.postageText;
        }

        public static AppCompatTextView getPriceLabel(OrderInfoHolder holder) {
            return holder.priceLabel;
        }

        public static AppCompatTextView getDealLabel(OrderInfoHolder holder) {
            return holder.dealLabel;
        }

        public static AppCompatTextView getAmountText(OrderInfoHolder holder) {
            return holder.amountText;
        }

        public static AppCompatTextView getCountText(OrderInfoHolder holder) {
            return holder.countText;
        }

        public static AppCompatTextView getScoreDiscountText(OrderInfoHolder holder) {
            return holder.scoreDiscountText;
        }

        public static AppCompatTextView getHumanIdText(OrderInfoHolder holder) {
            return holder.humanIdText;
        }

        public static AppCompatTextView getPaymentText(OrderInfoHolder holder) {
            return holder.paymentText;
        }

        public static AppCompatTextView getCreatedDateText(OrderInfoHolder holder) {
            return holder.createdDateText;
        }

        public static AppCompatTextView getPaidDateText(OrderInfoHolder holder) {
            return holder.paidDateText;
        }

        public static AppCompatTextView getSnText(OrderInfoHolder holder) {
            return holder.snText;
        }

        public static AppCompatTextView getNoteText(OrderInfoHolder holder) {
            return holder.noteText;
        }

        public static AppCompatTextView getNoteLabel(OrderInfoHolder holder) {
            return holder.noteLabel;
        }

        public static FrameLayout getNoteFrame(OrderInfoHolder holder) {
            return holder.noteFrame;
        }

        public static AppCompatTextView getAfterSaleApplyButton(OrderInfoHolder holder) {
            return holder.afterSaleApplyButton;
        }

        public static AppCompatTextView getAfterSaleRecordButton(OrderInfoHolder holder) {
            return holder.afterSaleRecordButton;
        }

        public static Group getBottomGroup(OrderInfoHolder holder) {
            return holder.bottomGroup;
        }


        public static OrderInfoHolder inflate(ViewGroup parent) {
            return new OrderInfoHolder(LayoutInflater.from(parent.getContext()).inflate(
                    2131493166,
                    parent,
                    false
            ));
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            OrderAdapter adapter = (OrderAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }
            // Routes by view id: copy the order number, open the after-sale records, or open the
            // after-sale application.
            if (2131297996 == id) {
                adapter.copyHumanId();
            } else if (2131298101 == id) {
                adapter.openAfterSaleRecords();
            } else if (2131297760 == id) {
                adapter.openAfterSaleApply();
            }
        }
    }

    /**
     * Price summary row, used as the last row in state 8. It looks up the same view ids as
     * OrderInfoHolder for the matching price, discount, postage, count and amount fields.
     */
    public static class PriceSummaryHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView totalPriceText;
        public AppCompatTextView discountText;
        public AppCompatTextView postageText;
        public AppCompatTextView countText;
        public AppCompatTextView amountText;

        public PriceSummaryHolder(View itemView) {
            super(itemView);
            // 获取
            this.totalPriceText = itemView.findViewById(2131297807);
            this.discountText = itemView.findViewById(2131297759);
            this.postageText = itemView.findViewById(2131297860);
            this.countText = itemView.findViewById(2131297805);
            this.amountText = itemView.findViewById(2131298198);
        }

        public static PriceSummaryHolder create(ViewGroup parent) {
            return inflate(parent);
        }

        public static AppCompatTextView getTotalPriceText(PriceSummaryHolder holder) {
            return holder.totalPriceText;
        }

        public static AppCompatTextView getDiscountText(PriceSummaryHolder holder) {
            return holder.discountText;
        }

        public static AppCompatTextView getPostageText(PriceSummaryHolder holder) {
            return holder.postageText;
        }

        public static AppCompatTextView getAmountText(PriceSummaryHolder holder) {
            return holder.amountText;
        }

        public static AppCompatTextView getCountText(PriceSummaryHolder holder) {
            return holder.countText;
        }

        public static PriceSummaryHolder inflate(ViewGroup parent) {
            return new PriceSummaryHolder(LayoutInflater.from(parent.getContext()).inflate(
                    2131493167,
                    parent,
                    false
            ));
        }
    }

}
