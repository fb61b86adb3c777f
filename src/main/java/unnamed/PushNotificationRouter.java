/*
 * Turns push notifications and message-list entries into screen launches. JPush data, from a
 * bundle or a raw JSON string, is parsed into a MessageItemModel whose type, JSON detail string
 * and enable status steer dispatchMessage to one per-type dispatcher. Each dispatcher parses the
 * detail string into its own model; with createStack true it builds an intent and starts it
 * through launchIntent, and with false it hands the data to the target activity's factory with the
 * flag false. A forbid type logs the user out and may open the login screen instead.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.global.application.MyApplication;
import com.selsaro.wateraffairs.modules.announcement.ui.AnnouncementArticleDetailsActivity;
import com.selsaro.wateraffairs.modules.flow.ui.WaterBusinessRecordDetailActivity;
import com.selsaro.wateraffairs.modules.main.ui.HomePageActivity;
import com.selsaro.wateraffairs.modules.main.ui.SmsCodeLoginActivity;
import com.selsaro.wateraffairs.modules.message.model.ArticleMsgModel;
import com.selsaro.wateraffairs.modules.message.model.GroupCrowdResultMessageModel;
import com.selsaro.wateraffairs.modules.message.model.MessageItemModel;
import com.selsaro.wateraffairs.modules.message.ui.MessageCommonDetailActivity;
import com.selsaro.wateraffairs.modules.message.ui.MessageCouponActivity;
import com.selsaro.wateraffairs.modules.message.ui.MessageGroupCrowdResultActivity;
import com.selsaro.wateraffairs.modules.message.ui.MessageListActivity;
import com.selsaro.wateraffairs.modules.message.ui.MessageLogisticsActivity;
import com.selsaro.wateraffairs.modules.message.ui.MessageOrderActivity;
import com.selsaro.wateraffairs.modules.message.ui.MessageScoreActivity;
import com.selsaro.wateraffairs.modules.payment.model.MyWaterMeterListItemModel;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterBillDetailsActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterDrinkBillRechargeActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterInvoiceDetailActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterInvoiceMainActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterPaymentDetailsActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeCommodityListActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeOperateDetailActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeAfterSaleRecordActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeCommodityDetailActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeOrderDetailActivity;
import com.selsaro.wateraffairs.receiver.model.PushCouponModel;
import com.selsaro.wateraffairs.receiver.model.PushDrinkGiftModel;
import com.selsaro.wateraffairs.receiver.model.PushEventModel;
import com.selsaro.wateraffairs.receiver.model.PushOrderModel;
import com.selsaro.wateraffairs.receiver.model.PushRefundModel;
import com.selsaro.wateraffairs.receiver.model.PushScoreModel;
import com.selsaro.wateraffairs.receiver.model.PushWaterBillModel;

import glong.libs.base.GLongBaseApplication;
import glong.libs.util.Logger;

import org.json.JSONObject;

public class PushNotificationRouter {

    /**
     * Tag for every log line written here; getLogTag returns the same value for the Runnable in
     * showToast.
     */
    public static final String LOG_TAG = "xf0";
    /**
     * 跳转拼团结果信息
     */
    public static void dispatchGroupCrowd(Context currActivity, MessageItemModel messageModel, boolean createStack) {
        // An empty detail string shows a toast and stops; a detail that parses to null ends with
        // no feedback.
        if (TextUtils.isEmpty(messageModel.getDesc())) {
            showToast("无消息详情");
            return;
        }
        GroupCrowdResultMessageModel groupCrowdResultMessageModel = JsonUtils.fromJson(messageModel.getDesc(), GroupCrowdResultMessageModel.class);
        if (groupCrowdResultMessageModel==null){
            return;
        }
        // The parsed payload lacks the message's type and id, so both are copied from the list
        // entry before the screen receives it.
        groupCrowdResultMessageModel.shopType=messageModel.getType();
        groupCrowdResultMessageModel.msgId = messageModel.getId();
        // True wraps the intent with launchIntent's flags and back stack; false calls the factory
        // with false and this method does nothing further.
        if (createStack) {
            launchIntent(currActivity, MessageGroupCrowdResultActivity.createIntent(currActivity, groupCrowdResultMessageModel, true));
        } else {
            MessageGroupCrowdResultActivity.createIntent(currActivity, groupCrowdResultMessageModel, false);
        }
    }


    public static void dispatchInvoice(Context context, MessageItemModel messageModel, boolean createStack) {
        // There is no empty-string check here; any null parse result shows the no-details toast.
        WaterCompanyInfo companyInfo = JsonUtils.fromJson(messageModel.getDesc(), WaterCompanyInfo.class);
        if (companyInfo == null) {
            showToast(context.getString(R.string.message_no_details_available));
            return;
        }
        if (createStack) {
            // Only the stack path is wrapped in try/catch; an exception while building or starting
            // the intent is logged and nothing opens.
            try {
                launchIntent(context, MyWaterMeterInvoiceDetailActivity.start(context, true, companyInfo.objectId, companyInfo.waterCompanyId, companyInfo.waterMeterNo, companyInfo.recordId));
            } catch (Exception e) {
                Logger.errorWithThrowable(LOG_TAG, e);
            }
        } else {
            // The list path passes the message id where the stack path passes the payload's
            // recordId.
            MyWaterMeterInvoiceDetailActivity.start(context, false, companyInfo.objectId, companyInfo.waterCompanyId, companyInfo.waterMeterNo, messageModel.getId());
        }

    }

    public static void dispatchInvoiceFailure(Context context, MessageItemModel messageModel, boolean createStack) {
        WaterCompanyInfo companyInfo = JsonUtils.fromJson(messageModel.getDesc(), WaterCompanyInfo.class);
        if (companyInfo == null) {
            showToast(context.getString(R.string.message_no_details_available));
            return;
        }
        if (createStack) {
            try {
                // The remaining payload fields go to the invoice main screen as they are; the last
                // argument is recordId here and the message id in the list path.
                launchIntent(context, MyWaterMeterInvoiceMainActivity.createIntent(context, true, companyInfo.waterMeterNo, companyInfo.waterCompanyId,
                        companyInfo.waterCompanyName, companyInfo.servicePhone, 1, companyInfo.recordId));
            } catch (Exception e) {
                Logger.errorWithThrowable(LOG_TAG, e);
            }
        } else {
            MyWaterMeterInvoiceMainActivity.createIntent(context, false, companyInfo.waterMeterNo, companyInfo.waterCompanyId,
                    companyInfo.waterCompanyName, companyInfo.servicePhone, 1, messageModel.getId());
        }

    }




    public static void dispatchWaterBill(Context context, MessageItemModel messageModel, boolean createStack) {
        // Example: desc "" shows the no-details toast; a desc that parses but whose nested
        // watermeter string does not leaves waterMeterModel null, so the method logs and returns.
        if (StringUtils.isEmpty(messageModel.getDesc())) {
            showToast(context.getString(R.string.water_bill_no_details));
            return;
        }
        PushWaterBillModel waterBillEntity = JsonUtils.fromJson(messageModel.getDesc(), PushWaterBillModel.class);
        MyWaterMeterListItemModel waterMeterModel = null;
        // If the outer parse returned null, getWatermeterModel throws NullPointerException inside
        // this try, which is logged and then ends at the null check below.
        try {
            waterMeterModel = JsonUtils.fromJson(waterBillEntity.getWatermeterModel(), MyWaterMeterListItemModel.class);
        } catch (Exception e) {
            Logger.errorWithThrowable(LOG_TAG, e);
        }
        if (waterMeterModel == null) {
            Logger.debug(LOG_TAG, "waterMeterModel == null,账单信息为空");
            return;
        }
        // The stack path builds an intent for launchIntent; the list path calls startFromMeter,
        // passing true as its last argument.
        if (createStack) {
            launchIntent(context, MyWaterMeterBillDetailsActivity.createIntent(context, waterMeterModel, waterBillEntity.getArrearsDate(), waterBillEntity.getBillDate(), waterBillEntity.getId(), true));
        } else {
            MyWaterMeterBillDetailsActivity.startFromMeter(context, waterMeterModel, waterBillEntity.getArrearsDate(), waterBillEntity.getBillDate(), waterBillEntity.getId(),true);
        }

    }



    public static void dispatchPayment(Context context, MessageItemModel messageModel, boolean createStack) {
        // Reached for WCMCompany messages; a null parse ends silently. The stack path passes the
        // payload's payRecordId, the list path the message id, both with null for the two middle
        // arguments.
        OrderRefModel orderRefModel = JsonUtils.fromJson(messageModel.getDesc(), OrderRefModel.class);
        if (orderRefModel == null) {
            return;
        }
        if (createStack) {
            launchIntent(context, MyWaterMeterPaymentDetailsActivity.createIntent(context, orderRefModel.orderId, null, null, orderRefModel.payRecordId, true));
        } else {
            MyWaterMeterPaymentDetailsActivity.createIntent(context, orderRefModel.orderId, null, null, messageModel.getId(), false);
        }
    }



    public static void handleBundleForbid(Context context, Bundle bundle) {
        try {
            // Only the JPush extras JSON is examined; type forbid sends the user through
            // redirectToLogin, and any exception while reading or parsing the extras is logged and
            // ignored.
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            JSONObject jsonObject = new JSONObject(extras);
            String type = jsonObject.optString("type");
            if ("forbid".equals(type)) {
                redirectToLogin(context);
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(LOG_TAG, e);
        }
    }

    public static void dispatchEventMessage(Context context, MessageItemModel messageModel, boolean createStack) {
        // Seckill messages open the commodity list under a fixed resource title, with channel
        // "shop" and the payload id.
        PushEventModel pushEvents = JsonUtils.fromJson(messageModel.getDesc(), PushEventModel.class);
        if (pushEvents == null) {
            return;
        }
        if (createStack) {
            launchIntent(context, ShopLifeCommodityListActivity.createShopIntent(context, context.getString(R.string.biz_coupon_orin_string), "shop", pushEvents.getId(), true));
        } else {
            ShopLifeCommodityListActivity.createShopIntent(context, context.getString(R.string.biz_coupon_orin_string), "shop", pushEvents.getId(), false);
        }
    }

    /**
     * 获得积分、积分过期等通知
     */
    public static void dispatchScoreMessage(Context context, MessageItemModel messageModel, boolean createStack) {
        PushScoreModel pushScoreModel = JsonUtils.fromJson(messageModel.getDesc(), PushScoreModel.class);
        if (pushScoreModel == null) {
            return;
        }
        // The type comes from the list entry, while id, content and creation time come from the
        // parsed payload.
        String type = messageModel.getType();
        String id = pushScoreModel.getId();
        String content = pushScoreModel.getContent();
        long createDate = pushScoreModel.getCreateDate();
        if (createStack) {
            Intent intent = MessageScoreActivity.newIntent(context, type, content, id, createDate, true);
            launchIntent(context, intent);
        } else {
            MessageScoreActivity.newIntent(context, type, content, id, createDate, false);
        }

    }

    public static void dispatchMessage(Context context, MessageItemModel messageModel, boolean createStack) {
        // A null context or message is ignored. enableStatus "1" goes to the generic detail
        // screen, unless the caller is already that screen, so a call made from there continues to
        // the type-based routing below.
        if (context == null || messageModel == null) {
            return;
        }
        if (TextUtils.equals(messageModel.getEnableStatus(), "1") && !(context instanceof MessageCommonDetailActivity)) {
            dispatchCommonDetail(context, messageModel, createStack);
            return;
        }
        String type = messageModel.getType();
        // Switching on a null type throws NullPointerException, and a type with no case does
        // nothing. Several tags share a dispatcher: the four virtual-product types and both
        // WCMPlatform types all open order details.
        switch (type) {

            case "operate":
                dispatchOperate(context, messageModel, createStack);
                break;
            case "notice":
                dispatchNotice(context, messageModel,createStack);
                break;
            case "flow":
                dispatchFlow(context, messageModel,createStack);
                break;
            case "product":
                dispatchCommodity(context, messageModel, createStack);
                break;
            case "virtualproductget":
            case "virtualproductrefund":
            case "virtualproductcheck":
            case "virtualproductexpire":
                dispatchOrderDetail(context, messageModel, createStack);
                break;
            case "ms":
            case "market":
            case "discount":
            case "reduce":
                dispatchMarket(context, messageModel, createStack);
                break;
            case "express":
                dispatchLogistics(context, messageModel, createStack);
                break;
            case "drinkingGetGift":
            case "drinkingGiveGift":
                dispatchDrinkGift(context, messageModel, createStack);
                break;
            case "couponExpire":
            case "couponGet":
                dispatchCoupon(context, messageModel, createStack);
                break;
            case "refund":
                dispatchRefund(context, messageModel, createStack);
                break;
            case "WCMCompany":

                dispatchPayment(context, messageModel, createStack);
                break;
            case "WCMPlatform":
            case "WCMPlatformSubmit":
                dispatchOrderDetail(context, messageModel, createStack);
                break;
            case "scoreGet":
            case "scoreExpire":
                dispatchScoreMessage(context, messageModel, createStack);
                break;
            // forbid ignores createStack and goes straight to redirectToLogin.
            case "forbid":
                redirectToLogin(context);
                break;
            case "water":
            case "waterRemind":
                dispatchWaterBill(context, messageModel, createStack);
                break;
            case "invoiceGD":

                dispatchInvoice(context, messageModel, createStack);
                break;
            case "guide":
                dispatchGuide(context, messageModel, createStack);
                break;
            case "seckill":
                dispatchEventMessage(context, messageModel, createStack);
                break;
            case "chou":
            case "pin":
                dispatchGroupCrowd(context, messageModel, createStack);
                break;
            case "invoiceGDFail":
                dispatchInvoiceFailure(context, messageModel, createStack);
                break;
            case "orderSigned":
                dispatchOrderSigned(context, messageModel, createStack);
                // signed orders are also passed on to the commodity dispatch
                dispatchCommodity(context, messageModel, createStack);
                break;
            case "article":
                dispatchArticle(context, messageModel, createStack);
                break;
        }
    }


    public static void launchIntent(Context context, Intent intent) {
        // A null intent is ignored.
        if (intent == null) {
            return;
        }
        // setFlags replaces any flags the factory set, leaving only NEW_TASK and CLEAR_TOP;
        // NEW_TASK lets a non-activity context start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        boolean foreground = GLongBaseApplication.getInstance().isInForeground();
        // Outside the foreground the target starts alone; in the foreground home, message list and
        // target start as one stack, so Back from the target walks through the list to home.
        if (!foreground) {
            context.startActivity(intent);
        } else {
            Intent homeIntent = new Intent(context, HomePageActivity.class);
            Intent messageListIntent = new Intent(context, MessageListActivity.class);
            Intent[] intents = new Intent[3];
            intents[0] = homeIntent;
            intents[1] = messageListIntent;
            intents[2] = intent;
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            messageListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivities(intents);
        }
    }

    public static void dispatchCoupon(Context context, MessageItemModel messageModel, boolean createStack) {
        PushCouponModel couponModel = JsonUtils.fromJson(messageModel.getDesc(), PushCouponModel.class);
        // A null parse ends silently.
        if (couponModel == null) {
            return;
        }
        // Copies the message type into the model, which is couponExpire or couponGet when reached
        // through dispatchMessage.
        couponModel.msgType = messageModel.getType();
        if (createStack) {
            Intent intent = MessageCouponActivity.newIntent(context, couponModel, true);
            launchIntent(context, intent);
        } else {
            MessageCouponActivity.newIntent(context, couponModel, false);
        }
    }

    public static void dispatchDrinkGift(Context context, MessageItemModel messageModel, boolean createStack) {
        PushDrinkGiftModel giftModel = JsonUtils.fromJson(messageModel.getDesc(), PushDrinkGiftModel.class);
        // A null parse ends silently; otherwise the drink recharge screen gets a resource title,
        // the payload's object, business and system fields, and its id.
        if (giftModel == null) {
            return;
        }
        if (createStack) {
            Intent intent = MyWaterMeterDrinkBillRechargeActivity.createIntent(context, context.getString(R.string.b_u_recharge), giftModel.objectID,
                    giftModel.businessType, giftModel.systemType, true, giftModel.id);
            launchIntent(context, intent);
        } else {
            MyWaterMeterDrinkBillRechargeActivity.createIntent(context, context.getString(R.string.b_u_recharge), giftModel.objectID,
                    giftModel.businessType, giftModel.systemType, false, giftModel.id);
        }
    }

    public static void dispatchMarket(Context context, MessageItemModel messageModel, boolean createStack) {
        // Serves ms, market, discount and reduce; every market field comes from the payload and
        // the channel is fixed to "shop".
        PushEventModel pushEvents = JsonUtils.fromJson(messageModel.getDesc(), PushEventModel.class);
        if (pushEvents == null) {
            return;
        }
        if (createStack) {
            Intent intent = ShopLifeCommodityListActivity.createMarketIntent(context, pushEvents.getMarketName(), "shop", pushEvents.getMarketType(), pushEvents.getMarketId(),
                    pushEvents.getMarketDesc(), pushEvents.getId(), true);
            launchIntent(context, intent);
        } else {
            ShopLifeCommodityListActivity.createMarketIntent(context, pushEvents.getMarketName(), "shop", pushEvents.getMarketType(), pushEvents.getMarketId(),
                    pushEvents.getMarketDesc(), pushEvents.getId(), false);

        }
    }

    public static void dispatchLogistics(Context context, MessageItemModel messageModel, boolean createStack) {
        // No parsing: the message id and raw detail string go to the logistics screen unchanged,
        // so an empty or malformed detail is passed straight through.
        if (createStack) {
            Intent intent = MessageLogisticsActivity.createIntent(context, messageModel.getId(), messageModel.getDesc(), true);
            launchIntent(context, intent);
        } else {
            MessageLogisticsActivity.createIntent(context, messageModel.getId(), messageModel.getDesc(), false);
        }
    }

    public static void dispatchFlow(Context context, MessageItemModel messageModel, boolean createStack) {
        // The detail JSON supplies the record id and identifier; a null parse ends silently.
        RecordIds recordIds = JsonUtils.fromJson(messageModel.getDesc(), RecordIds.class);
        if (recordIds == null) {
            return;
        }
        if (createStack) {
            Intent intent = WaterBusinessRecordDetailActivity.createIntentForMessage(context,recordIds.getRecordId(), recordIds.getIdentifier());
            launchIntent(context,intent
            );
        } else {
            // The list path starts the intent directly with the caller's context, without
            // launchIntent's flags or back stack.
            context.startActivity(WaterBusinessRecordDetailActivity.createIntentForMessage(context,recordIds.getRecordId(), recordIds.getIdentifier()));
        }

    }

    public static void dispatchNotice(Context context, MessageItemModel messageModel, boolean createStack) {

        // A payload with a URL opens the announcement article; a null payload or empty URL falls
        // back to the generic detail screen built from the whole message. Guide and article
        // messages take this same path.
        ArticleMsgModel articleMsgModel = JsonUtils.fromJson(messageModel.getDesc(), ArticleMsgModel.class);
        if (createStack) {
            if (articleMsgModel == null || TextUtils.isEmpty(articleMsgModel.getUrl())) {
                launchIntent(context, MessageCommonDetailActivity.newIntent(context, messageModel, true));

            } else {
                // The stack path passes the payload's id as the second argument, the list path the
                // message id.
                launchIntent(context, AnnouncementArticleDetailsActivity.createIntent(context, articleMsgModel.getObjectID(), articleMsgModel.getId()));
            }
        } else {
            if (articleMsgModel == null || TextUtils.isEmpty(articleMsgModel.getUrl())) {
                MessageCommonDetailActivity.newIntent(context, messageModel, false);
            } else {
                context.startActivity(AnnouncementArticleDetailsActivity.createIntent(context, articleMsgModel.getObjectID(), messageModel.getId()));
            }

        }
    }


    public static void dispatchOperate(Context context, MessageItemModel messageModel, boolean createStack) {
        // Operate messages open the operation detail screen with the payload's market name, market
        // id and id; a null parse ends silently.
        PushEventModel pushEvents = JsonUtils.fromJson(messageModel.getDesc(), PushEventModel.class);
        if (pushEvents == null) {
            return;
        }
        if (createStack) {

            Intent intent = ShopLifeOperateDetailActivity.newIntent(context, pushEvents.getMarketName(), pushEvents.getMarketId(), pushEvents.getId(), true);
            launchIntent(context, intent);
        } else {
            ShopLifeOperateDetailActivity.newIntent(context, pushEvents.getMarketName(), pushEvents.getMarketId(), pushEvents.getId(), false);
        }
    }

    public static void dispatchOrderSigned(Context context, MessageItemModel messageModel, boolean createStack) {
        PushOrderModel orderModel = JsonUtils.fromJson(messageModel.getDesc(), PushOrderModel.class);
        if (orderModel == null) {
            return;
        }
        if (createStack) {
            Intent intent = MessageOrderActivity.newIntent(context, orderModel, true);
            launchIntent(context, intent);
        } else {
            // Only the list path copies content and creation time from the message into the order
            // model; the stack path passes the payload as parsed.
            orderModel.setContent(messageModel.getContent());
            orderModel.setCreateDate(messageModel.getCreateDate());
            MessageOrderActivity.newIntent(context, orderModel, false);
        }
    }

    public static void dispatchOrderDetail(Context context, MessageItemModel messageModel, boolean createStack) {
        // Serves the virtual-product and WCMPlatform types. Example: a payload with orderId A and
        // payRecordId B opens order A with B on the stack path, or with the message id on the list
        // path.
        OrderRefModel orderRefModel = JsonUtils.fromJson(messageModel.getDesc(), OrderRefModel.class);
        if (orderRefModel == null) {
            return;
        }
        if (createStack) {
            launchIntent(context, ShopLifeOrderDetailActivity.startOrderDetail(context, orderRefModel.orderId, orderRefModel.payRecordId, true));
        } else {
            ShopLifeOrderDetailActivity.startOrderDetail(context, orderRefModel.orderId, messageModel.getId(), false);
        }
    }

    public static void dispatchCommonDetail(Context context, MessageItemModel messageModel, boolean createStack) {
        // Passes the whole message unparsed, so it works even when the detail string is empty.
        if (createStack) {
            launchIntent(context, MessageCommonDetailActivity.newIntent(context, messageModel, true));
        } else {
            MessageCommonDetailActivity.newIntent(context, messageModel, false);
        }
    }

    public static void dispatchRefund(Context context, MessageItemModel messageModel, boolean createStack) {
        // An empty detail shows a toast; a detail that fails to parse ends silently.
        if (StringUtils.isEmpty(messageModel.getDesc())) {
            showToast("无售后详情");
            return;
        }
        PushRefundModel messageModel1 = JsonUtils.fromJson(messageModel.getDesc(), PushRefundModel.class);
        if (messageModel1 == null) {
            return;
        }
        if (createStack) {
            launchIntent(context, ShopLifeAfterSaleRecordActivity.createIntent(context, messageModel1.getObjectID(), messageModel1.getId(), true));
        } else {
            // The list path passes the message id where the stack path passes the payload id.
            ShopLifeAfterSaleRecordActivity.createIntent(context, messageModel1.getObjectID(), messageModel.getId(), false);
        }
    }

    public static void dispatchCommodity(Context context, MessageItemModel messageModel, boolean createStack) {
        // Type 1 opens a single commodity detail, type 2 a commodity list titled from the payload;
        // any other type does nothing in either path.
        CommodityModel commodityModel = JsonUtils.fromJson(messageModel.getDesc(), CommodityModel.class);
        if (commodityModel == null) {
            return;
        }
        int type = commodityModel.getType();
        String categoryId = commodityModel.getCategoryId();
        String commodityId = commodityModel.getCommodityId();
        String title = commodityModel.getTitle();
        if (createStack) {
            switch (type) {
                case 1:
                    Intent intent = ShopLifeCommodityDetailActivity.createIntent(context, "shop", categoryId, commodityId, true);
                    launchIntent(context, intent);
                    break;

                case 2:
                    launchIntent(context, ShopLifeCommodityListActivity.createParamsIntent(context, title, "shop", categoryId, commodityId, true));
                    break;
            }
        } else {
            switch (type) {
                case 1:
                    ShopLifeCommodityDetailActivity.createIntent(context, "shop", categoryId, commodityId, false);
                    break;

                case 2:
                    ShopLifeCommodityListActivity.createParamsIntent(context, title, "shop", categoryId, commodityId, false);
                    break;
            }
        }
    }


    public static String getLogTag() {
        return LOG_TAG;
    }

    public static void showToast(final String toast) {
        // The toast is built and shown inside a Runnable posted to the application's handler, not
        // on the caller's stack; failures there are logged, not thrown.
        MyApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(MyApplication.getInstance(), toast, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Logger.errorWithThrowable(getLogTag(), e);
                }
            }
        });

    }

    /**
     * 功能描述：退出登录，需要时跳转到登录界面。
     */

    public static void redirectToLogin(Context context) {
        // In the foreground only the logout runs. In the background a logged-in user is logged out
        // and home plus the login screen start as one stack; a logged-out user gets nothing.
        if (MyApplication.getInstance().isInForeground()) {
            LoginUtils.logout(context);
        } else {
            // 已登录时退出登录，并打开首页与登录页
            if (LoginUtils.isLoggedIn(context)) {
                LoginUtils.logout(context);
                Intent intent = SmsCodeLoginActivity.createIntent(context, 1, null, true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Intent homeIntent = new Intent(context, HomePageActivity.class);
                Intent[] intents = new Intent[2];
                intents[0] = homeIntent;
                intents[1] = intent;
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Home comes first, so Back from the login screen lands on it; both intents carry
                // NEW_TASK and CLEAR_TOP.
                context.startActivities(intents);
            }
        }

    }

    public static MessageItemModel parseJPushBundle(Bundle bundle) {
        MessageItemModel model = null;
        try {
            // Takes title and alert text from the bundle. The extras JSON supplies type, txt
            // (stored as the detail), picUrl and enableStatus, and the message starts unread.
            String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String content = bundle.getString("cn.jpush.android.ALERT");
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            // If the extras cannot be parsed, the exception is logged and null is returned,
            // because the model is created only after parsing succeeds.
            JSONObject jsonInfo = new JSONObject(extra);
            model = new MessageItemModel();
            model.setTitle(title).setContent(content).setType(jsonInfo.optString("type")).setDesc(jsonInfo.optString("txt")).setPicUrl(jsonInfo.optString("picUrl")).setEnableStatus(jsonInfo.optString("enableStatus"))
                    .setIsRead("0");
            // optString turns a JSON null into the string "null" and a missing key into "", so the
            // literal "null" is mapped back to a real null picture URL.
            if ("null".equals(model.getPicUrl())) {
                model.setPicUrl(null);
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(LOG_TAG, e);
        }
        return model;
    }

    public static MessageItemModel parsePushJson(String msg) {

        MessageItemModel model = null;
        try {
            // Builds the same model as parseJPushBundle from a JSON string whose n_extras field is
            // itself JSON text, parsed a second time. A missing n_extras gives "", which makes
            // that second parse throw, so null is returned.
            JSONObject jsonObject = new JSONObject(msg);
            String n_title = jsonObject.optString("n_title");
            String n_content = jsonObject.optString("n_content");
            String n_extras = jsonObject.optString("n_extras");
            JSONObject jsonInfo = new JSONObject(n_extras);
            model = new MessageItemModel();
            model.setTitle(n_title).setContent(n_content).setType(jsonInfo.optString("type")).setDesc(jsonInfo.optString("txt")).setPicUrl(jsonInfo.optString("picUrl")).setEnableStatus(jsonInfo.optString("enableStatus"))
                    .setIsRead("0");
            if ("null".equals(model.getPicUrl())) {
                model.setPicUrl(null);
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(LOG_TAG, e);
        }
        return model;

    }

    public static void dispatchGuide(Context context, MessageItemModel messageModel, boolean createStack) {
        // Guide messages are routed exactly like notices.
        dispatchNotice(context, messageModel, createStack);
    }

    public static void dispatchArticle(Context context, MessageItemModel messageModel, boolean createStack) {
        // Article messages are routed exactly like notices.
        dispatchNotice(context, messageModel, createStack);
    }

}
