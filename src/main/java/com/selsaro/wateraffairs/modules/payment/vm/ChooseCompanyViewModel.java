/*
 * Holds the state for choosing a water supply company: the province-grouped company list, the
 * selected city entry and the selected company. loadCompanies marks the list LOADING and starts
 * the request. CompanyListObserver groups, filters and sorts the response, posts it, and then
 * calls back through applyCompanies into selectDefaultCompany, which preselects from the saved
 * company or the saved location city. The static helpers let the observer and the comparators in
 * this package reach the collator and the inherited error posting.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;
import com.selsaro.wateraffairs.modules.payment.model.CompanyModel;
import com.selsaro.wateraffairs.modules.payment.model.ProvinceCompanyModel;

import glong.libs.util.EventLiveData;

import java.text.Collator;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import unnamed.HttpApi;
import unnamed.ListUtils;
import unnamed.LocationPrefs;

/**
 * 选择供水公司
 */
public class ChooseCompanyViewModel extends BaseViewModel {

    public final EventLiveData<List<ProvinceCompanyModel>> provinceCompanies = new EventLiveData<>();

    // 当前选中城市
    public final EventLiveData<CompanyModel> selectedCompany = new EventLiveData<>();

    // 当前选中供水公司
    public final EventLiveData<CompanyInfoModel> selectedCompanyInfo = new EventLiveData<>();

    /**
     * This is a simplified-Chinese Collator shared by the city and province comparators, so names
     * sort by Chinese collation instead of by raw character codes.
     */
    public final Comparator<Object> collator = Collator.getInstance(Locale.SIMPLIFIED_CHINESE);

    public ChooseCompanyViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 加载保存的城市信息
     */
    public final void selectDefaultCompany(List<ProvinceCompanyModel> provinces) {
        // Both saved values are matched city by city in list order, so the first matching city
        // decides. Within one city, the saved company check runs before the location check.
        CompanyInfoModel company = LocationPrefs.getChoosedCompany(getApplication());
        String city = LocationPrefs.getLocationCityHistory(getApplication());

        final boolean hasChoosedUser = company != null;
        final boolean hasLocationCity = !TextUtils.isEmpty(city);
        for (ProvinceCompanyModel province : provinces) {
            for (CompanyModel city2 : province.cityCompany) {
                if (hasChoosedUser && TextUtils.equals(city2.getCity(), company.getCity())) {
                    // A matched city with no companies stops the search within this province only;
                    // the remaining cities in the province are not checked for the location city
                    // either, and the search goes on with the next province.
                    if (ListUtils.isEmpty(city2.getWaterCompanyList())) {
                        break;
                    }
                    boolean result = false;
                    for (CompanyInfoModel company2 : city2.getWaterCompanyList()) {
                        if (TextUtils.equals(company2.getId(), company.getId())) {
                            // The saved company match posts both the city and the company with
                            // postDefault, while the location match below posts the city with
                            // postRefresh.
                            selectedCompany.postDefault(city2);
                            selectedCompanyInfo.postDefault(company2);
                            result = true;
                            break;
                        }
                    }
                    if (result) {
                        return;
                    }
                    // 已选公司所在城市中未找到该公司，跳过本省其余城市
                    break;
                }
                if (hasLocationCity && TextUtils.equals(city2.getCity(), city)) {
                    selectedCompany.postRefresh(city2);
                    // A company is preselected only when the located city has exactly one. With
                    // zero or several companies, only the city is posted.
                    if (1 == ListUtils.size(city2.getWaterCompanyList())) {
                        selectedCompanyInfo.postDefault(city2.getWaterCompanyList().get(0));
                    }
                    return;
                }
            }
        }
    }

    /**
     * 加载符合当前业务的所有供水公司
     */
    public void loadCompanies(String businessType) {
        // A repeated call made while a request is in flight is ignored.
        if (EventLiveData.EventType.LOADING == provinceCompanies.getEventType()) {
            return;
        }
        // LOADING is set before subscribing, so the guard above already sees it on a second call.
        provinceCompanies.setEvent(EventLiveData.EventType.LOADING, null);

        // All three arguments are null. The business type is not sent with the request; it is
        // applied to the response in CompanyListObserver.
        HttpApi.getApiService(getApplication())
                .getWaterCompaniesByRegion(null, null, null)
                .subscribe(new CompanyListObserver(this, true, businessType));
    }

    public static Comparator<Object> getCollator(ChooseCompanyViewModel model) {
        return model.collator;
    }

    /**
     * The observer calls this after posting the sorted list, which makes the default selection run
     * on the final province order.
     */
    public static void applyCompanies(ChooseCompanyViewModel model, List<ProvinceCompanyModel> list) {
        model.selectDefaultCompany(list);
    }

    public static String getFallbackMessage(ChooseCompanyViewModel model) {
        return model.getNetworkErrorText();
    }

    /**
     * This exposes the inherited postNetworkError so the observer can post a network error into
     * provinceCompanies.
     */
    public static void postErrorState(ChooseCompanyViewModel model, EventLiveData data, Object o, Object[] os) {
        model.postNetworkError(data, o, os);
    }
}
