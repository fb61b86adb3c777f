/*
 * Turns a remaining time in milliseconds into a localized string. For each time range it picks one
 * of two string resources, depending on whether finishAction equals "before".
 */
package unnamed;

import android.content.Context;

public final class CountdownFormatter {

    public static String formatCountdown(Context context, String finishAction, long diff) {
        String result;
        // Only exactly 0 takes this branch; a negative diff fails the day, hour and minute tests
        // and ends in the last else.
        if (diff == 0) {
            if ("before".equals(finishAction)) {
                result = context.getString(2131756560);
            } else {
                result = context.getString(2131755380);
            }
        } else if ((int) (diff / (3600 * 24 * 1000)) >= 1) {
            int days = (int) (diff / (3600 * 24 * 1000));
            if ("before".equals(finishAction)) {
                result = context.getString(2131755503, days);
            } else {
                result = context.getString(2131755505, days);
            }
        } else {
            // The test is strictly greater, so exactly 3,600,000 ms is shown as 60 minutes. Hours
            // are truncated, e.g. 7,199,999 ms gives 1.
            if (diff > 60 * 60 * 1000) {
                //剩余1小时
                if ("before".equals(finishAction)) {
                    result = context.getString(2131755513, diff / (3600 * 1000));
                } else {
                    result = context.getString(2131755515, diff / (3600 * 1000));
                }
            } else if (diff > 60 * 1000) {
                //剩余一分钟
                if ("before".equals(finishAction)) {
                    result = context.getString(2131755518, diff / (60 * 1000));
                } else {
                    result = context.getString(2131755519, diff / (60 * 1000));
                }
            } else {
                if ("before".equals(finishAction)) {
                    result = context.getString(2131755898);
                } else {
                    result = context.getString(2131755899);
                }
            }
        }
        return result;
    }
}
