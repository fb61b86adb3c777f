/*
 * Both pay methods follow the same steps. Each shows the loading dialog, reads the user id and
 * sends the order-and-pay request. Both callbacks hide the dialog before telling the
 * PrePayCallback. Only price goes through PriceFormatter; addressId and couponId are sent as text,
 * and the totals and postage as raw doubles. The WeChat request also carries the device's local IP
 * address from IpAddressUtils.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsAlipayPrePayModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsWechatPrePayModel;

/**
 * Commits a mall order (shop, group or crowdfunding pre-order) and creates its payment
 * (ALI/mallAliAppPay or WX/mallWxAppPay) behind a loading dialog; the pre-payment goes to the
 * screen's PrePayCallback, a failure is shown as a toast and reported to the screen.
 */
public class OrderPayHelper extends PresenterHolder2<PrePayCallback> {

    public OrderPayHelper(BaseActivity activity, PrePayCallback callback) {
        super(activity, callback);
    }

    /**
     * couponId 0 means no coupon; score is the points used, or "" when none.
     */
    public void payByAlipay(double price, int addressId, String note, int couponId, String productContent,
                            double totalPrice, double totalDiscount, double postage, String orderId, String score) {
        // The dialog is hidden in both onSuccess and onFailure, so each answer closes the dialog
        // this call opened.
        LoadingDialog.showLoading(getActivity(), "");
        String userId = LoginUtils.getUserId2(getActivity());
        HttpApi.getApiService(getActivity())
                .prePayAlipayMallString(userId, PriceFormatter.format(price), String.valueOf(addressId), note,
                        String.valueOf(couponId), productContent, totalPrice, totalDiscount, postage, orderId, score)
                .subscribe(new ApiCallback<WaterAffairsAlipayPrePayModel>() {
                    @Override
                    public void onSuccess(WaterAffairsAlipayPrePayModel data) {
                        LoadingDialog.hideLoading();
                        getPresenter().onAlipayPrePay(data);
                    }

                    @Override
                    public void onFailure(ApiResult result) {
                        LoadingDialog.hideLoading();
                        // The user sees the server's message as a toast. The screen also gets the
                        // code and message through onRequestFailed so it can react beyond the
                        // toast.
                        getActivity().showShortToast(result.getMessage());
                        getPresenter().onRequestFailed(result.getCode(), result.getMessage());
                    }
                }.asObserver());
    }

    /**
     * Same parameters and meaning as payByAlipay; only the endpoint and the added IP address
     * differ.
     */
    public void payByWechat(double price, int addressId, String note, int couponId, String productContent,
                            double totalPrice, double totalDiscount, double postage, String orderId, String score) {
        LoadingDialog.showLoading(getActivity(), "");
        String userId = LoginUtils.getUserId2(getActivity());
        HttpApi.getApiService(getActivity())
                .prePayWechatMallString(userId, IpAddressUtils.getLocalIpAddress(getActivity()), PriceFormatter.format(price),
                        String.valueOf(addressId), note, String.valueOf(couponId), productContent,
                        totalPrice, totalDiscount, postage, orderId, score)
                .subscribe(new ApiCallback<WaterAffairsWechatPrePayModel>() {
                    @Override
                    public void onSuccess(WaterAffairsWechatPrePayModel data) {
                        LoadingDialog.hideLoading();
                        getPresenter().onWechatPrePay(data);
                    }

                    @Override
                    public void onFailure(ApiResult result) {
                        LoadingDialog.hideLoading();
                        getActivity().showShortToast(result.getMessage());
                        getPresenter().onRequestFailed(result.getCode(), result.getMessage());
                    }
                }.asObserver());
    }
}
