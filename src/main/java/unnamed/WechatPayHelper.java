/*
 * Copies the server's pre-payment fields one to one into a WeChat PayReq and hands it to the
 * IWXAPI.
 */
package unnamed;

import com.selsaro.wateraffairs.entity.WxRequestModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Starts a WeChat payment from the pre-payment the server made; the result comes back through
 * WXPayEntryActivity as a PayResult event.
 */
public final class WechatPayHelper {

    private WechatPayHelper() {
    }

    /**
     * Returns false without sending when the api or the model is null. Otherwise it returns what
     * sendReq reports, which tells whether the request was sent, not whether the payment
     * succeeded.
     */
    public static boolean pay(IWXAPI api, WxRequestModel model) {
        if (api == null || model == null) {
            return false;
        }
        PayReq request = new PayReq();
        request.appId = model.getAppid();
        request.partnerId = model.getPartnerid();
        request.prepayId = model.getPrepayid();
        request.packageValue = model.getPackagew();
        request.nonceStr = model.getNoncestr();
        request.timeStamp = model.getTimestamp();
        request.sign = model.getSign();
        return api.sendReq(request);
    }
}
