/*
 * Delivers the hot search keys for AnnouncementViewModel.loadHotKeys into the live data the caller
 * supplied.
 */
package com.selsaro.wateraffairs.modules.announcement.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.search.model.SearchHotKeyModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;

import unnamed.ApiResponse;

public class SearchHotKeyCallback extends BaseViewModel.ResultObserver<List<SearchHotKeyModel>> {
	private final EventLiveData<List<SearchHotKeyModel>> liveData;

	public SearchHotKeyCallback(AnnouncementViewModel viewModel, boolean showLoading,
	                            EventLiveData<List<SearchHotKeyModel>> liveData) {
		// The view model serves only as the enclosing instance of ResultObserver; no reference to
		// it is kept.
		viewModel.super(showLoading);
		this.liveData = liveData;
	}

	@Override
	public void onSuccess(@NonNull ApiResponse<List<SearchHotKeyModel>> resp) {
		super.onSuccess(resp);
		// A response without data and a failed request both end in postEmpty, so observers see no
		// hot keys either way.
		if (resp.hasData()) {
			liveData.postRefresh(resp.data);
		} else {
			liveData.postEmpty();
		}
	}

	@Override
	public void onError(@NonNull Throwable e) {
		super.onError(e);
		liveData.postEmpty();
	}
}
