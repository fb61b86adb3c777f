/*
 * Single success callback, receiving the product model once GoodsDetailsPresenter's request
 * succeeds.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.shoppingmall.model.GenericGoodsModel;

/**
 * The goods details screen fed by GoodsDetailsPresenter; a failure comes through onRequestFailed.
 */
public interface GoodsDetailsView extends CartListener {

    void onGoodsDetailsLoaded(GenericGoodsModel model);
}
