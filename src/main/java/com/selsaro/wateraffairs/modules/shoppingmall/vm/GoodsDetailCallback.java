/*
 * Handles the goods-detail response for ShopLifeCommodityDetailViewModel. While the request is in
 * flight, the callback is registered as goodsLiveData's closeable; it is removed on success and on
 * error. An accepted response is stamped with the commodity id and posted. Each specification is
 * then linked back to the goods, a default specification is selected, and the marketing data is
 * posted. Every response that arrives also triggers a cart-count refresh.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GenericGoodsModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ProductSpecificationModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import java.lang.ref.WeakReference;

import unnamed.ApiResponse;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ListUtils2;

public class GoodsDetailCallback extends BaseViewModel.ResultObserver<GenericGoodsModel> {
    private final ShopLifeCommodityDetailViewModel viewModel;

    public GoodsDetailCallback(ShopLifeCommodityDetailViewModel viewModel, boolean showLoading) {
        viewModel.super(showLoading);
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<GenericGoodsModel> result) {
        super.onSuccess(result);
        // Deregistration comes first on both paths, so goodsLiveData no longer holds a finished
        // request.
        viewModel.goodsLiveData.removeCloseable(GoodsDetailCallback.this);
        ShopLifeCommodityDetailViewModel.refreshShopLife(viewModel);

        if (result.isSuccess()) {
            GenericGoodsModel goodsModel = result.data;
            // The commodity id comes from the view model and is written onto the returned model.
            goodsModel.setCommodityId(viewModel.getCommodityId());
            viewModel.goodsLiveData.postRefresh(goodsModel);

            // 默认选中第一个有库存的规格
            boolean findAvailable = false;
            // The loop does not stop at the first match, so every specification receives its
            // parent link.
            for (ProductSpecificationModel item : goodsModel.getProduct().spc) {
                // A WeakReference, so a specification does not keep the goods model reachable on
                // its own.
                item.parent = new WeakReference<GenericGoodsModel>(goodsModel);
                // Picks the first specification with stock above zero; with amounts [0, 3, 5] the
                // second one is selected, and with [0, 0] none matches and the fallback below
                // picks the first.
                if (!findAvailable && item.amount > 0) {
                    viewModel.specificationLiveData.postRefresh(item);
                    findAvailable = true;
                }
            }
            if (!findAvailable)
                viewModel.specificationLiveData.postRefresh(ListUtils2.get(goodsModel.getProduct().spc, 0));

            viewModel.marketingLiveData.postRefresh(goodsModel.getProduct().market);
        } else {
            viewModel.goodsLiveData.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, result.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        viewModel.goodsLiveData.removeCloseable(GoodsDetailCallback.this);
        ShopLifeCommodityDetailViewModel.postGoodsError(viewModel, viewModel.goodsLiveData, null,
                new Object[]{ShopLifeCommodityDetailViewModel.getGoodsTag(viewModel)});
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        super.onSubscribe(d);
        // Registered after super.onSubscribe, so the cancel at the start of fetchGoodsDetail can
        // find it while the request runs.
        viewModel.goodsLiveData.setCloseable(this);
    }
}
