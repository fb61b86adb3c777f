/*
 * Handles the banner slide response requested by AnnouncementViewModel.loadBanners and posts the
 * slides or an error into bannersLiveData.
 */
package com.selsaro.wateraffairs.modules.announcement.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.announcement.model.AnnouncementBannerModel;

import glong.libs.util.EventLiveData.EventType;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;

import unnamed.ApiResponse;

public class BannerListCallback
		extends BaseViewModel.ResultObserver<List<AnnouncementBannerModel>> {
	private final AnnouncementViewModel viewModel;

	public BannerListCallback(AnnouncementViewModel viewModel, boolean showLoading) {
		viewModel.super(showLoading);
		this.viewModel = viewModel;
	}

	@Override
	public void onSuccess(@NonNull ApiResponse<List<AnnouncementBannerModel>> resp) {
		super.onSuccess(resp);
		// A response without data is posted as a content error with the server message and no
		// slides.
		if (resp.hasData()) {
			viewModel.bannersLiveData.postRefresh(resp.data);
		} else {
			viewModel.bannersLiveData.postEvent(EventType.ERROR_CONTENT,
					null, resp.message);
		}
	}

	@Override
	public void onError(@NonNull Throwable e) {
		super.onError(e);
		// On failure, null is passed as the value. Unlike the tabs error, no earlier slides travel
		// with the network error text.
		AnnouncementViewModel.postBannerError(
				viewModel,
				viewModel.bannersLiveData,
				null,
				new Object[]{AnnouncementViewModel.bannerErrorMessageOf(viewModel)});
	}
}
