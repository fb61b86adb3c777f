/*
 * Shows the screen after a password has been found again, titled from the "title" extra or, when
 * that is missing or empty, a fixed fallback. The toolbar's navigation icon and the back-to-login
 * view both call onClickBackLogin, which only finishes the activity. The view fields are filled by
 * FindPwdSuccessActivity_ViewBinding, and initToolbar dereferences them, so it runs only after the
 * layout is set.
 */
package com.selsaro.wateraffairs.modules.main.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;

/**
 * 找回密码成功
 */
@Deprecated
public class FindPwdSuccessActivity extends BaseActivity {

    @BindView(R.id.tv_toolbar_title)
    public TextView tvToolbarTitle;
    @BindView(R.id.toolbar)
    public Toolbar mToolBar;

    public String title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_pwd_success);
        initToolbar();
    }

    /**
     * 初始化标题栏
     */
    public final void initToolbar() {
        title = getIntent().getStringExtra("title");
        if (title == null || title.isEmpty()) {
            title = "找回密码";
        }
        tvToolbarTitle.setText(title);
        // setupToolbar gets an empty title because the visible title is drawn by tvToolbarTitle.
        setupToolbar(mToolBar, true, "");
        // Set after setupToolbar, so this is the last navigation listener applied.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBackLogin();
            }
        });
    }

    @OnClick(R.id.tv_back_login)
    public void onClickBackLogin() {
        finish();
    }
}
