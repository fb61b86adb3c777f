/*
 * Reads the description text of a notification channel group passed in by the caller.
 */
package unnamed;

import android.app.NotificationChannelGroup;

/**
 * 关于组描述
 */
public final class NotificationGroupUtils {

    /**
     * 获取渠道组的描述
     *
     * @param group 渠道组
     */
    public static String getGroupDescription(NotificationChannelGroup group) {
        return group.getDescription();
    }
}
