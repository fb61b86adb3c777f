/*
 * Drives a one-screen password reset: the user enters a phone number, requests an SMS code, types
 * the code and a new password, then submits. FindPwdViews inflates the layout, holds the widgets
 * and routes every click to the activity's methods. Text watchers recompute which buttons are
 * enabled on each keystroke. Progress from viewModel.sendAuthCode arrives on viewModel.events and
 * drives the code button's countdown text. The reset result comes back on resultEvent, which the
 * activity hands to viewModel.resetPassword and observes itself.
 */
package com.selsaro.wateraffairs.modules.main.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.main.vm.FindPwdViewModel;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import unnamed.TextDigest;

public class FindPwdActivity extends BaseActivity {

    /**
     * Passed into viewModel.resetPassword by submitReset and observed in onCreate, so the reset
     * outcome reaches onResetResult through this activity.
     */
    public final EventLiveData<Boolean> resultEvent = new EventLiveData<>();

    public FindPwdViewModel viewModel;
    /**
     * Assigned in onCreate after super.onCreate; every method below reads widgets through it, so
     * none may run before onCreate has set it.
     */
    public FindPwdViews views;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FindPwdActivity.class));
    }

    /**
     * The eye icon's selected state is the only record of visibility: selected shows the password,
     * unselected masks it again with TYPE_CLASS_TEXT plus the password variation.
     */
    public final void onClickEyes() {
        views.eyesView.setSelected(!views.eyesView.isSelected());
        if (views.eyesView.isSelected()) {
            views.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            views.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * A request is sent only for a phone that passes TextDigest.checkPhone. Otherwise
     * validatePhone has already shown the check's message, and neither the request nor the
     * analytics event is made.
     */
    public final void onClickGetCode() {
        String phone = views.phoneEdit.getText().toString();
        if (validatePhone(phone)) {
            viewModel.sendAuthCode(phone);
            MobclickAgent.onEvent(getHostActivity(),"4134", "发送验证码");
        }
    }

    /**
     * START disables the button as the countdown begins, and UPDATE writes the remaining count
     * from the event data into R.string.btn_send_code_delay. Every terminal type (content error,
     * network error, completion) shows the event's message and may restore the button. The button
     * is re-enabled only if the current phone text still passes checkPhone, so a number edited
     * during the countdown leaves it disabled until the phone watcher sees 11 characters again.
     */
    public final void onSendCodeState(EventLiveData.EventData<Integer> event) {
        switch (event.getType()) {
            case START:
                showShortToast(event.getParam(0));
                views.codeButton.setClickable(false);
                views.codeButton.setSelected(false);
                break;
            case UPDATE:
                views.codeButton.setText(getString(R.string.btn_send_code_delay, event.getData()));
                break;
            case ERROR_CONTENT:
            case ERROR_NETWORK:
            case COMPLETE:
                showShortToast(event.getParam(0));
                if (TextUtils.isEmpty(TextDigest.checkPhone(views.phoneEdit.getText().toString()))) {
                    views.codeButton.setClickable(true);
                    views.codeButton.setSelected(true);
                    views.codeButton.setText(R.string.btn_send_code);
                }
                break;
        }
    }

    /**
     * A missing data value counts as false, so only an explicit true finishes the screen;
     * otherwise the first event parameter is shown as the failure message.
     */
    public final void onResetResult(EventLiveData.EventData<Boolean> event) {
        String result = event.getParam(0);
        if (event.getDataOrDefault(false)) {
            showShortToast(getString(R.string.msg_reset_password_success));
            finish();
        } else {
            showShortToast(result);
        }
    }

    /**
     * Both buttons start unclickable and become usable only through the watchers below, which fire
     * on every text change.
     */
    public final void initView() {
        views.submitButton.setClickable(false);
        views.codeButton.setClickable(false);

        views.codeEdit.addTextChangedListener(new TextWatcher() {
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

        // clearCodeView tracks the password field, not the code field: it is hidden while the
        // password is empty and shown once it has text.
        views.passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String edString = s.toString();
                views.clearCodeView.setVisibility(TextUtils.isEmpty(edString) ? View.GONE : View.VISIBLE);
                updateSubmitState();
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
                String edString = s.toString();
                views.clearPhoneView.setVisibility(TextUtils.isEmpty(edString) ? View.GONE : View.VISIBLE);

                // Typing the eleventh character enables the code button, but not while viewModel
                // reports a countdown, so a second code cannot be requested early. A twelfth
                // character, or deleting one, disables it again.
                if (edString.length() == 11 && !viewModel.isCountingDown()) {
                    views.codeButton.setSelected(true);
                    views.codeButton.setClickable(true);
                } else {
                    views.codeButton.setSelected(false);
                    views.codeButton.setClickable(false);
                }
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both flags are assigned before super.onCreate, so they are already set when the base
        // class's onCreate runs. This activity sets its own content view through FindPwdViews.
        immersionBarEnabled = false;
        bindViewsEnabled = false;
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, because the FindPwdViews constructor calls setContentView on
        // this activity.
        views = new FindPwdViews(this);
        viewModel = createViewModel(FindPwdViewModel.class);

        setStatusBarForView(views.titleBar, true);

        viewModel.events.observe(this, this::onSendCodeState);
        resultEvent.observe(this, this::onResetResult);

        initView();
    }

    public final void clearPhone() {
        views.phoneEdit.setText("");
    }

    /**
     * Empties the password field (triggered by clearCodeView); its watcher then hides the icon and
     * disables submit.
     */
    public final void clearCode() {
        views.passwordEdit.setText("");
    }

    /**
     * Enables submit only for an 11-character phone, a 6-character code and a password of 6 to 16
     * characters. For example, a 5-character password or a 5-digit code keeps it disabled. Only
     * lengths are judged here; content is checked on submit by the validate methods.
     */
    public final void updateSubmitState() {
        String phone = views.phoneEdit.getText().toString();
        String code = views.codeEdit.getText().toString();
        String pass = views.passwordEdit.getText().toString();
        boolean submitState = phone.length() == 11 &&
                code.length() == 6 &&
                pass.length() >= 6 &&
                pass.length() <= 16;
        views.submitButton.setSelected(submitState);
        views.submitButton.setClickable(submitState);
    }

    /**
     * TextDigest.checkPhone returns an error message, and an empty string means the number is
     * accepted. Any non-empty message is shown as a toast and the check fails.
     */
    public final boolean validatePhone(String phone) {
        String s = TextDigest.checkPhone(phone);
        if (!s.isEmpty()) {
            showShortToast(s);
            return false;
        } else {
            return true;
        }
    }

    public final boolean validatePassword(String pwd) {
        String s = TextDigest.checkPassword(pwd);
        if (!s.isEmpty()) {
            showShortToast(s);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Rejects only an empty code; updateSubmitState already requires six characters before submit
     * can be clicked.
     */
    public final boolean validateCode(String code) {
        if (code.isEmpty()) {
            showShortToast("请输入验证码");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks run in the order phone, password, code and stop at the first failure, so at most one
     * toast appears per click.
     */
    public final void submitReset() {
        String phone = views.phoneEdit.getText().toString();
        String pwd = views.passwordEdit.getText().toString();
        String code = views.codeEdit.getText().toString();
        if (validatePhone(phone) && validatePassword(pwd) && validateCode(code)) {
            viewModel.resetPassword(phone, pwd, code, resultEvent);
            MobclickAgent.onEvent(getHostActivity(),"4133", "确定");
        }
    }

    /**
     * An inner class, so its constructor and click handler can call the enclosing activity's
     * methods directly. One instance serves as the single OnClickListener for all five clickable
     * views.
     */
    public class FindPwdViews implements View.OnClickListener {

        public CommonTitleBar titleBar;
        public AppCompatEditText phoneEdit;
        public AppCompatImageView clearPhoneView;
        public AppCompatEditText codeEdit;
        public AppCompatTextView codeButton;
        public AppCompatEditText passwordEdit;
        public AppCompatImageView clearCodeView;
        public AppCompatImageView eyesView;
        public AppCompatTextView submitButton;

        public FindPwdViews(Activity activity) {
            activity.setContentView(R.layout.activity_find_pwd);
            titleBar = activity.findViewById(R.id.tb_title);

            phoneEdit = activity.findViewById(R.id.et_find_pwd_phone);
            clearPhoneView = activity.findViewById(R.id.iv_find_pwd_clear_phone);
            clearPhoneView.setOnClickListener(this);

            codeEdit = activity.findViewById(R.id.et_find_pwd_code);
            codeButton = activity.findViewById(R.id.tv_find_pwd_code);
            codeButton.setOnClickListener(this);

            passwordEdit = activity.findViewById(R.id.et_find_pwd_password);
            clearCodeView = activity.findViewById(R.id.iv_find_pwd_clear_code);
            clearCodeView.setOnClickListener(this);

            eyesView = activity.findViewById(R.id.iv_find_pwd_eyes);
            eyesView.setOnClickListener(this);

            submitButton = activity.findViewById(R.id.tv_find_pwd_submit);
            submitButton.setOnClickListener(this);
        }

        /**
         * Dispatches by view id; ids not listed here are ignored.
         */
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (R.id.iv_find_pwd_clear_phone == viewId) {
                clearPhone();
            } else if (R.id.tv_find_pwd_code == viewId) {
                onClickGetCode();
            } else if (R.id.iv_find_pwd_clear_code == viewId) {
                clearCode();
            } else if (R.id.iv_find_pwd_eyes == viewId) {
                onClickEyes();
            } else if (R.id.tv_find_pwd_submit == viewId) {
                submitReset();
            }
        }
    }
}
