/*
 * Backs the commodity detail screen. setParams stores the commodity id and shop type, and
 * fetchGoodsDetail and fetchPreOrderInfo read those fields, so setParams must come first. Each
 * network call subscribes its own callback class. The goods-detail callback fills goodsLiveData,
 * specificationLiveData and marketingLiveData. The add-to-cart callback lowers stock in the goods
 * held by goodsLiveData, and the coupon callback updates marketingLiveData. Goods-detail and
 * add-to-cart responses both trigger fetchShopLifeInfo to refresh the cart count, and the static
 * helpers give those callbacks access to this view model.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GenericGoodsModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.MarketingModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.PreOrderInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ProductSpecificationModel;

import glong.libs.util.EventLiveData;

import unnamed.HttpApi;
import unnamed.LoginUtils;
import unnamed.MessageOpener;

public class ShopLifeCommodityDetailViewModel extends BaseViewModel {
    /**
     * Null until setParams is called.
     */
    public String commodityId;
    public String shopType;

    /**
     * Filled by GoodsDetailCallback; AddToCartCallback changes the stock of the specifications in
     * place.
     */
    public final EventLiveData<GenericGoodsModel> goodsLiveData = new EventLiveData<>();
    /**
     * The selected specification; GoodsDetailCallback sets the default, and AddToCartCallback
     * reposts it when its stock changes.
     */
    public final EventLiveData<ProductSpecificationModel> specificationLiveData = new EventLiveData<>();
    public final EventLiveData<MarketingModel> marketingLiveData = new EventLiveData<>();

    public ShopLifeCommodityDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public void fetchPreOrderInfo(String specificationId, int buyCount, String groupType, String joinGroupId, EventLiveData<PreOrderInfoModel> data) {
        String userId = LoginUtils.getUserId2(getApplication());
        HttpApi.getApiService(getApplication())
                .getPreOrderNowV2(userId, specificationId, buyCount, shopType, groupType, joinGroupId,
                        null, null)
                .subscribe(new PreOrderCallback(this, true, specificationId, buyCount, groupType, joinGroupId, data));
    }

    public void fetchGoodsDetail() {
        // Cancels whatever goodsLiveData holds before a new request starts; GoodsDetailCallback
        // registers itself there on subscribe.
        goodsLiveData.cancel();
        String userId = LoginUtils.getUserId2(getApplication());
        HttpApi.getApiService(getApplication())
                .getGoodsDetail(commodityId, userId)
                .subscribe(new GoodsDetailCallback(this, true));
    }

    public void fetchCoupon(final String couponId, final EventLiveData<Boolean> data) {
        String userId = LoginUtils.getUserId2(getApplication());
        HttpApi.getApiService(getApplication())
                .addCoupon(userId, couponId)
                .subscribe(new FetchCouponCallback(this, true, data));
    }

    public void setParams(String commodityId, String shopType) {
        this.commodityId = commodityId;
        this.shopType = shopType;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public String getShopType() {
        return shopType;
    }

    /**
     * Uses the commodityId argument, not the field set by setParams.
     */
    public void addToCart(final String commodityId, final String specificationId, final int buyCount, final EventLiveData<Boolean> data) {
        String userId = LoginUtils.getUserId2(getApplication());
        HttpApi.getApiService(getApplication())
                .addCart(userId, commodityId, specificationId, buyCount)
                .subscribe(new AddToCartCallback(this, true, specificationId, buyCount, data));
    }

    public final void fetchShopLifeInfo() {
        String userId = LoginUtils.getUserId2(getApplication());
        // TextUtils.isEmpty covers both null and an empty string; without a logged-in user no
        // request is made and the cart count stays as it was.
        if (TextUtils.isEmpty(userId)) return;
        getRepository()
                .getCartCount(userId)
                .subscribe(new ShopLifeInfoCallback(this, false));
    }

    /**
     * Called by GoodsDetailCallback and AddToCartCallback after each response they receive.
     */
    public static void refreshShopLife(ShopLifeCommodityDetailViewModel model) {
        model.fetchShopLifeInfo();
    }

    public static String commodityIdOf(ShopLifeCommodityDetailViewModel model) {
        return model.commodityId;
    }

    public static void postCouponError(ShopLifeCommodityDetailViewModel model, EventLiveData data, Object value, Object[] extras) {
        model.postNetworkError(data, value, extras);
    }

    /**
     * Every tag getter here returns the same network error text; the callbacks pass it as the
     * first extra.
     */
    public static String getGoodsTag(ShopLifeCommodityDetailViewModel model) {
        return model.getNetworkErrorText();
    }

    public static void postGoodsError(ShopLifeCommodityDetailViewModel model, EventLiveData data, Object value, Object[] extras) {
        model.postNetworkError(data, value, extras);
    }

    public static String getCartTag(ShopLifeCommodityDetailViewModel model) {
        return model.getNetworkErrorText();
    }

    public static void postAddToCartError(ShopLifeCommodityDetailViewModel model, EventLiveData data, Object value, Object[] extras) {
        model.postNetworkError(data, value, extras);
    }

    public static String shopTypeOf(ShopLifeCommodityDetailViewModel model) {
        return model.shopType;
    }

    public static String getPreOrderTag(ShopLifeCommodityDetailViewModel model) {
        return model.getNetworkErrorText();
    }

    public static void postPreOrderError(ShopLifeCommodityDetailViewModel model, EventLiveData data, Object value, Object[] extras) {
        model.postNetworkError(data, value, extras);
    }

    public static String getCouponTag(ShopLifeCommodityDetailViewModel model) {
        return model.getNetworkErrorText();
    }

    public void showMessage(String message) {
        MessageOpener.open(getApplication(), message);
    }
}
