/*
 * Receives the cart count and posts it to ShopLifeViewModel's static cartCount live data, so every
 * reader of that field sees the new count; a rejected response leaves the count unchanged.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.shoplife.vm.ShopLifeViewModel;

import unnamed.ApiResponse;
import unnamed.CartCountModel;

public class ShopLifeInfoCallback extends BaseViewModel.ResultObserver<CartCountModel> {
    private final ShopLifeCommodityDetailViewModel viewModel;

    public ShopLifeInfoCallback(ShopLifeCommodityDetailViewModel viewModel, boolean showLoading) {
        viewModel.super(showLoading);
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(ApiResponse<CartCountModel> result) {
        super.onSuccess(result);
        if (result.isSuccess()) {
            ShopLifeViewModel.cartCount.postRefresh(result.data.count);
        }
    }
}
