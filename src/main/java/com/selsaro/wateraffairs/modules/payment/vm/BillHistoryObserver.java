/*
 * Handles the bill history download, which arrives as a raw Retrofit Response<ResponseBody> rather
 * than a typed result. The body is converted into ApiResponse<String>, and its data string is
 * parsed as a JSON array of WaterBillHistoryModel. The outcome goes to the EventLiveData the
 * caller supplied, not to a field of the view model. Errors are posted through
 * MyWaterMeterBillRecordListViewModel's history helpers.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterBillHistoryModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;

import unnamed.ApiResponse;
import unnamed.JsonUtils;
import unnamed.ListUtils;

/**
 * The base is ValueObserver over the raw response, so the unwrapping into ApiResponse happens in
 * onSuccess.
 */
public class BillHistoryObserver extends BaseViewModel.ValueObserver<Response<ResponseBody>> {
    private final MyWaterMeterBillRecordListViewModel viewModel;
    /**
     * This is the caller-owned target for every state this observer posts; it is a raw type, so
     * nothing here checks the element type.
     */
    private final EventLiveData data;

    public BillHistoryObserver(MyWaterMeterBillRecordListViewModel viewModel, boolean showLoading, EventLiveData data) {
        viewModel.super(showLoading);
        this.viewModel = viewModel;
        this.data = data;
    }

    @Override
    public void onSuccess(@NonNull Response<ResponseBody> objectHttpResult) {
        super.onSuccess(objectHttpResult);
        ApiResponse<String> response = ApiResponse.from(objectHttpResult);
        // isSuccess is checked instead of hasData. A successful response whose array parses to a
        // null or empty list is therefore posted as empty, not as an error.
        if (response.isSuccess()) {
            List<WaterBillHistoryModel> list = JsonUtils.parseArray(response.data, WaterBillHistoryModel.class);
            if (ListUtils.isEmpty(list)) {
                data.postEmpty();
            } else {
                data.postRefresh(list);
            }
        } else {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable ex) {
        super.onError(ex);
        MyWaterMeterBillRecordListViewModel.postHistoryError(viewModel, data, null,
                new Object[]{MyWaterMeterBillRecordListViewModel.getHistoryFallbackMessage(viewModel)});
    }

}
