/*
 * A fragment-side presenter that requests one page of group-buying products for a category and
 * passes the page or the failure to GroupProductsView. It reaches a context through the hosting
 * fragment's activity, so each call first checks that the fragment is still attached.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.modules.groups.model.GroupProductsListModel;

/**
 * Loads a page of group-buying products of one category (product/getProducts) for a list
 * fragment; categoryId "" means all categories.
 */
public class GroupProductsPresenter extends PresenterHolder<GroupProductsView> {

    public GroupProductsPresenter(BaseFragment fragment, GroupProductsView view) {
        super(fragment, view);
    }

    public void requestProducts(String pageSize, String pageNo, String type, String categoryId) {
        // A detached fragment has no activity. The call then returns without a request and without
        // any callback, so the view gets no completion signal.
        if (getFragment().getActivity() == null) {
            return;
        }
        String userId = LoginUtils.getUserId2(getFragment().getActivity());
        HttpApi.getApiService(getFragment().getActivity())
                .getProductsByCategory(userId, pageSize, pageNo, type, categoryId)
                .subscribe(new ApiCallback<GroupProductsListModel>() {
                    @Override
                    public void onSuccess(GroupProductsListModel data) {
                        // Dismisses any loading dialog the screen showed before calling; this
                        // presenter never shows one itself.
                        LoadingDialog.dismiss();
                        getPresenter().onRequestComplete();
                        getPresenter().showProducts(data);
                    }

                    @Override
                    public void onFailure(ApiResult result) {
                        LoadingDialog.dismiss();
                        getPresenter().onRequestComplete();
                        getPresenter().showError(result.getCode(), result.getMessage());
                    }
                });
    }
}
