/*
 * View contract for showing pre-order details, along with cart callbacks.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.shoppingmall.model.PreOrderInfoModel;

public interface PreOrderInfoView extends CartListener {
    void showPreOrderInfo(PreOrderInfoModel model);
}
