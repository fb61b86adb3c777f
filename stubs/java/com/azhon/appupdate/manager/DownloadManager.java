// Stand-in for AppUpdate (io.github.azhon:appupdate): the APK download/update manager; records the request, downloads nothing here.
package com.azhon.appupdate.manager;

import android.app.Activity;

/**
 * The code builds it under two names of one builder: {@code new DownloadManager.Builder(activity)} and
 * {@code new DownloadManager.b(activity)}, then a(apkName), b(apkUrl), D(smallIcon), C(showNewerToast),
 * c() (build). There is no update server here, so {@link #download()} only marks the request as started.
 */
public class DownloadManager {

    private static DownloadManager lastStarted;

    private final Activity activity;
    private final String apkName;
    private final String apkUrl;
    private final int smallIcon;
    private final boolean showNewerToast;
    private boolean downloadStarted;

    private DownloadManager(Builder builder) {
        this.activity = builder.activity;
        this.apkName = builder.apkName;
        this.apkUrl = builder.apkUrl;
        this.smallIcon = builder.smallIcon;
        this.showNewerToast = builder.showNewerToast;
    }

    /**
     * Only records the call; the library first checks that the URL, a name ending in .apk and the
     * small icon are set, then downloads in a service with a progress notification.
     */
    public void download() {
        downloadStarted = true;
        synchronized (DownloadManager.class) {
            lastStarted = this;
        }
    }

    public String getApkName() {
        return apkName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public boolean isDownloadStarted() {
        return downloadStarted;
    }

    /** For tests (not part of the library): the manager whose download() ran last, or null. */
    public static synchronized DownloadManager lastStartedForTest() {
        return lastStarted;
    }

    public static class Builder {

        final Activity activity;
        String apkName = "";
        String apkUrl = "";
        int smallIcon = -1;
        boolean showNewerToast;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** apkName */
        public Builder a(String apkName) {
            this.apkName = apkName;
            return this;
        }

        /** apkUrl */
        public Builder b(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        /** smallIcon */
        public Builder D(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        /** showNewerToast */
        public Builder C(boolean showNewerToast) {
            this.showNewerToast = showNewerToast;
            return this;
        }

        /** build */
        public DownloadManager c() {
            return new DownloadManager(this);
        }
    }

    /** The same builder under its other name. */
    public static class b extends Builder {

        public b(Activity activity) {
            super(activity);
        }
    }
}
