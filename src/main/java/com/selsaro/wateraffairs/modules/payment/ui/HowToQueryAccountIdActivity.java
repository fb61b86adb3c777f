/*
 * Shows how to look up a water account number, with an optional tappable row that offers to call
 * the water company's service line. The static start method puts the company name and phone into
 * intent extras, which initView reads once onCreate has inflated the layout and built the
 * ViewHolder. A tap on the row goes through ViewHolder.onClick to checkCallPermission, which
 * either shows the call dialog at once or requests CALL_PHONE with request code 101. The dialog is
 * kept in a field, reused across taps and dismissed in onDestroy.
 */
package com.selsaro.wateraffairs.modules.payment.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import glong.libs.widget.CommonTitleBar;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import unnamed.AndroidUtils;
import unnamed.CartState;
import unnamed.MessageDialog2;

/**
 * 如何查询户号
 */

public class HowToQueryAccountIdActivity extends BaseActivity {
    private ViewHolder viewHolder;

    /**
     * Built on the first tap and reused afterwards, so later taps only show it again.
     */
    private MessageDialog2 callDialog;
    private String companyName;
    private String servicePhone;

    /**
     * The extra keys must match the ones read in initView, and a null or empty value for either
     * one hides the call row.
     */
    public static void start(Activity activity, String companyName, String servicePhone) {
        Intent intent = new Intent(activity, HowToQueryAccountIdActivity.class);
        intent.putExtra("waterCompanyName", companyName);
        intent.putExtra("servicePhone",servicePhone);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_query_account_id);
        // The ViewHolder must be built after setContentView, because its constructor looks up
        // views in the inflated layout.
        viewHolder = new ViewHolder(this);
        setStatusBarForView(viewHolder.titleBar, true);
        initView();
    }

    @Override
    public void onDestroy() {
        // A dialog still showing is dismissed before the activity goes away, and the field is
        // cleared.
        if (null != callDialog) {
            if (callDialog.isShowing()) {
                callDialog.dismiss();
            }
            callDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //交给EasyPermissions处理权限回调结果
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void initView() {
        companyName = getIntent().getExtras().getString("waterCompanyName");
        servicePhone = getIntent().getExtras().getString("servicePhone");
        // If either value is missing the row is hidden; otherwise companyName is formatted into
        // the title string and the phone number is shown.
        if(TextUtils.isEmpty(companyName)||TextUtils.isEmpty(servicePhone)){
            viewHolder.callLayout.setVisibility(View.GONE);
            viewHolder.callLayout.setVisibility(View.GONE);
        }else{
            viewHolder.messageText.setText(getResources().getString(R.string.how_to_query_account_id_title, companyName));
            viewHolder.phoneText.setText(servicePhone);
            viewHolder.callLayout.setVisibility(View.VISIBLE);
        }
    }

    private void checkCallPermission() {
        if (EasyPermissions.hasPermissions(getHostActivity(), Manifest.permission.CALL_PHONE)) {
            showCallDialog();
        } else {
            // Request code 101 must match the annotation on onPermissionsGranted_callPhone, or a
            // grant would not lead back to the dialog.
            EasyPermissions.requestPermissions(this, "该功能需要拨打电话权限", 101, Manifest.permission.CALL_PHONE);
        }
    }

    private void showCallDialog() {
        if (callDialog == null) {
            callDialog = MessageDialog2.create(getHostActivity(), getString(R.string.dialog_title), getString(R.string.dialog_message_call, companyName, servicePhone), getString(R.string.dialog_ok), getString(R.string.dialog_cancel), new MessageDialog2.DialogListener() {
                @Override
                public void onPositiveClick(MessageDialog2 dialog) {
                    // Dials the servicePhone field as it stands when the user confirms.
                    AndroidUtils.dialPhone(getHostActivity(), servicePhone);
                }
            });
            callDialog.setCancelable(true);
        } else {
            callDialog.show();
        }

        // The tag is set on every call, whether the dialog was just created or reused.
        callDialog.setTag(CartState.SERVICE_HOTLINE);

        //友盟统计
        MobclickAgent.onEvent(getHostActivity(), "4029", "服务热线拨打");
    }

    /**
     * EasyPermissions runs this after the user grants the request made in checkCallPermission.
     */
    @AfterPermissionGranted(101)
    private void onPermissionsGranted_callPhone() {
        showCallDialog();
    }


    /**
     * Holds the four views found in the layout and listens for clicks on the call row.
     */
    class ViewHolder implements View.OnClickListener, AutoCloseable {
        private CommonTitleBar titleBar;
        private AppCompatTextView messageText;
        private LinearLayoutCompat callLayout;
        private AppCompatTextView phoneText;

        ViewHolder(Activity target) {
            this.titleBar = target.findViewById(R.id.titleBar);
            this.messageText = target.findViewById(R.id.text_title);
            this.callLayout = target.findViewById(R.id.layout);
            this.callLayout.setOnClickListener(this);
            this.phoneText = target.findViewById(R.id.text_phone);
        }

        @Override
        public void close() {
            this.titleBar = null;
            this.messageText = null;
            if (null != this.callLayout) {
                callLayout.setOnClickListener(null);
                this.callLayout = null;
            }
            this.phoneText = null;
        }

        @Override
        public void onClick(View v) {
            // The id check means only the call row starts the permission check and call flow.
            if (R.id.layout == v.getId()) {
                checkCallPermission();
            }
        }
    }

}
