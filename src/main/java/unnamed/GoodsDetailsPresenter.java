/*
 * Each call shows a loading dialog, fetches the product with the current user's id, and passes
 * either the model or the failure to GoodsDetailsView.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GenericGoodsModel;

/**
 * Loads the details of one mall product (product/getProductDetails) for the logged-in user (the
 * cart count and coupons depend on the user) behind a loading dialog.
 */
public class GoodsDetailsPresenter extends PresenterHolder2<GoodsDetailsView> {

    public GoodsDetailsPresenter(BaseActivity activity, GoodsDetailsView view) {
        super(activity, view);
    }

    public void loadGoodsDetails(String productId) {
        LoadingDialog.showLoading(getActivity(), "");
        // The user id is read again on every call, so the request follows whoever is logged in at
        // that moment.
        String userId = LoginUtils.getUserId2(getActivity());
        HttpApi.getApiService(getActivity()).fetchGoodsDetail(productId, userId).subscribe(new ApiCallback<GenericGoodsModel>() {
            @Override
            public void onSuccess(GenericGoodsModel data) {
                LoadingDialog.dismiss();
                getPresenter().onGoodsDetailsLoaded(data);
            }

            @Override
            public void onFailure(ApiResult result) {
                LoadingDialog.dismiss();
                // The failure is toasted and then reported with its code and message; the success
                // path shows no toast.
                getActivity().showShortToast(result.getMessage());
                getPresenter().onRequestFailed(result.getCode(), result.getMessage());
            }
        });
    }
}
