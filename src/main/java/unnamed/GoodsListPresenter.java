/*
 * Three entry points build different product queries for the same list screens, and all of them
 * share one callback factory, so results and failures are handled the same way whichever query
 * ran. Each query reads the current user id and passes page size and page number as strings.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListModel;

/**
 * Loads pages of mall goods (product/getProducts) for the goods list screens: by category, by
 * marketing activity, or by a list of product ids. Sort type and order ("ASC"/"DESC") are sent as
 * given.
 */
public class GoodsListPresenter extends PresenterHolder2<GoodsListView> {

    public GoodsListPresenter(BaseActivity activity, GoodsListView view) {
        super(activity, view);
    }

    /**
     * Goods of a category; type "" means every goods type.
     */
    public void requestGoodsList(String pageSize, String pageNo, String type, String categoryId, String sortType, String sortOrder) {
        String userId = LoginUtils.getUserId2(getActivity());
        // The nulls leave this endpoint's unused filters unset, so only type, category and sorting
        // narrow the list.
        HttpApi.getApiService(getActivity())
                .getProductsByMarketType(userId, pageSize, pageNo, null, type, null, categoryId, null, sortType, sortOrder)
                .subscribe(callback());
    }

    /**
     * An alias of requestGoodsList that keeps the same argument order.
     */
    public void getGoodsListByType(String pageSize, String pageNo, String type, String categoryId, String sortType, String sortOrder) {
        requestGoodsList(pageSize, pageNo, type, categoryId, sortType, sortOrder);
    }

    /**
     * Goods of one marketing activity.
     */
    public void getMarketGoodsList(String pageSize, String pageNo, int marketId, String sortType, String sortOrder) {
        String userId = LoginUtils.getUserId2(getActivity());
        // Filters by marketing activity only; the null leaves the goods type unset.
        HttpApi.getApiService(getActivity())
                .getProductsByMarket(userId, pageSize, pageNo, marketId, null, sortType, sortOrder)
                .subscribe(callback());
    }

    /**
     * Goods named by id; productIds is the JSON list of ids, shopType the goods type.
     */
    public void getGoodsListByIds(String pageSize, String pageNo, String productIds, String shopType, String sortType, String sortOrder) {
        String userId = LoginUtils.getUserId2(getActivity());
        HttpApi.getApiService(getActivity())
                .getProductsByIdList(userId, pageSize, pageNo, productIds, shopType, sortType, sortOrder)
                .subscribe(callback());
    }

    /**
     * Each call returns a new callback. In both paths it dismisses the dialog and calls
     * onRefreshReset before delivering data or an error, so the refresh indicator stops even when
     * the request fails.
     */
    public ApiCallback<GoodsListModel> callback() {
        return new ApiCallback<GoodsListModel>() {
            @Override
            public void onSuccess(GoodsListModel data) {
                LoadingDialog.dismiss();
                getPresenter().onRefreshReset();
                if (data == null) {
                    // A null body is reported as a failed request with an empty message, so
                    // onGoodsListLoaded never receives null.
                    getPresenter().showError(ApiResult.CODE_REQUEST_FAILED, "");
                    return;
                }
                getPresenter().onGoodsListLoaded(data);
            }

            @Override
            public void onFailure(ApiResult result) {
                LoadingDialog.dismiss();
                getPresenter().onRefreshReset();
                getPresenter().showError(result.getCode(), result.getMessage());
            }
        };
    }
}
