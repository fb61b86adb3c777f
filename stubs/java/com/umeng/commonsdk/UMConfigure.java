// Stand-in for Umeng common SDK (umeng-common): SDK set-up calls; no-ops here.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    private UMConfigure() {}

    /**
     * Does nothing here; the real call prepares the SDK.
     */
    public static void preInit(Context context, String appKey, String channel) {}
}
