/*
 * Turns the response to a text-only comment submission into a Boolean on the caller's result. A
 * successful response posts true as a refresh. A failed response posts an ERROR_CONTENT event with
 * false and the server message. A request error posts a network error with false as the initial
 * data.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

public class SubmitTextOnlyCallback extends BaseViewModel.ResultObserver<Object> {

    public final EventLiveData result;
    public final ShopLifeEvaluateViewModel viewModel;

    public SubmitTextOnlyCallback(ShopLifeEvaluateViewModel shopLifeEvaluateViewModel, boolean showLoadingDialog, EventLiveData result) {
      shopLifeEvaluateViewModel.super(showLoadingDialog);
      this.viewModel = shopLifeEvaluateViewModel;
      this.result = result;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<Object> r) {
      super.onSuccess(r);
      // Only the success flag is checked, and the response's data is never read.
      if (r.isSuccess()) {
        result.postRefresh(true);
      } else {
        result.postEvent(EventLiveData.EventType.ERROR_CONTENT, false, r.message);
      }
    }

    @Override
    public void onError(@NonNull Throwable e) {
      super.onError(e);
      // Passing false as the initial data lets observers read a definite Boolean from the error
      // event as well.
      ShopLifeEvaluateViewModel.reportSubmitError(viewModel, result, false, new Object[]{
          ShopLifeEvaluateViewModel.errorMessageForSubmit(viewModel)
      });
    }
  }
