/*
 * Completes a water meter binding for the bind view model. On success it may post a toast with the
 * server tips, then records the company id, refreshes the company info, posts FlagHolder2(true) on
 * the event bus and posts true to the caller's data. On failure it posts false with the server
 * message. The base ResultObserver handling runs after these steps rather than before them.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.BindWaterMeterResultModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;
import unnamed.ToastEvent;
import unnamed.EventBusHelper;
import unnamed.FlagHolder2;
import unnamed.LoginUtils;

/**
 * 绑定水表回调
 */
class BindCallback extends BaseViewModel.ResultObserver<BindWaterMeterResultModel> {
    @NonNull
    private final MyWaterMeterBindViewModel viewModel;
    @NonNull
    private final String companyId;
    private final EventLiveData data;

    BindCallback(MyWaterMeterBindViewModel viewModel, boolean showLoading, @NonNull String companyId, EventLiveData data) {
        viewModel.super(showLoading);
        this.viewModel = viewModel;
        this.companyId = companyId;
        this.data = data;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<BindWaterMeterResultModel> response) {
        if (response.isSuccess()) {
            BindWaterMeterResultModel model = response.data;
            // The toast is raised only when the result flags an issue; the binding steps after it
            // run either way.
            if (model.isIssue()) {
                ToastEvent event = new ToastEvent(true, model.getTips());
                EventBusHelper.getInstance().post(event);
            }
            // companyId was taken from the company info when the bind started. Integer.parseInt
            // throws NumberFormatException if the id is not a decimal integer, for example "12a".
            LoginUtils.addWaterCompanyId(viewModel.getApplication(), Integer.parseInt(companyId));
            LoginUtils.fetchWaterCompanyInfo();
            EventBusHelper.getInstance().post(new FlagHolder2(true));
            data.postRefresh(true);
        } else {
            // For response code 11112 the company info is also cleared to empty, besides the
            // failed bind being posted.
            if (11112 == response.code) {
                viewModel.companyInfo.postEmpty();
            }
            data.postRefresh(false, response.message);
        }
        super.onSuccess(response);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        // The value posted with the network error text is false, the same value the server-failure
        // path uses.
        MyWaterMeterBindViewModel.postBindError(viewModel, data, false,
                new Object[]{MyWaterMeterBindViewModel.getBindErrorMessage(viewModel)});
    }
}
