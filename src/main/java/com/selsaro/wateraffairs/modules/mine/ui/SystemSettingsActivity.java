/*
 * Runs the system settings screen. A view holder finds the layout's rows and routes their clicks
 * to the activity's private actions. The activity observes two streams of SystemSettingViewModel,
 * one for the cache state and one for version checks. On creation it shows the device id row only
 * in test mode, asks for the cache size and runs a silent version check. Tapping the version row
 * repeats the check with the manual flag set, which lets a found version open the update dialog
 * and, on confirm, start a download. The logout and update dialogs are created once, kept in
 * fields, shown again on later taps and dismissed in onDestroy.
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

import androidx.annotation.Nullable;

import com.azhon.appupdate.manager.DownloadManager;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.mine.model.VersionModel;
import com.selsaro.wateraffairs.modules.mine.vm.SystemSettingViewModel;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import unnamed.AndroidUtils;
import unnamed.AppConfig;
import unnamed.CallbackNoOp;
import unnamed.LoginUtils;
import unnamed.MessageDialog2;
import unnamed.StringUtils;
import unnamed.UpdateDialog;

/**
 * 系统设置页面。
 *
 */
public class SystemSettingsActivity extends BaseActivity {

    /**
     * Builds a plain explicit intent with no extras, so callers pass nothing but the host
     * activity.
     */
    public static void start(Activity hostActivity) {
        Intent intent = new Intent(hostActivity, SystemSettingsActivity.class);
        hostActivity.startActivity(intent);
    }

    SystemSettingViewModel viewModel;
    SettingsViewHolder views;
    /**
     * Each of these three fields is created on first use and reused afterwards; onDestroy
     * dismisses the dialogs and drops all three references.
     */
    MessageDialog2 logoutDialog;
    UpdateDialog updateDialog;
    DownloadManager downloadManager;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both flags are set before super.onCreate so they are already in place when the base
        // class's onCreate runs; this page binds its views through SettingsViewHolder instead.
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        // The layout must be set before the holder is built, because its constructor looks up
        // every row with findViewById and would otherwise get nulls and fail on
        // setOnClickListener.
        setContentView(R.layout.system_settings_activity);
        views = new SettingsViewHolder(this);
        setStatusBarForView(views.titleBar, true);

        viewModel = getViewModel(SystemSettingViewModel.class);
        observeModel(viewModel);

        // The copy row is shown only when test mode is on and a registration id exists; for
        // example, test mode with an empty id still hides it.
        if (AppConfig.isTestMode) {
            String deviceId = LoginUtils.getRegistrationId(this.getApplicationContext());
            if (!TextUtils.isEmpty(deviceId)) {
                views.copyIdText.setVisibility(View.VISIBLE);
                views.copyIdText.setText(getHostActivity().getString(R.string.text_copy_device_id, deviceId));
            } else {
                views.copyIdText.setVisibility(View.GONE);
            }
        } else {
            views.copyIdText.setVisibility(View.GONE);
        }

        // handleDeviceIdState is what renders this cache stream into valueText.
        viewModel.cacheLiveData.observe(this, (e) -> handleDeviceIdState(e));
        viewModel.calculateCacheSize();

        views.versionLayout.setVisibility(View.VISIBLE);
        viewModel.versionLiveData.observe(this, (e) -> handleVersionState(e));
        // false marks this as the automatic check, so handleVersionState only updates the dot and
        // label and shows no toast or dialog.
        viewModel.checkVersion(false);
    }

    @Override
    public void onDestroy() {
        // A dialog that is still showing is dismissed before the activity goes away, since a
        // dialog attached to a destroyed activity's window is reported as a leaked window.
        if (logoutDialog != null) {
            if (logoutDialog.isShowing()) {
                logoutDialog.dismiss();
            }
            logoutDialog = null;
        }

        if (updateDialog != null) {
            if (updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
            updateDialog = null;
        }

        if (downloadManager != null) {
            downloadManager = null;
        }

        super.onDestroy();
    }

    //清除缓存
    private void clearCache() {
        viewModel.clearCache();
        // Reports an analytics event with a fixed id and label; the other actions below do the
        // same, each with its own id.
        MobclickAgent.onEvent(getHostActivity(), "4120", "清除缓存");
    }

    /**
     * On COMPLETE the text is cleared and the push device id hint is shown; for any other event
     * type the calculating hint is set and the event's data becomes the text.
     */
    private void handleDeviceIdState(EventLiveData.EventData<String> e) {
        if (e.getType() == EventLiveData.EventType.COMPLETE) {
            views.valueText.setHint(R.string.hint_push_device_id);
            views.valueText.setText("");
        } else {
            views.valueText.setHint(R.string.calculating);
            views.valueText.setText(e.getData());
        }
    }

    //打开关于页面
    private void openAbout() {
        AboutActivity.launch(this);
        MobclickAgent.onEvent(getHostActivity(), "4121", "关于我们");
    }

    //打开账号管理
    private void openAccountManage() {
        AccountManageActivity.launch(this);
        MobclickAgent.onEvent(getHostActivity(), "4251", "账号管理");
    }

    /**
     * The first tap builds the dialog with its listener and stores it; later taps only call show
     * on the stored one. The logout-tap event is reported in both branches.
     */
    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = MessageDialog2.showDialog(this,
                    getString(R.string.tips_confirm_logout), null,
                    getString(R.string.button_confirm), getString(R.string.app_cancel), new MessageDialog2.DialogListener() {
                        @Override
                        public void onPositiveClick(MessageDialog2 dialog) {
                            // Confirm logs out through LoginUtils, shows a toast and finishes the
                            // page; the analytics call after finish still runs, because finish
                            // only schedules the close.
                            LoginUtils.logout(SystemSettingsActivity.this);
                            showShortToast(getString(R.string.tips_info_logout_success));
                            finish();
                            MobclickAgent.onEvent(getHostActivity(), "4123", "退出登录-确定");

                        }

                        @Override
                        public void onNegativeClick(MessageDialog2 dialog) {
                            MobclickAgent.onEvent(getHostActivity(), "4124", "退出登录-取消");
                        }
                    });
            logoutDialog.setCancelable(true);
        } else {
            logoutDialog.show();
        }
        MobclickAgent.onEvent(getHostActivity(), "4122", "退出登录");
    }

    // 复制设备id
    private void copyDeviceId() {
        // The id is read again at tap time rather than taken from the row text, so an empty id
        // produces a toast and nothing is copied.
        String deviceId = LoginUtils.getRegistrationId(this.getApplicationContext());
        if (StringUtils.isEmpty(deviceId)) {
            showShortToast("设备id为空");
        } else {
            showShortToast("复制成功");
            AndroidUtils.copyToClipboard(this, deviceId);
        }
    }

    //检查版本更新
    private void checkUpdate() {
        // true marks the check as manual, which lets handleVersionState show error toasts and open
        // the update dialog.
        viewModel.checkVersion(true);
        MobclickAgent.onEvent(getHostActivity(), "4213", "系统设置-版本更新");
    }

    private void handleVersionState(EventLiveData.EventData<VersionModel> e) {
        // Param 1 is cast and unboxed to the manual flag, so every event on this stream must
        // supply it as a non-null Boolean.
        boolean manual = (boolean) e.getParam(1);

        switch (e.getType()) {
            //检查更新失败导致错误
            case ERROR_CONTENT:
                // Both error types reset the row to the latest-version label with no dot; only a
                // manual check shows the message carried in param 0.
                views.updateDot.setVisibility(View.GONE);
                views.updateText.setText(getString(R.string.latest_version));
                views.updateText.setSelected(false);
                if (manual) {
                    String errorMessage = (String)e.getParam(0);
                    showShortToast(errorMessage);
                }
                break;

            //检查更新网络错误
            case ERROR_NETWORK:
                views.updateDot.setVisibility(View.GONE);
                views.updateText.setSelected(false);
                views.updateText.setText(R.string.latest_version);
                if (manual) {
                    // 网络问题
                    String errorMessage = (String)e.getParam(0);
                    showShortToast(errorMessage);
                }
                break;

            //检查更新完成
            case COMPLETE:
                // On COMPLETE the dot, label and selected state are set for both automatic and
                // manual checks; an automatic check stops here.
                views.updateDot.setVisibility(View.VISIBLE);
                views.updateText.setText(R.string.has_new_version);
                views.updateText.setSelected(true);

                // 手动更新，需要弹提示给用户
                if (!manual) {
                    return;
                }

                VersionModel model = e.getData();
                String detail = model.getDetail();
                boolean force = model.getForce();
                // The dialog is created once with the model's detail and force flag; later manual
                // checks push those two values into the same dialog and show it again.
                if (updateDialog == null) {
                    updateDialog = UpdateDialog.create(this, detail, force, new UpdateDialog.UpdateListener() {
                        @Override
                        public void onConfirm() {
                            showShortToast(getResources().getString(R.string.tips_start_download));
                            // Confirm starts the download; cancel does nothing, and the dot stays
                            // visible.
                            startDownload();
                        }

                        @Override
                        public void onCancel() {
                            // 取消更新：不做处理
                        }
                    });
                } else {
                    updateDialog.update(detail, force).show();
                }
                break;

        }

    }

    //开始下载更新
    private void startDownload() {
        // Uses the data the version stream currently holds and builds a manager from its file name
        // and URL plus the launcher icon, then starts it. The manager stays in a field until
        // onDestroy.
        VersionModel model = viewModel.versionLiveData.getData();
        downloadManager = new DownloadManager.b(this)
                .a(model.getFilename())
                .b(model.getUrl())
                .D(R.mipmap.ic_launcher)
                .C(false).c();
        downloadManager.download();
    }




    /**
     * Holds the looked-up rows and acts as their single click listener, mapping each view id to
     * one activity action.
     */
    class SettingsViewHolder implements View.OnClickListener, AutoCloseable {
        CommonTitleBar titleBar;
        LinearLayout clearCacheLayout;
        TextView valueText;
        LinearLayout aboutLayout;
        LinearLayout versionLayout;
        ImageView updateDot;
        LinearLayout accountLayout;
        TextView logoutText;
        TextView copyIdText;
        TextView updateText;


        public SettingsViewHolder(Activity rootView) {
            titleBar = rootView.findViewById(R.id.title_bar);

            clearCacheLayout = rootView.findViewById(R.id.clear_cache_layout);
            clearCacheLayout.setOnClickListener(this);

            valueText = rootView.findViewById(R.id.value_text);


            aboutLayout = rootView.findViewById(R.id.about_layout);
            aboutLayout.setOnClickListener(this);

            versionLayout = rootView.findViewById(R.id.version_layout);
            versionLayout.setOnClickListener(this);
            updateDot = rootView.findViewById(R.id.update_dot);
            updateText = rootView.findViewById(R.id.update_text);

            accountLayout = rootView.findViewById(R.id.account_manage_layout);
            accountLayout.setOnClickListener(this);

            logoutText = rootView.findViewById(R.id.logout_text);
            logoutText.setOnClickListener(this);

            copyIdText = rootView.findViewById(R.id.copy_id_text);
            copyIdText.setOnClickListener(this);
        }

        /**
         * Removes the listener from each clickable row and drops every view reference, so none of
         * the views still point back at this holder.
         */
        @Override
        public void close() {
            if (titleBar != null) {
                titleBar = null;
            }
            if (clearCacheLayout != null) {
                clearCacheLayout.setOnClickListener(null);
                clearCacheLayout = null;
            }
            if (valueText != null) {
                valueText = null;
            }
            if (aboutLayout != null) {
                aboutLayout.setOnClickListener(null);
                aboutLayout = null;
            }
            if (versionLayout != null) {
                versionLayout.setOnClickListener(null);
                versionLayout = null;
            }
            if (updateDot != null) {
                updateDot = null;
            }
            if (updateText != null) {
                updateText = null;
            }
            if (accountLayout != null) {
                accountLayout.setOnClickListener(null);
                accountLayout = null;
            }
            if (logoutText != null) {
                logoutText.setOnClickListener(null);
                logoutText = null;
            }
            if (copyIdText != null) {
                copyIdText.setOnClickListener(null);
                copyIdText = null;
            }
        }


        @Override
        public void onClick(View v) {
            // A click from a view whose id is not listed does nothing.
            int vId = v.getId();
            if (R.id.clear_cache_layout == vId) {
                clearCache();
            } else if (R.id.about_layout == vId) {
                openAbout();
            } else if (R.id.version_layout == vId) {
                checkUpdate();
            } else if (R.id.account_manage_layout == vId) {
                openAccountManage();
            } else if (R.id.logout_text == vId) {
                showLogoutDialog();
            } else if (R.id.copy_id_text == vId) {
                copyDeviceId();
            }

        }
    }
}
