/*
 * View contract with one success callback that carries the loaded goods model and one failure
 * callback that carries a code and a message.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.crowdfunding.model.GenericCrowdGoodsModel;

/**
 * The crowdfunding product details screen fed by ProductDetailsPresenter.
 */
public interface CrowdProductDetailsView extends CartListener {

    void onGoodsDetailsLoaded(GenericCrowdGoodsModel model);

    void onLoadFailed(int code, String errorMsg);
}
