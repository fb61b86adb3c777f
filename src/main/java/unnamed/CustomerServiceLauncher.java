/*
 * Static entry points that place a call to the stored customer service number through
 * AndroidUtils.dialPhone. The goods and shop type arguments are accepted but never read.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.selsaro.wateraffairs.modules.shoppingmall.model.GenericGoodsModel;

/**
 * Opens customer service. The online customer-service chat (an SDK that no registry serves) is
 * not part of this build, so customer service is reached by phone: a call is placed to the
 * customer service number last loaded with the personal centre (CartState.customerPhone). Without
 * a number nothing happens. The goods and shop type that the chat would have been opened about are
 * not needed for a call.
 */
public final class CustomerServiceLauncher {

    private CustomerServiceLauncher() {
    }

    /**
     * A typed entry for shopping-mall goods that goes straight to start.
     */
    public static void launch(Context context, GenericGoodsModel goods, String shopType) {
        start(context, goods, shopType);
    }

    public static void start(Context context, Object goods, String shopType) {
        // CartState.customerPhone is read on every call, so a number loaded later is used next
        // time. A null context or a null or empty number ends the call silently.
        if (context == null || TextUtils.isEmpty(CartState.customerPhone)) {
            return;
        }
        AndroidUtils.dialPhone(context, CartState.customerPhone);
    }

    /**
     * The chat kept the user's name and avatar; without the chat there is nothing to update.
     */
    public static void syncUserInfo() {
    }
}
