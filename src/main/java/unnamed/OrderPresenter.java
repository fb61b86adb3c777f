/*
 * Each method shows the loading dialog, sends one request and dismisses the dialog in both
 * callbacks before telling the OrderView. loadOrderDetail skips the dialog on a refresh. Failures
 * are shown as a toast and passed to the view with code and message. The exception is a failed
 * address change, which is reported only through showAddress with false. The presenter keeps no
 * state: the order id, status and address are passed in on every call and echoed back where the
 * view needs them.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.mine.model.AddressInfoModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsAlipayPrePayModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsWechatPrePayModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.OrderDetailsInfoModel;

/**
 * The order details page's requests: the order (order/getOrderDetails), a status change
 * (order/updateOrderStatus: canceled, deleted, finished), a new delivery address
 * (order/updateOrderAddress) and paying an unpaid order by Alipay or WeChat.
 */
public class OrderPresenter extends PresenterHolder2<OrderView> {

    public OrderPresenter(BaseActivity activity, OrderView view) {
        super(activity, view);
    }

    /**
     * A pull-to-refresh (isRefresh) shows no loading dialog: the refresh header is the indicator.
     */
    public void loadOrderDetail(int orderId, boolean isRefresh) {
        if (!isRefresh) {
            LoadingDialog.showLoading(getActivity(), "");
        }
        HttpApi.getApiService(getActivity()).getOrderDetailsById(orderId).subscribe(new ApiCallback<OrderDetailsInfoModel>() {
            @Override
            public void onSuccess(OrderDetailsInfoModel data) {
                // dismiss is called on a refresh too, even though this call showed no dialog then.
                LoadingDialog.dismiss();
                getPresenter().showOrderDetails(data);
            }

            @Override
            public void onFailure(ApiResult result) {
                LoadingDialog.dismiss();
                getActivity().showShortToast(result.getMessage());
                // Besides the toast, the view gets the code and message through showLoadError, not
                // onRequestFailed. A failed page load is thereby kept apart from failed actions.
                getPresenter().showLoadError(result.getCode(), result.getMessage());
            }
        });
    }

    /**
     * On success the view gets the new status back through showMessage.
     */
    public void updateStatus(int orderId, final String status) {
        // status is final so onSuccess can hand the very string that was sent back to showMessage.
        // The view can then tell which change succeeded.
        LoadingDialog.showLoading(getActivity(), "");
        // The user id is read at call time. The status and Alipay requests send it, while
        // loadOrderDetail and changeAddress send none.
        String userId = LoginUtils.getUserId2(getActivity());
        HttpApi.getApiService(getActivity()).updateOrderStatusById(userId, status, orderId).subscribe(new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                LoadingDialog.dismiss();
                getPresenter().showMessage(status);
            }

            @Override
            public void onFailure(ApiResult result) {
                LoadingDialog.dismiss();
                getActivity().showShortToast(result.getMessage());
                getPresenter().onRequestFailed(result.getCode(), result.getMessage());
            }
        });
    }

    /**
     * The address object is never sent; only addressId goes to the server. The object comes back
     * to the view with true on success or false on failure, and the view decides from the flag
     * what to show.
     */
    public void changeAddress(int addressId, int orderId, final AddressInfoModel address) {
        LoadingDialog.showLoading(getActivity(), "");
        HttpApi.getApiService(getActivity()).updateOrderAddressById(orderId, addressId).subscribe(new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                LoadingDialog.dismiss();
                getPresenter().showAddress(address, true);
            }

            @Override
            public void onFailure(ApiResult result) {
                LoadingDialog.dismiss();
                // No toast here, unlike the other failures; the view gets only the false flag.
                getPresenter().showAddress(address, false);
            }
        });
    }

    /**
     * Pays an unpaid order by its id. prePayAlipayMallUnpaid takes orderId then userId, while the
     * WeChat call takes userId first, so the two must not be copied across.
     */
    public void payByAlipay(int orderId) {
        LoadingDialog.showLoading(getActivity(), "");
        String userId = LoginUtils.getUserId2(getActivity());
        HttpApi.getApiService(getActivity()).prePayAlipayMallUnpaid(orderId, userId).subscribe(new ApiCallback<WaterAffairsAlipayPrePayModel>() {
            @Override
            public void onSuccess(WaterAffairsAlipayPrePayModel data) {
                LoadingDialog.dismiss();
                getPresenter().showAlipayPay(data);
            }

            @Override
            public void onFailure(ApiResult result) {
                LoadingDialog.dismiss();
                getActivity().showShortToast(result.getMessage());
                getPresenter().onRequestFailed(result.getCode(), result.getMessage());
            }
        });
    }

    public void payByWechat(int orderId) {
        LoadingDialog.showLoading(getActivity(), "");
        String userId = LoginUtils.getUserId2(getActivity());
        // The WeChat request adds the device's local IP address after the order id.
        HttpApi.getApiService(getActivity())
                .prePayWechatMallUnpaid(userId, orderId, IpAddressUtils.getLocalIpAddress(getActivity()))
                .subscribe(new ApiCallback<WaterAffairsWechatPrePayModel>() {
                    @Override
                    public void onSuccess(WaterAffairsWechatPrePayModel data) {
                        LoadingDialog.dismiss();
                        getPresenter().showWechatPay(data);
                    }

                    @Override
                    public void onFailure(ApiResult result) {
                        LoadingDialog.dismiss();
                        getActivity().showShortToast(result.getMessage());
                        getPresenter().onRequestFailed(result.getCode(), result.getMessage());
                    }
                });
    }
}
