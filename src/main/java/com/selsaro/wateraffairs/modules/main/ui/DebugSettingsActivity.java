/*
 * Hidden debug screen plus start-up helpers for the app's configuration. At launch,
 * loadChannelConfig reads the bundled channel asset into AppConfig.channel, then applies the
 * DebugConfig last saved by this screen to AppConfig. On screen, the switch, the server spinner
 * and the path field edit that DebugConfig, which is stored as one object under DEBUG_PREFS_KEY
 * and read back only while its version string matches the literal used here. The buttons export,
 * zip-and-upload or zip-and-share the log directory on the io scheduler and show results on the
 * main thread, and restart saves the server address and ends the process.
 */
package com.selsaro.wateraffairs.modules.main.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.global.application.MyApplication;
import com.reginald.editspinner.EditSpinner;

import glong.libs.util.Logger;
import glong.libs.widget.CommonTitleBar;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import unnamed.AndroidUtils;
import unnamed.ApiResponse;
import unnamed.AppConfig;
import unnamed.FileUtils;
import unnamed.HttpApi;
import unnamed.LoginUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.ResultObserver;
import unnamed.SchedulerUtil;
import unnamed.SharedPrefsHelper;

public class DebugSettingsActivity extends BaseActivity {
    /**
     * Single preferences key for the whole serialized DebugConfig; the screen and applySavedConfig
     * both read and write through it.
     */
    private static final String DEBUG_PREFS_KEY = "DebugSettingsActivity_DebugItemValue";

    /**
     * Persisted debug settings; version marks the format, and a stored object whose version
     * differs from the literal checked in onCreate and applySavedConfig is ignored.
     */
    public static class DebugConfig {
        public String version;
        public boolean debugEnabled;
        public String serverAddress;
        public String apiHost;
    }

    public DebugViews debugViews;
    public DebugConfig debugConfig;

    /**
     * Holds the screen's views, inflates the layout in its constructor and routes clicks and the
     * long press to the activity's actions.
     */
    public class DebugViews implements View.OnClickListener, View.OnLongClickListener {
        public CommonTitleBar titleBar;

        public AppCompatTextView channelText;
        public AppCompatTextView debugEnabledText;
        public AppCompatTextView tagText;
        public AppCompatTextView hiddenTrigger;
        public SwitchCompat debugSwitch;
        public AppCompatButton exportLogButton;
        public AppCompatButton uploadLogButton;
        public AppCompatButton shareLogButton;

        public AppCompatTextView versionText;
        public EditSpinner serverSpinner;
        public AppCompatEditText apiPathInput;
        public AppCompatButton applyButton;
        public AppCompatButton restartButton;

        public DebugViews(Activity activity) {
            // The layout is set here rather than by the base class, because onCreate turns off the
            // base class's view binding before calling super.
            activity.setContentView(R.layout.activity_debug_settings);

            titleBar = activity.findViewById(R.id.title_bar);

            channelText = activity.findViewById(R.id.channel_text);
            debugEnabledText = activity.findViewById(R.id.debug_enabled_text);
            tagText = activity.findViewById(R.id.tag_text);
            hiddenTrigger = activity.findViewById(R.id.hidden_trigger);
            // Only this view gets a long-click listener; a long press copies the text shown in it.
            hiddenTrigger.setOnLongClickListener(this);
            debugSwitch = activity.findViewById(R.id.debug_switch);
            exportLogButton = activity.findViewById(R.id.export_log_button);
            exportLogButton.setOnClickListener(this);
            uploadLogButton = activity.findViewById(R.id.upload_log_button);
            uploadLogButton.setOnClickListener(this);
            shareLogButton = activity.findViewById(R.id.share_log_button);
            shareLogButton.setOnClickListener(this);

            versionText = activity.findViewById(R.id.version_text);
            apiPathInput = activity.findViewById(R.id.api_path_input);
            applyButton = activity.findViewById(R.id.apply_button);
            applyButton.setOnClickListener(this);
            serverSpinner = activity.findViewById(R.id.server_spinner);
            restartButton = activity.findViewById(R.id.restart_button);
            restartButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Dispatches by view id to the activity action for each button; ids not listed are
            // ignored.
            int vid = v.getId();
            if (R.id.export_log_button == vid) {
                exportLogs();
            } else if (R.id.upload_log_button == vid) {
                uploadLogs();
            } else if (R.id.share_log_button == vid) {
                shareLogZip();
            } else if (R.id.apply_button == vid) {
                saveApiPath();
            } else if (R.id.restart_button == vid) {
                restartApp();
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (R.id.hidden_trigger == v.getId()) {
                copyDebugInfo();
            }
            // Returns true for any view, so the long press is consumed and no click follows.
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 在 super.onCreate 之前关闭基类的默认设置，本界面自行设置布局
        immersionBarEnabled = false;
        bindViewsEnabled = false;
        super.onCreate(savedInstanceState);

        debugViews = new DebugViews(this);
        setStatusBarForView(debugViews.titleBar, true);

        // Offers two preset server addresses; restartApp reads whatever text the spinner shows, so
        // the saved value need not be one of the presets.
        List<String> serverUrlList = new ArrayList<>();
        serverUrlList.add("http://service.example:8881/");
        serverUrlList.add("https://service.example/");
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                serverUrlList);
        debugViews.serverSpinner.setAdapter(spinnerAdapter);

        // 设置数据
        debugConfig = SharedPrefsHelper.getObject(this, DEBUG_PREFS_KEY, DebugConfig.class);
        // A missing object, or one saved under another version, is replaced by defaults taken from
        // the current AppConfig test flag and base URL, with apiHost set to the version literal.
        if (debugConfig == null || !"3.12.0".equals(debugConfig.version)) {
            debugConfig = new DebugConfig();
            debugConfig.version = "3.12.0";
            debugConfig.debugEnabled = AppConfig.isTestMode;
            debugConfig.serverAddress = AppConfig.baseUrl;
            debugConfig.apiHost = "3.12.0";
        }
        // The listener is attached before refreshDebugViews, so setChecked there fires it whenever
        // the restored value differs from the switch's current state, which sets Logger.minLevel
        // and saves the config.
        debugViews.debugSwitch.setOnCheckedChangeListener((v, c) -> onDebugToggled(v, c));
        refreshDebugViews();
    }

    private void onDebugToggled(CompoundButton compoundButton, boolean b) {
        // Switching on opens logging to every level and switching off silences it; the new state
        // is saved at once, and applySavedConfig copies it into AppConfig.isTestMode at the next
        // start.
        Logger.minLevel = b ? Logger.Level.ALL : Logger.Level.NONE;
        debugConfig.debugEnabled = b;
        SharedPrefsHelper.putObject(getHostActivity(), DEBUG_PREFS_KEY, debugConfig);
    }

    /**
     * 加载渠道配置文件
     */
    public static void loadChannelConfig(Context context) {
        // Both steps only write AppConfig fields, and neither depends on the other's result.
        DebugSettingsActivity.readChannelFile(context);
        DebugSettingsActivity.applySavedConfig(context);
    }

    /**
     * Applies the settings this screen saved (restartApp, saveApiPath, the debug switch) to
     * AppConfig at start-up, before the first request builds HttpApi: the server address becomes
     * AppConfig.baseUrl. A missing config, or one saved under another version, changes nothing.
     */
    public static void applySavedConfig(Context context) {
        DebugConfig config;
        try {
            // Any failure reading or parsing the stored object is logged and leaves AppConfig
            // untouched.
            config = SharedPrefsHelper.getObject(context, DEBUG_PREFS_KEY, DebugConfig.class);
        } catch (Exception e) {
            Logger.errorWithThrowable("DebugSettingsActivity", e);
            return;
        }
        if (config == null || !"3.12.0".equals(config.version)) {
            return;
        }
        AppConfig.isTestMode = config.debugEnabled;
        // Example: a saved address of ' host:8881 ' is trimmed to 'host:8881' and becomes
        // 'host:8881/' below; a blank or whitespace-only address keeps the current baseUrl.
        String serverAddress = config.serverAddress == null ? null : config.serverAddress.trim();
        if (!TextUtils.isEmpty(serverAddress)) {
            // Retrofit needs a base URL ending in '/'.
            String baseUrl = serverAddress.endsWith("/") ? serverAddress : serverAddress + "/";
            // Comparing first skips HttpApi.reset when the address already matches, so any built
            // service is kept.
            if (!baseUrl.equals(AppConfig.baseUrl)) {
                AppConfig.baseUrl = baseUrl;
                // A service already built keeps its old base URL: the next request builds anew.
                HttpApi.reset();
            }
        }
        // A saved apiHost replaces AppConfig.versionName; an empty one leaves it as built.
        if (!TextUtils.isEmpty(config.apiHost)) {
            AppConfig.versionName = config.apiHost;
        }
    }

    public static void readChannelFile(Context context) {
        // try-with-resources closes the asset stream on every path; a missing asset or a read
        // error lands in the catch, and AppConfig.channel keeps its prior value.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(
                        context.getAssets().open("channel"),
                        StandardCharsets.UTF_8))) {
            // Only the first line of the asset counts; anything after it is ignored.
            String channelName = reader.readLine();
            if (!TextUtils.isEmpty(channelName)) {
                // Only the listed channel names are accepted; any other non-empty name is logged
                // and AppConfig.channel stays unchanged.
                switch (channelName) {
                    case "default":
                    case "xm_01":
                    case "360_02":
                    case "yyb_03":
                    case "hw_05":
                    case "vivo_06":
                    case "bd_07":
                    case "oppo_08":
                    case "mz_10":
                    case "sx_11":
                    case "ry_12":
                        AppConfig.channel = channelName;
                        break;
                    default:
                        Logger.error("DebugSettingsActivity", "错误的渠道文件：错误的渠道名称");
                        break;
                }
            } else {
                Logger.error("DebugSettingsActivity", "错误的渠道文件：空文件");
            }
        }
        catch (Exception e) {
            Logger.error("DebugSettingsActivity", "错误的渠道文件：读取文家失败");
            Logger.errorWithThrowable("DebugSettingsActivity", e);
        }
    }

    /**
     * 刷新设置界面中的状态
     */
    public final void refreshDebugViews() {
        debugViews.channelText.setText(AppConfig.channel);
        debugViews.debugEnabledText.setText(String.valueOf(true));
        debugViews.tagText.setText(AppConfig.envName + "(" + AppConfig.class.getSimpleName() + ")");
        debugViews.versionText.setText("3.12.0");
        debugViews.debugSwitch.setChecked(debugConfig.debugEnabled);
        debugViews.serverSpinner.setText(debugConfig.serverAddress);
        debugViews.apiPathInput.setText(debugConfig.apiHost);
        // copyDebugInfo takes its text from this view, so a long press copies the registration id
        // placed here.
        debugViews.hiddenTrigger.setText(LoginUtils.getRegistrationId(getApplicationContext()));
    }

    /**
     * 复制调试信息到粘贴板
     */
    public final void copyDebugInfo() {
        AndroidUtils.copyToClipboard(this, debugViews.hiddenTrigger.getText().toString());
        showShortToast("已经复制到粘贴板");
    }

    /**
     * 导出日志文件
     */
    public final void exportLogs() {
        showLoading("正在导出日志文件中...");
        Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Each export first deletes the previous water_affair copy in the public Downloads
                // directory, then copies the whole log directory there; the callable runs on the
                // io scheduler, and its path is toasted on the main thread.
                File exportFile = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS), "water_affair");
                FileUtils.deleteFile(exportFile);
                File logDirectory = AndroidUtils.getStorageDir(getApplicationContext(), "log");
                FileUtils.copyDirectory(logDirectory, exportFile);
                return exportFile.getAbsolutePath();
            }
        }).subscribeOn(SchedulerUtil.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onSuccess(@NonNull String s) {
                        dismissLoading();
                        showLongToast("打包完成:" + s);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dismissLoading();
                        showShortToast(e.toString());
                        Logger.warningWithThrowable(tag, e);
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {}
                });
    }

    public final void uploadLogs() {
        showLoading("正在上传日志文件中...");
        Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // A null or empty path from packLogZip becomes an error, which ends in onError's
                // toast instead of an upload.
                String zipFile = packLogZip();
                if (TextUtils.isEmpty(zipFile)) {
                    throw new RuntimeException("打zip包失败");
                }
                else {
                    return zipFile;
                }
            }
        }).flatMap(new Function<String, SingleSource<ApiResponse<Object>>>() {
            @Override
            public SingleSource<ApiResponse<Object>> apply(String s) throws Throwable {
                File file = new File(s);
                List<MultipartBody.Part> params = new ArrayList<>();
                // The multipart request carries a form field type=log and the zip as a files part,
                // with the zip's file name and a generic binary media type.
                params.add(MultipartBody.Part.createFormData("type", "log"));
                params.add(MultipartBody.Part.createFormData("files", file.getName(),
                        RequestBody.create(file, MediaType.get("application/octet-stream"))));

                // flatMap starts the upload only after packing succeeds; a packing error skips it
                // and goes straight to onError.
                return HttpApi.getApiService(getApplicationContext()).uploadLog(params);
            }
        }).subscribeOn(SchedulerUtil.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<ApiResponse<Object>>() {
                    @Override
                    public void onSuccess(@NonNull ApiResponse<Object> apiResponse) {
                        dismissLoading();
                        showLongToast("上传完成");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dismissLoading();
                        showShortToast(e.toString());
                        Logger.warningWithThrowable(tag, e);
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {}
                });
    }

    /**
     * Zips the log directory into the app's file storage directory and returns the zip's absolute
     * path, or null when FileUtils.zipFiles reports failure; uploadLogs and shareLogZip call it on
     * the io scheduler.
     */
    public final String packLogZip() {
        File logDirectory = AndroidUtils.getStorageDir(getApplicationContext(), "log");
        String zipFileName = AndroidUtils.formatDateTime(System.currentTimeMillis());
        // Strips '-', ':' and spaces from the formatted time so the stamp can sit in a file name.
        zipFileName = zipFileName.replace("-", "").replace(":", "");
        zipFileName = zipFileName.replace(" ", "");
        // The prefix is the user id when logged in, else notLogin, then the device brand: a
        // logged-out user on brand X with stamp S gets notLogin_X_S.zip.
        if (LoginUtils.isLoggedIn(getApplicationContext())) {
            zipFileName = LoginUtils.getUserId2(getApplicationContext()) + "_" + Build.BRAND + "_" + zipFileName;
        } else {
            zipFileName = "notLogin" + "_" + Build.BRAND + "_" + zipFileName;
        }

        File zipDirectory = AndroidUtils.getStorageDir(getApplicationContext(), "file");
        // Creates the output directory on first use so zipFiles has somewhere to write.
        if (!zipDirectory.exists()) zipDirectory.mkdirs();

        File zipFile = new File(zipDirectory, zipFileName + ".zip");
        if (FileUtils.zipFiles(logDirectory, zipFile)) {
            return zipFile.getAbsolutePath();
        }
        else {
            return null;
        }
    }

    /**
     * 分享zip日志文件
     */
    public final void shareLogZip() {
        showLoading("正在打包...");
        Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String zipFile = packLogZip();
                if (TextUtils.isEmpty(zipFile)) {
                    throw new RuntimeException("打zip包失败");
                }
                else {
                    return zipFile;
                }
            }
        }).subscribeOn(SchedulerUtil.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<String>() {
                       @Override
                       public void onSuccess(@NonNull String path) {
                           dismissLoading();
                           File file = new File(path);
                           Intent shareIntent = new Intent();
                           shareIntent.setAction(Intent.ACTION_SEND);
                           // The grant flags give whichever app receives the share access to the
                           // content URI, which it could not read as a plain file path.
                           shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                           shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                   | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                           // FileProvider needs this authority to match a provider declared by the
                           // app, and the zip to sit under one of its configured paths, or
                           // getUriForFile throws.
                           Uri contentUri = FileProvider.getUriForFile(getHostActivity(),
                                   "com.selsaro.wateraffairs.fileProvider", file);
                           shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                           // The MIME type is taken from the provider for this URI rather than
                           // fixed.
                           shareIntent.setType(getContentResolver().getType(contentUri));
                           startActivity(Intent.createChooser(shareIntent, "发送"));
                       }

                       @Override
                       public void onError(@NonNull Throwable e) {
                           dismissLoading();
                           showShortToast(e.toString());
                           Logger.warningWithThrowable(tag, e);
                       }

                       @Override
                       public void onSubscribe(@NonNull Disposable disposable) {}
                   }
                );
    }

    public final void saveApiPath() {
        // The entered text takes effect at once as AppConfig.versionName and is saved, so
        // applySavedConfig reapplies it at the next start.
        debugConfig.apiHost = debugViews.apiPathInput.getText().toString();
        AppConfig.versionName = debugConfig.apiHost;
        SharedPrefsHelper.putObject(getHostActivity(), DEBUG_PREFS_KEY, debugConfig);
    }

    /**
     * 保存服务器地址后退出应用
     */
    public final void restartApp() {
        // The server address only takes effect after the restart, when applySavedConfig reads it
        // back; it is saved before logout and exit so it survives the process ending.
        debugConfig.serverAddress = debugViews.serverSpinner.getText().toString();
        SharedPrefsHelper.putObject(getHostActivity(), DEBUG_PREFS_KEY, debugConfig);

        LoginUtils.logout(this);
        MyApplication.getInstance2().getComponent().finishAll();
        // System.exit runs half a second later, posted on the app's handler after finishAll has
        // been called.
        MyApplication.getInstance2().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, 500);
    }

    public static void onActivityIdle(Activity activity) {
        // Opens this screen on top of the given activity.
        activity.startActivity(new Intent(activity, DebugSettingsActivity.class));
    }
}
