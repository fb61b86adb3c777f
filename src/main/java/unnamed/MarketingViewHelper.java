/*
 * Turns a product's marketing data into one type number and binds the marketing bar for that type.
 * The screen calls getMarketingType first, then the bind method that matches the type. Coupon
 * types 0 to 2 have no constants and are all bound by bindCouponMarketing. Every other type has
 * its own bind method, which shows the bar but leaves it unclickable. The bind methods only set
 * views and keep no state between calls.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsDetailsModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.MarketingModel;

/**
 * Binds the marketing bar of the goods details page. getMarketingType sorts a product's marketing
 * into: 0, 1, 2 a coupon (not yet fetched, fetched, all gone: its isReceive), 3 a price cut
 * ("reduce"), 11 another marketing activity ("event"), 12 a discount; -1 none.
 */
public final class MarketingViewHelper {

    public static final int TYPE_NONE = -1;
    public static final int TYPE_PRICE_CUT = 3;
    public static final int TYPE_PRODUCT_MARKETING = 11;
    public static final int TYPE_DISCOUNT = 12;

    private MarketingViewHelper() {
    }

    /**
     * The checks run in a fixed order: a coupon market wins over marketType, and a price cut or
     * discount wins over a market with an id. A null product gives TYPE_NONE.
     */
    public static int getMarketingType(GoodsDetailsModel product) {
        if (product == null) {
            return TYPE_NONE;
        }
        MarketingModel market = product.market;
        if (market != null && "coupon".equals(market.getGenericType())) {
            int isReceive = market.getIsReceive();
            // An isReceive outside 0..2 falls back to 0, not yet fetched: 5 gives 0, while 2 gives
            // 2.
            return isReceive >= 0 && isReceive <= 2 ? isReceive : 0;
        }
        if ("reduce".equals(product.marketType)) {
            return TYPE_PRICE_CUT;
        }
        if ("discount".equals(product.marketType)) {
            return TYPE_DISCOUNT;
        }
        // Any other market counts only when it has a non-empty id. A null or empty id gives
        // TYPE_NONE.
        if (market != null && !TextUtils.isEmpty(market.getId())) {
            return TYPE_PRODUCT_MARKETING;
        }
        return TYPE_NONE;
    }

    /**
     * Shows a coupon: its name, amount and state. Only a coupon not yet fetched (type 0) leaves the
     * bar clickable. Returns false, showing nothing, when there is no coupon amount to show.
     */
    public static boolean bindCouponMarketing(Context context, MarketingModel marketing, TextView tvName, TextView tvAmount,
                                              TextView tvFetch, LinearLayout llMarketing, RelativeLayout rlLeft, int type) {
        if (marketing == null || TextUtils.isEmpty(marketing.getDiscount())) {
            return false;
        }
        llMarketing.setVisibility(View.VISIBLE);
        tvName.setText(marketing.getName());
        tvAmount.setText(marketing.getDiscount());
        // Type 2 shows the all-gone label, and so does any value other than 0 and 1.
        switch (type) {
            case 0:
                tvFetch.setText("立即领取");
                break;
            case 1:
                tvFetch.setText("已领取");
                break;
            default:
                tvFetch.setText("已领完");
                break;
        }
        // Clickable and enabled are set on every bind. A bar that was once fetchable is therefore
        // turned off again when it is rebound with type 1 or 2.
        llMarketing.setClickable(type == 0);
        tvFetch.setEnabled(type == 0);
        rlLeft.setEnabled(type == 0);
        return true;
    }

    public static void bindPriceCut(TextView tvName, LinearLayout llMarketing) {
        tvName.setText("满减");
        llMarketing.setVisibility(View.VISIBLE);
        llMarketing.setClickable(false);
    }

    public static void bindProductMarketing(GoodsDetailsModel product, TextView tvName, LinearLayout llMarketing) {
        // A null product or market, or an empty market name, falls back to the generic label.
        MarketingModel market = product == null ? null : product.market;
        tvName.setText(market == null || TextUtils.isEmpty(market.getName()) ? "活动" : market.getName());
        llMarketing.setVisibility(View.VISIBLE);
        llMarketing.setClickable(false);
    }

    public static void bindDiscount(TextView tvName, LinearLayout llMarketing) {
        tvName.setText("折扣");
        llMarketing.setVisibility(View.VISIBLE);
        llMarketing.setClickable(false);
    }
}
