/*
 * Sets up process-wide behaviour for the app. A class initializer registers default
 * pull-to-refresh header and footer factories and their label text, attachBaseContext installs
 * crash handlers, and onCreate brings up logging, third-party SDKs, WebView, Glide and login
 * state. The onCreate order matters: the channel config and logger are prepared first so the
 * startup line lands in the dated log file. LoginUtils.loadLoginInfo also runs before
 * HeaderInterceptor is registered with HttpApi, because that interceptor reads the stored token,
 * user id and registration id on every request and writes back any new token a response carries.
 */
package com.selsaro.wateraffairs.global.application;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;
import cn.jiguang.api.utils.JCollectionAuth;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.request.RequestOptions;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.main.ui.DebugSettingsActivity;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;

import glong.libs.base.GLongBaseApplication;
import glong.libs.util.Logger;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;

import unnamed.AndroidUtils;
import unnamed.AppConfig;
import unnamed.CryptoUtils;
import unnamed.HttpApi;
import unnamed.LoginUtils;

/**
 * Other code reaches the single instance through getInstance2 or appContext, and both go through
 * getInstance2's cast of the base class's getInstance result to this type.
 */
public class MyApplication extends GLongBaseApplication {
    static {
        // 注册默认下拉刷新样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // SmartRefreshLayout calls this factory for each layout that has no header of its own,
            // so each call builds a fresh ClassicsHeader with the same styling.
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                ClassicsHeader classicsHeader = new ClassicsHeader(context); // 指定为经典Header
                classicsHeader.setTextTimeMarginTop(0f);
                classicsHeader.setAccentColorId(2131099689);
                classicsHeader.setDrawableSize(20f);
                classicsHeader.setTextSizeTitle(14f);
                classicsHeader.setArrowResource(R.mipmap.refresh_arrow);
                classicsHeader.setGravity(Gravity.CENTER_HORIZONTAL);
                return classicsHeader;
            }
        });

        // These static label strings are assigned in the class initializer, which finishes when
        // the class loads, so they are already set by the time either factory runs; a factory only
        // runs when a refresh layout asks for a header or footer.
        ClassicsFooter.REFRESH_FOOTER_PULLING = "上拉加载更多";
        ClassicsFooter.REFRESH_FOOTER_RELEASE = "释放立即加载";
        ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载";
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = "正在刷新";
        ClassicsFooter.REFRESH_FOOTER_FINISH = "加载完成";
        ClassicsFooter.REFRESH_FOOTER_FAILED = "加载失败";
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多啦";

        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉刷新";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新";
        ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放立即刷新";
        ClassicsHeader.REFRESH_HEADER_FINISH = "加载完成";
        ClassicsHeader.REFRESH_HEADER_FAILED = "加载失败";

        // 注册默认加载更多样式
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            // Follows the same pattern as the header factory: one new footer for each layout that
            // lacks one, with the same accent colour id, title size, drawable size and arrow as
            // the header.
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                ClassicsFooter footer = new ClassicsFooter(context);  // 指定为经典Footer
                footer.setAccentColorId(2131099689);
                footer.setTextSizeTitle(14f);
                footer.setDrawableSize(20f);
                footer.setArrowResource(R.mipmap.refresh_arrow);
                return footer;
            }
        });
    }

    @Override
    public void attachBaseContext(Context base) {
        // The base context must be attached first, and the crash setup and the reflective call
        // below then run before onCreate, as early as the Application allows.
        super.attachBaseContext(base);
        // 安装全局异常捕获处理
        installCrashHandlers();
        // OPPO平台需要关闭Android 7.0以下版本的FinalizerWatchdogDaemon
        if ("OPPO".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            disableFinalizerWatchdog();
        }
    }

    public final void installCrashHandlers() {
        /**
         * 主线程的未捕获异常处理
         */
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // 保持Looper运转
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable e) {
                        // 捕获异常
                        UMCrash.generateCustomLog(e, "全局捕获Main");
                        Logger.logAll(Logger.Level.ERROR, "MyApplication", Logger.stackTraceOf(e));
                        Toast.makeText(getInstance2(), "程序出错", Toast.LENGTH_SHORT).show();
                        // After the report to UMCrash and the log, the user sees a short toast and
                        // the component returned by getComponent is told through onError; the loop
                        // then resumes.
                        getComponent().onError();
                    }
                }
            }
        });

        /**
         * 子线程的未捕获异常处理
         */
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(final Thread t, Throwable e) {
                // 捕获异常（仅输出异常堆栈信息）
                UMCrash.generateCustomLog(e, "全局捕获Sub");
                Logger.logAll(Logger.Level.ERROR, "MyApplication", Logger.stackTraceOf(e));
            }
        });
    }

    /**
     * 关闭FinalizerWatchdogDaemon
     */
    public final void disableFinalizerWatchdog() {
        // Loads the platform's internal watchdog daemon class by name, takes the stop method
        // declared on its superclass, reads the static INSTANCE field and invokes stop on that
        // instance; setAccessible is needed because these members are not public.
        try {
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method method;
            method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            method.invoke(field.get(null));
        } catch (Exception e) {
            // Any reflective failure, such as the class or field not existing on this system
            // image, is only printed, so startup continues and the watchdog is left running.
            e.printStackTrace();
        }
    }

    /**
     * The logger is configured before super.onCreate, so the startup line below is written before
     * any base-class initialization runs.
     */
    @Override
    public void onCreate() {
        // 加载渠道配置
        DebugSettingsActivity.loadChannelConfig(this);
        // 配置日志控制台打印级别
        Logger.configure(AppConfig.isTestMode ? Logger.Level.ALL : Logger.Level.NONE, true, true);
        // 配置日志文件输出
        String timeStamp = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE).format(System.currentTimeMillis()) + ".log";
        String logFileName = new File(AndroidUtils.getStorageDir(this, "log"), timeStamp).getAbsolutePath();
        Logger.setExtraPrinter(new Logger.FileLogPrinter(logFileName, true));
        // 打印启动日志
        Logger.logAll(Logger.Level.INFO, "MyApplication", "--------------启动应用(%s)--------------", AppConfig.channel);
        // 父类初始化
        super.onCreate();
        JCollectionAuth.setAuth(this, false);
        // 初始化滑动返回
        BGASwipeBackHelper.init(this, null);
        // 初始化友盟
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", AppConfig.channel);
        // From API 28 the platform does not let several processes of one app share a WebView data
        // directory. Any process whose name differs from the package name therefore gets its own
        // directory suffix named after the process, while the main process keeps the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = AndroidUtils.getCurrentProcessName(getApplicationContext());
            if (!getApplicationInfo().packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // 初始化X5
        initX5WebView();
        // 初始化图片加载器
        initImageLoader();
        // 加载本地存储的登录信息
        LoginUtils.loadLoginInfo(getInstance2());
        // 设置网络请求头拦截回调
        HttpApi.setCallback(new HeaderInterceptor());
    }

    /**
     * 初始化图片加载器
     */
    public final void initImageLoader() {
        // All sizes are in bytes: 64 * 1024 * 1024 = 67,108,864 for the memory cache and for the
        // bitmap pool, and 512 * 1024 * 1024 = 536,870,912 for the disk cache, which still fits in
        // an int.
        GlideBuilder builder = new GlideBuilder();
        // 64M内存缓存
        builder.setMemoryCache(new LruResourceCache(64 * 1024 * 1024));
        // 64M位图池
        builder.setBitmapPool(new LruBitmapPool(64 * 1024 * 1024));
        // 512M硬盘缓存
        builder.setDiskCache(new DiskLruCacheFactory(AndroidUtils.getStorageDir(this, "img").getAbsolutePath(), 512 * 1024 * 1024));
        // 硬盘读取线程池
        builder.setDiskCacheExecutor(GlideExecutor.newDiskCacheExecutor());
        // 网络下载线程池
        builder.setSourceExecutor(GlideExecutor.newSourceExecutor());
        // 配置全局日志输出级别
        builder.setLogLevel(AppConfig.isTestMode ? Log.DEBUG : Log.ERROR);
        // 配置全局图片请求选项
        RequestOptions options = new RequestOptions();
        // ALL keeps both the original downloaded data and the decoded, transformed result on disk.
        options.diskCacheStrategy(DiskCacheStrategy.ALL); // 硬盘缓存策略
        builder.setDefaultRequestOptions(options);
        // 设置自定义配置项
        Glide.init(this, builder);
    }

    /**
     * 初始化X5内核加载
     */
    public final void initX5WebView() {
        // x5内核初始化接口
        HashMap<String, Object> map = new HashMap<>();
        // These loader options are handed to QbSdk.initTbsSettings before preInit is called below,
        // so they are already set when core loading starts.
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        // 支持非WIFI场景下下载内核
        QbSdk.setDownloadWithoutWifi(true);
        // Both preInit callbacks only write debug log lines; arg0 in onViewInitFinished reports
        // whether the core loaded.
        QbSdk.preInit(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                Logger.debug("MyApplication", "Pre-加载内核是否成功:" + arg0);
            }

            @Override
            public void onCoreInitFinished() {
                Logger.debug("MyApplication", "Pre-onCoreInitFinished:");
            }
        });
    }

    public static MyApplication getInstance2() {
        return (MyApplication) getInstance();
    }

    /**
     * The application as a Context, for code that has none at hand.
     */
    public static Context appContext() {
        return getInstance2();
    }

    /**
     * Returns null instead of a dialog when no activity is given, so callers must check the
     * result; otherwise the dialog shows the loading string until another message is set.
     */
    @Override
    public Dialog createLoadingDialog(Activity activity) {
        if (activity == null) return null;
        return new LoadingDialog(activity, getString(R.string.loading));
    }

    public boolean isDebuggable() {
        // Defaults to true, and nothing in this class assigns it afterwards.
        return debuggable;
    }

    /**
     * 网络请求头拦截器
     */
    public static class HeaderInterceptor implements HttpApi.RequestCallback {
        /**
         * Sent unchanged as the version header on every request.
         */
        public final String appVersion = "3.12.0";
        public final String platformInfo;

        public HeaderInterceptor() {
            // Built once for each interceptor from Build values, giving a string of the form
            // "Android <release>;<brand> <model>;<manufacturer> <product>;" that ends with a
            // semicolon.
            platformInfo = "Android " + Build.VERSION.RELEASE + ";" + Build.BRAND + " " + Build.MODEL + ";" + Build.MANUFACTURER + " " + Build.PRODUCT + ";";
        }

        @Override
        public void onRequest(Request.Builder builder) {
            MyApplication app = MyApplication.getInstance2();
            // The current time in milliseconds, as a decimal string, is encrypted and sent, so
            // this header changes with every request; if encryption throws, the request still goes
            // out without it.
            String ts = System.currentTimeMillis() + "";
            try {
                String encryptTs = CryptoUtils.encrypt(ts, "YOUR_AUTH_KEY");
                builder.addHeader("AuthorizationT", encryptTs);
            } catch (Exception e) {
                // 加密失败时不添加该请求头
            }
            // Authorization
            String token = LoginUtils.getToken2(app);
            // Each login-derived header is skipped when its stored value is null or empty, so
            // missing login data leaves the header out rather than sending a blank one.
            if (!TextUtils.isEmpty(token)) builder.addHeader("Authorization", token);
            // userId
            String userId = LoginUtils.getUserId2(app);
            if (!TextUtils.isEmpty(userId)) builder.addHeader("userId", userId);
            // regId
            String regId = LoginUtils.getRegistrationId(app);
            if (!TextUtils.isEmpty(regId)) builder.addHeader("regId", regId);
            // version
            builder.addHeader("version", appVersion);
            // platform
            builder.addHeader("platform", platformInfo);
        }

        @Override
        public void onResponse(Response response) {
            MyApplication app = MyApplication.getInstance2();
            // Authorization
            String token = response.header("Authorization");
            if (!TextUtils.isEmpty(token) && !TextUtils.equals(token, LoginUtils.getToken2(app))) {
                // 更新token
                LoginUtils.updateToken(app, token);
            }
        }
    }

    /**
     * A progress dialog the user cannot dismiss with back or an outside touch; its message falls
     * back to the constructor's text whenever null is passed.
     */
    public static class LoadingDialog extends ProgressDialog {
        public final String defaultMessage;

        public LoadingDialog(Context context, String message) {
            super(context);
            // Stored before setMessage is called on the next lines, so the override's null
            // fallback already has a value.
            defaultMessage = message;
            setCancelable(false); // 不可取消
            setMessage(message);
        }

        @Override
        public void setMessage(CharSequence message) {
            if (message == null) {
                super.setMessage(defaultMessage);
            } else {
                super.setMessage(message);
            }
        }
    }

    public final String logTag = "MyApplication";
    public boolean debuggable = true;
}
