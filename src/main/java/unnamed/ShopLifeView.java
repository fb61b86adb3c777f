/*
 * Callbacks for the flash-sale page: the category types, goods pages, an empty result, a network
 * error with its code, and the read mark of the opening message.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListModel;

import java.util.List;

/**
 * The flash-sale goods page, as its presenter sees it.
 */
public interface ShopLifeView extends CartListener {

    /**
     * The message that opened the page was marked read.
     */
    void postMessage();

    void onTypesLoaded(List<OrderTypeModel> list);

    void onDataEmpty();

    void onGoodsLoaded(GoodsListModel goodsListModel);

    void onNetworkError(int code, String msg);
}
