/*
 * Turns one page of product comments into events on the caller's live data. Page 1 posts REFRESH
 * and any later page posts APPEND, each with a flag saying whether more pages may exist. A
 * rejected response posts ERROR_CONTENT with the page number and no more pages. A thrown error
 * posts a network error with the same extras.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.CommentItemModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.ListUtils2;

public class CommentListCallback extends BaseViewModel.ResultObserver<List<CommentItemModel>> {
    private final ShopLifeCommodityCommentViewModel viewModel;
    private final int page;
    private final EventLiveData<List<CommentItemModel>> data;

    public CommentListCallback(ShopLifeCommodityCommentViewModel viewModel, boolean showLoading, int page, EventLiveData<List<CommentItemModel>> data) {
        viewModel.super(showLoading);
        this.viewModel = viewModel;
        this.page = page;
        this.data = data;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<List<CommentItemModel>> result) {
        super.onSuccess(result);
        if (result.isSuccess()) {
            // The value 10 matches the page size that loadComments requests. For example, 10 items
            // give true and 7 give false; if the last page holds exactly 10, the next request
            // returns 0 items and ends paging.
            boolean hasMore = ListUtils2.size(result.data) == 10;
            // Page 1 replaces the list and reports page 1; other pages are appended under their
            // own number.
            if (1 == page) {
                data.postEvent(EventLiveData.EventType.REFRESH, result.data, "", 1, hasMore);
            } else {
                data.postEvent(EventLiveData.EventType.APPEND, result.data, "", page, hasMore);
            }
        } else {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, result.message, page, false);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        // The extras are the error text, the page and false for has-more, matching the order of
        // the ERROR_CONTENT branch above.
        ShopLifeCommodityCommentViewModel.postCommentError(viewModel, data, null,
                new Object[]{ShopLifeCommodityCommentViewModel.getCommentTag(viewModel), page, false});
    }
}
