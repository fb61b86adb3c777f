/*
 * Pairs a coupon with a mutable selected flag, so a coupon list can carry per-item selection
 * state.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.mine.model.CouponModel;

public class CouponSelection {
    public boolean selected;
    public CouponModel coupon;

    public CouponSelection(boolean selected, CouponModel coupon) {
        this.selected = selected;
        this.coupon = coupon;
    }
}
