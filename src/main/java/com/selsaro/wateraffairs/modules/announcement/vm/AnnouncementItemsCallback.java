/*
 * Receives one page of the announcement list requested by AnnouncementViewModel.loadItems and
 * turns it into an event on the caller's live data, tagged with the page number. The callback
 * registers itself on that live data when subscribed, and removes itself once a result or error
 * arrives, before posting.
 */
package com.selsaro.wateraffairs.modules.announcement.vm;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.announcement.model.AnnouncementItemModel;

import glong.libs.util.EventLiveData;
import glong.libs.util.EventLiveData.EventType;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.ListUtils2;
import unnamed.StringUtils;

public class AnnouncementItemsCallback extends BaseViewModel.ResultObserver<List<AnnouncementItemModel>> {
	private final AnnouncementViewModel viewModel;
	private final EventLiveData<List<AnnouncementItemModel>> liveData;
	private final int page;

	public AnnouncementItemsCallback(AnnouncementViewModel viewModel, boolean showLoading,
	                                 EventLiveData<List<AnnouncementItemModel>> liveData,
	                                 int page) {
		viewModel.super(showLoading);
		this.viewModel = viewModel;
		this.liveData = liveData;
		this.page = page;
	}

	@Override
	public void onSuccess(
			@io.reactivex.rxjava3.annotations.NonNull ApiResponse<List<AnnouncementItemModel>> resp) {
		super.onSuccess(resp);
		liveData.removeCloseable(this);
		if (resp.isSuccess()) {
			List<AnnouncementItemModel> items = resp.data;
			// An empty first page becomes EMPTY instead of REFRESH. An empty later page falls
			// through and is posted as APPEND with an empty or null list.
			if (1 == page && ListUtils2.isEmpty(items)) {
				liveData.postEvent(EventType.EMPTY, null, "", true, true, page);
			} else {
				if (items != null) {
					for (AnnouncementItemModel item : items) {
						item.setTitle(StringUtils.normalize(item.getTitle()));
					}
				}
				// Page 1 replaces the list and later pages append. The fifth argument is true when
				// fewer than 10 items came back, 10 being the page size loadItems asks for, so
				// page 2 with 7 items posts APPEND and true.
				liveData.postEvent(
						1 == page ? EventType.REFRESH : EventType.APPEND,
						items,
						resp.message,
						1 == page,
						ListUtils2.size(items) < 10,
						page);
			}
		} else {
			liveData.postEvent(EventType.ERROR_CONTENT, null,
					resp.message, 1 == page, false, page);
		}
	}

	@Override
	public void onError(@NonNull Throwable e) {
		super.onError(e);
		liveData.removeCloseable(this);
		liveData.postEvent(EventType.ERROR_NETWORK, null,
				viewModel.getApplication().getString(R.string.warning_network_error),
				1 == page, false, page);
	}

	@Override
	public void onSubscribe(@NonNull Disposable d) {
		super.onSubscribe(d);
		liveData.setCloseable(this);
	}
}
