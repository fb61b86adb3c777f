/*
 * Publishes the share text from the order-discount reply to shareTextLiveData. It posts only when
 * the reply has data and the text is not empty; otherwise it posts nothing. Errors go only to the
 * inherited onError, because this class does not override it.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import android.text.TextUtils;

import com.selsaro.wateraffairs.base.BaseViewModel;

import unnamed.ApiResponse;
import unnamed.OrderDiscountModel;

class ShareTextCallback extends BaseViewModel.ResultObserver<OrderDiscountModel> {

    private final ShopLifeOrderPaySuccessViewModel viewModel;

    ShareTextCallback(ShopLifeOrderPaySuccessViewModel viewModel, boolean isShowLoadable) {
        viewModel.super(isShowLoadable);
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(ApiResponse<OrderDiscountModel> apiResponse) {
        super.onSuccess(apiResponse);
        if (apiResponse.hasData() && !TextUtils.isEmpty(apiResponse.data.shareText)) {
            viewModel.shareTextLiveData.postRefresh(apiResponse.data.shareText);
        }
    }
}
