package unnamed;

import com.selsaro.wateraffairs.modules.shoppingmall.model.PreOrderInfoModel;

/**
 * The goods detail page's goods tab, as CartOperator reports to it.
 */
public interface GoodsActionListener extends CartListener {

    /**
     * The goods' coupon was claimed.
     */
    void onCouponReceived(String msg);

    /**
     * A request failed with the server's code and message (coupon codes 20007 and 20008 mean the
     * coupon is no longer valid).
     */
    void onActionFailed(int code, String msg);

    /**
     * The spec goodsId was added count times; cartCount is the cart's new item count.
     */
    void onAddedToCart(String goodsId, int cartCount, int count);

    /**
     * The pre-order for "buy now" is ready.
     */
    void onPreOrderInfo(PreOrderInfoModel model);
}
