/*
 * First step of a deprecated two-screen password reset: the user enters a phone number, requests
 * an SMS code through FindPwdPresenter and types the code. Fields are filled, and the send and
 * next clicks delivered, by the generated view binding. The presenter reports back through the
 * FindPwdView callbacks; a successful send stores the returned code and starts a countdown on the
 * send button. The next button passes the title, phone number and typed code to
 * FindPwdStepTwoActivity, which makes the reset request.
 */
package com.selsaro.wateraffairs.modules.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;

import glong.libs.util.Logger;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.FindPwdPresenter;
import unnamed.FindPwdView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.core.Observer;
import unnamed.RxObservable;
import unnamed.TextDigest;

@Deprecated
public class FindPwdStepOneActivity extends BaseActivity implements FindPwdView {

    @BindView(R.id.toolbar)
    public Toolbar mToolBar;

    @BindView(R.id.tv_toolbar_title)
    public TextView tvToolbarTitle;

    @BindView(R.id.edt_find_pwd_phone_num)
    public EditText edtPhoneNum;

    @BindView(R.id.edt_find_pwd_check_code)
    public EditText edtCheckCode;

    @BindView(R.id.tv_find_pwd_send_sms_code)
    public TextView tvSendSmsCode;

    @BindView(R.id.tv_find_pwd)
    public TextView tvFindPwd;

    public FindPwdPresenter presenter;

    public String title = "找回密码";
    public String phoneNum = "";
    public String smsCode = "";
    /**
     * Holds the code reported by onSendCodeSuccess; stays empty until a send succeeds.
     */
    public String sentCode = "";

    /**
     * An intent without a "title" extra, or with an empty one, falls back to the default title, so
     * title is never null after this.
     */
    public final void initTitle() {
        title = getIntent().getStringExtra("title");

        if (title == null || title.isEmpty()) {
            title = "找回密码";
        }
        tvToolbarTitle.setText(title);
        setupToolbar(mToolBar, true, "");
    }

    public final void initView() {

        edtCheckCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A match with the sent code is only logged; the button state below still depends
                // on lengths alone.
                String checkCode = edtCheckCode.getText().toString();

                // 验证短信验证码
                if (!sentCode.isEmpty() && sentCode.equals(checkCode)) {
                    Logger.debug(tag, "验证码正确！！！");
                }

                // 更新按钮状态
                updateButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * The interval emits 0, 1, 2 and so on, once a second and starting at once; take(59) keeps 0
     * to 58, and the map turns them into 60 down to 2. The label therefore reads from 60 seconds
     * down to 2 seconds. The view is disabled on subscribe and, when the stream completes after
     * the 59th tick, re-enabled with its default label.
     */
    public static void startCountdown(TextView textView) {
        RxObservable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(59L)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return 60L - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        textView.setEnabled(false);
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        textView.setText("剩余" + aLong + "秒");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        textView.setEnabled(true);
                        textView.setText("获取验证码");
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTitle and initView both use the bound views, so they come after the layout is set.
        setContentView(R.layout.activity_find_pwd_step_one);

        initTitle();
        presenter = new FindPwdPresenter(this, this);

        initView();
    }

    /**
     * An 11-character phone and a 6-character code make the button clickable with the selected
     * background. Anything else greys it out and blocks clicks.
     */
    public final void updateButtonState() {
        String phone = edtPhoneNum.getText().toString();
        String checkCode = edtCheckCode.getText().toString();
        if (phone.length() == 11 && checkCode.length() == 6) {
            tvFindPwd.setClickable(true);
            tvFindPwd.setBackgroundResource(R.drawable.add_air_btn_bg_selected);
        } else {
            tvFindPwd.setClickable(false);
            tvFindPwd.setBackgroundResource(R.drawable.btn_bg_unusable);
        }
    }
    public final boolean validatePhone(String phone) {
        String check = TextDigest.checkPhone(phone);
        if (!check.isEmpty()) {
            showShortToast(check);
            return false;
        } else {
            return true;
        }
    }

    public final boolean validateCode(String code) {
        if (code.isEmpty()) {
            showShortToast("请输入验证码");
            return false;
        } else {
            return true;
        }
    }
    /**
     * Stores both fields into phoneNum and smsCode as it reads them, so onClickChangePwd forwards
     * exactly the values that were validated.
     */
    public final boolean validateInput() {
        phoneNum = edtPhoneNum.getText().toString();
        smsCode = edtCheckCode.getText().toString();
        if(!validatePhone(phoneNum)) {
            return false;
        }
        if(!validateCode(smsCode)) {
            return false;
        }
        return true;
    }

    @OnClick(R.id.tv_find_pwd_send_sms_code)
    public void onClickGetCode() {
        phoneNum = edtPhoneNum.getText().toString();
        if(validatePhone(phoneNum)) {
            // 去发送验证码
            presenter.sendCode(phoneNum);
        }
    }

    /**
     * No request is made here; this screen only validates and forwards the values, and step two
     * makes the reset call.
     */
    @OnClick(R.id.tv_find_pwd)
    public void onClickChangePwd() {
        if(validateInput()) {

            Intent findPwdStepTwoIntent = new Intent(FindPwdStepOneActivity.this, FindPwdStepTwoActivity.class);
            findPwdStepTwoIntent.putExtra("title", title);
            findPwdStepTwoIntent.putExtra("smsCode", smsCode);
            findPwdStepTwoIntent.putExtra("phoneNum", phoneNum);
            startActivity(findPwdStepTwoIntent);
        }
        // 跳转到第二页
    }

    /**
     * Called by the presenter after a successful send. Only this path enables the code field and
     * starts the countdown.
     */
    @Override
    public void onSendCodeSuccess(String code) {
        showShortToast(getResources().getString(R.string.msg_send_sms_success));
        this.sentCode = code;
        edtCheckCode.setEnabled(true);
        startCountdown(tvSendSmsCode);
    }

    /**
     * Part of FindPwdView; if the presenter reports a reset, this screen shows a toast and closes.
     */
    @Override
    public void onResetSuccess() {
        showShortToast("更新密码成功");
        finish();
    }
}
