/*
 * Builds the flat row list for the order detail screen from the loaded order and tags group-buy
 * orders with their group type. For a virtual-goods order it hands off to a second request instead
 * of posting. Otherwise it posts the detail to detailLiveData. Failures re-post the current detail
 * value along with the error text.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.OrderDetailsInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartGroupModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartItemModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResponse;
import unnamed.GroupTypeUtils;

class OrderDetailCallback extends BaseViewModel.ResultObserver<OrderDetailsInfoModel> {

    private final ShopLifeOrderDetailViewModel viewModel;

    OrderDetailCallback(ShopLifeOrderDetailViewModel viewModel, boolean isShowLoadable) {
        viewModel.super(isShowLoadable);
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<OrderDetailsInfoModel> response) {
        super.onSuccess(response);
        if (response.hasData()) {
            OrderDetailsInfoModel orderDetailsInfoModel = response.data;
            List<Object> listData = new ArrayList<>();
            orderDetailsInfoModel.listData = listData;
            listData.add(null);
            // The list opens with one null entry, and each group adds itself, then its items, then
            // another null. For example, one group with two items gives [null, group, item1,
            // item2, null].
            for (ShopLifeCartGroupModel group : orderDetailsInfoModel.getProductContent()) {
                listData.add(group);
                for (ShopLifeCartItemModel item : group.getProductList()) {
                    listData.add(item);
                    // Each item holds only a weak reference back to its group, so the item can
                    // reach the group without keeping it strongly reachable.
                    item.parent = new WeakReference<>(group);
                }
                listData.add(null);
            }
            // Only orders of type "pin" get a groupType, which GroupTypeUtils derives from
            // getIsCreator. Other order types keep their existing groupType.
            if ("pin".equals(orderDetailsInfoModel.getType())) {
                orderDetailsInfoModel.groupType = GroupTypeUtils.fromIsCreator(orderDetailsInfoModel.getIsCreator());
            }
            // Virtual-goods orders are not posted here. loadVirtualGoods appends extra rows to
            // this same listData, and VirtualGoodsCallback posts the detail afterwards.
            if (orderDetailsInfoModel.isVirtualGoods()) {
                viewModel.loadVirtualGoods(orderDetailsInfoModel);
            } else {
                viewModel.detailLiveData.postRefresh(orderDetailsInfoModel);
            }
        } else {
            // The current detail is passed as the event value, so observers keep the earlier
            // content alongside the error message.
            viewModel.detailLiveData.postEvent(EventLiveData.EventType.ERROR_CONTENT, viewModel.detailLiveData.getData(), response.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        viewModel.postError(viewModel.detailLiveData, viewModel.detailLiveData.getData(), viewModel.errorText());
    }
}
