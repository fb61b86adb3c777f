/*
 * Signs a user in by SMS code, by mobile and password, or by WeChat authorization, then routes to
 * a destination chosen by the loginEntrance extra. LoginViewHolder sets the layout, keeps the
 * views and sends every click back to the activity's private methods. Text watchers keep the
 * send-code and login buttons clickable only while input lengths fit the current loginMode.
 * doLogin validates and hands off to SmsCodeLoginViewModel, whose loginState and codeState events
 * drive onLoginStateChanged and onCodeStateChanged. WeChat results arrive as a LoginResultEvent
 * over EventBus, which is registered in onCreate and unregistered in onStop once the activity is
 * finishing.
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
import com.selsaro.wateraffairs.entity.LoginInfoModel;
import com.selsaro.wateraffairs.modules.flow.ui.WaterBusinessMainActivity;
import com.selsaro.wateraffairs.modules.main.vm.SmsCodeLoginViewModel;
import com.selsaro.wateraffairs.modules.message.ui.MessageListActivity;
import com.selsaro.wateraffairs.modules.mine.ui.MyCouponActivity;
import com.selsaro.wateraffairs.modules.mine.ui.PersonalCenterActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeCommodityDetailActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeMyCartActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.EventLiveData;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventBusHelper;
import unnamed.LoginResultEvent;
import unnamed.LoginUtils;
import unnamed.SharedPrefsHelper;
import unnamed.StringUtils;
import unnamed.TextDigest;

/**
 * 登录界面(短信验证/密码验证)
 */
public class SmsCodeLoginActivity extends BaseActivity {

    /**
     * The validate methods and onClickGetCode copy the inputs into these fields, and doLogin sends
     * the fields rather than the live text. In SMS mode, mobile also decides whether the login
     * button is enabled.
     */
    private String smsCode = "", mobile = "", password = "";
    /**
     * handleLoginResult switches on this value to pick a destination; unlisted values, including
     * the default 0, go to HomePageActivity.
     */
    private int loginEntrance = 0;
    /**
     * Passed on to the commodity detail activity for entrance 10 and to WebActivity.openUrl for
     * entrance 16. It is null when the intent carried none.
     */
    private String loginEntranceInfo = "";
    private int loginMode = 0;    //0=手机验证码登录 1=账号密码登录
    private LoginViewHolder viewHolder;
    private SmsCodeLoginViewModel viewModel;
    /**
     * Counts logo taps for countDebugTap.
     */
    private int debugTapCount = 0;

    /**
     * loginEntranceInfo is added only when non-empty and isForbidden only when true, so onCreate
     * reads them back as null and false when they are absent.
     */
    public static Intent createIntent(Context context, int loginEntrance, String loginEntranceInfo, boolean isForbidden) {
        Intent intent = new Intent(context, SmsCodeLoginActivity.class);
        intent.putExtra("loginEntrance", loginEntrance);
        if (!TextUtils.isEmpty(loginEntranceInfo)) {
            intent.putExtra("loginEntranceInfo", loginEntranceInfo);
        }
        if (isForbidden) {
            intent.putExtra("isForbidden", true);
        }
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 不需要父类管理沉浸式状态栏
        immersionBarEnabled = false;
        // 不需要父类接管setContentView
        bindViewsEnabled = false;
        super.onCreate(savedInstanceState);
        loginEntrance = getIntent().getIntExtra("loginEntrance", 0);
        loginEntranceInfo = getIntent().getStringExtra("loginEntranceInfo");
        getIntent().getStringExtra("message");
        // isForbidden only adds a toast; the rest of the login flow is unchanged.
        boolean isForbidden = getIntent().getBooleanExtra("isForbidden", false);
        if (isForbidden) {
            showShortToast(getString(R.string.failed_by_user_forbidden));
        }
        // The holder calls setContentView, so it must run before setStatusBarForView and initView
        // touch the views.
        viewHolder = new LoginViewHolder(this);
        setStatusBarForView(viewHolder.rootLayout, true);
        // viewModel must be assigned before initView, because the phone watcher calls
        // isCountdownRunning on it.
        viewModel = getViewModel(SmsCodeLoginViewModel.class);
        observeModel(viewModel);
        initView();
        registerEventBus();
        viewModel.loginState.observe(this, this::onLoginStateChanged);
        viewModel.codeState.observe(this, this::onCodeStateChanged);
        // The watchers are already attached, so this setText fires the phone watcher, and the
        // clear button and send-code button match the restored number at once.
        String lastMobile = SharedPrefsHelper.getString2(this, "SP_KEY_LAST_LOGIN_MOBILE");
        if (!StringUtils.isEmpty(lastMobile)) {
            viewHolder.phoneInput.setText(lastMobile);
        }
    }


    /**
     * Looks up the views of activity_sms_code_login and routes their clicks through one onClick
     * keyed by view id; the inputs, layouts and agreementCheckBox get no click listener.
     */
    public class LoginViewHolder implements View.OnClickListener {
        ImageView wechatButton;
        LinearLayout rootLayout;
        ImageView closeButton;
        ImageView logoButton;
        EditText phoneInput;
        ImageView clearPhoneButton;
        LinearLayout passwordLayout;
        EditText passwordInput;
        ImageView clearPasswordButton;
        ImageView eyeToggleButton;
        TextView forgetPasswordText;
        LinearLayout smsCodeLayout;
        EditText smsCodeInput;
        TextView sendCodeButton;
        TextView registerButton;
        TextView switchModeButton;
        TextView loginButton;
        CheckBox agreementCheckBox;
        TextView privacyText;
        TextView agreementText;

        LoginViewHolder(Activity activity) {
            activity.setContentView(R.layout.activity_sms_code_login);

            rootLayout = activity.findViewById(R.id.rootLayout);
            closeButton = activity.findViewById(R.id.closeButton);
            closeButton.setOnClickListener(this);

            logoButton = activity.findViewById(R.id.logoButton);
            logoButton.setOnClickListener(this);

            phoneInput = activity.findViewById(R.id.phoneInput);
            clearPhoneButton = activity.findViewById(R.id.clearPhoneButton);
            clearPhoneButton.setOnClickListener(this);

            passwordLayout = activity.findViewById(R.id.passwordLayout);
            passwordInput = activity.findViewById(R.id.passwordInput);
            clearPasswordButton = activity.findViewById(R.id.clearPasswordButton);
            clearPasswordButton.setOnClickListener(this);
            eyeToggleButton = activity.findViewById(R.id.eyeToggleButton);
            eyeToggleButton.setOnClickListener(this);
            forgetPasswordText = activity.findViewById(R.id.forgetPasswordText);
            forgetPasswordText.setOnClickListener(this);

            smsCodeLayout = activity.findViewById(R.id.smsCodeLayout);
            smsCodeInput = activity.findViewById(R.id.smsCodeInput);
            sendCodeButton = activity.findViewById(R.id.sendCodeButton);
            sendCodeButton.setOnClickListener(this);

            registerButton = activity.findViewById(R.id.registerButton);
            registerButton.setOnClickListener(this);
            switchModeButton = activity.findViewById(R.id.switchModeButton);
            switchModeButton.setOnClickListener(this);

            loginButton = activity.findViewById(R.id.loginButton);
            loginButton.setOnClickListener(this);

            agreementCheckBox = activity.findViewById(R.id.agreementCheckBox);
            privacyText = activity.findViewById(R.id.privacyText);
            privacyText.setOnClickListener(this);
            agreementText = activity.findViewById(R.id.agreementText);
            agreementText.setOnClickListener(this);

            wechatButton = activity.findViewById(R.id.wechatButton);
            wechatButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each branch hands off to a method of the outer activity; ids not listed are ignored.
            int id = v.getId();
            if (R.id.closeButton == id) {
                SmsCodeLoginActivity.this.finish();
            } else if (R.id.logoButton == id) {
                SmsCodeLoginActivity.this.countDebugTap();
            } else if (R.id.clearPhoneButton == id) {
                phoneInput.setText("");
            } else if (R.id.clearPasswordButton == id) {
                passwordInput.setText("");
            } else if (R.id.eyeToggleButton == id) {
                SmsCodeLoginActivity.this.togglePasswordVisibility();
            } else if (R.id.forgetPasswordText == id) {
                SmsCodeLoginActivity.this.goToForgetPassword();
            } else if (R.id.sendCodeButton == id) {
                SmsCodeLoginActivity.this.onClickGetCode();
            } else if (R.id.registerButton == id) {
                SmsCodeLoginActivity.this.goToRegister();
            } else if (R.id.switchModeButton == id) {
                SmsCodeLoginActivity.this.switchLoginMode();
            } else if (R.id.loginButton == id) {
                SmsCodeLoginActivity.this.doLogin();
            } else if (R.id.privacyText == id) {
                SmsCodeLoginActivity.this.openPrivacyPolicy();
            } else if (R.id.agreementText == id) {
                SmsCodeLoginActivity.this.openUserAgreement();
            } else if (R.id.wechatButton == id) {
                SmsCodeLoginActivity.this.loginWithWechat();
            }
        }
    }

    /**
     * 短信验证码登录模式下，验证手机号和验证码
     */
    private boolean validateSmsLogin() {
        // Overwrites the shared mobile and smsCode fields even when validation then fails. The
        // mobile is checked first, so a bad number shows its error toast and the code is not
        // checked.
        mobile = viewHolder.phoneInput.getText().toString();
        smsCode = viewHolder.smsCodeInput.getText().toString();

        if (!checkMobileValid(mobile)) {
            return false;
        }
        if (!checkSmsCodeNotEmpty(smsCode)) {
            return false;
        }
        return true;
    }

    /**
     * 密码登录模式下，验证手机号和密码
     */
    private boolean validatePasswordLogin() {
        // Same order as validateSmsLogin: the mobile check runs first, so at most one error toast
        // is shown per attempt.
        mobile = viewHolder.phoneInput.getText().toString();
        password = viewHolder.passwordInput.getText().toString();

        if (!checkMobileValid(mobile)) {
            return false;
        }
        if (!checkPasswordValid(password)) {
            return false;
        }
        return true;
    }

    /**
     * 密码登录下的密码校验
     */
    private boolean checkPasswordValid(String password) {
        //密码登录验证
        String passwordError = TextDigest.passwordError2(password);
        // passwordError2 returns a message to show; any non-empty result counts as a failure and
        // is toasted.
        if (!passwordError.isEmpty()) {
            showShortToast(passwordError);
            return false;
        }
        return true;
    }

    private boolean checkMobileValid(String mobile) {
        //手机号校验
        String mobileError = TextDigest.mobileError2(mobile);
        // Same contract as checkPasswordValid: a non-empty message from mobileError2 means the
        // number is rejected.
        if (!mobileError.isEmpty()) {
            showShortToast(mobileError);
            return false;
        }
        return true;
    }

    /**
     * Returns true when the box is unchecked, so callers stop on true. The warning is a centered,
     * long custom toast inflated from content_toast, not showShortToast.
     */
    private boolean checkAgreementChecked() {
        //用户协议校验，未勾选时返回true
        if (!viewHolder.agreementCheckBox.isChecked()) {
            String message = getResources().getString(R.string.read_user_agreement);
            Toast toast = new Toast(getHostActivity());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(getLayoutInflater().inflate(R.layout.content_toast, null));
            toast.setGravity(Gravity.CENTER, 0, 0);
            TextView text = toast.getView().findViewById(R.id.tv_content);
            text.setText(message);
            toast.show();
            return true;
        }
        return false;
    }

    /**
     * Only emptiness is checked here; the six-character length is enforced by
     * updateLoginButtonState, which keeps the login button unclickable until then.
     */
    private boolean checkSmsCodeNotEmpty(String smsCode) {
        //验证码校验
        if (smsCode.isEmpty()) {
            showShortToast(getString(R.string.sms_code_cannot_be_null));
            return false;
        }
        return true;
    }

    private void initView() {
        // Both buttons start unclickable; the watchers below switch them on once input lengths
        // fit.
        viewHolder.loginButton.setClickable(false);
        viewHolder.sendCodeButton.setClickable(false);
        viewHolder.smsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any change to the code re-evaluates the login button.
                updateLoginButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        viewHolder.passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                // The clear button is visible only while the password field holds text.
                viewHolder.clearPasswordButton.setVisibility(
                        TextUtils.isEmpty(input) ? View.GONE : View.VISIBLE
                );
                updateLoginButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        viewHolder.phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                viewHolder.clearPhoneButton.setVisibility(
                        TextUtils.isEmpty(input) ? View.GONE : View.VISIBLE
                );

                //验证码发送按钮状态
                if (input.length() == 11 && !viewModel.isCountdownRunning()) {
                    viewHolder.sendCodeButton.setSelected(true);
                    viewHolder.sendCodeButton.setClickable(true);
                } else {
                    viewHolder.sendCodeButton.setSelected(false);
                    viewHolder.sendCodeButton.setClickable(false);
                }
                updateLoginButtonState();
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
     * Recomputes whether login may be pressed in the current loginMode; setSelected drives the
     * enabled look and setClickable the behaviour.
     */
    private void updateLoginButtonState() {
        String mobile = viewHolder.phoneInput.getText().toString();
        boolean enable = false;
        if (loginMode == 0) {
            // SMS mode checks the field mobile, last set by onClickGetCode or validateSmsLogin,
            // not the live input. After a code is requested for an 11-digit number, typing 6 code
            // digits enables login even if the phone box was edited since.
            String smsCode = viewHolder.smsCodeInput.getText().toString();
            // 验证码模式下按上次获取验证码时的手机号判断
            enable = (this.mobile.length() == 11 && smsCode.length() == 6);
            viewHolder.loginButton.setSelected(enable);
            viewHolder.loginButton.setClickable(enable);
        } else if (loginMode == 1) {
            String password = viewHolder.passwordInput.getText().toString();
            // Password mode uses the live phone text. For example, an 8-character password with an
            // 11-digit number enables login, while a 5- or 17-character password does not.
            enable = (password.length() >= 6 && password.length() <= 16 && mobile.length() == 11);
            viewHolder.loginButton.setSelected(enable);
            viewHolder.loginButton.setClickable(enable);
        }
    }

    private void countDebugTap() {
        //跳转到调试界面
        debugTapCount++;
        // The counter never resets, so the fifth tap and every later tap call
        // DebugSettingsActivity.onActivityIdle.
        if (debugTapCount >= 5) {
            DebugSettingsActivity.onActivityIdle(this);
        }
    }

    private void goToRegister() {
        startActivity(RegisterActivity.newIntent(this, null));
        // Navigation here also logs an analytics event through MobclickAgent with an id and a
        // label.
        MobclickAgent.onEvent(getHostActivity(), "4128", "新用户注册");
    }

    private void goToForgetPassword() {
        FindPwdActivity.start(this);
        MobclickAgent.onEvent(getHostActivity(), "4132", "忘记密码");
    }

    /**
     * Toggles between the two modes; only switching into password mode logs an analytics event.
     */
    private void switchLoginMode() {
        if (loginMode == 0) {
            showPasswordLogin();
            MobclickAgent.onEvent(getHostActivity(), "4129", "密码登录");
        } else {
            showSmsLogin();
        }
    }


    /**
     * Shows the code row and hides the password row. The login button is not recomputed here, so
     * it keeps the state the last watcher callback set.
     */
    private void showSmsLogin() {
        loginMode = 0;
        viewHolder.passwordLayout.setVisibility(View.GONE);
        viewHolder.smsCodeLayout.setVisibility(View.VISIBLE);
        viewHolder.switchModeButton.setText(getString(R.string.login_with_pwd));
    }

    private void showPasswordLogin() {
        loginMode = 1;
        viewHolder.passwordLayout.setVisibility(View.VISIBLE);
        viewHolder.smsCodeLayout.setVisibility(View.GONE);
        viewHolder.switchModeButton.setText(getString(R.string.login_with_mobile));
    }

    private void openUserAgreement() {
        //跳转到用户协议界面
        ProtocolActivity.start(getHostActivity(), 0, null, null);
    }

    private void openPrivacyPolicy() {
        //跳转到隐私政策界面
        ProtocolActivity.start(getHostActivity(), 6, null, null);
    }

    private void togglePasswordVisibility() {
        // The eye button's selected state records whether the password is shown: unselected
        // switches to visible text, and selected switches back to masked text.
        if (!viewHolder.eyeToggleButton.isSelected()) {
            viewHolder.eyeToggleButton.setSelected(true);
            viewHolder.passwordInput.setInputType(
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            );
        } else {
            viewHolder.eyeToggleButton.setSelected(false);
            viewHolder.passwordInput.setInputType(
                    InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT
            );
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(viewHolder.phoneInput.getWindowToken(), 0);
    }

    private void registerEventBus() {
        // The isRegistered check means registration happens at most once per instance.
        if (!EventBusHelper.getInstance().isRegistered(SmsCodeLoginActivity.this)) {
            EventBusHelper.getInstance().register(SmsCodeLoginActivity.this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the return from the register screen that handleLoginResult starts with request
        // code 102. It reads the stored login info and routes it without saving again, then
        // finishes even for entrances whose case leaves the screen open.
        if (RESULT_OK == resultCode && 102 == requestCode) {
            LoginInfoModel loginInfoModel = LoginUtils.getLoginInfo(this);
            handleLoginResult(loginInfoModel, false);
            finish();
        }
    }

    /**
     * 登录处理
     */
    private void doLogin() {
        // The keyboard is hidden first, even when the checks below then fail.
        hideKeyboard();
        // true here means the agreement box is unchecked and the warning was already shown.
        boolean authenticated = checkAgreementChecked();
        if (authenticated) {
            return;
        }
        if (loginMode == 0) {
            //短信验证码登录
            authenticated = validateSmsLogin();
            if (authenticated) {
                // Only SMS login forwards the registration id from LoginUtils; password login
                // sends the mobile and password alone.
                String jiguang_registrationId = LoginUtils.getRegistrationId(getApplicationContext());
                viewModel.loginWithSmsCode(mobile, smsCode, jiguang_registrationId);
            }
        } else if (loginMode == 1) {
            //账号密码登录
            authenticated = validatePasswordLogin();
            if (authenticated) {
                viewModel.loginWithPassword(mobile, password);
            }
        }
    }

    /**
     * 登录成功后跳转(根据不同界面、条件跳转)
     *
     * @param loginInfoModel
     * @param isNeedSaveLoginData 是否需要把登录数据存到本地
     */
    public void handleLoginResult(LoginInfoModel loginInfoModel, boolean isNeedSaveLoginData) {
        // An account with a null or empty mobile goes to registration carrying its WeChat union
        // id, with request code 102. This path skips saving, routing and viewModel.reset.
        if (loginInfoModel.getMobile() == null || loginInfoModel.getMobile().isEmpty()) {
            // 未绑定手机号，跳转到注册界面
            Intent intent = RegisterActivity.newIntent(this, loginInfoModel.getWechatunionid());
            startActivityForResult(intent, 102);
            return;
        }
        // 保存到本地
        if (isNeedSaveLoginData) {
            // Saving happens only for fresh logins from loginState; the 102 return path passes
            // false because it read the info from LoginUtils in the first place.
            LoginUtils.onLogin(this, loginInfoModel);
        }
        // Most entrances open their destination and close this screen. Entrance 12 only closes, 13
        // neither navigates nor finishes, and any unlisted value opens HomePageActivity.
        switch (loginEntrance) {
            case 1:
                startActivity(new Intent(getHostActivity(), HomePageActivity.class));
                // Entrance 1 finishes the host activity instead of calling finish directly.
                getHostActivity().finish();
                break;
            case 2:
                startActivity(new Intent(this, MyWaterMeterActivity.class));
                finish();
                break;
            case 3:
                startActivity(new Intent(this, MessageListActivity.class));
                finish();
                break;
            case 4:
                MyCouponActivity.start(this);
                finish();
                break;
            case 5:
                PersonalCenterActivity.start(this);
                finish();
                break;
            case 10:
                // Entrance 10 builds the commodity return only when loginEntranceInfo is present;
                // the screen closes either way.
                if (!TextUtils.isEmpty(loginEntranceInfo)) {
                    ShopLifeCommodityDetailActivity.createLoginReturnIntent(getHostActivity(), loginEntranceInfo, false);
                }
                finish();
                break;
            case 11:
                ShopLifeMyCartActivity.startCartOrLogin(getHostActivity());
                finish();
                break;
            case 12:
                finish();
                break;
            case 13:
                break;
            case 14:
                ShopLifeActivity.start(getHostActivity(), "登录后自动跳转");
                finish();
                break;
            case 15:
                WaterBusinessMainActivity.start(this);
                finish();
                break;
            case 16:
                WebActivity.openUrl(getHostActivity(), loginEntranceInfo);
                finish();
                break;
            default:
                startActivity(new Intent(this, HomePageActivity.class));
                finish();
                break;
        }
        // Reached after every entrance, including 13, which leaves the screen open.
        viewModel.reset();
    }

    /**
     * 微信登录
     */
    private void loginWithWechat() {
        //用户协议校验
        if (checkAgreementChecked()) {
            return;
        }

        // APP_ID 替换为你申请的 appId
        final IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        //是否已安装微信
        boolean isWXAppInstalled = api.isWXAppInstalled();
        // The loading shown here is dismissed in onReceiveWechatLoginEvent when the result event
        // arrives. The analytics event below is logged whether or not WeChat is installed.
        if (isWXAppInstalled) {
            showLoading(getString(R.string.authorizing_loading));
            // 构造一个 req
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_appname";
            req.transaction = "login";
            // 发往微信
            api.sendReq(req);
        } else {
            //未安装微信app
            showShortToast(getString(R.string.error_no_wechat));
        }
        MobclickAgent.onEvent(getHostActivity(), "4130", "微信登录");
    }

    private void onClickGetCode() {
        //1.校验手机号 2.发送短信
        mobile = viewHolder.phoneInput.getText().toString();
        if (!checkMobileValid(mobile)) {
            return;
        }
        viewModel.sendLoginCode(mobile);
        MobclickAgent.onEvent(getHostActivity(), "4131", "发送验证码");
    }

    /**
     * Drives the send-code button from the view model's countdown events.
     */
    private void onCodeStateChanged(EventLiveData.EventData<Integer> eventData) {
        switch (eventData.getType()) {
            // START shows the message and locks the button for the countdown.
            case START:
                showShortToast((String) eventData.getParam(0));
                viewHolder.sendCodeButton.setClickable(false);
                viewHolder.sendCodeButton.setSelected(false);
                break;
            case COMPLETE:
            // Completion and both error types share one unlock path. The button is re-enabled and
            // relabelled only if the phone box still holds 11 characters; otherwise the phone
            // watcher enables it later.
            case ERROR_CONTENT:
            case ERROR_NETWORK:
                showShortToast((String) eventData.getParam(0));
                if (viewHolder.phoneInput.getText().toString().length() == 11) {
                    viewHolder.sendCodeButton.setClickable(true);
                    viewHolder.sendCodeButton.setSelected(true);
                    viewHolder.sendCodeButton.setText(R.string.again_get_sms_code);
                }
                break;
            case UPDATE:
                // UPDATE formats the remaining count from getData into the button text on each
                // tick.
                viewHolder.sendCodeButton.setText(
                        getString(R.string.count_down_update_code_hint_s, eventData.getData()));
                break;
            default:
                break;
        }
    }

    private void onLoginStateChanged(EventLiveData.EventData<LoginInfoModel> eventData) {
        // Only the two error types are treated as failures.
        switch (eventData.getType()) {
            case ERROR_CONTENT:
            case ERROR_NETWORK:
                showShortToast((String) eventData.getParam(0));
                break;
            default:
                // Any other event type counts as a successful login and is routed with saving
                // enabled.
                handleLoginResult(eventData.getData(), true);
                break;
        }
    }

    /**
     * EventBus delivers this on the main thread, so the UI calls below are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWechatLoginEvent(LoginResultEvent event) {
        dismissLoading();
        //接收wxapi传回的event信息
        if (event.success) {
            // A successful authorization hands its token to the view model for the actual login.
            viewModel.loginWithStoredToken(event.token);
        } else {
            showShortToast("微信授权登录失败");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters only when the activity is finishing, so events still reach it while it is
        // merely stopped, as when the WeChat app is in front.
        if (isFinishing()) {
            if (EventBusHelper.getInstance().isRegistered(this)) {
                EventBusHelper.getInstance().unregister(this);
            }
        }
    }
}
