/*
 * Handles the response to an add-to-cart request from ShopLifeCommodityDetailViewModel. Every
 * response that arrives through onSuccess triggers a cart-count refresh. When the server accepts
 * the request, the callback lowers the locally held stock of the added specification and posts
 * true. When the server rejects it, the callback posts false with the server's message. A thrown
 * error instead posts a network error carrying the view model's error text.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import android.text.TextUtils;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GenericGoodsModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.JoinCartResultModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ProductSpecificationModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;
import unnamed.ListUtils2;

public class AddToCartCallback extends BaseViewModel.ResultObserver<JoinCartResultModel> {
    private final ShopLifeCommodityDetailViewModel viewModel;
    private final String specificationId;
    private final int buyCount;
    private final EventLiveData<Boolean> data;

    public AddToCartCallback(ShopLifeCommodityDetailViewModel viewModel, boolean showLoading, String specificationId, int buyCount, EventLiveData<Boolean> data) {
        // ResultObserver is an inner class of BaseViewModel, so its constructor must be called
        // through a view model instance, which binds this observer to that view model.
        viewModel.super(showLoading);
        this.viewModel = viewModel;
        this.specificationId = specificationId;
        this.buyCount = buyCount;
        this.data = data;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<JoinCartResultModel> result) {
        super.onSuccess(result);
        // The refresh runs before the success check, so the cart count is reloaded even when the
        // server rejects the add.
        ShopLifeCommodityDetailViewModel.refreshShopLife(viewModel);
        if (result.isSuccess()) {
            // 扣减已加入购物车规格的库存
            GenericGoodsModel goodsModel = viewModel.goodsLiveData.getData();
            if (goodsModel != null && ListUtils2.isNotEmpty(goodsModel.getProduct().spc)) {
                // Only the first specification whose id matches is changed. For example, with
                // amount 5 and buyCount 2 the stock becomes 3.
                for (ProductSpecificationModel item : goodsModel.getProduct().spc) {
                    if (TextUtils.equals(item.id, specificationId)) {
                        item.amount -= buyCount;
                        // The specification is reposted only when it is the selected one, compared
                        // by reference, so observers of the selection see the new stock.
                        if (item == viewModel.specificationLiveData.getData()) {
                            viewModel.specificationLiveData.postRefresh(item);
                        }
                        break;
                    }
                }
            }
            data.postRefresh(true);
        } else {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, false, result.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        // The extras array carries the network error text, and false is posted as the value.
        ShopLifeCommodityDetailViewModel.postAddToCartError(viewModel, data, false,
                new Object[]{ShopLifeCommodityDetailViewModel.getCartTag(viewModel)});
    }
}
