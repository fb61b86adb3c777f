/*
 * Posts the name field of the order discount response to the owner's userName, but only when data
 * is present and the name is non-empty. Otherwise nothing is posted, and errors get only the base
 * ApiObserver handling.
 */
package com.selsaro.wateraffairs.modules.mine.vm;

import android.text.TextUtils;

import com.selsaro.wateraffairs.base.BaseViewModel;

import unnamed.ApiResponse;
import unnamed.OrderDiscountModel;

class UserNameCallback extends BaseViewModel.ApiObserver<OrderDiscountModel> {
    final PersonalCenterViewModel owner;

    UserNameCallback(PersonalCenterViewModel owner, boolean showLoading) {
        owner.super(showLoading);
        this.owner = owner;
    }

    @Override
    public void onSuccess(ApiResponse<OrderDiscountModel> result) {
        super.onSuccess(result);
        if (result.hasData() && !TextUtils.isEmpty(result.data.name)) {
            owner.userName.postRefresh(result.data.name);
        }
    }
}
