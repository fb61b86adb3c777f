/*
 * Shows the about screen: the app version, two rows that open the protocol list in statement or
 * aptitude mode, and five-tap triggers on the logo and the staff view. AboutViewHolder inflates
 * the layout, finds the views and routes each click back to the activity by view id. onCreate must
 * build the holder before calling showVersion, because showVersion writes into the holder's
 * version view. The tap counters are the only state that changes between clicks, and the staff
 * dialog is created once and then reused.
 */
package com.selsaro.wateraffairs.modules.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.main.ui.DebugSettingsActivity;
import com.umeng.analytics.MobclickAgent;

import glong.libs.widget.CommonTitleBar;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.AppConfig;
import unnamed.MessageDialog2;
import unnamed.SharedPrefsHelper;

public class AboutActivity extends BaseActivity {
    /**
     * Static, so the count is shared by every instance of this screen in the process, and no code
     * here resets it; once it reaches five, each later logo tap, even on a newly opened screen,
     * calls the debug entry again.
     */
    public static int debugTapCount;
    /**
     * Per-instance and never reset here, so from the fifth tap on, every tap repeats the staff id
     * check.
     */
    public int staffTapCount = 0;
    public MessageDialog2 staffDialog;

    public AboutViewHolder viewHolder;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both flags are written before super.onCreate so they are already set when the base
        // class's creation runs.
        immersionBarEnabled = false;
        bindViewsEnabled = false;
        super.onCreate(savedInstanceState);
        // The holder sets the content view itself, so this class makes no separate setContentView
        // call.
        viewHolder = new AboutViewHolder(this);
        setStatusBarForView(viewHolder.titleBar, true);
        showVersion();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public final void showVersion() {
        viewHolder.versionText.setText(getString(R.string.about_version, AppConfig.versionName));
    }

    public final void openStatement() {
        ProtocolListActivity.start(this, ProtocolListActivity.Type.STATEMENT);
        MobclickAgent.onEvent(getHostActivity(), "4125", "协议及声明");
    }

    public final void openAptitude() {
        ProtocolListActivity.start(this, ProtocolListActivity.Type.APTITUDE);
        MobclickAgent.onEvent(getHostActivity(), "4126", "平台资质");
    }

    // Five taps on the logo open the debug settings.
    public final void onDebugTap() {
        if (++debugTapCount >= 5) {
            DebugSettingsActivity.onActivityIdle(this);
        }
    }

    // Five taps show the stored staff id.
    public final void onStaffTap() {
        if (++staffTapCount >= 5) {
            // The id is read again on each qualifying tap, so the dialog always shows the current
            // stored value; an empty or missing id gives a toast instead.
            String staffId = SharedPrefsHelper.getString2(this, "staffId");
            if (TextUtils.isEmpty(staffId)) {
                showShortToast(getString(R.string.staff_id_null));
            } else {
                if (staffDialog == null) {
                    // The first display creates and shows the dialog through the helper; later
                    // displays swap in the current subtitle and show the same instance again.
                    staffDialog = MessageDialog2.showMessage(this, getString(R.string.app_staff_id), staffId);
                } else {
                    staffDialog.setSubtitle(staffId).show();
                }
            }
        }
    }

    public class AboutViewHolder implements View.OnClickListener, AutoCloseable {
        public CommonTitleBar titleBar;
        public ImageView logoImage;
        public TextView versionText;
        public LinearLayout statementLayout;
        public LinearLayout aptitudeLayout;
        public TextView staffView;

        public AboutViewHolder(Activity activity) {
            // The layout has to be set first, because findViewById returns null for these ids
            // before that.
            activity.setContentView(R.layout.activity_about);
            titleBar = activity.findViewById(R.id.title_bar);
            this.logoImage = activity.findViewById(R.id.about_log);
            logoImage.setOnClickListener(this);
            versionText = activity.findViewById(R.id.about_version);
            statementLayout = activity.findViewById(R.id.about_statement);
            statementLayout.setOnClickListener(this);
            aptitudeLayout = activity.findViewById(R.id.about_aptitude);
            aptitudeLayout.setOnClickListener(this);
            staffView = activity.findViewById(R.id.about_staff);
            staffView.setOnClickListener(this);
        }

        @Override
        public void close() {
            titleBar = null;
            if (logoImage != null) {
                logoImage.setOnClickListener(null);
                logoImage = null;
            }
            versionText = null;
            if (statementLayout != null) {
                statementLayout.setOnClickListener(null);
                statementLayout = null;
            }
            if (aptitudeLayout != null) {
                aptitudeLayout.setOnClickListener(null);
                aptitudeLayout = null;
            }
            if (staffView != null) {
                staffView.setOnClickListener(null);
                staffView = null;
            }
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id; ids other than the four registered views are
            // ignored.
            int id = v.getId();
            if (R.id.about_statement == id) { // 协议及声明
                openStatement();
            } else if (R.id.about_aptitude == id) { // 平台资质
                openAptitude();
            } else if (R.id.about_log == id) {
                onDebugTap();
            } else if (R.id.about_staff == id) {
                onStaffTap();
            }
        }
    }
}
