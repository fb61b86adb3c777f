/*
 * Presenter bound to a BaseActivity that runs three server actions for the logged-in user. Each
 * action opens the loading dialog before its request and dismisses it in every callback before it
 * reports to the GoodsActionListener. Adding to the cart chains two requests: the add, then a
 * count query whose result becomes the new cart total. If the add itself fails, onActionFailed is
 * reported and the count query never runs. Buying now and claiming a coupon are single requests.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.model.FetchCouponResultModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.JoinCartResultModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.PreOrderInfoModel;

/**
 * The cart actions of the goods detail page: add a spec to the cart (then reads the cart's new
 * count), buy a spec now (asks the server for the pre-order) and claim the goods' coupon. Each
 * shows the loading dialog while it runs and reports to the GoodsActionListener.
 */
@Deprecated
public class CartOperator extends PresenterHolder2<GoodsActionListener> {

    public CartOperator(BaseActivity activity, GoodsActionListener view) {
        super(activity, view);
    }

    public void addToCart(String productId, final String specId, final int count) {
        // Captured as final so that the nested cart-count request below queries the same user the
        // item was added for.
        final String userId = LoginUtils.getUserId2(getActivity());
        LoadingDialog.show(getActivity());
        HttpApi.getApiService(getActivity()).addCartWithProduct(productId, userId, specId, count).subscribe(new ApiCallback<JoinCartResultModel>() {
            @Override
            public void onSuccess(JoinCartResultModel data) {
                // The count is asked for only after the add succeeded. The loading dialog stays
                // open across both requests and is dismissed by whichever count callback runs.
                HttpApi.getApiService(getActivity()).getCartCount(userId).subscribe(new ApiCallback<CartCountModel>() {
                    @Override
                    public void onSuccess(CartCountModel cart) {
                        LoadingDialog.dismiss();
                        // A null response is reported as an empty cart, count 0. The requested
                        // count is passed along so the listener knows how many were added.
                        getPresenter().onAddedToCart(specId, cart == null ? 0 : cart.count, count);
                    }

                    @Override
                    public void onFailure(ApiResult result) {
                        // Added, but the new count is unknown: the badge keeps the old count plus this one.
                        LoadingDialog.dismiss();
                        // With CartState.cartCount at 4 and count 2 this reports 6. CartState
                        // itself is not updated here.
                        getPresenter().onAddedToCart(specId, CartState.cartCount + count, count);
                    }
                }.asObserver());
            }

            @Override
            public void onFailure(ApiResult result) {
                LoadingDialog.dismiss();
                getPresenter().onActionFailed(result.getCode(), result.getMessage());
            }
        });
    }

    public void buyNow(String specId, int count) {
        String userId = LoginUtils.getUserId2(getActivity());
        LoadingDialog.show(getActivity());
        HttpApi.getApiService(getActivity()).getPreOrderWithCount(userId, specId, count, "shop").subscribe(new ApiCallback<PreOrderInfoModel>() {
            @Override
            public void onSuccess(PreOrderInfoModel data) {
                LoadingDialog.dismiss();
                getPresenter().onPreOrderInfo(data);
            }

            @Override
            public void onFailure(ApiResult result) {
                LoadingDialog.dismiss();
                getPresenter().onActionFailed(result.getCode(), result.getMessage());
            }
        });
    }

    public void fetchCoupon(String marketId) {
        String userId = LoginUtils.getUserId2(getActivity());
        LoadingDialog.show(getActivity());
        HttpApi.getApiService(getActivity()).addCouponSingle(marketId, userId).subscribe(new ApiCallback<FetchCouponResultModel>() {
            @Override
            public void onSuccess(FetchCouponResultModel data) {
                LoadingDialog.dismiss();
                // The coupon response is not passed on; the listener gets null.
                getPresenter().onCouponReceived(null);
            }

            @Override
            public void onFailure(ApiResult result) {
                LoadingDialog.dismiss();
                getPresenter().onActionFailed(result.getCode(), result.getMessage());
            }
        });
    }
}
