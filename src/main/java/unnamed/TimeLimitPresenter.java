/*
 * Sends the flash-sale page's requests through HttpApi and hands each outcome to getPresenter().
 * loadTypes fetches the categories, loadGoods narrows searchGoods to the shop listing with no
 * keyword or hot word, and loadMessage marks a message read. The requests are independent of one
 * another. Results arrive through ApiCallback, and a failure carries the server's code and
 * message.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListModel;

import java.util.List;

/**
 * Loads the flash-sale page: the goods categories, the goods of a marketing type (filtered,
 * sorted, searched) and the read state of the message that opened it.
 */
@Deprecated
public class TimeLimitPresenter extends PresenterHolder2<ShopLifeView> {

    public TimeLimitPresenter(BaseActivity activity, ShopLifeView view) {
        super(activity, view);
    }

    public void loadTypes(String type) {
        // type goes straight to getOrdersByType. Success hands the list to onTypesLoaded
        // unchanged; a failure goes to onRequestFailed, not to the onNetworkError that the goods
        // search uses.
        HttpApi.getApiService(getActivity()).getOrdersByType(type).subscribe(new ApiCallback<List<OrderTypeModel>>() {
            @Override
            public void onSuccess(List<OrderTypeModel> data) {
                getPresenter().onTypesLoaded(data);
            }

            @Override
            public void onFailure(ApiResult result) {
                getPresenter().onRequestFailed(result.getCode(), result.getMessage());
            }
        });
    }

    public void loadGoods(String pageSize, String pageNo, String marketType, String typeId, String sortType, String sortOrder) {
        // Fixes type to "shop" and leaves keyword and hotWordId null, so the listing is filtered
        // only by marketType, typeId and the sort fields.
        searchGoods(pageSize, pageNo, marketType, "shop", null, typeId, null, sortType, sortOrder);
    }

    public void searchGoods(String pageSize, String pageNo, String marketType, String type, String keyword, String typeId,
                            String hotWordId, String sortType, String sortOrder) {
        // Goods are requested with the logged-in user's id from LoginUtils. All paging, filter and
        // sort values travel as strings, exactly as given.
        String userId = LoginUtils.getUserId2(getActivity());
        HttpApi.getApiService(getActivity())
                .getProductsByMarketType(userId, pageSize, pageNo, marketType, type, keyword, typeId, hotWordId, sortType, sortOrder)
                .subscribe(new ApiCallback<GoodsListModel>() {
                    @Override
                    public void onSuccess(GoodsListModel data) {
                        // A null model, a null list or an empty list first triggers onDataEmpty.
                        // onGoodsLoaded is still called afterwards with the same data, which may
                        // be null, so the view sees both calls.
                        if (data == null || data.getProductList() == null || data.getProductList().isEmpty()) {
                            getPresenter().onDataEmpty();
                        }
                        getPresenter().onGoodsLoaded(data);
                    }

                    @Override
                    public void onFailure(ApiResult result) {
                        getPresenter().onNetworkError(result.getCode(), result.getMessage());
                    }
                });
    }

    /**
     * Marks the message read; on success the view posts the read state to the message list.
     */
    public void loadMessage(int msgId) {
        String userId = LoginUtils.getUserId2(getActivity());
        // msgId is sent as its decimal text together with the current user id.
        HttpApi.getApiService(getActivity()).markMessageRead(userId, String.valueOf(msgId)).subscribe(new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                getPresenter().postMessage();
            }

            @Override
            public void onFailure(ApiResult result) {
                getPresenter().onRequestFailed(result.getCode(), result.getMessage());
            }
        }.asObserver());
    }
}
