/*
 * Loads the main business screen. loadCompanyId must succeed first, because every request reads
 * companyId.getData(). loadMainData starts two independent subscriptions. One fetches recent
 * records. The other runs three requests in sequence (categories, then guide types, then banner
 * slides), and each step posts to its own EventLiveData before the next starts. Only the last step
 * signals the caller's refreshing data.
 */
package com.selsaro.wateraffairs.modules.flow.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.announcement.model.AnnouncementBannerModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowCategoryModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowRecordModel;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.core.SingleSource;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.HttpApi;
import unnamed.ListUtils2;
import unnamed.LocationPrefs;
import unnamed.LoginUtils;
import io.reactivex.rxjava3.functions.Function;
import unnamed.RegionNode;
import unnamed.SchedulerUtil;
import unnamed.SharedPrefsHelper;

public class WaterBusinessMainViewModel extends BaseViewModel {
    public final EventLiveData<String> companyId = new EventLiveData<>();
    public final EventLiveData<List<FlowRecordModel>> flowRecords = new EventLiveData<>();
    public final EventLiveData<List<FlowCategoryModel>> categories = new EventLiveData<>();
    public final EventLiveData<List<RegionNode>> selectTypeList = new EventLiveData<>();
    public final EventLiveData<List<AnnouncementBannerModel>> banners = new EventLiveData<>();

    public WaterBusinessMainViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Stores the chosen company's id from LocationPrefs and returns true. With no chosen company
     * it empties companyId and returns false.
     */
    public boolean loadCompanyId() {
        CompanyInfoModel model = LocationPrefs.getChoosedCompany(getApplication());
        if (model != null) {
            companyId.setDefault(model.getId());
            return true;
        } else {
            companyId.setEmpty();
        }
        return false;
    }

    /**
     * The records request and the category chain run concurrently, so their results can arrive in
     * either order. The refreshing signal reports only on the chain that ends in BannerCallback.
     */
    public void loadMainData(EventLiveData<Boolean> refreshing) {
        String ownerid = LoginUtils.getUserId2(getApplication());
        String phone = LoginUtils.getMobile2(getApplication());
        //请求业务记录
        HttpApi.getApiService(getApplication())
                .getFlowRecords(ownerid, phone, companyId.getData(), 1, 2)
                .subscribeOn(SchedulerUtil.io())
                .subscribe(new RecordsCallback(this, false));
        //请求业务类型列表
        HttpApi.getApiService(getApplication())
                .getFlowCategories(companyId.getData())
                .subscribeOn(SchedulerUtil.io())
                .flatMap(new Function<ApiResponse<List<FlowCategoryModel>>, SingleSource<ApiResponse<List<RegionNode>>>>() {
                    @Override
                    public SingleSource<ApiResponse<List<RegionNode>>> apply(ApiResponse<List<FlowCategoryModel>> response) throws Throwable {
                        // The category result is posted here, inside flatMap. The chain goes on
                        // whatever the outcome, so a failed category request still lets types and
                        // banners load.
                        if (response.isSuccess()) {
                            if (ListUtils2.isNotEmpty(response.data)) categories.postRefresh(response.data);
                            else categories.postEmpty();
                        } else {
                            categories.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message);
                        }
                        // Returning the next request makes flatMap wait for it, so the three
                        // requests run one after another.
                        return HttpApi.getApiService(getApplication())
                                .getProductList("guide", "false");
                    }
                })
                .subscribeOn(SchedulerUtil.io())
                .flatMap(new Function<ApiResponse<List<RegionNode>>, SingleSource<ApiResponse<List<AnnouncementBannerModel>>>>() {
                    @Override
                    public SingleSource<ApiResponse<List<AnnouncementBannerModel>>> apply(ApiResponse<List<RegionNode>> response) throws Throwable {
                        // An entry with an empty id and the select-all label is inserted at index
                        // 0 of response.data itself. The list that is saved and posted therefore
                        // always starts with that entry.
                        if (response.hasData()) {//添加所有类型标签
                            List<RegionNode> list = response.data;
                            RegionNode typeAll = new RegionNode();
                            typeAll.setId("");
                            typeAll.setName(getApplication().getString(R.string.local_general_category_label_select_all));
                            list.add(0, typeAll);
                            SharedPrefsHelper.putList(getApplication(), "selectTypeGuide", list);
                            selectTypeList.postRefresh(list);
                        } else {
                            // On failure the last posted list is sent again together with the
                            // error message.
                            selectTypeList.postEvent(EventLiveData.EventType.ERROR_CONTENT, selectTypeList.getData(), response.message);
                        }
                        return HttpApi.getApiService(getApplication())
                                .getArticleSlides("guide", companyId.getData());
                    }
                })
                .subscribeOn(SchedulerUtil.io())
                .subscribe(new BannerCallback(this, false, refreshing));
    }

    //供回调类访问基类的受保护方法
    public static String errorTextOf(WaterBusinessMainViewModel model) {
        return model.getNetworkErrorText();
    }

    /**
     * Gives the callback classes access to the protected postNetworkError, with the EventLiveData
     * to fail and the value to post with it.
     */
    public static void notifyErrorOf(WaterBusinessMainViewModel model, EventLiveData data, Object value, Object[] args) {
        model.postNetworkError(data, value, args);
    }

}
