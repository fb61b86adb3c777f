/*
 * Delivers the personal center profile to the owner's personalInfo. A response with data is posted
 * as the new value, and one without data becomes an ERROR_CONTENT event with the server message. A
 * thrown error becomes the owner's network-error event with a null value.
 */
package com.selsaro.wateraffairs.modules.mine.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.mine.model.PersonalCenterInfoModel;

import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

class PersonalInfoCallback extends BaseViewModel.ApiObserver<PersonalCenterInfoModel> {
    final PersonalCenterViewModel owner;

    PersonalInfoCallback(PersonalCenterViewModel owner, boolean showLoading) {
        owner.super(showLoading);
        this.owner = owner;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<PersonalCenterInfoModel> result) {
        super.onSuccess(result);
        if (result.hasData()) {
            owner.personalInfo.postDefault(result.data);
        } else {
            owner.personalInfo.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, result.message);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        owner.postNetworkErrorEvent(owner.personalInfo, null, owner.networkErrorText());
    }
}
