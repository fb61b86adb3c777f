/*
 * Adds one callback to CartListener, which receives the pre-order info built for the chosen
 * specification.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.shoppingmall.model.PreOrderInfoModel;

/**
 * The crowdfunding product page told by CrowdProductDetailsPresenter that a pre-order was made
 * for the chosen specification; it then opens the order commit page.
 */
public interface PreOrderView extends CartListener {

    void showPreOrder(PreOrderInfoModel info);
}
