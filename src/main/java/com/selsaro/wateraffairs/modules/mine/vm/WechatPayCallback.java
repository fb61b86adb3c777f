/*
 * Receives the WeChat prepay result that MyOrderViewModel.requestWechatPay asks for and passes it
 * to the caller's EventLiveData. Data present becomes a refresh with an empty message, and missing
 * data becomes an ERROR_CONTENT event with the server message. A thrown error becomes the owner's
 * network-error event.
 */
package com.selsaro.wateraffairs.modules.mine.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsWechatPrePayModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

class WechatPayCallback extends BaseViewModel.ApiObserver<WaterAffairsWechatPrePayModel> {
    final MyOrderViewModel owner;
    final EventLiveData<WaterAffairsWechatPrePayModel> data;

    WechatPayCallback(MyOrderViewModel owner, boolean showLoading, EventLiveData<WaterAffairsWechatPrePayModel> data) {
        // ApiObserver is an inner class of BaseViewModel, so the owner instance must qualify the
        // super call.
        owner.super(showLoading);
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<WaterAffairsWechatPrePayModel> result) {
        super.onSuccess(result);
        if (result.hasData()) {
            data.postRefresh(result.data, "");
        } else {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, result.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        owner.postNetworkErrorEvent(data, null, owner.networkErrorText());
    }
}
