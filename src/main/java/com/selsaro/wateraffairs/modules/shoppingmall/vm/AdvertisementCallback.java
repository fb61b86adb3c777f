/*
 * Loads the advertisement list for the pay-success screen into adsLiveData on the owning view
 * model. A reply without data posts ERROR_CONTENT with the server message. A failed request posts
 * the network error text. Both error cases carry a null value.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.entity.AdvertisementModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;

import unnamed.ApiResponse;

class AdvertisementCallback extends BaseViewModel.ResultObserver<List<AdvertisementModel>> {

    private final ShopLifeOrderPaySuccessViewModel viewModel;

    AdvertisementCallback(ShopLifeOrderPaySuccessViewModel viewModel, boolean isShowLoadable) {
        viewModel.super(isShowLoadable);
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<List<AdvertisementModel>> response) {
        super.onSuccess(response);
        // The check is hasData rather than isSuccess, so only a reply that carries a list reaches
        // postRefresh.
        if (response.hasData()) {
            viewModel.adsLiveData.postRefresh(response.data);
        } else {
            viewModel.adsLiveData.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        viewModel.postError(viewModel.adsLiveData, null, viewModel.errorText());
    }
}
