/*
 * Handles the article details response for AnnouncementDetailsViewModel.loadDetail and posts the
 * outcome into its detailLiveData.
 */
package com.selsaro.wateraffairs.modules.announcement.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.message.model.ArticleDetailModel;

import glong.libs.util.EventLiveData.EventType;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

public class ArticleDetailCallback extends BaseViewModel.ResultObserver<ArticleDetailModel> {
	private final AnnouncementDetailsViewModel viewModel;

	public ArticleDetailCallback(AnnouncementDetailsViewModel viewModel, boolean showLoading) {
		viewModel.super(showLoading);
		this.viewModel = viewModel;
	}

	@Override
	public void onSuccess(@NonNull ApiResponse<ArticleDetailModel> resp) {
		super.onSuccess(resp);
		// A response without data becomes a content error carrying the server message, so
		// observers see an error rather than an empty refresh.
		if (resp.hasData()) {
			viewModel.detailLiveData.postRefresh(resp.data);
		} else {
			viewModel.detailLiveData.postEvent(EventType.ERROR_CONTENT, null, resp.message);
		}
	}

	@Override
	public void onError(@NonNull Throwable e) {
		super.onError(e);
		// A network failure posts no value and passes the view model's network error text as the
		// only argument.
		AnnouncementDetailsViewModel.postDetailError(viewModel, viewModel.detailLiveData, null,
				new Object[]{AnnouncementDetailsViewModel.errorMessageOf(viewModel)});
	}
}
