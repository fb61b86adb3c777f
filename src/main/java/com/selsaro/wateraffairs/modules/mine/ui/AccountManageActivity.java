/*
 * Shows the account management menu, with three rows that open the phone change, password change
 * and account cancellation screens. onCreate sets the layout before building the holder, which
 * finds the rows and routes their clicks by view id to the three open methods.
 */
package com.selsaro.wateraffairs.modules.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import glong.libs.widget.CommonTitleBar;

public class AccountManageActivity extends BaseActivity {
    public AccountManageViewHolder viewHolder;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, AccountManageActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Written before super.onCreate so both flags are already set when the base class's
        // creation runs.
        immersionBarEnabled = false;
        bindViewsEnabled = false;
        super.onCreate(savedInstanceState);
        // Must come before the holder, whose constructor looks up views in this layout.
        setContentView(R.layout.activity_account_manage);
        viewHolder = new AccountManageViewHolder(this);
        setStatusBarForView(viewHolder.titleBar, true);
    }

    public final void openModifyPhone() {
        ModifyPhoneActivity.start(this);
    }

    public final void openModifyPwd() {
        ModifyPwdActivity.start(this);
    }

    public final void openCancelAccount() {
        // Of the three rows, only cancellation also records an analytics event, which is sent
        // after the next screen is started.
        AccountCancelActivity.launch(this);
        MobclickAgent.onEvent(getHostActivity(), "4252", "账号注销");
    }

    public class AccountManageViewHolder implements View.OnClickListener, AutoCloseable {
        public CommonTitleBar titleBar;
        public LinearLayout modifyPhoneLayout;
        public LinearLayout modifyPwdLayout;
        public LinearLayout cancelAccountLayout;

        /**
         * Registers itself as the click listener of each of the three rows, so every row click
         * ends in onClick.
         */
        public AccountManageViewHolder(Activity activity) {
            titleBar = activity.findViewById(R.id.title_bar);
            modifyPhoneLayout = activity.findViewById(R.id.manage_modify_phone);
            modifyPhoneLayout.setOnClickListener(this);
            modifyPwdLayout = activity.findViewById(R.id.manage_modify_pwd);
            modifyPwdLayout.setOnClickListener(this);
            cancelAccountLayout = activity.findViewById(R.id.manage_cancel_account);
            cancelAccountLayout.setOnClickListener(this);
        }

        @Override
        public void close() {
            this.titleBar = null;
            if (this.modifyPhoneLayout != null) {
                this.modifyPhoneLayout.setOnClickListener(null);
                this.modifyPhoneLayout = null;
            }
            if (this.modifyPwdLayout != null) {
                this.modifyPwdLayout.setOnClickListener(null);
                this.modifyPwdLayout = null;
            }
            if (this.cancelAccountLayout != null) {
                this.cancelAccountLayout.setOnClickListener(null);
                this.cancelAccountLayout = null;
            }
        }

        @Override
        public void onClick(View v) {
            // Any id other than the three registered rows is ignored.
            int id = v.getId();
            if (R.id.manage_modify_phone == id) {
                openModifyPhone();
            } else if (R.id.manage_modify_pwd == id) {
                openModifyPwd();
            } else if (R.id.manage_cancel_account == id) {
                openCancelAccount();
            }
        }
    }
}
