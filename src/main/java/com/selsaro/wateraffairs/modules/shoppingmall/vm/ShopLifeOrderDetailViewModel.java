/*
 * Holds the state of the order detail screen and starts its network requests: loading the detail,
 * paying by Alipay or WeChat, and changing the address or the order status. Most requests send
 * orderId, so setOrderId must run first. Each request has its own callback class in this package,
 * which posts the result to detailLiveData or to an EventLiveData supplied by the caller. A
 * virtual-goods order takes two requests: OrderDetailCallback calls loadVirtualGoods, and
 * VirtualGoodsCallback posts the finished detail.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.mine.model.AddressInfoModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsAlipayPrePayModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsWechatPrePayModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.OrderDetailsInfoModel;

import glong.libs.util.EventLiveData;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.HttpApi;
import unnamed.IpAddressUtils;
import unnamed.LoginUtils;
import unnamed.ReactiveSingle;
import unnamed.SchedulerUtil;
import io.reactivex.rxjava3.core.SingleObserver;

/**
 * 订单详情
 */
public class ShopLifeOrderDetailViewModel extends BaseViewModel {

    /**
     * This ID goes with every request here except changeAddress, which takes the ID from the
     * loaded detail. It stays null until setOrderId is called.
     */
    public String orderId;
    /**
     * Holds the loaded order together with its flattened listData rows. OrderDetailCallback or
     * VirtualGoodsCallback posts it, and changeAddress reads it.
     */
    public final EventLiveData<OrderDetailsInfoModel> detailLiveData = new EventLiveData<>();

    public final EventLiveData<OrderDetailsInfoModel> pendingDetailLiveData = new EventLiveData<>();

    public ShopLifeOrderDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 获取详情
     */
    public void loadOrderDetail() {
        // The true passed to each callback is isShowLoadable, which is forwarded to the
        // ResultObserver constructor.
        HttpApi.getApiService(getApplication())
                .getOrderDetails(orderId)
                .subscribe(new OrderDetailCallback(this, true));
    }

    /**
     * 支付宝支付
     */
    public void payByAlipay(EventLiveData<WaterAffairsAlipayPrePayModel> data) {
        String userId = LoginUtils.getUserId2(getApplication());
        HttpApi.getApiService(getApplication())
                .prePayAlipayMallUnpaid(orderId, userId)
                .subscribe(new AlipayPayCallback(this, true, data));
    }

    /**
     * 微信支付
     */
    public void payByWechat(EventLiveData<WaterAffairsWechatPrePayModel> data) {
        String userId = LoginUtils.getUserId2(getApplication());
        // The WeChat prepay request also sends the device's local IP address, taken from
        // IpAddressUtils.
        String ipAddress = IpAddressUtils.getLocalIpAddress(getApplication());
        HttpApi.getApiService(getApplication())
                .prePayWechatMallUnpaidByOrder(orderId, userId, ipAddress)
                .subscribe(new WechatPayCallback(this, true, data));
    }


    /**
     * 修改地址
     */
    public void updateAddress(AddressInfoModel address, EventLiveData<Boolean> data) {
        // Only the address ID goes to the server. The full model travels in the callback so that
        // it comes back with the result.
        HttpApi.getApiService(getApplication())
                .updateOrderAddress(orderId, address.getId())
                .subscribe(new AddressUpdateCallback(this, true, data, address));

    }

    /**
     * 修改订单状态 取消，完成（确认收货），删除
     */
    public void updateOrderStatus(EventLiveData.EventType type, int position, EventLiveData<Boolean> data) {
        // Maps the event type to the status string sent to the server; for example, COMPLETE sends
        // "finished". Any other type throws a RuntimeException before any request is made.
        String status;
        switch (type) {
            case DELETE:
                status = "deleted";
                break;
            case CANCEL:
                status = "canceled";
                break;
            case COMPLETE:
                status = "finished";
                break;
            default:
                throw new RuntimeException("错误的类型");
        }
        String userId = LoginUtils.getUserId2(getApplication());
        HttpApi.getApiService(getApplication())
                .updateOrderStatus(userId, status, orderId)
                .subscribe(new OrderStatusCallback(this, true, data, type, position));
    }

    /**
     * 更换地址
     */
    public void changeAddress(EventLiveData<Boolean> data) {
        String userId = LoginUtils.getUserId2(getApplication());
        // The address sent is the one already in the loaded detail, not one chosen by the caller.
        OrderDetailsInfoModel detailsInfoModel = detailLiveData.getData();
        // With no logged-in user, no loaded detail or no address, the method posts ERROR_CONTENT
        // with false and the data-error prompt, and sends no request.
        if (TextUtils.isEmpty(userId) || detailsInfoModel == null || detailsInfoModel.getAddress() == null) {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, false, getApplication().getString(R.string.prompt_data_error));
            return;
        }
        // This path goes through getRepository rather than HttpApi, and uses the detail's own ID
        // instead of orderId.
        getRepository().updateOrderAddress(detailsInfoModel.getId(), detailsInfoModel.getAddress().getId())
                .subscribe(new AddressChangeCallback(this, true, data));
    }


    /**
     * 显示加载两秒后通知刷新
     */
    public void showLoadingDelayed(EventLiveData<Boolean> data) {
        // Sets a 2000 ms timer on the main-thread scheduler. Loading is turned on when the timer
        // subscribes and turned off when it ends.
        ReactiveSingle.timer(2000, TimeUnit.MILLISECONDS, SchedulerUtil.mainThread())
                .subscribe(new SingleObserver<Long>() {

                    @Override
                    public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull Long aLong) {
                        setLoading(false);
                        data.postRefresh(true, "");
                    }

                    // An error is handled the same way as success, so both paths clear loading and
                    // post the refresh.
                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        setLoading(false);
                        data.postRefresh(true, "");
                    }

                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                        setLoading(true);
                    }
                });
    }

    /**
     * 加载虚拟商品
     */
    public final void loadVirtualGoods(OrderDetailsInfoModel detailsInfoModel) {
        // Fetches the virtual products for orderId and the current user. VirtualGoodsCallback
        // appends them to the detailsInfoModel it receives.
        HttpApi.getApiService(getApplication())
                .getVirtualProducts(orderId, LoginUtils.getUserId2(getApplication()))
                .subscribe(new VirtualGoodsCallback(this, true, detailsInfoModel));
    }

    /**
     * 供同包回调访问 BaseViewModel 的受保护方法
     */
    String errorText() {
        return getNetworkErrorText();
    }

    void postError(EventLiveData data, Object value, Object... args) {
        // Passes value and args straight through to postNetworkError.
        postNetworkError(data, value, args);
    }


}
