/*
 * Requests the pre-order for a group-buying product on behalf of the current user and passes the
 * result to PreOrderInfoView. The loading dialog shown at the start is dismissed in both
 * callbacks.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.model.PreOrderInfoModel;

/**
 * Makes the pre-order (order/orderNow) of a group-buying product, behind a loading dialog: as a
 * single purchase, a new group, or joining the group relationOrderId.
 */
public class GroupPresenter extends PresenterHolder2<PreOrderInfoView> {

    public GroupPresenter(BaseActivity activity, PreOrderInfoView view) {
        super(activity, view);
    }

    /**
     * pinType is "single", "createGroup" or "partakeGroup"; relationOrderId names the group joined,
     * "" otherwise.
     */
    public void submitGroupOrder(String productSpecId, int count, String pinType, String relationOrderId) {
        LoadingDialog.showLoading(getActivity(), "");
        String userId = LoginUtils.getUserId2(getActivity());
        // The fixed "pin" argument is sent with every call, and pinType picks single, create or
        // join. count goes as its decimal string, so 2 is sent as "2".
        HttpApi.getApiService(getActivity())
                .getPreOrder(userId, productSpecId, String.valueOf(count), "pin", pinType, relationOrderId)
                .subscribe(new ApiCallback<PreOrderInfoModel>() {
                    @Override
                    public void onSuccess(PreOrderInfoModel data) {
                        LoadingDialog.dismiss();
                        getPresenter().showPreOrderInfo(data);
                    }

                    @Override
                    public void onFailure(ApiResult result) {
                        LoadingDialog.dismiss();
                        // The failure is toasted and also reported through onRequestFailed, so the
                        // screen can react to it without toasting again.
                        getActivity().showShortToast(result.getMessage());
                        getPresenter().onRequestFailed(result.getCode(), result.getMessage());
                    }
                });
    }
}
