/*
 * Backs the article, guide and notice list screens with a tab bar, banner slides, paged item
 * lists, hot search keys and a per-type search history. The screen is chosen by the type string.
 * The company id is read once from stored location settings at construction; every type except
 * "article" needs it, so the loads return early without it. setType must be called before any
 * load, because each request and cache key is picked from type. Responses go to separate callback
 * classes, which post into tabsLiveData, bannersLiveData or the live data the caller passes in.
 */
package com.selsaro.wateraffairs.modules.announcement.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.announcement.model.AnnouncementBannerModel;
import com.selsaro.wateraffairs.modules.announcement.model.AnnouncementItemModel;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;
import com.selsaro.wateraffairs.modules.search.model.SearchHotKeyModel;

import glong.libs.util.EventLiveData;
import glong.libs.util.EventLiveData.EventType;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResponse;
import unnamed.AndroidUtils;
import unnamed.HttpApi;
import unnamed.ListUtils2;
import unnamed.LocationPrefs;
import unnamed.LoginUtils;
import unnamed.RegionNode;
import unnamed.ReactiveSingle;
import unnamed.SharedPrefsHelper;

public class AnnouncementViewModel extends BaseViewModel {
	public final String companyId;
	public String type;
	public final EventLiveData<List<RegionNode>> tabsLiveData = new EventLiveData<>();
	public final EventLiveData<List<AnnouncementBannerModel>> bannersLiveData = new EventLiveData<>();

	public AnnouncementViewModel(@NonNull Application application) {
		super(application);
		// companyId stays null when no company has been chosen, and the guards below treat that
		// the same as an empty id.
		final CompanyInfoModel mCompanyModel = LocationPrefs.getChoosedCompany(getApplication());
		if (mCompanyModel != null) {
			companyId = mCompanyModel.getId();
		} else {
			companyId = null;
		}
	}

	public void loadBanners() {
		if (!"article".equals(type) && TextUtils.isEmpty(companyId)) {
			return;
		}
		// For "article" the company argument is sent as null, even when a company is chosen.
		HttpApi.getApiService(getApplication())
				.getArticleSlides(type, "article".equals(type) ? null : companyId)
				.subscribe(new BannerListCallback(this, true));
	}

	public String getType() {
		return type;
	}

	public void loadTabs() {
		if (!"article".equals(type) && TextUtils.isEmpty(companyId)) {
			// Unlike the other loaders, a missing company is reported to tab observers as a
			// content error carrying a hint text.
			tabsLiveData.postEvent(EventType.ERROR_CONTENT,
					null, getApplication().getString(R.string.hint_input_error_company));
			return;
		}
		// The offline fallback applies only when no tabs are held yet and the device has no
		// network. With tabs already loaded, a request is still made, and its error keeps the
		// current tabs.
		if (ListUtils2.isEmpty(tabsLiveData.getData())
		        && !AndroidUtils.isNetworkConnected(getApplication())) {
			List<RegionNode> tabsCache = null;
			// Reads the tabs that TabListCallback saved under the same per-type key; those lists
			// already begin with the "All" entry.
			switch (type) {
				case "article":
					tabsCache = SharedPrefsHelper
							.getList(getApplication(), "selectTypeTopLine", RegionNode.class);
					break;
				case "guide":
					tabsCache = SharedPrefsHelper
							.getList(getApplication(), "selectTypeGuide", RegionNode.class);
					break;
				case "notice":
					tabsCache = SharedPrefsHelper
							.getList(getApplication(), "selectTypeAnnounce", RegionNode.class);
					break;
				default:
					break;
			}
			if (tabsCache != null) {
				tabsLiveData.postDefault(tabsCache);
				return;
			}
			// Without a cache, a single "All" tab with an empty id is posted, so the screen still
			// has a tab to show.
			final List<RegionNode> tabs = new ArrayList<>();
			final RegionNode allRegion = new RegionNode();
			allRegion.setId("");
			allRegion.setName(getApplication().getString(R.string.all));
			tabs.add(0, allRegion);
			tabsLiveData.postDefault(tabs);
			return;
		}
		HttpApi.getApiService(getApplication())
				.getProductList(type, "false")
				.subscribe(new TabListCallback(this, true));
	}

	public void loadItems(String keyWord, String fieldName, String direction,
	               int page, EventLiveData<List<AnnouncementItemModel>> liveData) {
		if (!"article".equals(type) && TextUtils.isEmpty(companyId)) {
			return;
		}
		final String userId = LoginUtils.getUserId2(getApplication());
		ReactiveSingle<ApiResponse<List<AnnouncementItemModel>>> single = null;
		// All three lists request 10 items per page, which is the size AnnouncementItemsCallback
		// compares against to detect the last page. Only guide and notice send the company id.
		switch (type) {
			case "article":
				single = HttpApi.getApiService(getApplication())
						.getWaterHeadList(page, 10, keyWord, fieldName, direction, userId);
				break;
			case "guide":
				single = HttpApi.getApiService(getApplication())
						.getWaterGuideList(page, 10, companyId, keyWord, fieldName, direction, userId);
				break;
			case "notice":
				single = HttpApi.getApiService(getApplication())
						.getWaterNoticeList(page, 10, companyId, keyWord, fieldName, direction, userId);
				break;
			default:
				break;
		}
		// showLoading is false here, unlike the other loads.
		single.subscribe(new AnnouncementItemsCallback(this, false, liveData, page));
	}

	public void loadHotKeys(EventLiveData<List<SearchHotKeyModel>> liveData) {
		HttpApi.getApiService(getApplication())
				.getHotSearchKeys(type)
				.subscribe(new SearchHotKeyCallback(this, true, liveData));
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * History is stored per type: for example, type "guide" reads and writes the key
	 * "searchHistory-guide".
	 */
	public List<String> loadSearchHistory() {
		return SharedPrefsHelper.getList(getApplication(), "searchHistory-" + type, String.class);
	}

	public void saveSearchHistory(List<String> keys) {
		SharedPrefsHelper.putList(getApplication(), "searchHistory-" + type, keys);
	}

	// Lets the callbacks outside this class reach the type and the base class helpers.
	public static String typeOf(AnnouncementViewModel model) {
		return model.type;
	}

	public static String errorMessageOf(AnnouncementViewModel model) {
		return model.getNetworkErrorText();
	}

	public static void postTabsError(AnnouncementViewModel model, EventLiveData data, Object value, Object[] args) {
		model.postNetworkError(data, value, args);
	}

	public static String bannerErrorMessageOf(AnnouncementViewModel model) {
		return model.getNetworkErrorText();
	}

	public static void postBannerError(AnnouncementViewModel model, EventLiveData data, Object value, Object[] args) {
		model.postNetworkError(data, value, args);
	}
}
