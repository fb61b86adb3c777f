/*
 * Lets the user bind a new phone number: they enter an 11-digit number, request a verification
 * code, enter the 6-digit code and confirm with the title bar's right button. The
 * UserInfoViewModel is taken from UserInfoActivity when it returns one; otherwise one is created
 * here and told to refresh user info. Its countdownLiveData drives the code button through
 * handleCodeState. Text watchers enable the code and confirm buttons as the inputs reach their
 * lengths, and submit validates both fields before calling bindPhone, whose result returns on
 * resultLiveData to handleResult.
 */
package com.selsaro.wateraffairs.modules.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.mine.vm.UserInfoViewModel;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import unnamed.LoginUtils;
import unnamed.TextDigest;

/**
 * 修改绑定手机
 */
public class ModifyPhoneActivity extends BaseActivity {

    public UserInfoViewModel userInfoViewModel;
    public EventLiveData<Boolean> resultLiveData;
    public ModifyPhoneActivity.PhoneViews views;

    /**
     * Both fields are filled from the inputs by validateInput and onClickGetCode just before they
     * are sent.
     */
    public String verifyCode = "";
    public String phone = "";

    /**
     * Non-static so that its click handler can call the activity's clearPhoneInput and
     * onClickGetCode.
     */
    public class PhoneViews implements View.OnClickListener, AutoCloseable {
        public CommonTitleBar titleBar;
        public EditText phoneEdit;
        public ImageView clearView;
        public EditText codeEdit;
        public TextView codeButton;

        public PhoneViews(Activity activity) {
            titleBar = activity.findViewById(R.id.title);
            phoneEdit = activity.findViewById(R.id.phone);
            clearView = activity.findViewById(R.id.clear);
            clearView.setOnClickListener(this);
            codeEdit = activity.findViewById(R.id.code);
            codeButton = activity.findViewById(R.id.btn_code);
            codeButton.setOnClickListener(this);
        }

        @Override
        public void close() {
            titleBar = null;
            phoneEdit = null;
            if (clearView != null) {
                clearView.setOnClickListener(null);
                clearView = null;
            }
            codeEdit = null;
            if (codeButton != null) {
                codeButton.setOnClickListener(null);
                codeButton = null;
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.clear == id) {
                clearPhoneInput();
            } else if (R.id.btn_code == id) {
                onClickGetCode();
            }
        }
    }

    public static void start(Activity context) {
        context.startActivity(new Intent(context, ModifyPhoneActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        immersionBarEnabled = false;
        bindViewsEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        views = new ModifyPhoneActivity.PhoneViews(this);

        // Reuses UserInfoActivity's view model when it returns one; a new one has to load the user
        // info itself.
        userInfoViewModel = UserInfoActivity.getViewModel();
        if (userInfoViewModel == null) {
            userInfoViewModel = getViewModel(UserInfoViewModel.class);
            userInfoViewModel.refreshUserInfo();
        }
        observeModel(userInfoViewModel);
        setStatusBarForView(views.titleBar, true);
        initView();
        userInfoViewModel.countdownLiveData.observe(this, this::handleCodeState);
        // Created before initView's confirm handler can run, because submit passes it to
        // bindPhone.
        resultLiveData = new EventLiveData<>();
        resultLiveData.observe(this, this::handleResult);
    }

    public final void clearPhoneInput() {
        views.phoneEdit.setText("");
    }

    public final void initView() {
        // Confirm starts disabled; updateConfirmButton enables it once both fields reach their
        // full length.
        views.titleBar.getRightBtnTextView().setClickable(false);
        views.titleBar.setListener(new CommonTitleBar.TitleBarListener() {
            @Override
            public void onRightButtonClick() {
                submit();
            }
        });
        views.codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        views.phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                views.clearView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
                // The code button is enabled only for exactly 11 characters and only while no
                // countdown is running, so editing the number cannot restart a countdown.
                if (text.length() == 11 && !userInfoViewModel.isCountingDown()) {
                    views.codeButton.setClickable(true);
                    views.codeButton.setSelected(true);
                } else {
                    views.codeButton.setSelected(false);
                    views.codeButton.setClickable(false);
                }
                updateConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public final void onClickGetCode() {
        // The number is stored in the field when the code is requested, and validatePhone can stop
        // the request before a code is sent.
        phone = views.phoneEdit.getText().toString();
        if (!validatePhone(phone)) {
            return;
        }
        userInfoViewModel.sendAuthenticationCode(phone);
    }


    //修改手机號驗證碼獲取狀態
    public final void handleCodeState(EventLiveData.EventData<Integer> liveData) {
        // START disables the button, and UPDATE shows the remaining count. Completion or either
        // error toasts param 0 and re-enables the button, resetting its text, only if the phone
        // field still holds 11 characters; otherwise the phone text watcher enables it later.
        switch (liveData.getType()) {
            case START:
                showShortToast((String) liveData.getParam(0));
                views.codeButton.setClickable(false);
                views.codeButton.setSelected(false);
                break;
            case UPDATE:
                views.codeButton.setText(
                        getString(R.string.countdown_tip, liveData.getData()));
                break;
            case COMPLETE:
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                showShortToast((String) liveData.getParam(0));
                if (views.phoneEdit.getText().toString().length() == 11) {
                    views.codeButton.setClickable(true);
                    views.codeButton.setSelected(true);
                    views.codeButton.setText(R.string.get_code);
                }
                break;
            default:
        }
    }

    /**
     * On success it toasts and closes; on failure it shows param 0 and stays open for another try.
     */
    public final void handleResult(EventLiveData.EventData<Boolean> liveData) {
        if (!liveData.getData()) {
            showShortToast((String) liveData.getParam(0));
            return;
        }
        showShortToast(getString(R.string.change_success));
        finish();
    }

    /**
     * TextDigest.getPhoneError returns an error message that is empty for an acceptable number; a
     * non-empty message is toasted and returns false.
     */
    public final boolean validatePhone(String phone2) {
        String errorPhone = TextDigest.getPhoneError(phone2);
        String oldPhone = LoginUtils.getMobile2(this);

        if (!errorPhone.isEmpty()) {
            showShortToast(errorPhone);
            return false;
        } else if (oldPhone.equals(phone)) {
            showShortToast(getString(R.string.pwd_reset_phone_tip));
            return false;
        }
        return true;
    }

    public final boolean validateCode(String code) {
        if (code.isEmpty()) {
            showShortToast(getString(R.string.enter_vcode_tip));
            return false;
        }
        return true;
    }

    /**
     * Reads both inputs into the fields used by submit. The phone must pass validatePhone and
     * differ from the stored mobile number, and the code must be non-empty.
     */
    public final boolean validateInput() {
        phone = views.phoneEdit.getText().toString();
        verifyCode = views.codeEdit.getText().toString();
        if (!validatePhone(phone)) {
            return false;
        } else {
            String oldPhone = LoginUtils.getMobile2(this);
            if (oldPhone.equals(phone)) {
                showShortToast(getString(R.string.pwd_reset_phone_tip));
                return false;
            }
        }
        if (!validateCode(verifyCode)) {
            return false;
        }
        return true;
    }

    public final void submit() {
        if (validateInput()) {
            userInfoViewModel.bindPhone(phone, verifyCode, resultLiveData);
        }
    }

    /**
     * Called from both text watchers; confirm is enabled only for an 11-character phone and a
     * 6-character code, so 11 and 5 keep it disabled.
     */
    public final void updateConfirmButton() {
        String phone = views.phoneEdit.getText().toString();
        String code = views.codeEdit.getText().toString();
        if (phone.length() == 11 && code.length() == 6) {
            views.titleBar.getRightBtnTextView().setClickable(true);
            views.titleBar.getRightBtnTextView().setSelected(true);
        } else {
            views.titleBar.getRightBtnTextView().setClickable(false);
            views.titleBar.getRightBtnTextView().setSelected(false);
        }
    }

}
