/*
 * Second step of loading a virtual-goods order. It appends the virtual product section and its
 * coupons to the listData built by OrderDetailCallback, then posts the finished detail to
 * detailLiveData. Failures keep the current detail value and post the server message or the
 * network error text.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.OrderDetailsInfoModel;

import glong.libs.util.EventLiveData;

import unnamed.ApiResponse;
import unnamed.ListUtils2;
import unnamed.SectionItem;

class VirtualGoodsCallback extends BaseViewModel.ResultObserver<SectionItem> {

    private final ShopLifeOrderDetailViewModel viewModel;
    private final OrderDetailsInfoModel detail;

    VirtualGoodsCallback(ShopLifeOrderDetailViewModel viewModel, boolean isShowLoadable, OrderDetailsInfoModel detail) {
        viewModel.super(isShowLoadable);
        this.viewModel = viewModel;
        this.detail = detail;
    }

    @Override
    public void onSuccess(ApiResponse<SectionItem> response) {
        super.onSuccess(response);
        if (response.hasData()) {
            // Appends to the existing list, so listData must already be set by
            // OrderDetailCallback. For example, a section with two coupons adds [section, null,
            // coupon1, null, coupon2, null].
            detail.listData.add(response.data);
            detail.listData.add(null);
            // When the coupon list is empty the loop is skipped, and only the section and its null
            // entry are added.
            if (ListUtils2.isNotEmpty(response.data.coupons)) {
                for (SectionItem.CouponItem i : response.data.coupons) {
                    detail.listData.add(i);
                    detail.listData.add(null);
                }
            }
            viewModel.detailLiveData.postRefresh(detail);
        } else {
            viewModel.detailLiveData.postEvent(EventLiveData.EventType.ERROR_CONTENT, viewModel.detailLiveData.getData(), response.message);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        viewModel.postError(viewModel.detailLiveData, viewModel.detailLiveData.getData(), viewModel.errorText());
    }
}
