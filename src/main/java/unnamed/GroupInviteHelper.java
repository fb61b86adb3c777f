/*
 * Builds the invite share options for a group order and sends them as a web-page share in one
 * call, returning whatever the share helper returns.
 */
package unnamed;

import android.app.Activity;

/**
 * Shares the invitation to join a group order to WeChat: scene 0 to a chat, 1 to the timeline.
 */
public final class GroupInviteHelper {

    private GroupInviteHelper() {
    }

    public static boolean shareGroup(Activity activity, String orderId, String productName, double price,
                                     byte[] thumb, int scene) {
        ShareHelper.Options options = new ShareHelper.Options();
        ShareHelper.fillInviteOptions(activity, orderId, PriceFormatter.format(price), productName, options);
        // Any scene value other than 1, unexpected ones included, falls back to the chat scene.
        return ShareHelper.shareWebPage(activity, options.url, options.title, options.getDescription(), thumb,
                scene == 1 ? ShareHelper.SCENE_TIMELINE : ShareHelper.SCENE_SESSION);
    }
}
