/*
 * Edits the user's nickname. It reuses UserInfoActivity's view model when one is available;
 * otherwise it creates one and refreshes it. userInfoLiveData then fills the input with the
 * current nickname. The title bar's right button runs submitName, which refuses an empty name and
 * otherwise calls updateNickname with saveResult. The event on saveResult either shows an error or
 * closes the screen.
 */
package com.selsaro.wateraffairs.modules.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.entity.LoginInfoModel;
import com.selsaro.wateraffairs.modules.mine.vm.UserInfoViewModel;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

/**
 * 说明：用户名修改
 */
public class ModifyUserNameActivity extends BaseActivity {
    public NameViews views;
    public UserInfoViewModel userInfoViewModel;
    /**
     * Created with the object, so it already exists when onCreate registers onSaveResult on it.
     */
    public final EventLiveData<Boolean> saveResult = new EventLiveData<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ModifyUserNameActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        // Shares UserInfoActivity's model when present; only a freshly created one is refreshed to
        // load the current nickname.
        userInfoViewModel = UserInfoActivity.getViewModel();
        if (userInfoViewModel == null) {
            userInfoViewModel = getViewModel(UserInfoViewModel.class);
            userInfoViewModel.refreshUserInfo();
        }
        observeModel(userInfoViewModel);
        // Must come before NameViews, whose findViewById calls need the inflated layout.
        setContentView(R.layout.activity_modify_user_name);
        views = new NameViews(this);
        setStatusBarForView(views.titleBar, true);
        observeModel(userInfoViewModel);
        userInfoViewModel.userInfoLiveData.observe(this, this::onUserInfoLoaded);
        saveResult.observe(this, this::onSaveResult);
        views.titleBar.setListener(new CommonTitleBar.TitleBarListener() {
            @Override
            public void onRightButtonClick() {
                submitName();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops this screen's reference to the possibly shared view model before the base
        // teardown.
        userInfoViewModel = null;
        super.onDestroy();
    }

    /**
     * false shows the message in param 0 and keeps the screen open; true confirms the save and
     * closes the screen.
     */
    public final void onSaveResult(glong.libs.util.EventLiveData.EventData<Boolean> result) {
        if (!result.getData()) {
            showShortToast((String) result.getParam(0));
        } else {
            showShortToast(getString(R.string.string_save_success));
            finish();
        }
    }

    public final void submitName() {
        String name = views.nameInput.getText().toString();
        // Only an empty name is refused: TextUtils.isEmpty is false for whitespace, so "  " is
        // passed on to updateNickname.
        if (TextUtils.isEmpty(name)) {
            showShortToast(getString(R.string.string_input_user_name));
            return;
        }
        userInfoViewModel.updateNickname(name, saveResult);
    }

    public final void onUserInfoLoaded(glong.libs.util.EventLiveData.EventData<LoginInfoModel> userInfo) {
        // The hint and the text both get the current nickname, so clearing the field still shows
        // the old name as a hint.
        views.nameInput.setHint(userInfo.getData().getNickname());
        views.nameInput.setText(userInfo.getData().getNickname());
    }

    /**
     * Looks up the title bar and the name input from the inflated layout; close drops both
     * references.
     */
    public class NameViews implements View.OnClickListener, AutoCloseable {

        public CommonTitleBar titleBar;
        public EditText nameInput;

        public NameViews(Activity activity) {
            titleBar = activity.findViewById(R.id.title_bar);
            nameInput = activity.findViewById(R.id.name_input);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
        }

        @Override
        public void close() {
            titleBar = null;
            nameInput = null;
        }
    }
}
