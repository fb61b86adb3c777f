/*
 * Handles the reply to the product-list order request that commitOrder sends when the pending
 * order has a product-list JSON string. On success it copies the group and shop types and that
 * JSON string onto the returned order. It then attaches the address and passes the order to
 * prepareOrderData. On a failed response or a transport error, the previously sent order is posted
 * with the error.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.mine.model.AddressInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.PreOrderInfoModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

public class ProductListCommitObserver extends BaseViewModel.ResultObserver<PreOrderInfoModel> {
    public final ShopLifeOrderCommitViewModel viewModel;
    public final PreOrderInfoModel preOrderInfo;
    public final AddressInfoModel address;

    public ProductListCommitObserver(ShopLifeOrderCommitViewModel viewModel, boolean enableLoading, PreOrderInfoModel preOrderInfo, AddressInfoModel address) {
        viewModel.super(enableLoading);
        this.viewModel = viewModel;
        this.preOrderInfo = preOrderInfo;
        this.address = address;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<PreOrderInfoModel> response) {
        super.onSuccess(response);
        if (response.isSuccess()) {
            PreOrderInfoModel data = response.data;
            data.groupType = preOrderInfo.groupType;
            data.shopType = preOrderInfo.shopType;
            // Without this, the republished order would have an empty list string, and the next
            // commitOrder would take the single-product branch instead.
            data.paramProductListJsonStr = preOrderInfo.paramProductListJsonStr;

            data.setAddress(address);
            viewModel.prepareOrderData(data);
        } else {
            viewModel.preOrderInfo.postEvent(EventLiveData.EventType.ERROR_CONTENT, preOrderInfo, response.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        ShopLifeOrderCommitViewModel.reportNetworkError(viewModel, viewModel.preOrderInfo, preOrderInfo, new Object[]{ShopLifeOrderCommitViewModel.networkErrorText(viewModel)});
    }
}
