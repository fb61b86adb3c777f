/*
 * Backs the pay-success screen with two independent loads. Advertisements for the order reach
 * adsLiveData through AdvertisementCallback. The share text from the order discount total reaches
 * shareTextLiveData through ShareTextCallback. errorText and postError let those callbacks reach
 * the protected network error helpers.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.entity.AdvertisementModel;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.HttpApi;
import unnamed.LoginUtils;
import unnamed.StringUtils;

public class ShopLifeOrderPaySuccessViewModel extends BaseViewModel {

    public final EventLiveData<List<AdvertisementModel>> adsLiveData = new EventLiveData<>();
    public final EventLiveData<String> shareTextLiveData = new EventLiveData<>();

    public ShopLifeOrderPaySuccessViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 广告
     */
    public void loadAdvertisements(String orderId) {
        HttpApi.getApiService(getApplication())
                .getTradeSuccessAds(orderId)
                .subscribe(new AdvertisementCallback(this, true));
    }

    /**
     * 分享文案
     */
    public void loadShareText(String orderId) {
        String userId = LoginUtils.getUserId2(getApplication());
        // Share text is requested only for a logged-in user. Without a user ID nothing is
        // requested and nothing is posted.
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        HttpApi.getApiService(getApplication())
                .getOrderDiscountTotal(orderId)
                .subscribe(new ShareTextCallback(this, false));
    }

    /**
     * 供同包回调访问 BaseViewModel 的受保护方法
     */
    String errorText() {
        return getNetworkErrorText();
    }

    void postError(EventLiveData data, Object value, Object... args) {
        postNetworkError(data, value, args);
    }
}
