package unnamed;

import com.selsaro.wateraffairs.modules.mine.model.AddressInfoModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsAlipayPrePayModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsWechatPrePayModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.OrderDetailsInfoModel;

/**
 * View callbacks for the order screen: plain messages, address data, WeChat and Alipay prepay
 * models, and order details.
 */
public interface OrderView extends CartListener {

    /**
     * 展示返回的内容
     * @param message 返回的内容
     */
    void showMessage(String message);

    /**
     * 展示返回的地址内容
     * @param addressInfoModel 地址内容
     */
    default void showAddress(AddressInfoModel addressInfoModel, boolean clear) {
        onAddressUpdated(addressInfoModel, clear);
    }

    /**
     * The order's address change ended: success tells whether the server took it.
     */
    void onAddressUpdated(AddressInfoModel address, boolean success);

    /**
     * Loading the order failed (code -1: the request itself failed).
     */
    default void showLoadError(int code, String msg) {
    }

    /**
     * 展示微信支付内容
     * @param waterAffairsWechatPrePayModel 微信预支付内容
     */
    void showWechatPay(WaterAffairsWechatPrePayModel waterAffairsWechatPrePayModel);

    /**
     * 展示支付宝支付内容
     * @param waterAffairsAlipayPrePayModel 支付宝预支付内容
     */
    void showAlipayPay(WaterAffairsAlipayPrePayModel waterAffairsAlipayPrePayModel);

    /**
     * 显示订单详情
     * @param orderDetailsInfo 订单详情
     */
    void showOrderDetails(OrderDetailsInfoModel orderDetailsInfo);
}
