/*
 * Holds process-wide app settings, reached through the single static instance; its fields are
 * public and are set without synchronization. Several getters fill their field lazily on the first
 * call: config becomes a new AppConfig and enabledFlag becomes true. The debugMode, secureFlag and
 * trustedFlag getters compute their value from EnvironmentChecker using the stored context. For
 * that reason setContext should run before those three getters are first called.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;

import androidx.annotation.NonNull;

public class AppEnvironment {
    public AppConfig config;
    public Context context;
    public String appChannel;
    public Boolean debugMode;
    public ClipData clipData;
    public Boolean secureFlag;
    public Boolean trustedFlag;
    public Boolean enabledFlag;

    public static final AppEnvironment instance = new AppEnvironment();

    public static AppEnvironment getInstance() {
        return instance;
    }

    public void setConfig(AppConfig config) {
        this.config = config;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public Context getContext() {
        return context;
    }

    public String getAppChannel() {
        return appChannel;
    }

    @NonNull
    public AppConfig getConfig() {
        if (config == null) {
            config = new AppConfig();
        }
        return config;
    }

    @NonNull
    public Boolean getDebugMode() {
        // Computed once and cached, so a later setContext does not change a value that has already
        // been derived.
        if (debugMode == null) {
            debugMode = EnvironmentChecker.isDebugMode(context);
        }
        return debugMode;
    }

    public ClipData getClipData() {
        return clipData;
    }

    @NonNull
    public Boolean getEnabledFlag() {
        if (enabledFlag == null) {
            enabledFlag = true;
        }
        return enabledFlag;
    }

    public Boolean getSecureFlag() {
        if (secureFlag == null) {
            secureFlag = EnvironmentChecker.isSecure(context);
        }
        return secureFlag;
    }

    public Boolean getTrustedFlag() {
        if (trustedFlag == null) {
            trustedFlag = EnvironmentChecker.isTrusted(context);
        }
        return trustedFlag;
    }
}
