/*
 * Handles the pre-order response for the commodity detail view model. On success it copies the
 * request parameters onto the returned info: specification id, buy count, shop type, group type
 * and join-group id. It then posts that info with the group type as an extra. The error event and
 * the network error also carry the group type, so every outcome posted here is tagged with it.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.PreOrderInfoModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

public class PreOrderCallback extends BaseViewModel.ResultObserver<PreOrderInfoModel> {

    private final ShopLifeCommodityDetailViewModel viewModel;
    private final String specificationId;
    private final int buyCount;
    private final String groupType;
    private final String joinGroupId;
    private final EventLiveData<PreOrderInfoModel> data;


    public PreOrderCallback(ShopLifeCommodityDetailViewModel viewModel, boolean showLoading, String specificationId, int buyCount, String groupType, String joinGroupId, EventLiveData<PreOrderInfoModel> data) {
        viewModel.super(showLoading);
        this.viewModel = viewModel;
        this.specificationId = specificationId;
        this.buyCount = buyCount;
        this.groupType = groupType;
        this.joinGroupId = joinGroupId;
        this.data = data;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<PreOrderInfoModel> result) {
        super.onSuccess(result);
        if (result.isSuccess()) {
            PreOrderInfoModel infoModel = result.data;

            // The request values are copied onto the result so that whoever consumes the pre-order
            // info has them without asking the view model again.
            infoModel.paramSpecificationId = this.specificationId;
            infoModel.paramBuyCount = this.buyCount;
            // The shop type is read from the view model when the response arrives, not when the
            // request is made, so a setParams call in between changes it.
            infoModel.paramShopType = viewModel.getShopType();
            infoModel.paramGroupType = this.groupType;
            infoModel.paramJoinGroupId = this.joinGroupId;
            // result.data is the same object as infoModel, now holding the copied parameters.
            data.postRefresh(result.data, "", this.groupType);
        } else {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, result.message, this.groupType);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        ShopLifeCommodityDetailViewModel.postPreOrderError(viewModel, data, null,
                new Object[]{ShopLifeCommodityDetailViewModel.getPreOrderTag(viewModel), this.groupType});
    }
}
