/*
 * Second step of the deprecated two-screen reset. It takes the phone number and SMS code from step
 * one's intent extras, lets the user type a new password of 6 to 16 characters, and sends all
 * three to FindPwdPresenter.resetPassword. The presenter answers through the FindPwdView
 * callbacks. A successful reset opens FindPwdSuccessActivity with the same title and closes this
 * screen, and the generated view binding wires the views and clicks.
 */
package com.selsaro.wateraffairs.modules.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;

import unnamed.FindPwdPresenter;
import unnamed.FindPwdView;
import unnamed.TextDigest;

@Deprecated
public class FindPwdStepTwoActivity extends BaseActivity implements FindPwdView {

    @BindView(R.id.toolbar)
    public Toolbar mToolBar;

    @BindView(R.id.tv_toolbar_title)
    public TextView tvToolbarTitle;

    @BindView(R.id.edt_find_pwd_password)
    public EditText edtPassword;

    @BindView(R.id.iv_display_eyes)
    public TextView ivDisplayEyes;

    @BindView(R.id.tv_find_pwd)
    public TextView tvChangePwd;

    public FindPwdPresenter presenter;

    public String title;
    public String phoneNum = "";
    public String password = "";
    public String smsCode = "";

    /**
     * Toggled by onClickEyes; the field starts masked because initView sets the password input
     * type.
     */
    public boolean passwordVisible = false;

    public final void initTitle() {
        title = getIntent().getStringExtra( "title");

        if (title == null || title.isEmpty()) {
            title = "找回密码";
        }
        tvToolbarTitle.setText(title);
        setupToolbar(mToolBar, true, "");
    }

    public final void initView() {

        edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, a 5-character password keeps the button grey and unclickable, the
                // sixth character enables it, and a seventeenth disables it again.
                String password = edtPassword.getText().toString();
                if (password.length() >= 6 && password.length() <= 16) {
                    tvChangePwd.setBackgroundResource(R.drawable.add_air_btn_bg_selected);
                    tvChangePwd.setClickable(true);
                } else {
                    tvChangePwd.setBackgroundResource(R.drawable.btn_bg_unusable);
                    tvChangePwd.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd_step_two);

        initTitle();

        // Both values come from step one's intent and cannot be edited here. phoneNum is checked
        // again on submit, while smsCode is sent as received.
        phoneNum = getIntent().getExtras().getString("phoneNum");
        smsCode = getIntent().getExtras().getString("smsCode");
        presenter = new FindPwdPresenter(this, this);

        initView();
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

    public final boolean validatePassword(String newPassword) {
        String check = TextDigest.checkPassword(newPassword);
        if (!check.isEmpty()) {
            showShortToast(check);
            return false;
        } else {
            return true;
        }
    }
    /**
     * Phone is checked before password, so the first failing check decides the toast. The password
     * is read here so that onClickChangePwd sends the value that passed.
     */
    public final boolean validateInput() {
        password = edtPassword.getText().toString();
        if(!validatePhone(phoneNum)) {
            return false;
        }
        if(!validatePassword(password)) {
            return false;
        }
        return true;
    }

    @OnClick(R.id.iv_display_eyes)
    public void onClickEyes() {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            ivDisplayEyes.setBackgroundResource(R.drawable.eyes_open);
        } else {
            edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivDisplayEyes.setBackgroundResource(R.drawable.eyes_close);
        }
    }

    @OnClick(R.id.tv_find_pwd)
    public void onClickChangePwd() {
        if(validateInput()) {

            presenter.resetPassword(phoneNum, password, smsCode);
        }
    }

    /**
     * Required by FindPwdView; this screen never requests a code, so it does nothing.
     */
    @Override
    public void onSendCodeSuccess(String code) {

    }

    /**
     * Passes the title on so the success screen shows the same heading; finish removes this step
     * from the back stack.
     */
    @Override
    public void onResetSuccess() {
        showShortToast("更新密码成功");

        Intent activityIntent = new Intent(FindPwdStepTwoActivity.this, FindPwdSuccessActivity.class);
        activityIntent.putExtra("title", title);
        startActivity(activityIntent);
        finish();
    }
}
