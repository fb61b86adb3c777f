/*
 * Fetches the signed-in user's market coupons for one status and reports the outcome through a
 * caller-supplied EventLiveData instead of a field of its own. The ResultObserver callbacks turn a
 * successful response into a refresh with the list, a server-side failure into an ERROR_CONTENT
 * event with the server message, and a transport error into the base class's network-error event.
 */
package com.selsaro.wateraffairs.modules.message.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.mine.model.CouponModel;

import glong.libs.util.EventLiveData;
import glong.libs.util.EventLiveData.EventType;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.HttpApi;
import unnamed.LoginUtils;

public class MessageCouponViewModel extends BaseViewModel {

    /**
     * status goes to the server unchanged; nothing is kept between calls, so each call posts only
     * to the data object it was handed.
     */
    public void loadCoupons(String status, EventLiveData<List<CouponModel>> data) {
        String userId = LoginUtils.getUserId2(getApplication());
        HttpApi.getApiService(getApplication()).getMarketCoupons(userId, status)
                .subscribe(new ResultObserver<List<CouponModel>>(true) {
                    @Override
                    public void onSuccess(@NonNull ApiResponse<List<CouponModel>> response) {
                        super.onSuccess(response);
                        if (response.isSuccess()) {
                            data.postRefresh(response.data);
                        } else {
                            data.postEvent(EventType.ERROR_CONTENT, null, response.message);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        postNetworkError(data, null, getNetworkErrorText());
                    }
                });
    }

    public MessageCouponViewModel(@NonNull Application application) {
        super(application);
    }
}
