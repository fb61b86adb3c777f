/*
 * Backs the personal center screen with three observable values: profile info, login status and
 * user name. Each load reads the stored user id first. loadProfile and loadPersonalInfo do nothing
 * without one, while refreshLoginState posts false at once. The callback classes write their
 * results straight into these public fields.
 */
package com.selsaro.wateraffairs.modules.mine.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.main.ui.HomePageActivity;
import com.selsaro.wateraffairs.modules.main.vm.HomePageViewModel;
import com.selsaro.wateraffairs.modules.mine.model.PersonalCenterInfoModel;

import glong.libs.util.EventLiveData;

import unnamed.HttpApi;
import unnamed.LoginUtils;
import unnamed.StringUtils;

public class PersonalCenterViewModel extends BaseViewModel {
    public final EventLiveData<PersonalCenterInfoModel> personalInfo = new EventLiveData<>();
    public final EventLiveData<Boolean> loginStatus = new EventLiveData<>();
    public final EventLiveData<String> userName = new EventLiveData<>();

    public PersonalCenterViewModel(@NonNull Application application) {
        super(application);
    }

    // 获取用户名接口
    public void loadProfile() {
        String token = LoginUtils.getUserId2(getApplication());
        if (StringUtils.isEmpty(token)) {
            return;
        }
        // The user name comes from the order discount total response, queried with a null
        // argument; UserNameCallback reads its name field.
        HttpApi.getApiService(getApplication()).getOrderDiscountTotal(null)
                .subscribe(new UserNameCallback(this, false));
    }

    // 获取个人中心基本信息
    public void loadPersonalInfo() {
        String token = LoginUtils.getUserId2(getApplication());
        if (StringUtils.isEmpty(token)) {
            return;
        }
        HttpApi.getApiService(getApplication()).getPersonalCenter(token)
                .subscribe(new PersonalInfoCallback(this, true));
    }

    // 校验是否登录的接口
    public void refreshLoginState() {
        String userId = LoginUtils.getUserId2(getApplication());
        // TextUtils.isEmpty treats null and "" alike, so a logged-out user gets loginStatus false
        // without any network call.
        if (TextUtils.isEmpty(userId)) {
            loginStatus.postRefresh(false);
            return;
        }
        // A status the home page already holds is shown before the server answers.
        // LoginStatusCallback then overwrites it and updates the home page too, so the two screens
        // stay in step.
        HomePageViewModel homePageModel = HomePageActivity.getCurrentViewModel();
        if (homePageModel != null && homePageModel.loginStatusLiveData.getData() != null) {
            loginStatus.postDefault(homePageModel.loginStatusLiveData.getData());
        }
        HttpApi.getApiService(getApplication()).checkLogin(userId)
                .subscribe(new LoginStatusCallback(this, false));
    }

    // 供同包回调访问 BaseViewModel 的受保护方法
    String networkErrorText() {
        return getNetworkErrorText();
    }

    void postNetworkErrorEvent(EventLiveData data, Object value, Object... args) {
        postNetworkError(data, value, args);
    }
}
