/*
 * Receives the list of an order's products to comment on and passes the outcome to an
 * EventLiveData supplied by the caller. A response with data posts only its first model as a
 * refresh. A response without data posts the server message as an ERROR_CONTENT event. A failed
 * request goes through ShopLifeEvaluateViewModel's static helpers, which post the view model's
 * network error text.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.CommentOriginalModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.ListUtils2;

public class FetchCommentCallback extends BaseViewModel.ResultObserver<List<CommentOriginalModel>> {

    public final EventLiveData evaluateData;
    public final ShopLifeEvaluateViewModel viewModel;

    public FetchCommentCallback(ShopLifeEvaluateViewModel shopLifeEvaluateViewModel, boolean showLoadingDialog, EventLiveData evaluateData) {
      // ResultObserver is an inner class of BaseViewModel, so this qualified super call binds the
      // observer to the given view model instance.
      shopLifeEvaluateViewModel.super(showLoadingDialog);
      this.viewModel = shopLifeEvaluateViewModel;
      this.evaluateData = evaluateData;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<List<CommentOriginalModel>> r) {
      super.onSuccess(r);
      if (r.hasData()) {
        // Only element 0 is used, and any further products in the list are ignored.
        CommentOriginalModel model = ListUtils2.get(r.data, 0);
        evaluateData.postRefresh(model);
      } else {
        evaluateData.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, r.message);
      }
    }

    @Override
    public void onError(@NonNull Throwable e) {
      super.onError(e);
      // Null is passed as the initial data, so the event carries no model and only the network
      // error text as its parameter.
      ShopLifeEvaluateViewModel.reportFetchError(viewModel, evaluateData, null, new Object[]{
          ShopLifeEvaluateViewModel.errorMessageForFetch(viewModel)
      });
    }
  }
