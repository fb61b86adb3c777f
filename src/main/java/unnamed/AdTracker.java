/*
 * Static helpers that send Umeng events through onEvent, passing the position as the event label
 * rather than as an attribute map.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports clicks on and closes of the floating advertisement dialogs to the analytics service,
 * labelled with the ad position (for example "广告位-我的水表(悬浮)").
 */
public final class AdTracker {

    public static final String EVENT_AD_CLICK = "ad_click";
    public static final String EVENT_AD_CLOSE = "ad_close";

    private AdTracker() {
    }

    public static void trackClick(Context context, String position) {
        MobclickAgent.onEvent(context, EVENT_AD_CLICK, position);
    }

    public static void trackClose(Context context, String position) {
        MobclickAgent.onEvent(context, EVENT_AD_CLOSE, position);
    }
}
