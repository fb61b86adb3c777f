/*
 * Turns the flat city list from the company request into the province-grouped list that
 * ChooseCompanyViewModel displays. Cities are grouped by province in the order each province is
 * first seen. Each city's company list can be narrowed to the requested business type, and cities
 * left without companies are dropped. Empty provinces are then removed, and both levels are sorted
 * with the view model's collator. The result is posted to provinceCompanies and handed to
 * selectDefaultCompany; failures post ERROR_CONTENT or a network error on the same live data.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;
import com.selsaro.wateraffairs.modules.payment.model.CompanyModel;
import com.selsaro.wateraffairs.modules.payment.model.ProvinceCompanyModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiResponse;
import unnamed.ListUtils;

public class CompanyListObserver extends BaseViewModel.ResultObserver<List<CompanyModel>> {
    /**
     * This field is package-visible so that CityComparator and ProvinceComparator can reach the
     * view model's collator.
     */
    final ChooseCompanyViewModel viewModel;

    private final String businessType;

    public CompanyListObserver(ChooseCompanyViewModel viewModel, boolean showLoading, String businessType) {
        viewModel.super(showLoading);
        this.viewModel = viewModel;
        this.businessType = businessType;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<List<CompanyModel>> response) {
        if (response.hasData()) {
            List<ProvinceCompanyModel> companies = new ArrayList<>();
            HashMap<String, List<CompanyModel>> cityCompany = new HashMap<>();

            for (CompanyModel city : response.data) {
                // 省份->城市列表
                List<CompanyModel> cc = cityCompany.get(city.getProvince());
                if (cc == null) {
                    cc = new ArrayList<>();
                    cityCompany.put(city.getProvince(), cc);
                    companies.add(new ProvinceCompanyModel(city.getProvince(), cc));
                }

                // 筛选之后的供水公司
                if (businessType != null && ListUtils.isNotEmpty(city.getWaterCompanyList())) {
                    List<CompanyInfoModel> wcs = new ArrayList<>();
                    for (CompanyInfoModel company : city.getWaterCompanyList()) {
                        if (businessType.equals(company.getBusinessType())) {
                            wcs.add(company);
                        }
                    }
                    city.setWaterCompanyList(wcs);
                }

                if (ListUtils.isNotEmpty(city.getWaterCompanyList())) {
                    cc.add(city);
                }
            }

            Comparator<CompanyModel> tmp = new CityComparator(this);

            // A province is added when it is first seen, before any of its cities is known to have
            // companies, so some provinces can end up empty. Walking backwards lets remove(i) run
            // without shifting the indices still to be visited.
            for (int i = companies.size() - 1; i >= 0; i--) {
                ProvinceCompanyModel province = companies.get(i);
                if (ListUtils.isEmpty(province.cityCompany)) {
                    companies.remove(i);
                } else {
                    Collections.sort(province.cityCompany, tmp);
                }
            }

            Collections.sort(companies, new ProvinceComparator(this));

            viewModel.provinceCompanies.postRefresh(companies);
            ChooseCompanyViewModel.applyCompanies(viewModel, companies);
        } else {
            viewModel.provinceCompanies.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message);
        }

        // Here the base onSuccess runs after the list is posted and the default is selected,
        // whereas the other observers in this package call it first.
        super.onSuccess(response);
    }

    @Override
    public void onError(@NonNull Throwable ex) {
        super.onError(ex);
        ChooseCompanyViewModel.postErrorState(viewModel, viewModel.provinceCompanies, null,
                new Object[]{ChooseCompanyViewModel.getFallbackMessage(viewModel)});
    }
}
