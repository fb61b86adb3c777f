/*
 * Handles the response to claiming a coupon from the commodity detail view model. On an accepted
 * claim it sets the received flag of the current marketing data to 1, reposts it so observers
 * redraw, and posts true. A rejected claim posts false with the server message. A thrown error
 * posts a network error.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.FetchCouponResultModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.MarketingModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

public class FetchCouponCallback extends BaseViewModel.ResultObserver<FetchCouponResultModel> {
    private final ShopLifeCommodityDetailViewModel viewModel;
    private final EventLiveData<Boolean> data;

    public FetchCouponCallback(ShopLifeCommodityDetailViewModel viewModel, boolean showLoading, EventLiveData<Boolean> data) {
        viewModel.super(showLoading);
        this.viewModel = viewModel;
        this.data = data;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<FetchCouponResultModel> result) {
        super.onSuccess(result);
        if (result.isSuccess()) {
            MarketingModel marketingModel = viewModel.marketingLiveData.getData();
            // Marketing data may be absent, for example before goods detail has loaded; then only
            // the result flag is posted.
            if (null != marketingModel) {
                marketingModel.setIsReceive(1);
                viewModel.marketingLiveData.postRefresh(marketingModel);
            }
            data.postRefresh(true);
        } else {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, false, result.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        ShopLifeCommodityDetailViewModel.postCouponError(viewModel, data, false,
                new Object[]{ShopLifeCommodityDetailViewModel.getCouponTag(viewModel)});
    }
}
