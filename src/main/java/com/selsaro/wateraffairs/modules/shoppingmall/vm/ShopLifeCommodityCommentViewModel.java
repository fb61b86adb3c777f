/*
 * Requests one page of product comments for the logged-in user at a fixed page size of 10. Results
 * go through CommentListCallback into the caller's live data. The static helpers let that callback
 * reach this view model's network-error text and posting.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.CommentItemModel;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.HttpApi;
import unnamed.LoginUtils;

public class ShopLifeCommodityCommentViewModel extends BaseViewModel {
    public ShopLifeCommodityCommentViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadComments(String goodsId, final int page, final EventLiveData<List<CommentItemModel>> data) {
        String userId = LoginUtils.getUserId2(getApplication());
        // The page size of 10 passed here must stay equal to the full-page check in
        // CommentListCallback, or the has-more flag would be wrong.
        HttpApi.getApiService(getApplication())
                .getCommentList(userId, goodsId, page, 10)
                .subscribe(new CommentListCallback(this, true, page, data));
    }

    public static String getCommentTag(ShopLifeCommodityCommentViewModel model) {
        return model.getNetworkErrorText();
    }

    public static void postCommentError(ShopLifeCommodityCommentViewModel model, EventLiveData data, Object value, Object[] extras) {
        model.postNetworkError(data, value, extras);
    }
}
