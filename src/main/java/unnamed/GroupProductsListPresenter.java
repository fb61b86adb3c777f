/*
 * Fetches the category list for the given type and delivers it to GroupProductsView as tabs,
 * without showing a loading dialog.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the product categories (order/selectByType) that the group-buying list shows as tabs.
 */
public class GroupProductsListPresenter extends PresenterHolder2<GroupProductsView> {

    public GroupProductsListPresenter(BaseActivity activity, GroupProductsView view) {
        super(activity, view);
    }

    public void requestCategories(String type) {
        HttpApi.getApiService(getActivity()).getOrdersByType(type).subscribe(new ApiCallback<List<OrderTypeModel>>() {
            @Override
            public void onSuccess(List<OrderTypeModel> data) {
                // Completion is signalled before the list in both callbacks, and a null reply
                // stays null rather than becoming an empty list. The copy compiles because
                // OrderTypeModel is a RegionNode.
                getPresenter().onRequestComplete();
                // The screen adds its "all" tab to the list it gets, so it gets a list of its own.
                getPresenter().showGroupList(data == null ? null : new ArrayList<RegionNode>(data));
            }

            @Override
            public void onFailure(ApiResult result) {
                getPresenter().onRequestComplete();
                getPresenter().showError(result.getCode(), result.getMessage());
            }
        });
    }
}
