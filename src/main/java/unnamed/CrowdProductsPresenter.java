/*
 * Fetches the order categories of a given type through HttpApi and hands them to a
 * CrowdProductsView as tabs. On success and on failure alike, the view's refresh is ended first,
 * and then the tags or the error code and message are delivered.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the product categories (order/selectByType) that the crowdfunding list shows as tabs.
 */
public class CrowdProductsPresenter extends PresenterHolder2<CrowdProductsView> {

    public CrowdProductsPresenter(BaseActivity activity, CrowdProductsView view) {
        super(activity, view);
    }

    /**
     * type goes unchanged to getOrdersByType, and the result arrives in the ApiCallback below.
     */
    public void loadTags(String type) {
        HttpApi.getApiService(getActivity()).getOrdersByType(type).subscribe(new ApiCallback<List<OrderTypeModel>>() {
            @Override
            public void onSuccess(List<OrderTypeModel> data) {
                getPresenter().onRefreshComplete();
                // The screen adds its "all" tab to the list it gets, so it gets a list of its own.
                getPresenter().onTagsLoaded(data == null ? null : new ArrayList<RegionNode>(data));
            }

            @Override
            public void onFailure(ApiResult result) {
                getPresenter().onRefreshComplete();
                // The refresh is stopped before the error is reported, in the same order as the
                // success path.
                getPresenter().onLoadError(result.getCode(), result.getMessage());
            }
        });
    }
}
