/*
 * Loads one article for a details screen and records a share of it, both keyed by articleId, which
 * must be set first through setArticleId or the public field. loadDetail hands the response to
 * ArticleDetailCallback, which posts the article or an error into detailLiveData. loadDetailExtra
 * sends a share increment and discards its result.
 */
package com.selsaro.wateraffairs.modules.announcement.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.message.model.ArticleDetailModel;

import glong.libs.util.EventLiveData;

import unnamed.HttpApi;
import unnamed.MessageOpener;

public class AnnouncementDetailsViewModel extends BaseViewModel {
	public String articleId;
	public final EventLiveData<ArticleDetailModel> detailLiveData = new EventLiveData<>();

	public AnnouncementDetailsViewModel(@NonNull Application application) {
		super(application);
	}

	/**
	 * Returns without a request or any event when articleId is null or empty, so observers of
	 * detailLiveData receive nothing in that case.
	 */
	public void loadDetail() {
		if (TextUtils.isEmpty(articleId)) {
			return;
		}
		HttpApi.getApiService(getApplication())
				.getArticleDetail(articleId)
				.subscribe(new ArticleDetailCallback(this, true));
	}

	public void loadDetailExtra() {
		if (TextUtils.isEmpty(articleId)) {
			return;
		}
		HttpApi.getApiService(getApplication())
				.incrementArticleShare(articleId)
				.subscribe(BaseViewModel.NO_OP_OBSERVER);
	}

	// Lets the callbacks outside this class reach the base class helpers.
	public static String errorMessageOf(AnnouncementDetailsViewModel model) {
		return model.getNetworkErrorText();
	}

	public static void postDetailError(AnnouncementDetailsViewModel model, EventLiveData data, Object value, Object[] args) {
		model.postNetworkError(data, value, args);
	}

	public void showToast(String msg) {
		MessageOpener.open(getApplication(), msg);
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}
}
