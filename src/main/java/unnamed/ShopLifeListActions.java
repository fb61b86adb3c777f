/*
 * Static hooks taking a ShopLifeCommodityListFragment listener for check changes, item selection
 * and refresh; every method body is empty, so calls have no effect.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.shoplife.ui.fragment.ShopLifeCommodityListFragment;

public final class ShopLifeListActions {
    public static void onCheckChanged(ShopLifeCommodityListFragment.FragmentListener callback, boolean checked) {
    }

    public static void onItemSelected(ShopLifeCommodityListFragment.FragmentListener callback, RegionNode item) {
    }

    public static void onRefresh(ShopLifeCommodityListFragment.FragmentListener callback) {
    }
}
