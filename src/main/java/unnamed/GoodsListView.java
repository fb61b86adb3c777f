/*
 * Only onGoodsListLoaded has to be implemented; every other callback here has a default body, so a
 * screen that ignores errors or request ends needs no extra code.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListModel;

/**
 * Goods list screens fed by GoodsListPresenter. A failure arrives through showError, which by
 * default hands on to onLoadError; the end of a request through onRefreshReset, which by default
 * hands on to onRequestFinished. Screens override whichever names they use.
 */
public interface GoodsListView extends CartListener {

    void onGoodsListLoaded(GoodsListModel model);

    default void showError(int code, String error) {
        onLoadError(code, error);
    }

    /**
     * Overriding showError itself bypasses this method, so a screen overrides one name of each
     * pair.
     */
    default void onLoadError(int code, String errorMsg) {
    }

    default void onRefreshReset() {
        onRequestFinished();
    }

    default void onRequestFinished() {
    }
}
