/*
 * Handles the login check that PersonalCenterViewModel.refreshLoginState starts. When the response
 * carries a value, it is pushed to the owner's loginStatus and copied into the home page view
 * model's loginStatusLiveData, if one is available.
 */
package com.selsaro.wateraffairs.modules.mine.vm;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.main.ui.HomePageActivity;
import com.selsaro.wateraffairs.modules.main.vm.HomePageViewModel;

import io.reactivex.rxjava3.annotations.NonNull;

import unnamed.ApiResponse;

class LoginStatusCallback extends BaseViewModel.ApiObserver<Boolean> {
    final PersonalCenterViewModel owner;

    LoginStatusCallback(PersonalCenterViewModel owner, boolean showLoading) {
        owner.super(showLoading);
        this.owner = owner;
    }

    @Override
    public void onSuccess(@NonNull ApiResponse<Boolean> result) {
        super.onSuccess(result);
        if (result.hasData()) {
            owner.loginStatus.postRefresh(result.data);
            // getCurrentViewModel can return null here; in that case only the personal center's
            // own state is updated.
            HomePageViewModel homePageViewModel = HomePageActivity.getCurrentViewModel();
            if (homePageViewModel != null) {
                homePageViewModel.loginStatusLiveData.postDefault(result.data);
            }
        }
    }
}
