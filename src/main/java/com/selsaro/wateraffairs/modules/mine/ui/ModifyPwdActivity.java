/*
 * Lets the user set a new password after requesting a code. onCreate reuses the view model held by
 * UserInfoActivity when there is one; otherwise it creates its own and refreshes the user info,
 * then wires three observers. A code request goes through sendChangePasswordCode, and
 * countdownLiveData then drives the code button's enabled state and countdown text. Every edit to
 * either input reruns updateSubmitState, which enables the title bar's right button only for a
 * 6-character code and a 6 to 16 character password. Tapping that button runs checkPassword and
 * then verifyPassword, whose outcome arrives on resultLiveData. PwdViews looks up the layout's
 * views and routes the three button clicks back to the activity.
 */
package com.selsaro.wateraffairs.modules.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.entity.LoginInfoModel;
import com.selsaro.wateraffairs.modules.mine.vm.UserInfoViewModel;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import unnamed.StringUtils;
import unnamed.TextDigest;

/**
 * 说明：修改密码
 */
public class ModifyPwdActivity extends BaseActivity {
    /**
     * Created in onCreate right after setContentView; every handler below reads views through it.
     */
    public PwdViews views;
    public UserInfoViewModel userInfoViewModel;
    /**
     * Per-screen result channel handed to verifyPassword; onModifyResult reacts to whatever the
     * view model posts on it.
     */
    public EventLiveData<Boolean> resultLiveData;

    /**
     * Starts the screen with no extras; everything it shows comes from the view model.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ModifyPwdActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These base-class flags are set before super.onCreate, so they already hold when the base
        // setup runs.
        immersionBarEnabled = false;
        bindViewsEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        views = new PwdViews(this);
        setStatusBarForView(views.titleBar, true);
        // Shares UserInfoActivity's view model when that screen supplied one, so its loaded user
        // info is reused; only a freshly created model needs refreshUserInfo to fill
        // userInfoLiveData.
        userInfoViewModel = UserInfoActivity.getViewModel();
        if (userInfoViewModel == null) {
            userInfoViewModel = getViewModel(UserInfoViewModel.class);
            userInfoViewModel.refreshUserInfo();
        }
        observeModel(userInfoViewModel);
        initView();
        // The code button starts in the selected state; onCodeStateChanged clears it while a
        // countdown runs and sets it again when the countdown ends.
        views.codeButton.setSelected(true);
        userInfoViewModel.countdownLiveData.observe(this, this::onCodeStateChanged);
        resultLiveData = new EventLiveData<>();
        resultLiveData.observe(this, this::onModifyResult);
        userInfoViewModel.userInfoLiveData.observe(this, this::onUserInfoLoaded);
    }


    /**
     * START shows the message in param 0 and disables the button. UPDATE puts the count from
     * getData into the button text. Either error or COMPLETE shows param 0, re-enables the button
     * and restores its label. Any type not listed leaves the button unchanged.
     */
    public final void onCodeStateChanged(glong.libs.util.EventLiveData.EventData<Integer> codeState) {
        switch (codeState.getType()) {
            case START:
                showShortToast((String) codeState.getParam(0));
                views.codeButton.setClickable(false);
                views.codeButton.setSelected(false);
                break;
            case UPDATE:
                views.codeButton.setText(getString(R.string.string_code_time, codeState.getData()));
                break;
            case ERROR_CONTENT:
            case ERROR_NETWORK:
            case COMPLETE:
                showShortToast((String) codeState.getParam(0));
                views.codeButton.setClickable(true);
                views.codeButton.setSelected(true);
                views.codeButton.setText(R.string.string_gain_verification_code);
                break;
        }
    }

    public final void onUserInfoLoaded(glong.libs.util.EventLiveData.EventData<LoginInfoModel> userInfo) {
        // Puts the mobile number, passed through StringUtils.formatMobile, into the screen's
        // message string; getData must be non-null here.
        views.mobileText.setText(getString(R.string.string_modify_pwd_message, StringUtils.formatMobile(userInfo.getData().getMobile())));
    }

    /**
     * false shows the error text in param 0 and keeps the screen open for another try; true shows
     * the save-success message and closes the screen.
     */
    public final void onModifyResult(glong.libs.util.EventLiveData.EventData<Boolean> result) {
        if (!result.getData()) {
            showShortToast((String) result.getParam(0));
        } else {
            showShortToast(getString(R.string.string_save_success));
            finish();
        }
    }

    public final void initView() {
        // The submit button starts unclickable; only updateSubmitState turns it on.
        views.titleBar.getRightBtnTextView().setClickable(false);
        views.titleBar.setListener(new CommonTitleBar.TitleBarListener() {
            @Override
            public void onRightButtonClick() {
                submit();
            }
        });
        // Only onTextChanged does work; each edit rechecks whether submit may be enabled.
        views.codeInput.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        views.passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newString = s.toString();
                // The clear icon is shown only while there is text to clear.
                views.clearButton.setVisibility(TextUtils.isEmpty(newString) ? View.GONE : View.VISIBLE);
                updateSubmitState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Lengths are counted in characters. For example, code "123456" with the 5-character password
     * "abc12" stays disabled. One more character gives 6 and enables the button, and a
     * 17-character password disables it again. Selected and clickable are always set together, so
     * the button's look matches what it does.
     */
    public final void updateSubmitState() {


        String code = views.codeInput.getText().toString();
        String password = views.passwordInput.getText().toString();
        if (code.length() == 6
                && password.length() >= 6 && password.length() <= 16) {
            views.titleBar.getRightBtnTextView().setSelected(true);
            views.titleBar.getRightBtnTextView().setClickable(true);
        } else {
            views.titleBar.getRightBtnTextView().setSelected(false);
            views.titleBar.getRightBtnTextView().setClickable(false);
        }
    }

    public final void onClickGetCode() {
        // The outcome comes back through countdownLiveData and is handled in onCodeStateChanged.
        userInfoViewModel.sendChangePasswordCode();
    }

    /**
     * The eye's selected state tracks visibility: selected means plain text and unselected means
     * masked.
     */
    public final void onClickEyes() {
        if (views.eyeButton.isSelected()) {
            views.eyeButton.setSelected(false);
            views.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            views.eyeButton.setSelected(true);
            views.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    public final void clearInput() {
        views.passwordInput.setText("");
    }

    /**
     * An empty string from TextDigest.validatePassword means the password passes; any other text
     * is shown as a toast and blocks the submit.
     */
    public final boolean checkPassword(String password) {
        String message = TextDigest.validatePassword(password);
        if (!message.isEmpty()) {
            showShortToast(message);
            return false;
        }
        return true;
    }

    /**
     * The button state has already enforced the length rules; this adds TextDigest's content check
     * before sending the code and the new password to verifyPassword.
     */
    public final void submit() {
        String password = views.passwordInput.getText().toString();
        String code = views.codeInput.getText().toString();
        if (!checkPassword(password)) {
            return;
        }
        userInfoViewModel.verifyPassword(code, password, resultLiveData);
    }

    /**
     * Must be built after setContentView, because its findViewById calls need the inflated layout;
     * it is the click listener for the code, clear and eye buttons.
     */
    public class PwdViews implements View.OnClickListener, AutoCloseable {

        public CommonTitleBar titleBar;
        public TextView mobileText;
        public EditText codeInput;
        public TextView codeButton;
        public EditText passwordInput;
        public ImageView clearButton;
        public ImageView eyeButton;

        public PwdViews(Activity activity) {
            titleBar = activity.findViewById(R.id.title_bar);
            mobileText = activity.findViewById(R.id.mobile_text);
            codeInput = activity.findViewById(R.id.code_input);
            codeButton = activity.findViewById(R.id.code_button);
            codeButton.setOnClickListener(this);
            passwordInput = activity.findViewById(R.id.password_input);
            clearButton = activity.findViewById(R.id.clear_button);
            clearButton.setOnClickListener(this);
            eyeButton = activity.findViewById(R.id.eye_button);
            eyeButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.code_button == id) {
                onClickGetCode();
            } else if (R.id.clear_button == id) {
                clearInput();
            } else if (R.id.eye_button == id) {
                onClickEyes();
            }
        }

        /**
         * Drops every view reference and detaches the listeners it set, null-checking those it
         * unregisters.
         */
        @Override
        public void close() {
            titleBar = null;
            mobileText = null;
            codeInput = null;
            if (null != codeButton) {
                codeButton.setOnClickListener(null);
                codeButton = null;
            }
            passwordInput = null;
            if (null != clearButton) {
                clearButton.setOnClickListener(null);
                clearButton = null;
            }
            if (null != eyeButton) {
                eyeButton.setOnClickListener(null);
                eyeButton = null;
            }
        }
    }
}
