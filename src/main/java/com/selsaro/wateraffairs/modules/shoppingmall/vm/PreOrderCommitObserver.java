/*
 * Handles the reply to the single-product pre-order request made by commitOrder. On success it
 * copies the request parameters and the group and shop types from the sent order onto the returned
 * one. It then attaches the chosen address and hands the order to prepareOrderData, which rebuilds
 * it and publishes it through preOrderInfo. On a failed response or a transport error, the sent
 * order is posted back with the error.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.mine.model.AddressInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.PreOrderInfoModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

public class PreOrderCommitObserver extends BaseViewModel.ResultObserver<PreOrderInfoModel> {
    public final ShopLifeOrderCommitViewModel viewModel;
    public final PreOrderInfoModel preOrderInfo;
    public final AddressInfoModel address;

    public PreOrderCommitObserver(ShopLifeOrderCommitViewModel viewModel, boolean enableLoading, PreOrderInfoModel preOrderInfo, AddressInfoModel address) {
        // Qualified super call that binds this inner ResultObserver to the given view model
        // instance.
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
            // The reply does not carry the request parameters. Copying them lets the published
            // order drive the next commitOrder call down the same single-product branch with the
            // same values.
            data.paramSpecificationId = preOrderInfo.paramSpecificationId;
            data.paramBuyCount = preOrderInfo.paramBuyCount;
            data.paramShopType = preOrderInfo.paramShopType;
            data.paramGroupType = preOrderInfo.paramGroupType;
            data.paramJoinGroupId = preOrderInfo.paramJoinGroupId;
            data.groupType = preOrderInfo.groupType;
            data.shopType = preOrderInfo.shopType;

            data.setAddress(address);
            viewModel.prepareOrderData(data);
        } else {
            // The previously sent order is attached as the event value, so observers still hold it
            // alongside the message.
            viewModel.preOrderInfo.postEvent(EventLiveData.EventType.ERROR_CONTENT, preOrderInfo, response.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        ShopLifeOrderCommitViewModel.reportNetworkError(viewModel, viewModel.preOrderInfo, preOrderInfo, new Object[]{ShopLifeOrderCommitViewModel.networkErrorText(viewModel)});
    }
}
