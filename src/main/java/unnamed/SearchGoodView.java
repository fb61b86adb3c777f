/*
 * Callbacks from the goods search presenter: the hot words once loaded, each page of results, or a
 * code and message when a request fails.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.search.model.SearchHotKeyModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListModel;

import java.util.List;

/**
 * The goods search screen fed by SearchGoodPresenter: the hot search words, a page of results, and
 * a failed search.
 */
public interface SearchGoodView extends CartListener {

    void onHotKeysLoaded(List<SearchHotKeyModel> list);

    void onGoodsListLoaded(GoodsListModel model);

    void onLoadError(int code, String errorMsg);
}
