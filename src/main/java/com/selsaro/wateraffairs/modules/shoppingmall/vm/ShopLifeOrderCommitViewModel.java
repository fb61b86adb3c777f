/*
 * Drives the shop order confirmation flow. commitOrder asks the server for a priced order, and the
 * matching observer feeds the reply to prepareOrderData. That method flattens the products into a
 * display list, picks a coupon and a score default, recalculates, and publishes the order through
 * preOrderInfo. The two pay methods take a prepared order and request an Alipay or WeChat pre-pay.
 * They report the outcome to a caller-supplied EventLiveData through their own observers.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.mine.model.AddressInfoModel;
import com.selsaro.wateraffairs.modules.mine.model.CouponModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsAlipayPrePayModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsWechatPrePayModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.OrderCoupon;
import com.selsaro.wateraffairs.modules.shoppingmall.model.PreOrderInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartGroupModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartItemModel;

import glong.libs.util.EventLiveData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.SchedulerUtil;
import unnamed.JsonUtils;
import io.reactivex.rxjava3.core.Completable;
import unnamed.PriceFormatter;
import unnamed.HttpApi;
import unnamed.ListUtils2;
import unnamed.LoginUtils;
import unnamed.ReactiveSingle;
import unnamed.IpAddressUtils;

public class ShopLifeOrderCommitViewModel extends BaseViewModel {
    /**
     * Holds the current order. commitOrder reads it back, so it must already contain an order
     * before commitOrder is called.
     */
    public final EventLiveData<PreOrderInfoModel> preOrderInfo = new EventLiveData<>();

    public ShopLifeOrderCommitViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Runs prepareOrderData off the calling thread; the result is seen only through preOrderInfo.
     */
    public void calculateInBackground(PreOrderInfoModel data) {
        Completable
                .fromAction(() -> prepareOrderData(data))
                .subscribeOn(SchedulerUtil.background())
                .subscribe();
    }

    public void commitOrder(AddressInfoModel address) {
        String userId = LoginUtils.getUserId2(getApplication());
        PreOrderInfoModel data = preOrderInfo.getData();
        String addressId = address != null ? address.getId() : null;

        // An empty product-list string selects the single-product request built from the param
        // fields; otherwise the JSON list is sent. Either observer receives the sent order so it
        // can carry these fields forward.
        if (TextUtils.isEmpty(data.paramProductListJsonStr)) {
            HttpApi.getApiService(getApplication())
                    .getPreOrderNowV2(userId, data.paramSpecificationId, data.paramBuyCount, data.paramShopType, data.paramGroupType, data.paramJoinGroupId, addressId, data.getOrderId())
                    .subscribe(new PreOrderCommitObserver(this, true, data, address));
        } else {
            HttpApi.getApiService(getApplication())
                    .getInitOrderV2(LoginUtils.getUserId2(getApplication()), data.paramProductListJsonStr, addressId, data.getOrderId())
                    .subscribe(new ProductListCommitObserver(this, true, data, address));
        }
    }

    public final void prepareOrderData(PreOrderInfoModel data) {
        List<Object> listData = new ArrayList<>();
        data.listData = listData;

        // Flat list layout is one null entry first, then for each group the group itself, its
        // products, and a null entry. For example, groups with 2 and 1 products give null, g1, p,
        // p, null, g2, p, null.
        listData.add(null);
        for (ShopLifeCartGroupModel group : data.getProductContent()) {
            listData.add(group);
            for (ShopLifeCartItemModel product : group.getProductList()) {
                listData.add(product);
                product.parent = new WeakReference<>(group);
                // noBuy is only ever raised here, never cleared, so a single product with a
                // non-empty forbid-sale value marks the whole order.
                if (!data.noBuy && !TextUtils.isEmpty(product.getForbidSale())) {
                    data.noBuy = true;
                }
            }
            listData.add(null);
        }

        // 计算优惠券
        CouponModel selectedCoupon = null;
        // Takes the largest discount across every available entry that has coupons. The strict
        // comparison keeps the first of equal discounts, so discounts 5, 10, 10 select the first
        // 10. availableCouponList ends up as the last such entry's list, and with no match
        // useCoupon becomes null.
        for (OrderCoupon temp : data.getPlatformCouponList()) {
            if ("available".equals(temp.getStatus()) && ListUtils2.isNotEmpty(temp.getCouponList())) {
                data.availableCouponList = temp.getCouponList();
                for (CouponModel coupon : temp.getCouponList()) {
                    if (selectedCoupon == null || coupon.getDiscount() > selectedCoupon.getDiscount()) {
                        selectedCoupon = coupon;
                    }
                }
            }
        }

        data.useCoupon = selectedCoupon;
        if (data.getProductUseScore() > 0) {
            // 有可用积分时默认选中积分抵扣
            data.useScore = true;
        }

        data.calculate();
        preOrderInfo.postRefresh(data);
    }

    public void payWithAlipay(PreOrderInfoModel data, String deviceType, EventLiveData<WaterAffairsAlipayPrePayModel> result) {
        ReactiveSingle.of(data)
                .runOn(SchedulerUtil.background())
                .flatMap(t -> {
                    String userId = LoginUtils.getUserId2(getApplication());
                    // No coupon sends a null market id. The score amount is sent only when
                    // useScore is on, and intValue drops any fraction.
                    String userMarketId = t.useCoupon != null ? t.useCoupon.getUserMarketId() : null;
                    String productsJsonStr = JsonUtils.toJson(t.getProductContent());
                    String canUseScore = t.useScore ? String.valueOf(t.canUseScore.intValue()) : null;

                    // The address id is read before the virtual-goods check, so an address is
                    // needed even for virtual goods, which then send "-1" instead.
                    String addressId = t.getAddress().getId();
                    if (t.isVirtualGoods()) {
                        addressId = "-1";
                    }
                    return HttpApi.getApiService(getApplication())
                            .prePayAlipayMallString(userId, PriceFormatter.format(t.finalPayPrice.doubleValue()), addressId, deviceType, userMarketId, productsJsonStr, t.getTotalPrice(), t.getTotalDiscount(), t.getPostage(), t.getOrderId(), canUseScore);
                })
                .subscribe(new AlipayPrePayObserver(this, true, result));
    }

    public void payWithWechat(PreOrderInfoModel data, String deviceType, EventLiveData<WaterAffairsWechatPrePayModel> result) {
        ReactiveSingle.of(data)
                .runOn(SchedulerUtil.background())
                .flatMap(t -> {
                    String userId = LoginUtils.getUserId2(getApplication());
                    String userMarketId = t.useCoupon != null ? t.useCoupon.getUserMarketId() : null;
                    String productsJsonStr = JsonUtils.toJson(t.getProductContent());
                    String canUseScore = t.useScore ? String.valueOf(t.canUseScore.intValue()) : null;
                    // Unlike the Alipay request, this also sends the device's local IP address and
                    // always uses the real address id.
                    return HttpApi.getApiService(getApplication())
                            .prePayWechatMallString(userId, IpAddressUtils.getLocalIpAddress(getApplication()), PriceFormatter.format(t.finalPayPrice.doubleValue()), t.getAddress().getId(), deviceType, userMarketId, productsJsonStr, t.getTotalPrice(), t.getTotalDiscount(), t.getPostage(), t.getOrderId(), canUseScore);
                })
                .subscribe(new WechatPrePayObserver(this, true, result));
    }

    // 供观察者调用父类受保护的错误处理方法
    static String networkErrorText(ShopLifeOrderCommitViewModel viewModel) {
        return viewModel.getNetworkErrorText();
    }

    static void reportNetworkError(ShopLifeOrderCommitViewModel viewModel, EventLiveData data, Object value, Object[] args) {
        // Posts the error to the given live data with value attached, letting observers keep the
        // order they sent.
        viewModel.postNetworkError(data, value, args);
    }
}
