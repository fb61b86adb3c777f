/*
 * Turns a company search by city into the bind view model's company info by taking the first
 * company and then that company's first water company entry. A failed response or a request error
 * posts empty company info. A successful response with no usable entry posts nothing.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;
import com.selsaro.wateraffairs.modules.payment.model.CompanyModel;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.ListUtils2;

/**
 * 企业列表相应
 */
class CompanyListCallback extends BaseViewModel.ResultObserver<List<CompanyModel>> {
    @NonNull
    private final MyWaterMeterBindViewModel viewModel;

    CompanyListCallback(MyWaterMeterBindViewModel viewModel, boolean showLoading) {
        viewModel.super(showLoading);
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<List<CompanyModel>> response) {
        super.onSuccess(response);
        if (response.isSuccess()) {
            List<CompanyModel> companyModels = response.data;
            //查询后在列表中取第一项
            CompanyModel companyModel = ListUtils2.getOrNull(companyModels, 0);
            // getOrNull lets each level be missing. A null or empty company list, or a company
            // with no water companies, leaves model null, so nothing is posted.
            List<CompanyInfoModel> infoList = companyModel != null ? companyModel.getWaterCompanyList() : null;
            CompanyInfoModel model = ListUtils2.getOrNull(infoList, 0);
            if (model != null) {
                viewModel.companyInfo.postRefresh(model);
            }
        } else {
            viewModel.companyInfo.postEmpty();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        viewModel.companyInfo.postEmpty();
    }
}
