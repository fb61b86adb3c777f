// Stand-in for Umeng analytics (umeng-analytics): event/page/profile tracking; every call is a no-op here.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Nothing is recorded or sent here, unlike the real agent.
 */
public class MobclickAgent {

    private MobclickAgent() {}

    public static void onEvent(Context context, String eventId, String label) {}

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {}

    public static void onResume(Context context) {}

    public static void onPause(Context context) {}

    public static void onProfileSignIn(String userId) {}

    public static void onProfileSignOff() {}
}
