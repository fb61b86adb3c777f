/*
 * Posts the after-sale result for one order to the caller's EventLiveData, as requested by
 * loadAfterSoldResult. Unlike the submit observers, it tests isDataValid rather than isSuccess, so
 * the data is refreshed only when the response passes that check. Otherwise it posts an
 * error-content event with a null value and the server message. Transport failures likewise carry
 * null.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.message.model.AfterSoldResultModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

public class AfterSoldResultObserver extends BaseViewModel.ResultObserver<AfterSoldResultModel> {
    private final ShopLifeOrderAfterSaleViewModel viewModel;
    private final EventLiveData data;

    public AfterSoldResultObserver(ShopLifeOrderAfterSaleViewModel viewModel, boolean showLoading, EventLiveData data) {
        viewModel.super(showLoading);
        this.viewModel = viewModel;
        this.data = data;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<AfterSoldResultModel> afterSoldResultModelApiResponse) {
        super.onSuccess(afterSoldResultModelApiResponse);
        if (afterSoldResultModelApiResponse.isDataValid()) {
            data.postRefresh(afterSoldResultModelApiResponse.data);
        } else {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, afterSoldResultModelApiResponse.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        ShopLifeOrderAfterSaleViewModel.postNetworkErrorTo(viewModel, data, null,
                new Object[]{ShopLifeOrderAfterSaleViewModel.networkErrorTextOf(viewModel)});
    }
}
