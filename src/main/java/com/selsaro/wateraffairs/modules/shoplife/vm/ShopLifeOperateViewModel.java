/*
 * Fetches the shop's "operate" slides over the HTTP API and publishes the outcome through the
 * single EventLiveData field items. loadItems starts the request with an OperateCallback as
 * observer. That callback sends a successful response's data to items through postRefresh. A
 * response flagged unsuccessful becomes an ERROR_CONTENT event carrying the server message, and a
 * thrown error goes through the base class's network-error posting.
 */
package com.selsaro.wateraffairs.modules.shoplife.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.shoplife.model.OperateItemModel;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.HttpApi;
import unnamed.MessageOpener;

public class ShopLifeOperateViewModel extends BaseViewModel {
    public final EventLiveData<List<OperateItemModel>> items = new EventLiveData<>();

    public ShopLifeOperateViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadItems(String shopId) {
        HttpApi.getApiService(getApplication())
                .getOnlineSlideWithVersion(shopId, "operate", "1")
                .subscribe(new OperateCallback(this, true));
    }

    public void showToast(String message) {
        MessageOpener.show(getApplication(), message);
    }

    public static class OperateCallback extends BaseViewModel.ResultObserver<List<OperateItemModel>> {
        private final ShopLifeOperateViewModel viewModel;

        public OperateCallback(ShopLifeOperateViewModel viewModel, boolean isLoading) {
            // ResultObserver is an inner class of BaseViewModel, so this static nested class must
            // name its enclosing instance explicitly in the super call.
            viewModel.super(isLoading);
            this.viewModel = viewModel;
        }

        @Override
        public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<List<OperateItemModel>> t) {
            super.onSuccess(t);
            // The transport can succeed while the server reports failure, so isSuccess decides
            // between refreshing the list and posting an error event.
            if (t.isSuccess()) {
                viewModel.items.postRefresh(t.data);
            } else {
                viewModel.items.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, t.message);
            }
        }

        @Override
        public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
            super.onError(e);
            // The network-error text is passed in a one-element array as the extra arguments of
            // the base class's error posting.
            viewModel.postNetworkError(viewModel.items, null, new Object[]{viewModel.getNetworkErrorText()});
        }
    }
}
