/*
 * Receives an order's logistics packages and fills the view model's logisticsData. Each package's
 * trace list is reversed in place before the whole list is posted as a refresh. A success with no
 * data gets a fixed placeholder message before an ERROR_CONTENT event is posted, and request
 * failures post the network error text.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.mine.model.LogisticsPackageModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.Collections;
import java.util.List;

import unnamed.ApiResponse;
import unnamed.ListUtils2;

public class LogisticsCallback extends BaseViewModel.ResultObserver<List<LogisticsPackageModel>> {

    public final ShopLifeLogisticsViewModel viewModel;

    public LogisticsCallback(ShopLifeLogisticsViewModel shopLifeLogisticsViewModel, boolean showLoadingDialog) {
      shopLifeLogisticsViewModel.super(showLoadingDialog);
      this.viewModel = shopLifeLogisticsViewModel;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<List<LogisticsPackageModel>> r) {
      super.onSuccess(r);
      if (r.hasData()) {
        for (LogisticsPackageModel packageModel : r.data) {
          if (ListUtils2.isNotEmpty(packageModel.traces)) {
            // The reversal mutates the list inside the response, so [a, b, c] becomes [c, b, a] in
            // the list that is posted below.
            Collections.reverse(packageModel.traces);
          }
        }
        viewModel.logisticsData.postRefresh(r.data);
      } else {
        // A failed response keeps the server's own message, and only a successful but empty one is
        // given the fixed text.
        if (r.isSuccess()) {
          r.message = "暂无物流信息,请稍后再试";
        }
        viewModel.logisticsData.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, r.message);
      }
    }

    @Override
    public void onError(@NonNull Throwable e) {
      super.onError(e);
      // Both the target LiveData and the error text come from the same view model, so this
      // callback needs no state of its own.
      ShopLifeLogisticsViewModel.reportLogisticsError(viewModel, viewModel.logisticsData, null, new Object[]{
          ShopLifeLogisticsViewModel.errorMessageForLogistics(viewModel)
      });
    }
  }
