/*
 * The contract between the crowdfunding presenters and the screen that shows their results.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.crowdfunding.model.CrowdGoodsListModel;

import java.util.List;

/**
 * Crowdfunding list screens: the category tabs (CrowdProductsPresenter) and pages of products
 * (CrowdGoodsListPresenter), a failure, and the end of a request.
 */
public interface CrowdProductsView extends CartListener {

    /**
     * tags may be null when the server sent no list, because CrowdProductsPresenter passes null
     * through unchanged.
     */
    void onTagsLoaded(List<RegionNode> tags);

    void onGoodsListLoaded(CrowdGoodsListModel model);

    void onLoadError(int code, String message);

    void onRefreshComplete();
}
