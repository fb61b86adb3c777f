/*
 * Receives the final comment response of the image submission chain and turns it into a Boolean on
 * the caller's result. A success posts true, a failed response posts an ERROR_CONTENT event with
 * false and the server message, and any error posts a network error with false.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

public class SubmitWithImagesCallback extends BaseViewModel.ResultObserver<Object> {

    public final EventLiveData result;
    public final ShopLifeEvaluateViewModel viewModel;

    public SubmitWithImagesCallback(ShopLifeEvaluateViewModel shopLifeEvaluateViewModel, boolean showLoadingDialog, EventLiveData result) {
      shopLifeEvaluateViewModel.super(showLoadingDialog);
      this.viewModel = shopLifeEvaluateViewModel;
      this.result = result;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<Object> r) {
      super.onSuccess(r);
      // This response belongs to the comment call that follows the uploads, so every image URL was
      // already accepted by the time it arrives.
      if (r.isSuccess()) {
        result.postRefresh(true);
      } else {
        result.postEvent(EventLiveData.EventType.ERROR_CONTENT, false, r.message);
      }
    }

    @Override
    public void onError(@NonNull Throwable e) {
      super.onError(e);
      // This also receives errors from earlier steps of the chain, such as an unreadable image or
      // a failed upload, yet the posted parameter holds only the network error text and not the
      // exception's message.
      ShopLifeEvaluateViewModel.reportSubmitImagesError(viewModel, result, false, new Object[]{
          ShopLifeEvaluateViewModel.errorMessageForSubmitImages(viewModel)
      });
    }
  }
