// Stand-in for Tencent X5 web SDK (TBS): core loading; no X5 core here, the system WebView is used, so init reports "not X5".
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * There is no X5 core to download or load: the stand-in's {@link WebView} wraps android.webkit.WebView.
 * The init calls answer at once: core init finished, view init finished with {@code false} (X5 not used,
 * system WebView in its place), which is what the real SDK reports when it falls back to the system WebView.
 */
public class QbSdk {

    private static final Map<String, Object> tbsSettings = new HashMap<>();
    private static boolean downloadWithoutWifi;

    private QbSdk() {}

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static synchronized void initTbsSettings(Map<String, Object> settings) {
        if (settings != null) tbsSettings.putAll(settings);
    }

    public static synchronized void setDownloadWithoutWifi(boolean enable) {
        downloadWithoutWifi = enable;
    }

    public static void preInit(Context context, PreInitCallback callback) {
        reportSystemCore(callback);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        reportSystemCore(callback);
    }

    /**
     * Both callbacks run at once, on the calling thread, in this stub; the real SDK reports them
     * later, after loading its core in the background.
     */
    private static void reportSystemCore(PreInitCallback callback) {
        if (callback == null) return;
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
