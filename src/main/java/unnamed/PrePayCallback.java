/*
 * Each plain pre-payment method hands on to its "...Loaded" method, which does nothing by default.
 * An implementer may therefore override either name and still receive the model.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsAlipayPrePayModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsWechatPrePayModel;

/**
 * Order screens told by OrderPayHelper that a pre-payment was created: the WeChat or Alipay
 * request to start. The group-buying screen overrides the "...Loaded" names, the other order
 * screens the plain ones; by default each plain name hands on to the "...Loaded" one.
 */
public interface PrePayCallback extends CartListener {

    /**
     * Overriding a plain method cuts it off from its Loaded method unless the override calls that
     * method itself.
     */
    default void onWechatPrePay(WaterAffairsWechatPrePayModel model) {
        onWechatPrePayLoaded(model);
    }

    default void onAlipayPrePay(WaterAffairsAlipayPrePayModel model) {
        onAlipayPrePayLoaded(model);
    }

    default void onWechatPrePayLoaded(WaterAffairsWechatPrePayModel model) {
    }

    default void onAlipayPrePayLoaded(WaterAffairsAlipayPrePayModel model) {
    }
}
