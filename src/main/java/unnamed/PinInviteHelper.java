/*
 * Forwards a group-buy invitation share to GroupInviteHelper.shareGroup, passing every argument
 * unchanged and returning its result. It holds no state and cannot be instantiated.
 */
package unnamed;

import android.app.Activity;

/**
 * Shares the invitation to join the group of a group-buying order from its details page; same as
 * GroupInviteHelper.shareGroup.
 */
public final class PinInviteHelper {

    private PinInviteHelper() {
    }

    public static boolean share(Activity activity, String orderId, String productName, double amount,
                                byte[] thumb, int scene) {
        return GroupInviteHelper.shareGroup(activity, orderId, productName, amount, thumb, scene);
    }
}
