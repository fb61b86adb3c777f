/*
 * Static helpers that send one Umeng event per ad action, with the ad slot as a single attribute;
 * click and close differ only in the event id they pass.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports what the user did with an advertisement slot to the analytics SDK. The slot name (for
 * example "广告位-App首页(悬浮)") travels as the event's "position" attribute.
 */
public final class AdEventReporter {

    public static final String EVENT_AD_CLICK = "ad_click";
    public static final String EVENT_AD_CLOSE = "ad_close";

    private AdEventReporter() {
    }

    public static void reportClick(Context context, String position) {
        report(context, EVENT_AD_CLICK, position);
    }

    public static void reportClose(Context context, String position) {
        report(context, EVENT_AD_CLOSE, position);
    }

    public static void report(Context context, String eventId, String position) {
        // A null context drops the event silently instead of reaching the SDK.
        if (context == null) {
            return;
        }
        // A fresh map for each call; a null position is still stored under "position".
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("position", position);
        MobclickAgent.onEventObject(context, eventId, attributes);
    }
}
