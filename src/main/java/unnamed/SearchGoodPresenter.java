/*
 * Runs two independent requests and reports each result to the view: the hot words for a goods
 * type, and a paged, sorted goods search for the current user. A hot-word failure goes only to the
 * view. A search failure also closes the loading dialog and shows the message as a toast.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.search.model.SearchHotKeyModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListModel;

import java.util.List;

/**
 * Loads the hot search words of a goods type (search/getHotSearch) and searches goods
 * (product/getProducts by name, category or hot word).
 */
public class SearchGoodPresenter extends PresenterHolder2<SearchGoodView> {

    public SearchGoodPresenter(BaseActivity activity, SearchGoodView view) {
        super(activity, view);
    }

    public void loadHotKeys(String type) {
        // No loading dialog goes with this request.
        HttpApi.getApiService(getActivity()).getHotSearchList(type).subscribe(new ApiCallback<List<SearchHotKeyModel>>() {
            @Override
            public void onSuccess(List<SearchHotKeyModel> data) {
                getPresenter().onHotKeysLoaded(data);
            }

            @Override
            public void onFailure(ApiResult result) {
                // Without hot words the section simply stays empty.
                getPresenter().onRequestFailed(result.getCode(), result.getMessage());
            }
        });
    }

    /**
     * Empty strings for keyword, categoryId or hotWordId search without that criterion.
     */
    public void searchGoods(String pageSize, String pageNo, String marketType, String type, String keyword,
                            String categoryId, String hotWordId, String sortType, String sortOrder) {
        // Read at each search, so a user who logs in between searches is picked up.
        String userId = LoginUtils.getUserId2(getActivity());
        // All nine arguments go to the request unchanged, in this order, after the user id.
        // pageSize and pageNo are strings, not numbers.
        HttpApi.getApiService(getActivity())
                .getProductsByMarketType(userId, pageSize, pageNo, marketType, type, keyword, categoryId, hotWordId, sortType, sortOrder)
                .subscribe(new ApiCallback<GoodsListModel>() {
                    @Override
                    public void onSuccess(GoodsListModel data) {
                        // LoadingDialog is static, so this closes any loading dialog the caller
                        // showed before searching; it runs on both outcomes.
                        LoadingDialog.dismiss();
                        getPresenter().onGoodsListLoaded(data);
                    }

                    @Override
                    public void onFailure(ApiResult result) {
                        LoadingDialog.dismiss();
                        getActivity().showShortToast(result.getMessage());
                        getPresenter().onLoadError(result.getCode(), result.getMessage());
                    }
                });
    }
}
