/*
 * Drives the order list screen: it loads pages of orders, asks for Alipay or WeChat prepay data,
 * changes an order's status and posts a delayed refresh. Each request reads the current user id
 * through LoginUtils and subscribes a callback from this package. That callback posts results into
 * the EventLiveData the caller passed in. The package-private networkErrorText and
 * postNetworkErrorEvent let those callbacks, which sit outside this class, reach BaseViewModel's
 * protected error helpers.
 */
package com.selsaro.wateraffairs.modules.mine.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.mine.model.MyOrderItemModel;
import com.selsaro.wateraffairs.modules.mine.model.MyOrderOriginModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsAlipayPrePayModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsWechatPrePayModel;

import glong.libs.util.EventLiveData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.HttpApi;
import unnamed.LoginUtils;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ResultObserver;
import unnamed.ReactiveSingle;
import unnamed.SchedulerUtil;
import unnamed.IpAddressUtils;

public class MyOrderViewModel extends BaseViewModel {

    //获取订单列表
    public void loadOrderPage(int status, int page, EventLiveData<List<OrderListEntry>> data) {
        String userId = LoginUtils.getUserId2(getApplication());
        // Page size is fixed at 5, and OrderListCallback compares the returned count with the same
        // 5 to set its short-page flag, so change both together.
        HttpApi.getApiService(getApplication()).getOrdersV2(userId, status, page, 5)
                .subscribe(new OrderListCallback(this, false, page, data));
    }

    // 请求支付宝支付预支付信息
    public void requestAlipayPay(String orderNo, EventLiveData<WaterAffairsAlipayPrePayModel> data) {
        String userId = LoginUtils.getUserId2(getApplication());
        HttpApi.getApiService(getApplication()).prePayAlipayMallUnpaid(orderNo, userId)
                .subscribe(new AlipayPayCallback(this, true, data));
    }

    // 请求微信支付预支付信息
    public void requestWechatPay(String orderNo, EventLiveData<WaterAffairsWechatPrePayModel> data) {
        String userId = LoginUtils.getUserId2(getApplication());
        // WeChat prepay also sends the device's local IP address along with the order number and
        // user id.
        String ip = IpAddressUtils.getLocalIpAddress(getApplication());
        HttpApi.getApiService(getApplication()).prePayWechatMallUnpaidByOrder(orderNo, userId, ip)
                .subscribe(new WechatPayCallback(this, true, data));
    }

    //操作订单相关接口
    public void updateOrderStatus(String orderNo, EventLiveData.EventType eventType, int position, EventLiveData<Boolean> data) {
        // Maps the UI event type to the status string sent to the server, e.g. CANCEL becomes
        // "canceled". The same eventType goes into OrderStatusCallback, so success is reported
        // under the type the caller asked for.
        String orderStatus;
        switch (eventType) {
            case DELETE://删除订单
                orderStatus = "deleted";
                break;
            case CANCEL://取消订单
                orderStatus = "canceled";
                break;
            case COMPLETE:
                orderStatus = "finished";
                break;
            default:
                // Any other event type throws before a request is sent.
                throw new RuntimeException("错误的类型");
        }
        String userId = LoginUtils.getUserId2(getApplication());
        HttpApi.getApiService(getApplication()).updateOrderStatus(userId, orderStatus, orderNo)
                .subscribe(new OrderStatusCallback(this, true, data, eventType, position));
    }

    public MyOrderViewModel(@NonNull Application application) {
        super(application);
    }

    public void refreshMyTraces() {
        String userId = LoginUtils.getUserId2(getApplication());
        HttpApi.getApiService(getApplication()).refreshMyTraces(userId)
                .subscribe(NO_OP_OBSERVER);
    }

    // 延时2秒后通知刷新，成功或失败都按成功处理
    public void finishAfterDelay(MyOrderItemModel data, int position,EventLiveData<Boolean> eventLiveData) {
        // Loading is turned on at subscription and off in either terminal callback, so it covers
        // the whole 2000 ms wait on SchedulerUtil's scheduler.
        ReactiveSingle.timer(2000, TimeUnit.MILLISECONDS, SchedulerUtil.scheduler())
                .subscribe(new unnamed.ResultObserver<Long>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                        setLoading(true);
                    }

                    @Override
                    public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull Long aLong) {
                        setLoading(false);
                        eventLiveData.postRefresh(true,"",position);
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        setLoading(false);
                        eventLiveData.postRefresh(true,"",position);
                    }
                });
    }

    // 展开为列表：每个订单的子项在前，订单本身紧随其后
    public final @NonNull List<OrderListEntry> flattenOrders(List<MyOrderOriginModel> originData) {
        // Items come before their order: orders A with items a1, a2 and B with item b1 give [a1,
        // a2, A, b1, B]. Each item gets a WeakReference to its parent, so an item can reach its
        // order without holding it strongly. originData must not be null, since the for-each would
        // throw.
        ArrayList<OrderListEntry> orders = new ArrayList<>();
        for (MyOrderOriginModel order : originData) {
            for (MyOrderItemModel item : order.getNewJsArray()) {
                item.parentOrder = new WeakReference<>(order);
                orders.add(item);
            }
            orders.add(order);
        }
        return orders;
    }

    // 供同包回调访问 BaseViewModel 的受保护方法
    String networkErrorText() {
        return getNetworkErrorText();
    }

    void postNetworkErrorEvent(EventLiveData data, Object value, Object... args) {
        postNetworkError(data, value, args);
    }

    /**
     * Marker type that both orders and their items satisfy, so they can share the single list
     * flattenOrders returns.
     */
    public interface OrderListEntry {
    }
}
