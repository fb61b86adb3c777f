/*
 * Requests one product's details for the current user and passes the outcome to the view. The
 * loading dialog stays up only while the request is in flight.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.crowdfunding.model.GenericCrowdGoodsModel;

/**
 * Loads the details of one crowdfunding product (product/getProductDetails) behind a loading
 * dialog.
 */
public class ProductDetailsPresenter extends PresenterHolder2<CrowdProductDetailsView> {

    public ProductDetailsPresenter(BaseActivity activity, CrowdProductDetailsView view) {
        super(activity, view);
    }

    public void requestProductDetails(String productId) {
        LoadingDialog.showLoading(getActivity(), "");
        // Read on each call, so a login that happens between requests is picked up.
        String userId = LoginUtils.getUserId2(getActivity());
        HttpApi.getApiService(getActivity()).getProductDetails(productId, userId).subscribe(new ApiCallback<GenericCrowdGoodsModel>() {
            @Override
            public void onSuccess(GenericCrowdGoodsModel data) {
                LoadingDialog.dismiss();
                getPresenter().onGoodsDetailsLoaded(data);
            }

            @Override
            public void onFailure(ApiResult result) {
                // On failure the message is shown as a toast and also passed, with its code, to
                // onLoadFailed, so the view need not show it again.
                LoadingDialog.dismiss();
                getActivity().showShortToast(result.getMessage());
                getPresenter().onLoadFailed(result.getCode(), result.getMessage());
            }
        });
    }
}
