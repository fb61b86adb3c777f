/*
 * Shared actions for the add-to-cart dialog, each driven by the dialog's mode number and the
 * specification currently selected in its view model. The price and count getters pick a
 * specification field by mode. buyNow, receiveCoupon and addToCart first check login: when logged
 * out they show a string-resource toast and give the receiver a numeric prompt code plus a
 * comma-joined payload instead of calling the view model. When logged in they call the view model
 * with an event taken from the receiver, and that event carries the result back. dispatchByType
 * routes by mode to the receiver's cart or close handler.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.common.widget.dialog.ShopLifeCommodityAddToCartDialog;
import com.selsaro.wateraffairs.modules.groups.model.PiningGroupListModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ProductSpecificationModel;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.EventLiveData;

/**
 * 商品加购物车助手 - 公共逻辑提取
 */
public final class CommodityCartHelper {

    public static double getUnitPriceForType(ShopLifeCommodityAddToCartDialog.ActionListener receiver,
            ShopLifeCommodityAddToCartDialog dialog, ProductSpecificationModel spec) {
        // Mode 5 charges the plain unit price; every other mode uses the promotion price.
        if (dialog.getMode() != 5) {
            return spec.promotion;
        } else {
            return spec.unitPrice;
        }
    }

    public static int getCountForType(ShopLifeCommodityAddToCartDialog.ActionListener receiver,
            ShopLifeCommodityAddToCartDialog dialog, ProductSpecificationModel spec) {
        // Modes 5, 3 and 4 each read their own count field; any other mode, such as 1, falls to
        // amount.
        switch (dialog.getMode()) {
            default:
                return spec.amount;
            case 5:
                return spec.singleCount;
            case 3:
                return spec.createGroupCount;
            case 4:
                return spec.partakeGroupCount;
        }
    }

    public static void buyNow(ShopLifeCommodityAddToCartDialog.ActionListener receiver,
            ShopLifeCommodityAddToCartDialog dialog) {
        // A logged-out user gets a toast, and the selection is then handed to onPrompt with code
        // 2; with no selection only the toast appears.
        if (!LoginUtils.isLoggedIn(ShopLifeCommodityAddToCartDialog.getViewModel(dialog).getApplication())) {
            receiver.showToast(ShopLifeCommodityAddToCartDialog.getViewModel(dialog).getApplication().getString(2131755912));
            ProductSpecificationModel selectedProduct =
                    ShopLifeCommodityAddToCartDialog.getViewModel(dialog).specificationLiveData.getData();
            if (selectedProduct == null) {
                return;
            }
            // The payload is the specification id and buy count, e.g. id 12 with count 3 gives
            // "12,3".
            receiver.onPrompt(2,
                    selectedProduct.id + "," + selectedProduct.buyCount);
            return;
        }
        ProductSpecificationModel selectedProduct =
                ShopLifeCommodityAddToCartDialog.getViewModel(dialog).specificationLiveData.getData();
        if (selectedProduct == null) {
            return;
        }
        String typeCode = null;
        String groupRecordId = null;
        // The mode picks the order type sent with the pre-order request; modes without a case
        // leave both typeCode and groupRecordId null.
        switch (dialog.getMode()) {
            case 5:
                typeCode = "single";
                break;
            case 3:
                typeCode = "createGroup";
                break;
            case 4:
                PiningGroupListModel partakeGroupInfo = receiver.getGroupInfo(dialog);
                // Joining a group needs an existing group record; without one a toast is shown and
                // no request is made.
                if (partakeGroupInfo == null) {
                    receiver.showToast(ShopLifeCommodityAddToCartDialog.getViewModel(dialog).getApplication().getString(2131755592));
                    return;
                }
                typeCode = "partakeGroup";
                groupRecordId = partakeGroupInfo.getOrderId();
                break;
        }
        // The result arrives through the receiver's pre-order event rather than a return value.
        ShopLifeCommodityAddToCartDialog.getViewModel(dialog).fetchPreOrderInfo(
                selectedProduct.id,
                selectedProduct.buyCount,
                typeCode,
                groupRecordId,
                receiver.getPreOrderEvent(dialog));
    }

    public static void receiveCoupon(ShopLifeCommodityAddToCartDialog.ActionListener receiver,
            ShopLifeCommodityAddToCartDialog dialog) {
        if (!LoginUtils.isLoggedIn(ShopLifeCommodityAddToCartDialog.getViewModel(dialog).getApplication())) {
            receiver.showToast(ShopLifeCommodityAddToCartDialog.getViewModel(dialog).getApplication().getString(2131755912));
            // Prompt code 3 carries the marketing activity id instead of a specification payload.
            receiver.onPrompt(3,
                    ShopLifeCommodityAddToCartDialog.getViewModel(dialog).marketingLiveData.getData().getId());
            return;
        }
        ShopLifeCommodityAddToCartDialog.getViewModel(dialog).fetchCoupon(
                ShopLifeCommodityAddToCartDialog.getViewModel(dialog).marketingLiveData.getData().getId(),
                receiver.getStatusEvent(dialog));
        // The analytics event is recorded only on the logged-in path, after the coupon request is
        // issued.
        MobclickAgent.onEvent(ShopLifeCommodityAddToCartDialog.getViewModel(dialog).getApplication(),
                "4048", "选择规格-优惠券领取");
    }

    public static void addToCart(ShopLifeCommodityAddToCartDialog.ActionListener receiver,
            ShopLifeCommodityAddToCartDialog dialog) {
        if (!LoginUtils.isLoggedIn(ShopLifeCommodityAddToCartDialog.getViewModel(dialog).getApplication())) {
            receiver.showToast(ShopLifeCommodityAddToCartDialog.getViewModel(dialog).getApplication().getString(2131755912));
            ProductSpecificationModel selectedProduct =
                    ShopLifeCommodityAddToCartDialog.getViewModel(dialog).specificationLiveData.getData();
            if (selectedProduct == null) {
                return;
            }
            // The prompt code 1 payload puts the product id in front, e.g. product 5,
            // specification 12 and count 3 give "5,12,3".
            receiver.onPrompt(1,
                    selectedProduct.productid + "," + selectedProduct.id + "," + selectedProduct.buyCount);
            return;
        }
        ProductSpecificationModel selectedProduct =
                ShopLifeCommodityAddToCartDialog.getViewModel(dialog).specificationLiveData.getData();
        if (selectedProduct == null) {
            return;
        }
        // The outcome is delivered through the receiver's add event.
        ShopLifeCommodityAddToCartDialog.getViewModel(dialog).addToCart(
                selectedProduct.productid,
                selectedProduct.id,
                selectedProduct.buyCount,
                receiver.getAddEvent(dialog));
    }

    public static void dispatchByType(ShopLifeCommodityAddToCartDialog.ActionListener receiver,
            ShopLifeCommodityAddToCartDialog dialog) {
        // Mode 1 adds to the cart; modes 2 to 6 close the dialog; any other mode does nothing.
        switch (dialog.getMode()) {
            case 1:
                receiver.onAddToCart(dialog);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                receiver.onCloseClick(dialog);
                break;
        }
    }

    public static PiningGroupListModel getPartakeGroup(ShopLifeCommodityAddToCartDialog.ActionListener receiver,
            ShopLifeCommodityAddToCartDialog dialog) {
        return null;
    }

    public static EventLiveData getCartEvent(ShopLifeCommodityAddToCartDialog.ActionListener receiver,
            ShopLifeCommodityAddToCartDialog dialog) {
        // Forwards to the dialog's message event; getErrorEvent below forwards to its result event
        // instead.
        return ShopLifeCommodityAddToCartDialog.getMessageEvent(dialog);
    }

    public static EventLiveData getErrorEvent(ShopLifeCommodityAddToCartDialog.ActionListener receiver,
            ShopLifeCommodityAddToCartDialog dialog) {
        return ShopLifeCommodityAddToCartDialog.getResultEvent(dialog);
    }
}
