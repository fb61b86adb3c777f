/*
 * Static helpers fill an order-detail screen's widgets from an OrderDetailsInfoModel. bindAddress,
 * bindOrderInfo and bindPriceInfo fill shared sections. A status binder sets the header title,
 * icon and buttons for one order state. bindShippingState hands its date line to bindPinProgress
 * or bindChouProgress. Nothing is stored; the caller picks which binders to run. Each method sets
 * only some visibilities, so widgets it skips keep their earlier state. Order types "shop", "pin"
 * and "chou" drive most branches, and switching on a null type or status throws.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaro.wateraffairs.modules.common.widget.ShoppingInfoItem;
import com.selsaro.wateraffairs.modules.mine.model.AddressInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.OrderDetailsInfoModel;

import java.text.DecimalFormat;

@Deprecated
public class OrderDetailsViews {
    
    
    /**
     * The address shows only when the address object and its street are both present. The parts
     * are joined with single spaces, so a null part prints as "null". Without an address, status 1
     * shows the empty-address button; any other status hides emptyAddressLayout. Address editing
     * is offered only for status 1.
     */
    public static void bindAddress(OrderDetailsInfoModel orderInfo, int orderStatus, RelativeLayout addressLayout, RelativeLayout emptyAddressLayout, TextView btnEmptyAddress, TextView tvContact, TextView tvPhone, TextView tvAddress, TextView tvEditAddress) {
        if (orderInfo.getAddress() != null && orderInfo.getAddress().getAddress() != null) {
            addressLayout.setVisibility(View.VISIBLE);
            btnEmptyAddress.setVisibility(View.GONE);

            AddressInfoModel info = orderInfo.getAddress();
            tvContact.setText(info.getContact());
            tvPhone.setText(info.getPhone());

            String strAddr = info.getProvince() + " " + info.getCity() + " " + info.getDistrict() + " " + info.getAddress();
            tvAddress.setText(strAddr);
        } else {
            if (orderStatus == 1) {
                addressLayout.setVisibility(View.GONE);
                btnEmptyAddress.setVisibility(View.VISIBLE);
            } else {
                emptyAddressLayout.setVisibility(View.GONE);
            }
        }
        if (orderStatus == 1) {
            tvEditAddress.setVisibility(View.VISIBLE);
        } else {
            tvEditAddress.setVisibility(View.GONE);
        }
    }

    
    /**
     * Each field is written only when present or non-zero; otherwise the item keeps whatever it
     * showed before.
     */
    public static void bindOrderInfo(OrderDetailsInfoModel orderInfo, TextView tvNum, ShoppingInfoItem tvCreated, ShoppingInfoItem createPayTime, ShoppingInfoItem createPayWay, ShoppingInfoItem createNum, ShoppingInfoItem tvRemark, TextView tvRefund) {
        if (orderInfo.getHumanId() != null) {
            tvNum.setText(orderInfo.getHumanId());
        }
        if (orderInfo.getCreatedDate() != 0) {
            tvCreated.setTvContent(AndroidUtils.formatDateTime(orderInfo.getCreatedDate()));
        }
        if (orderInfo.getPaidDate() != 0) {
            createPayTime.setTvContent(AndroidUtils.formatDateTime(orderInfo.getPaidDate()));
        }
        if (orderInfo.getPayment() != null) {
            // Three known payment codes map to their labels; any other non-null code shows an
            // unknown label, and a null payment leaves the item untouched.
            switch (orderInfo.getPayment()) {
                case "unionpay":
                    createPayWay.setTvContent("银联支付");
                    break;
                case "alipay":
                    createPayWay.setTvContent("支付宝支付");
                    break;
                case "wechatpay":
                    createPayWay.setTvContent("微信支付");
                    break;
                default:
                    createPayWay.setTvContent("未知");
                    break;
            }
        }
        if (orderInfo.getSn() != null) {
            createNum.setTvContent(orderInfo.getSn());
        }
        // A null or empty note hides the remark row instead of showing a blank.
        if (orderInfo.getNote() != null && !StringUtils.isEmpty(orderInfo.getNote())) {
            tvRemark.setTvContent(orderInfo.getNote());
        } else {
            tvRemark.setVisibility(View.GONE);
        }

        // getPayStatus must be non-null here; the refund label is only ever shown, never hidden.
        if (orderInfo.getPayStatus().equals("refunded")) {
            tvRefund.setVisibility(View.VISIBLE);
        }
    }

    
    /**
     * Numbers are turned into strings before going to PriceFormatter. A postage of 0 shows a
     * free-shipping label instead of a price.
     */
    public static void bindPriceInfo(
            Activity context,
            OrderDetailsInfoModel model,
            ShoppingInfoItem shoppingInfoItemFee,
            ShoppingInfoItem shoppingInfoItemDiscount,
            ShoppingInfoItem shoppingInfoItemPlatformDiscount,
            ShoppingInfoItem shoppingInfoItemTransFee,
            ShoppingInfoItem shoppingInfoItemUserScore,
            ShoppingInfoItem shoppingInfoItemCount,
            ShoppingInfoItem shoppingInfoItemtPayPrice) {

        shoppingInfoItemFee.setTvContent(PriceFormatter.formatPrice(context, "" + model.getTotalPrice()));
        shoppingInfoItemDiscount.setTvContent(PriceFormatter.formatDiscount(context, "" + model.getTotalDiscount()));
        shoppingInfoItemPlatformDiscount.setTvContent(PriceFormatter.formatDiscount(context, "" + model.getPlatformDiscount()));

        if (model.getPostage() == 0) {
            shoppingInfoItemTransFee.setTvContent("包邮");
        } else {
            shoppingInfoItemTransFee.setTvContent(PriceFormatter.formatPrice(context, "" + model.getPostage()));
        }

        // Paid pin and chou orders get a paid-amount title and a hidden discount row; getType must
        // be non-null for the switch in this branch.
        if (!model.getPayStatus().equals("not_paid") && !TextUtils.equals("shop", model.getType())) {
            switch (model.getType()) {
                case "pin":
                case "chou":
                    shoppingInfoItemtPayPrice.setTvTitle("已付款");
                    shoppingInfoItemDiscount.setVisibility(View.GONE);
                    break;
            }
        }
        shoppingInfoItemtPayPrice.setTvContent(PriceFormatter.formatAmount(context, model.getAmount()));
        if (model.getCount() != 0) {
            shoppingInfoItemCount.setTvContent("" + model.getCount());
        }

        try {
            // The use score goes through divide2 with 100.0, and "0.00" pads the result, so 2.5
            // prints as "-¥ 2.50". Any exception shows "-" instead.
            double score = AndroidUtils.divide2(model.getUseScore(), 100.0);
            shoppingInfoItemUserScore.setTvContent("-¥ " + new DecimalFormat("0.00").format(score));
        } catch (Exception ex) {
            shoppingInfoItemUserScore.setTvContent("-");
        }
    }

    /**
     * hidePriceItems starts true. Shop orders and pin or chou orders that did not fail hide the
     * fee, discount and score rows. Failed pin or chou orders, and any other type, keep them so
     * the refunded amounts stay visible. Reorder is shown and close hidden in every case.
     */
    public static void bindCloseState(
            OrderDetailsInfoModel model,
            TextView tvTitle,
            TextView tvContent,
            ImageView ivIcon,
            TextView btnClose,
            TextView btnReorde,
            ShoppingInfoItem shoppingInfoItemFee,
            ShoppingInfoItem shoppingInfoItemDiscount,
            ShoppingInfoItem shoppingInfoItemtUserScore,
            ShoppingInfoItem shoppingInfoItemtPayPrice) {
        tvTitle.setText("交易关闭");

        boolean hidePriceItems = true;

        switch (model.getType()) {
            case "shop":
                tvContent.setText("取消订单");
                break;
            case "pin":
                if ("pinfail".equals(model.getPinStatus())) {
                    tvContent.setText("拼单失败，商家已退款，请注意查账");
                    hidePriceItems = false;

                } else {
                    tvContent.setText("取消订单");
                }
                break;
            case "chou":
                if ("choufail".equals(model.getChouStatus())) {
                    tvContent.setText("众筹失败，商家已退款，请注意查账");
                    hidePriceItems = false;

                } else {
                    tvContent.setText("取消订单");
                }
                break;
            default:
                hidePriceItems = false;
                break;
        }

        if (hidePriceItems) {
            shoppingInfoItemFee.setVisibility(View.GONE);
            shoppingInfoItemDiscount.setVisibility(View.GONE);
            shoppingInfoItemtUserScore.setVisibility(View.GONE);
        }

        ivIcon.setBackgroundResource(2131231281);
        btnReorde.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.GONE);
        shoppingInfoItemtPayPrice.setTvTitle("订单总价");
    }

    /**
     * Uses no model data: it fixes a full-refund message, shows close and hides reorder.
     */
    public static void bindRefundedState(
            TextView tvTitle,
            TextView tvContent,
            ImageView ivIcon,
            TextView btnClose,
            TextView btnReorde) {
        tvTitle.setText("交易关闭");
        tvContent.setText("全部商品退款成功");

        ivIcon.setBackgroundResource(2131231281);
        btnClose.setVisibility(View.VISIBLE);
        btnReorde.setVisibility(View.GONE);
        btnClose.setVisibility(View.VISIBLE);
    }

    
    /**
     * llHide is visible in both branches. An isComment of "0" on a non-chou order shows tvContent
     * and hides the appraise button; anything else does the opposite. The partial-refund text
     * needs both a refunded pay status and a partRefunded result.
     */
    public static void bindSuccessState(OrderDetailsInfoModel orderInfo, ImageView ivIcon, TextView tvContent, RelativeLayout llHide, TextView btnAppraise, TextView tvTitle, TextView tvHide, TextView tvComment, TextView btnUserListHide) {
        ivIcon.setBackgroundResource(2131231280);
        String status = orderInfo.getIsComment();

        if (TextUtils.equals("0", status)
                && !TextUtils.equals(orderInfo.getType(), "chou")) {
            llHide.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.VISIBLE);
            btnAppraise.setVisibility(View.GONE);
        } else {
            llHide.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
            btnAppraise.setVisibility(View.VISIBLE);
        }

        btnUserListHide.setVisibility(View.VISIBLE);
        tvTitle.setText("交易成功");
        if ("refunded".equals(orderInfo.getPayStatus())
                && "partRefunded".equals(orderInfo.getRefundResult())) {
            tvHide.setText("部分商品退款成功");
        } else {
            tvHide.setText("欢迎再次购买");
        }

        tvComment.setVisibility(View.GONE);
    }

    /**
     * Needs no model data; it hides discount, score and count rows so only the order amount shows
     * before payment.
     */
    public static void bindPendingPaymentState(
            TextView tvTitle,
            ImageView ivIcon,
            TextView tvContent2,
            TextView tvPay,
            ShoppingInfoItem shoppingInfoItemtPayPrice,
            ShoppingInfoItem shoppingInfoItemDiscount,
            ShoppingInfoItem shoppingInfoItemtUserScore,
            ShoppingInfoItem shoppingInfoItemCount,
            TextView llBoomBtnGroup) {
        tvTitle.setText("待付款");
        ivIcon.setBackgroundResource(2131231278);
        tvContent2.setVisibility(View.VISIBLE);
        tvPay.setVisibility(View.VISIBLE);
        tvPay.setText("立即付款");
        shoppingInfoItemtPayPrice.setTvTitle("订单金额");
        shoppingInfoItemDiscount.setVisibility(View.GONE);
        shoppingInfoItemtUserScore.setVisibility(View.GONE);
        shoppingInfoItemCount.setVisibility(View.GONE);
        llBoomBtnGroup.setVisibility(View.VISIBLE);
    }

    /**
     * getDeliveryStatus must be non-null. A refunding pay status overrides both delivery texts and
     * gives the confirm button a different background and text color. The sign time is
     * concatenated as it comes.
     */
    public static void bindReceivingState(
            Activity context,
            OrderDetailsInfoModel orderInfo,
            TextView tvSign,
            TextView tvSignDate,
            TextView tvContent2,
            TextView tvContent5,
            ImageView ivIcon,
            TextView llBoomBtnGroup) {
        tvSign.setText("待收货");
        if (orderInfo.getDeliveryStatus().equals("send")) {
            if ("refunding".equals(orderInfo.getPayStatus())) {
                tvSignDate.setText("申请售后中");
            } else {
                tvSignDate.setText("物流配送中");
            }
        } else {
            if ("refunding".equals(orderInfo.getPayStatus())) {
                tvSignDate.setText("申请售后中");
            } else {
                tvSignDate.setText("已签收，剩" + orderInfo.getSignTime() + "自动确认收货");
            }
        }
        ivIcon.setBackgroundResource(2131231279);
        tvContent2.setVisibility(View.VISIBLE);
        tvContent5.setVisibility(View.VISIBLE);
        tvContent5.setText("确认收货");
        llBoomBtnGroup.setVisibility(View.VISIBLE);

        if ("refunding".equals(orderInfo.getPayStatus())) {
            tvContent5.setBackgroundResource(2131231739);
            tvContent5.setTextColor(context.getResources().getColor(2131099691));
        } else {
            tvContent5.setBackgroundResource(2131231738);
            tvContent5.setTextColor(context.getResources().getColor(2131099688));
        }
    }

    public static void bindShippingState(OrderDetailsInfoModel orderInfo,
                                         TextView tvSend,
                                         ImageView ivIcon,
                                         TextView tvSendDate,
                                         TextView tvOrderMineHide,
                                         TextView llBoomBtnGroup,
                                         TextView tvPlayView,
                                         TextView tvContent7,
                                         TextView tvOrderBottom) {
        tvSend.setText("待发货");
        ivIcon.setBackgroundResource(2131231277);
        llBoomBtnGroup.setVisibility(View.VISIBLE);
        tvOrderMineHide.setVisibility(View.GONE);
        tvPlayView.setVisibility(View.VISIBLE);
        tvContent7.setVisibility(View.VISIBLE);

        // While refunding, the after-sales text replaces the progress binders. The pin and chou
        // visibility rules still apply, and shop orders change nothing further.
        if ("refunding".equals(orderInfo.getPayStatus())) {
            tvSendDate.setText("申请售后中");
            switch (orderInfo.getType()) {
                case "pin":
                    if ("pining".equals(orderInfo.getPinStatus())) {
                        tvOrderBottom.setVisibility(View.VISIBLE);
                        tvContent7.setVisibility(View.GONE);
                    }
                    break;
                case "chou":
                    if ("chouing".equals(orderInfo.getChouStatus())
                            || "choudone".equals(orderInfo.getChouStatus())) {
                        tvContent7.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            switch (orderInfo.getType()) {
                case "pin":
                    // The progress binder writes tvSendDate first; then a "pining" order swaps
                    // tvContent7 for the bottom bar.
                    bindPinProgress(orderInfo, tvSendDate);
                    if ("pining".equals(orderInfo.getPinStatus())) {
                        tvOrderBottom.setVisibility(View.VISIBLE);
                        tvContent7.setVisibility(View.GONE);
                    }
                    break;
                case "chou":
                    bindChouProgress(orderInfo, tvSendDate);
                    if ("chouing".equals(orderInfo.getChouStatus())
                            || "choudone".equals(orderInfo.getChouStatus())) {
                        tvContent7.setVisibility(View.GONE);
                    }
                    break;
                case "shop":
                    tvSendDate.setText("已付款，等待商家发货");
                    break;
            }

        }
    }

    
    /**
     * Only "chouing" and "choudone" write text; any other status leaves tvSendDate as it was. A
     * sendDay of 7 puts 7 into the day count.
     */
    public static void bindChouProgress(OrderDetailsInfoModel orderInfo, TextView tvSendDate) {
        int sendDay = orderInfo.getSendDay();
        if ("chouing".equals(orderInfo.getChouStatus())) {
            tvSendDate.setText("众筹中，预计众筹成功后" + sendDay + "日内发货");
        } else if ("choudone".equals(orderInfo.getChouStatus())) {
            tvSendDate.setText("众筹成功，预计" + sendDay + "日内发货");
        }
    }

    /**
     * A null pin status throws in the switch; any value other than "pindone" gets the paid,
     * awaiting-shipment text.
     */
    public static void bindPinProgress(OrderDetailsInfoModel orderInfo, TextView tvSendDate) {
        String status = orderInfo.getPinStatus();
        switch (status) {
            case "pindone":
                tvSendDate.setText("拼团成功，等待商家发货");
                break;
            default:
                tvSendDate.setText("已付款，等待商家发货");
                break;
        }
    }
}
