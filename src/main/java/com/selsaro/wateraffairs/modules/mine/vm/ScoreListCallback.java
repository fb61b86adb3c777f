/*
 * Handles one page of the score list. It registers itself as closeable on the target EventLiveData
 * when subscribed and removes itself on success or error. It then updates the owner's summary
 * through updateScoreIfChanged and posts EMPTY, REFRESH or APPEND. Each event carries the records,
 * whether this is page 1, whether fewer than 10 came back, and the page number.
 */
package com.selsaro.wateraffairs.modules.mine.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.mine.model.ScoreMainModel;
import com.selsaro.wateraffairs.modules.mine.model.ScoreModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;

import unnamed.ApiResponse;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ListUtils2;

class ScoreListCallback extends BaseViewModel.ApiObserver<ScoreMainModel> {
    final MyScoreViewModel owner;
    final EventLiveData<List<ScoreModel>> data;
    final int page;

    ScoreListCallback(MyScoreViewModel owner, boolean showLoading, EventLiveData<List<ScoreModel>> data, int page) {
        owner.super(showLoading);
        this.owner = owner;
        this.data = data;
        this.page = page;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<ScoreMainModel> result) {
        super.onSuccess(result);
        // Unregisters before anything is posted, so the callback is no longer held by the LiveData
        // once the request is over.
        data.removeCloseable(this);
        if (result.isSuccess()) {
            owner.updateScoreIfChanged(result.data);
            List<ScoreModel> scoreList = result.data.getList();
            if (1 == page && ListUtils2.isEmpty(scoreList)) {
                // An empty first page always sets the short-page flag to true; a later page with 7
                // records posts APPEND with the flag true, since 7 < 10.
                data.postEvent(EventLiveData.EventType.EMPTY, null, "", true, true, page);
            } else {
                data.postEvent(1 == page ? EventLiveData.EventType.REFRESH : EventLiveData.EventType.APPEND, scoreList, result.message, 1 == page, ListUtils2.size(scoreList) < 10, page);
            }
        } else {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, result.message, 1 == page, false, page);
        }
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        super.onSubscribe(d);
        data.setCloseable(this);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        data.removeCloseable(this);
        owner.postNetworkErrorEvent(data, null, owner.networkErrorText(), 1 == page, false, page);
    }
}
