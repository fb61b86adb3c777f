// Stand-in for Umeng crash reporting (umeng-apm / UMCrash): custom crash logs are not sent anywhere; no-op here.
package com.umeng.umcrash;

public class UMCrash {

    private UMCrash() {}

    /**
     * Sends no log here, unlike the real UMCrash.
     */
    public static void generateCustomLog(Throwable throwable, String type) {}
}
