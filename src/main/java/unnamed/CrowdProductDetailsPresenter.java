/*
 * Activity-bound presenter whose single method requests a pre-order for a specification, count and
 * product type, then hands the result to a PreOrderView.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.model.PreOrderInfoModel;

/**
 * Buys a crowdfunding product at once: makes the pre-order (order/orderNow) of a specification
 * and count, behind a loading dialog, for the logged-in user.
 */
public class CrowdProductDetailsPresenter extends PresenterHolder2<PreOrderView> {

    public CrowdProductDetailsPresenter(BaseActivity activity, PreOrderView view) {
        super(activity, view);
    }

    /**
     * productType is the goods type, "chou" for crowdfunding.
     */
    public void addToCart(String productSpecId, int count, String productType) {
        // The dialog opens before the request and closes in both callbacks, before the view is
        // told anything.
        LoadingDialog.showLoading(getActivity(), "");
        String userId = LoginUtils.getUserId2(getActivity());
        HttpApi.getApiService(getActivity())
                .getPreOrderWithCount(userId, productSpecId, count, productType)
                .subscribe(new ApiCallback<PreOrderInfoModel>() {
                    @Override
                    public void onSuccess(PreOrderInfoModel data) {
                        LoadingDialog.dismiss();
                        getPresenter().showPreOrder(data);
                    }

                    @Override
                    public void onFailure(ApiResult result) {
                        LoadingDialog.dismiss();
                        // A failure is shown to the user as a toast here. It is then passed to the
                        // view's onRequestFailed with the server code and message, so the view can
                        // react without showing the message again.
                        getActivity().showShortToast(result.getMessage());
                        getPresenter().onRequestFailed(result.getCode(), result.getMessage());
                    }
                });
    }
}
