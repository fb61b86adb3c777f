/*
 * Registers an account with phone, SMS code and password, or, when started with a union id, binds
 * a phone number to that id using only phone and code. onCreate builds RegisterViews from the
 * layout, reads the intent to pick the mode, then installs text watchers that enable the send-code
 * and submit buttons by input length. The view model's codeState drives the send-code countdown,
 * and submit validates the inputs before passing registerResult to the view model, whose reply
 * onRegisterResult handles. readIntentExtras must run after the views exist because it hides parts
 * of the form in binding mode.
 */
package com.selsaro.wateraffairs.modules.main.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.main.vm.RegisterViewModel;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import unnamed.LoginUtils;
import unnamed.TextDigest;

/**
 * 注册页面, 支持普通注册和微信绑定手机号注册
 */
public class RegisterActivity extends BaseActivity {

    public RegisterViews views;

    public RegisterViewModel viewModel;

    /**
     * Created in initView and handed to the view model's register calls; null before initView
     * runs.
     */
    public EventLiveData<Boolean> registerResult;

    /**
     * The phone, password and smsCode fields start empty and hold the input values read by
     * validateInputs; phone is also refreshed by onClickGetCode.
     */
    public String phone = "";

    public String password = "";

    public String smsCode = "";

    /**
     * Null when the intent carries no union id.
     */
    public String wxUnionId;

    /**
     * True exactly when wxUnionId is non-empty; it hides the password, divider and third-party
     * areas, skips the password and agreement checks, and picks the binding view model calls.
     */
    public boolean bindingMode;

    /**
     * The extra is added only for a non-empty id, so passing null or "" yields a plain
     * registration intent.
     */
    public static Intent newIntent(Activity host, String unionId) {
        Intent intent = new Intent(host, RegisterActivity.class);
        if (!TextUtils.isEmpty(unionId)) {
            intent.putExtra("wxUnionId", unionId);
        }
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both flags are set before super.onCreate so the base class sees them when its onCreate
        // runs.
        immersionBarEnabled = false;
        bindViewsEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wateraffairs_activity_register);
        // RegisterViews only looks views up, so setContentView must come first.
        views = new RegisterViews(this);
        setStatusBarForView(views.titleBar, true);
        viewModel = getViewModel(RegisterViewModel.class);
        observeModel(viewModel);
        readIntentExtras();
        initView();
    }

    public final void readIntentExtras() {
        wxUnionId = getIntent().getStringExtra("wxUnionId");
        bindingMode = !TextUtils.isEmpty(wxUnionId);
        if (bindingMode) {
            views.titleBar.setTitle(getString(R.string.register_binding_title));
            views.submitButton.setText(getString(R.string.register_binding_button));
            views.passwordLayout.setVisibility(View.GONE);
            views.divider.setVisibility(View.GONE);
            views.thirdPartyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both buttons start unclickable; only the watchers and codeState events below make them
     * clickable.
     */
    public final void initView() {
        views.submitButton.setClickable(false);
        views.sendCodeButton.setClickable(false);
        views.codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        views.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the password field has text.
                String value = s.toString();
                views.clearPasswordButton.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        views.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = s.toString();
                views.clearPhoneButton.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
                // The send-code button is enabled only at exactly 11 characters with no countdown
                // running; a 10- or 12-character value, or a running countdown, disables it.
                if (value.length() == 11 && !viewModel.isCountdownRunning()) {
                    views.sendCodeButton.setSelected(true);
                    views.sendCodeButton.setClickable(true);
                } else {
                    views.sendCodeButton.setSelected(false);
                    views.sendCodeButton.setClickable(false);
                }
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Countdown events arrive here after onClickGetCode asks the view model to send a code.
        viewModel.codeState.observe(this, this::onSendCodeState);
        registerResult = new EventLiveData<>();
        registerResult.observe(this, this::onRegisterResult);
    }

    /**
     * START disables the button and shows parameter 0, UPDATE writes the remaining count from the
     * event data into the label, and completion or either error shows parameter 0 and re-enables
     * the button only if the phone still has 11 characters.
     */
    public final void onSendCodeState(EventLiveData.EventData<Integer> e) {
        switch (e.getType()) {
            case START:
                showShortToast((String) e.getParam(0));
                views.sendCodeButton.setClickable(false);
                views.sendCodeButton.setSelected(false);
                break;

            case UPDATE:
                views.sendCodeButton.setText(getString(
                        R.string.register_send_code_countdown, e.getData()));
                break;
            case COMPLETE:
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                showShortToast((String) e.getParam(0));
                // If the phone was edited during the countdown, the button stays disabled until
                // the phone watcher enables it again.
                if (views.phoneInput.getText().toString().length() == 11) {
                    views.sendCodeButton.setClickable(true);
                    views.sendCodeButton.setSelected(true);
                    views.sendCodeButton.setText(R.string.register_resend_code);
                }
                break;
        }
    }

    /**
     * validatePhone returns an error message, where an empty string means the phone is valid; a
     * non-empty message is shown as a toast.
     */
    public final boolean checkPhone(String phone) {
        String telError = TextDigest.validatePhone(phone);
        if (!telError.isEmpty()) {
            showShortToast(telError);
            return false;
        }
        return true;
    }

    /**
     * Only emptiness is checked here; the six-character length is enforced by updateSubmitButton
     * before submit can be clicked.
     */
    public final boolean checkSmsCode(String code) {
        if (code.isEmpty()) {
            showShortToast(getString(R.string.pw_register_input_code_error));
            return false;
        }
        return true;
    }

    public final boolean checkPassword(String password) {
        String message = TextDigest.validatePassword(password);
        if (!message.isEmpty()) {
            showShortToast(message);
            return false;
        }
        return true;
    }

    /**
     * Copies the three inputs into the fields that submit sends, then checks phone, password
     * (skipped in binding mode) and code in that order, stopping at the first failure so at most
     * one toast is shown.
     */
    public final boolean validateInputs() {
        phone = views.phoneInput.getText().toString();
        password = views.passwordInput.getText().toString();
        smsCode = views.codeInput.getText().toString();
        if (!checkPhone(phone)) return false;
        if (!bindingMode && !checkPassword(password)) return false;
        if (!checkSmsCode(smsCode)) return false;
        return true;
    }

    /**
     * For example, with an 11-digit phone and a 6-digit code, a 5-character password leaves submit
     * disabled, 6 to 16 enables it, and 17 disables it; in binding mode the password is ignored.
     */
    public final void updateSubmitButton() {
        String phone = views.phoneInput.getText().toString();
        String code = views.codeInput.getText().toString();
        String password = views.passwordInput.getText().toString();
        boolean enabled;
        if (bindingMode) {
            enabled = phone.length() == 11 && code.length() == 6;
        } else {
            enabled = phone.length() == 11 && code.length() == 6 && password.length() >= 6 && password.length() <= 16;
        }
        views.submitButton.setSelected(enabled);
        views.submitButton.setClickable(enabled);
    }

    public final void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The password field's window token is used to close the soft keyboard for this window.
        imm.hideSoftInputFromWindow(views.passwordInput.getWindowToken(), 0);
    }

    /**
     * On success the screen closes, and in binding mode it first sets RESULT_OK for the caller; on
     * failure parameter 0 is shown and the form stays open.
     */
    public final void onRegisterResult(EventLiveData.EventData<Boolean> eventData) {
        if (eventData.getData()) {
            if (bindingMode) setResult(RESULT_OK);
            finish();
        } else {
            showShortToast((String) eventData.getParam(0));
        }
    }

    /**
     * The button's selected state tracks whether the password is shown; showing uses the
     * visible-password variation, hiding restores text class with the password variation.
     */
    public final void togglePasswordVisibility() {
        if (!views.togglePasswordButton.isSelected()) {
            views.togglePasswordButton.setSelected(true);
            views.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            views.togglePasswordButton.setSelected(false);
            views.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    public void clearPassword() {
        views.passwordInput.setText("");
    }

    public void clearPhone() {
        views.phoneInput.setText("");
    }

    /**
     * In normal mode an unchecked agreement box shows a centred long custom toast from its own
     * layout and returns before any validation.
     */
    public final void submit() {
        hideKeyboard();
        if (!bindingMode && !views.agreementCheckBox.isChecked()) {
            String text = getResources().getString(R.string.register_toast_agreement);
            Toast toast = new Toast(getHostActivity());
            toast.setDuration(Toast.LENGTH_LONG);
            @SuppressLint("InflateParams")
            View view = getLayoutInflater().inflate(R.layout.wateraffairs_toast_register_agreement, null);
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            TextView textView = (TextView) toast.getView().findViewById(R.id.wateraffairs_message);
            textView.setText(text);
            toast.show();
            return;
        }
        // Only after validateInputs passes are the fields current; binding mode sends the union id
        // without a password, normal mode sends the password, and each path logs its own analytics
        // event.
        if (validateInputs()) {
            String registrationId = LoginUtils.getRegistrationId(getApplicationContext());
            if (bindingMode) {
                viewModel.registerAccount(wxUnionId, phone, smsCode, registrationId,
                        registerResult);
                MobclickAgent.onEvent(getHostActivity(), "4136", "\u7acb\u5373\u7ed1\u5b9a");
            } else {
                viewModel.registerUser(phone, password, smsCode, registrationId,
                        registerResult);
                MobclickAgent.onEvent(getHostActivity(), "4135", "\u7acb\u5373\u6ce8\u518c");
            }
        }
    }

    public final void openUserAgreement() {
        ProtocolActivity.start(getHostActivity(), 0, null, null);
    }

    public final void openPrivacyPolicy() {
        ProtocolActivity.start(getHostActivity(), 6, null, null);
    }

    /**
     * The phone is checked again here even though the button is enabled only at 11 characters; the
     * mode picks which code the view model sends, and the countdown then arrives through
     * codeState.
     */
    public final void onClickGetCode() {
        phone = views.phoneInput.getText().toString();
        if (!checkPhone(phone)) return;
        if (bindingMode) {
            viewModel.sendAuthenticationCode(phone);
            MobclickAgent.onEvent(getHostActivity(), "4186", "\u53d1\u9001\u9a8c\u8bc1\u7801");
        } else {
            viewModel.sendRegisterCode(phone);
            MobclickAgent.onEvent(getHostActivity(), "4185", "\u53d1\u9001\u9a8c\u8bc1\u7801");
        }
    }

    /**
     * An inner class, so the click handler can call the activity's methods directly; one listener
     * serves every clickable view and dispatches by id.
     */
    public class RegisterViews implements View.OnClickListener, AutoCloseable {

        public CommonTitleBar titleBar;
        public EditText phoneInput;
        public ImageView clearPhoneButton;
        public EditText codeInput;
        public TextView sendCodeButton;
        public LinearLayout passwordLayout;
        public EditText passwordInput;
        public ImageView clearPasswordButton;
        public ImageView togglePasswordButton;
        public View divider;
        public TextView submitButton;
        public LinearLayout thirdPartyLayout;
        public CheckBox agreementCheckBox;
        public TextView userAgreementLink;
        public TextView privacyPolicyLink;

        public RegisterViews(Activity source) {
            titleBar = (CommonTitleBar) source.findViewById(R.id.title_bar);
            phoneInput = (EditText) source.findViewById(R.id.phone_input);
            clearPhoneButton = (ImageView) source.findViewById(R.id.clear_phone);
            clearPhoneButton.setOnClickListener(this);
            codeInput = (EditText) source.findViewById(R.id.code_input);
            sendCodeButton = (TextView) source.findViewById(R.id.get_code);
            sendCodeButton.setOnClickListener(this);
            passwordLayout = (LinearLayout) source.findViewById(R.id.password_layout);
            passwordInput = (EditText) source.findViewById(R.id.password_input);
            clearPasswordButton = (ImageView) source.findViewById(R.id.clear_password);
            clearPasswordButton.setOnClickListener(this);
            togglePasswordButton = (ImageView) source.findViewById(R.id.toggle_password);
            togglePasswordButton.setOnClickListener(this);
            divider = source.findViewById(R.id.divider);
            submitButton = (TextView) source.findViewById(R.id.submit_button);
            submitButton.setOnClickListener(this);
            thirdPartyLayout = (LinearLayout) source.findViewById(R.id.third_party_container);
            agreementCheckBox = (CheckBox) source.findViewById(R.id.check_box);
            userAgreementLink = (TextView) source.findViewById(R.id.tv_user_agreement);
            userAgreementLink.setOnClickListener(this);
            privacyPolicyLink = (TextView) source.findViewById(R.id.tv_privacy_policy);
            privacyPolicyLink.setOnClickListener(this);
        }

        /**
         * Ids not listed here are ignored.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.clear_phone == id) {
                clearPhone();
            } else if (R.id.get_code == id) {
                onClickGetCode();
            } else if (R.id.clear_password == id) {
                clearPassword();
            } else if (R.id.toggle_password == id) {
                togglePasswordVisibility();
            } else if (R.id.submit_button == id) {
                submit();
            } else if (R.id.tv_user_agreement == id) {
                openUserAgreement();
            } else if (R.id.tv_privacy_policy == id) {
                openPrivacyPolicy();
            }
        }

        /**
         * Detaches each click listener and drops every view reference; the null checks let close
         * run more than once without failing.
         */
        @Override
        public void close() {
            titleBar = null;
            phoneInput = null;
            if (clearPhoneButton != null) {
                clearPhoneButton.setOnClickListener(null);
                clearPhoneButton = null;
            }
            codeInput = null;
            if (sendCodeButton != null) {
                sendCodeButton.setOnClickListener(null);
                sendCodeButton = null;
            }
            passwordLayout = null;
            passwordInput = null;
            if (clearPasswordButton != null) {
                clearPasswordButton.setOnClickListener(null);
                clearPasswordButton = null;
            }
            if (togglePasswordButton != null) {
                togglePasswordButton.setOnClickListener(null);
                togglePasswordButton = null;
            }
            divider = null;
            if (submitButton != null) {
                submitButton.setOnClickListener(null);
                submitButton = null;
            }
            thirdPartyLayout = null;
            agreementCheckBox = null;
            if (userAgreementLink != null) {
                userAgreementLink.setOnClickListener(null);
                userAgreementLink = null;
            }
            if (privacyPolicyLink != null) {
                privacyPolicyLink.setOnClickListener(null);
                privacyPolicyLink = null;
            }
        }
    }

}
