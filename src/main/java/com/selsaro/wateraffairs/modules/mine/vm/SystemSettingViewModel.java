/*
 * Backs the system settings screen by measuring and clearing local cache directories and by
 * checking for a new app version. Cache work runs on the IO scheduler through
 * Completable.fromAction. Each subscription registers its Disposable with the base model through
 * addCloseable or track, then releases it when the work completes or fails. Results reach the UI
 * through cacheLiveData (a formatted size, or a COMPLETE event after clearing) and through
 * versionLiveData, which VersionObserver fills. A COMPLETE state on either LiveData serves as a
 * guard, so a finished clear or version check is not repeated.
 */
package com.selsaro.wateraffairs.modules.mine.vm;

import android.app.Application;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.mine.model.VersionModel;

import glong.libs.base.GLongBaseViewModel;
import glong.libs.util.EventLiveData;

import io.reactivex.rxjava3.functions.Action;
import unnamed.SchedulerUtil;
import io.reactivex.rxjava3.core.Completable;
import unnamed.AndroidUtils;
import io.reactivex.rxjava3.core.CompletableObserver;
import unnamed.FileUtils;
import unnamed.HttpApi;
import unnamed.SharedPrefsHelper;
import unnamed.AppConfig;
import io.reactivex.rxjava3.disposables.Disposable;

public class SystemSettingViewModel extends BaseViewModel {

    public final EventLiveData<String> cacheLiveData = new EventLiveData<>();
    public final EventLiveData<VersionModel> versionLiveData = new EventLiveData<>();

    public SystemSettingViewModel(@NonNull Application application) {
        super(application);
    }

    // 统计缓存大小
    public void calculateCacheSize() {
        // The size is summed over the same four directories that clearCache empties, so the shown
        // figure matches what clearing removes.
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Throwable {
                // 获取各配置目录的大小
                long size = 0L;
                size += FileUtils.getSize(AndroidUtils.getStorageDir(getApplication(), "img"));
                size += FileUtils.getSize(AndroidUtils.getStorageDir(getApplication(), "http"));
                size += FileUtils.getSize(AndroidUtils.getStorageDir(getApplication(), "file"));
                size += FileUtils.getSize(AndroidUtils.getStorageDir(getApplication(), "njl3ytnybdbmda#zjswcs279"));

                // 格式化大小显示
                String result = FileUtils.formatSize(size);
                cacheLiveData.postDefault(result);
            }
        }).subscribeOn(SchedulerUtil.io()).subscribe(new CompletableObserver() {

            // Id returned by addCloseable; it is needed to unregister the disposer once the work
            // ends, whether it completes or fails.
            public int closeableId;

            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                closeableId = addCloseable(d::dispose);
            }

            @Override
            public void onComplete() {
                removeCloseable(closeableId);
            }

            @Override
            public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                removeCloseable(closeableId);
            }
        });
    }

    // 清除缓存，防止重复提交
    public void clearCache() {
        // After a clear has finished, cacheLiveData stays in COMPLETE, so later taps return here
        // without redoing the work until another event replaces that state.
        if (EventLiveData.EventType.COMPLETE == cacheLiveData.getEventType()) {
            return;
        }

        Completable.fromAction(new Action() {
            @Override
            public void run() throws Throwable {
                // Two preference keys are removed along with the directories.
                SharedPrefsHelper.removeValues(getApplication(), "provinceLastUpdateTime", "SP_KEY_SPLASH_FILE_PATH");

                // 清空各配置目录
                FileUtils.delete(AndroidUtils.getStorageDir(getApplication(), "img"), false);
                FileUtils.delete(AndroidUtils.getStorageDir(getApplication(), "http"), false);
                FileUtils.delete(AndroidUtils.getStorageDir(getApplication(), "file"), false);
                FileUtils.delete(AndroidUtils.getStorageDir(getApplication(), "njl3ytnybdbmda#zjswcs279"), false);

                // Holds the worker for one second before COMPLETE is posted, so the tracked
                // operation lasts at least that long even when there is nothing to delete.
                SystemClock.sleep(1000);

                // 通知界面更新
                cacheLiveData.postEvent(EventLiveData.EventType.COMPLETE, "");
            }
        }).subscribeOn(SchedulerUtil.io()).subscribe(new CompletableObserver() {

            public GLongBaseViewModel.TrackedCloseable tracked;

            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                // Unlike calculateCacheSize, this registers through track with a flag and a string
                // resource; the returned handle is kept so release can undo it on either outcome.
                tracked = track(d::dispose, true, getApplication().getString(2131755224));
            }

            @Override
            public void onComplete() {
                release(tracked);
            }

            @Override
            public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                release(tracked);
            }
        });
    }

    // 检测新版本
    public void checkVersion(boolean needApk) {
        // A version that was already fetched is reposted as COMPLETE with the current needApk
        // instead of contacting the server again, so each caller still gets an event carrying its
        // own flag.
        if (EventLiveData.EventType.COMPLETE == versionLiveData.getEventType()) {
            // 已检测过，不再处理
            versionLiveData.postEvent(EventLiveData.EventType.COMPLETE, versionLiveData.getData(), "", needApk);
            return;
        }

        // VersionObserver carries needApk through to every event it posts.
        HttpApi.getApiService(getApplication())
                .getVersion(AppConfig.versionName, AppConfig.channel)
                .subscribe(new VersionObserver(this, true, needApk));
    }

    // 供观察者调用基类的受保护方法
    public static String errorTag(SystemSettingViewModel model) {
        return model.getNetworkErrorText();
    }

    /**
     * args is forwarded unchanged; VersionObserver passes the error text followed by needApk.
     */
    public static void postError(SystemSettingViewModel model, EventLiveData data, Object value, Object[] args) {
        model.postNetworkError(data, value, args);
    }
}
