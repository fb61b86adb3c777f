// Stand-in for Alipay SDK (alipaysdk): the payment call; always answers "not paid" (6001, user cancelled) unless a test set the outcome.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * No Alipay client here: payV2 returns at once with resultStatus "6001" (the user cancelled), so the app
 * goes down its not-paid path. Only a test may make the next call report another outcome, through
 * {@link #setNextResultForTest(String, String, String)}.
 */
public class PayTask {

    private static Map<String, String> nextResultForTest;
    private static String lastOrderInfoForTest;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns at once and ignores showPayLoading; the SDK blocks until the user finishes in the
     * Alipay app or its web page.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> preset;
        synchronized (PayTask.class) {
            lastOrderInfoForTest = orderInfo;
            preset = nextResultForTest;
            nextResultForTest = null;
        }
        if (preset != null) {
            return new HashMap<>(preset);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }

    // ---- for tests only (not part of the real SDK) ----

    /** Makes the next payV2 call (only that one) answer with these values, e.g. "9000" for paid. */
    public static synchronized void setNextResultForTest(String resultStatus, String result, String memo) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", resultStatus);
        map.put("result", result);
        map.put("memo", memo);
        nextResultForTest = map;
    }

    /** The order string of the last payV2 call, or null. */
    public static synchronized String lastOrderInfoForTest() {
        return lastOrderInfoForTest;
    }

    public static synchronized void resetForTest() {
        nextResultForTest = null;
        lastOrderInfoForTest = null;
    }
}
