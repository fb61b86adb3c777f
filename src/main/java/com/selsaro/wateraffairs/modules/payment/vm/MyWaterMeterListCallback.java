/*
 * Handles the response to the bound-meter list request. Each item gets a fresh random uuid, and
 * the distinct numeric water company ids are saved through LoginUtils. The list is then posted
 * with the index of the entry that matches the requested meter number and company id. An empty
 * list clears the stored ids and posts an empty state, and a failed response posts its message as
 * a content error. A transport error goes to the view model's network-error poster.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.payment.model.MyWaterMeterListItemModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import unnamed.ApiResponse;
import unnamed.ListUtils2;
import unnamed.LoginUtils;

class MyWaterMeterListCallback extends BaseViewModel.ResponseObserver<List<MyWaterMeterListItemModel>> {
    private final EventLiveData data;
    private final String waterMeterNo;
    private final String waterCompanyId;
    private final MyWaterMeterViewModel viewModel;

    MyWaterMeterListCallback(MyWaterMeterViewModel viewModel, boolean errorToast, EventLiveData data, String waterMeterNo, String waterCompanyId) {
        viewModel.super(errorToast);
        this.viewModel = viewModel;
        this.data = data;
        this.waterMeterNo = waterMeterNo;
        this.waterCompanyId = waterCompanyId;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<List<MyWaterMeterListItemModel>> response) {
        super.onSuccess(response);
        if (response.isSuccess()) {
            if (ListUtils2.isEmpty(response.data)) {
                LoginUtils.updateWaterCompanyIds(viewModel.getApplication(), null);
                data.postEmpty("");
            } else {
                // selectedIndex stays 0 when nothing matches, so the first meter is selected. If
                // several entries match, the last one wins: with items A, B, C where B matches,
                // the result is 1.
                int selectedIndex = 0, currentIndex = 0;
                List<Integer> ids = new ArrayList<>(response.data.size());
                for (MyWaterMeterListItemModel item : response.data) {
                    item.uuid = UUID.randomUUID().toString();
                    // A company id that is null or not an integer makes parseInt throw. That id is
                    // left out of the stored list, but the item stays in the posted list.
                    try {
                        int id = Integer.parseInt(item.getWaterCompanyId());
                        // ids keeps each company id once, in first-seen order.
                        if (!ids.contains(id)) {
                            ids.add(id);
                        }
                    } catch (Exception ignore) {
                    }
                    if (
                            Objects.equals(item.getWaterMeterNo(), waterMeterNo)
                                    && Objects.equals(item.getWaterCompanyId(), waterCompanyId)
                    ) {
                        selectedIndex = currentIndex;
                    }
                    ++currentIndex;
                }
                LoginUtils.updateWaterCompanyIds(viewModel.getApplication(), ids);
                data.postRefresh(response.data, "", selectedIndex);
            }
        } else {
            data.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, response.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        MyWaterMeterViewModel.retryLoadWaterMeterList(viewModel, data, null,
                new Object[]{MyWaterMeterViewModel.getListErrorTag(viewModel)});
    }
}
