/*
 * Builds the order-details data from the server response and publishes it on the view model's own
 * orderDetailsData rather than on a live data passed in by a caller. On success it flattens the
 * product groups into one mixed list of null spacers, groups and items, and links each item back
 * to its group. For orders of type pin it also derives the group type before posting a refresh. On
 * either kind of failure, the details already held are re-posted with the error, so existing
 * content is kept.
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

public class OrderDetailsObserver extends BaseViewModel.ResultObserver<OrderDetailsInfoModel> {
    private final ShopLifeOrderAfterSaleViewModel viewModel;

    public OrderDetailsObserver(ShopLifeOrderAfterSaleViewModel viewModel, boolean showLoading) {
        viewModel.super(showLoading);
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<OrderDetailsInfoModel> orderDetailsInfoModelApiResponse) {
        super.onSuccess(orderDetailsInfoModelApiResponse);
        if (orderDetailsInfoModelApiResponse.isDataValid()) {
            OrderDetailsInfoModel data = orderDetailsInfoModelApiResponse.data;
            // The flattened list is attached to the model before it is filled, and its null
            // entries are spacers. For example, group A with items a1 and a2, followed by group B
            // with item b1, gives [null, A, a1, a2, null, B, b1, null], which is eight entries.
            List<Object> listData = new ArrayList<>();
            data.listData = listData;
            listData.add(null);// 占位
            for (ShopLifeCartGroupModel groupModel : data.getProductContent()) {
                listData.add(groupModel);
                for (ShopLifeCartItemModel cartItemModel : groupModel.getProductList()) {
                    listData.add(cartItemModel);
                    // The weak reference lets an item reach its group without holding the group
                    // strongly.
                    cartItemModel.parent = new WeakReference<>(groupModel);
                }
                listData.add(null); // 占位
            }
            // 类型为 pin 时计算团类型
            if ("pin".equals(data.getType())) {
                data.groupType = GroupTypeUtils.getGroupType(data.getIsCreator());
            }
            viewModel.orderDetailsData.postRefresh(data);
        } else {
            EventLiveData<OrderDetailsInfoModel> orderDetailsData = viewModel.orderDetailsData;
            orderDetailsData.postEvent(EventLiveData.EventType.ERROR_CONTENT, orderDetailsData.getData(),
                    orderDetailsInfoModelApiResponse.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        EventLiveData<OrderDetailsInfoModel> orderDetailsData = viewModel.orderDetailsData;
        ShopLifeOrderAfterSaleViewModel.postNetworkErrorTo(viewModel, orderDetailsData,
                orderDetailsData.getData(), new Object[]{ShopLifeOrderAfterSaleViewModel.networkErrorTextOf(viewModel)});
    }
}
