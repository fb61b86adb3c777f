/*
 * Fragment-bound presenter that requests one page of products for the logged-in user and passes
 * the result to a CrowdProductsView, ending the refresh on both outcomes.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.modules.crowdfunding.model.CrowdGoodsListModel;

/**
 * Loads a page of crowdfunding products of one category (product/getProducts) for a list
 * fragment; categoryId "" means all categories.
 */
public class CrowdGoodsListPresenter extends PresenterHolder<CrowdProductsView> {

    public CrowdGoodsListPresenter(BaseFragment fragment, CrowdProductsView view) {
        super(fragment, view);
    }

    public void requestGoodsList(String pageSize, String pageNo, String type, String categoryId) {
        // A fragment that is not attached to an activity sends no request and gets no callback, so
        // the view's refresh is not stopped in that case.
        if (getFragment().getActivity() == null) {
            return;
        }
        String userId = LoginUtils.getUserId2(getFragment().getActivity());
        HttpApi.getApiService(getFragment().getActivity())
                .getProductsByCategoryId(userId, pageSize, pageNo, type, categoryId)
                .subscribe(new ApiCallback<CrowdGoodsListModel>() {
                    @Override
                    public void onSuccess(CrowdGoodsListModel data) {
                        // Both callbacks dismiss the loading dialog and call onRefreshComplete
                        // before they deliver the data or the error, so the list stops its
                        // indicator first.
                        LoadingDialog.dismiss();
                        getPresenter().onRefreshComplete();
                        getPresenter().onGoodsListLoaded(data);
                    }

                    @Override
                    public void onFailure(ApiResult result) {
                        LoadingDialog.dismiss();
                        getPresenter().onRefreshComplete();
                        getPresenter().onLoadError(result.getCode(), result.getMessage());
                    }
                });
    }
}
