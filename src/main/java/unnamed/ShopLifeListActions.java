package unnamed;

import com.selsaro.wateraffairs.modules.shoplife.ui.fragment.ShopLifeCommodityListFragment;

/**
 * Each handler has an empty body and ignores its arguments, including null callbacks.
 */
public final class ShopLifeListActions {
    public static void onCheckChanged(ShopLifeCommodityListFragment.FragmentCallback callback, boolean checked) {
    }

    public static void onItemSelected(ShopLifeCommodityListFragment.FragmentCallback callback, RegionNode item) {
    }

    public static void onRefresh(ShopLifeCommodityListFragment.FragmentCallback callback) {
    }
}
