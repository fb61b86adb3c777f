/*
 * Handles the tab list response for AnnouncementViewModel.loadTabs. It prepends an "All" tab,
 * caches the list under the per-type key that loadTabs reads when offline, and posts it to
 * tabsLiveData.
 */
package com.selsaro.wateraffairs.modules.announcement.vm;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData.EventType;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.RegionNode;
import unnamed.SharedPrefsHelper;

public class TabListCallback extends BaseViewModel.ResultObserver<List<RegionNode>> {
	private final AnnouncementViewModel viewModel;

	public TabListCallback(AnnouncementViewModel viewModel, boolean showLoading) {
		viewModel.super(showLoading);
		this.viewModel = viewModel;
	}

	@Override
	public void onSuccess(@NonNull ApiResponse<List<RegionNode>> resp) {
		super.onSuccess(resp);
		if (resp.hasData()) {
			final List<RegionNode> tabs = resp.data;
			// The "All" entry has an empty id and is inserted into the response list itself. The
			// cached copy therefore already holds it, and the offline path posts that copy as it
			// is.
			final RegionNode allRegion = new RegionNode();
			allRegion.setId("");
			allRegion.setName(viewModel.getApplication().getString(R.string.all));
			tabs.add(0, allRegion);
			// An unknown type skips caching, but the tabs are still posted.
			switch (AnnouncementViewModel.typeOf(viewModel)) {
				case "article":
					SharedPrefsHelper.putList(viewModel.getApplication(),
							"selectTypeTopLine", tabs);
					break;
				case "guide":
					SharedPrefsHelper.putList(viewModel.getApplication(),
							"selectTypeGuide", tabs);
					break;
				case "notice":
					SharedPrefsHelper.putList(viewModel.getApplication(),
							"selectTypeAnnounce", tabs);
					break;
				default:
					break;
			}
			viewModel.tabsLiveData.postRefresh(tabs);
		} else {
			// Both this branch and onError pass the tabs already held as the value, so a screen
			// keeps its current tabs while it shows the error.
			viewModel.tabsLiveData.postEvent(EventType.ERROR_CONTENT,
					viewModel.tabsLiveData.getData(), resp.message);
		}
	}

	@Override
	public void onError(@NonNull Throwable e) {
		super.onError(e);
		AnnouncementViewModel.postTabsError(
				viewModel,
				viewModel.tabsLiveData,
				viewModel.tabsLiveData.getData(),
				new Object[]{AnnouncementViewModel.errorMessageOf(viewModel)});
	}
}
