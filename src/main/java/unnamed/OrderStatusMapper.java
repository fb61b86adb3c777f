/*
 * Maps an order's string fields to integer status codes. The statuses finished, expired and
 * canceled are decided by status alone; canceled gives 7 only when the refund result is
 * allRefunded. Any other status falls through to the payment and delivery checks.
 */
package unnamed;

import android.text.TextUtils;

import com.selsaro.wateraffairs.modules.shoppingmall.model.OrderDetailsInfoModel;

@Deprecated
public class OrderStatusMapper {

    /**
     * 将接口字段状态和之前的状态码对应成一致的
     */
    @Deprecated
    public static int getOrderStatusCode(OrderDetailsInfoModel order) {
        String status = order.getStatus();
        // A switch on a String throws NullPointerException when getStatus returns null.
        switch (status) {
            case "finished":
                //已完成
                return 5;
            case "expired":
                //已关闭
                return 6;
            case "canceled": {
                if (TextUtils.equals("allRefunded", order.getRefundResult())) {
                    //全部退款
                    return 7;
                }
                //已关闭
                return 6;
            }
        }

        // Payment is checked before delivery, so not_paid with not_send gives 1, and neither value
        // gives 3.
        if (TextUtils.equals("not_paid", order.getPayStatus())) {
            // 待支付
            return 1;
        } else if (TextUtils.equals("not_send", order.getDeliveryStatus())) {
            // 待服务
            return 2;
        }
        return 3;
    }
}
