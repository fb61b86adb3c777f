/*
 * Robolectric tests drive the shop's product, checkout, order, after-sale and review screens
 * through AppDriver, which launches screens, clicks views by id, follows the screens a click
 * starts and waits on conditions. The backend store reached as app.server.store() holds the carts,
 * orders, coupons and comments that the tests both read for their checks and change directly, for
 * example marking an order paid or sent. Most tests log in as user 1 and drain the screens the
 * login starts before launching their own. placeUnpaidOrder buys one box through the buy-now path
 * and the Alipay dialog and returns the new order's id. Store changes that a page must show are
 * made before that page is launched.
 */
package com.selsaro.wateraffairs.modules.shoplife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeCommodityDetailActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeAfterSaleDetailActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeAfterSaleRecordActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeEvaluateActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeOrderDetailActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeOrderPaySuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import unnamed.ImagePreviewDialog;
import unnamed.LoginUtils;

/** The shop: a product page into the cart, an order placed and paid, the order after. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ShopLifeOrderTest {

    @Test
    public void productPageShowsSpecsParametersCommentsAndAddsToTheCart() throws Exception {
        // The whole scenario runs inside AppDriver.run, which hands it the driver that every step
        // below goes through.
        AppDriver.run(app -> {
            logIn(app);
            app.launch(ShopLifeCommodityDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "shop", "101", null, true));
            app.waitFor("the product and its comments", () -> app.texts().contains("天然饮用水 550ml×24瓶")
                    && app.texts().contains("水质清甜，送货很快。"));
            // The quantity row opens a dialog with the product's parameters; it is dismissed first
            // so that the dialog read after the cart button is the spec dialog.
            app.click(R.id.quantity_row);
            app.waitFor("the parameters", () -> app.texts().contains("水务优选") && app.texts().contains("浙江杭州"));
            app.dialog().dismiss();
            app.click(R.id.shop_add_to_cart_button);
            app.waitFor("the specs", () -> app.texts().contains("380ml×24瓶"));
            RecyclerView specs = app.dialog().findViewById(R.id.spec_list);
            // Row 1 is the second spec of product 101. Its id, 1012, is what the cart line must
            // carry; like putInCart's ids, its first three digits are the product id.
            AppDriver.tap(specs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.spec_label_text));
            app.click(R.id.confirm_button);
            // The predicate accepts every cart line, so a size of exactly 1 requires the add to
            // have made a single line and the store to hold no other.
            app.waitFor("the line in the cart", () -> app.server.store().where("carts", c -> true).size() == 1);
            JsonObject line = app.server.store().where("carts", c -> true).get(0);
            assertEquals("1012", line.get("productSpecId").getAsString());
            // All comments, and a comment's photo full size.
            app.click(R.id.comment_view_all_button);
            // follow makes the comment list that the click started the current screen.
            app.follow();
            app.waitFor("the comments", () -> app.texts().contains("价格实惠，会回购。") && app.texts().contains("水质清甜，送货很快。"));
            RecyclerView comments = app.current().findViewById(R.id.recyclerView);
            // The first comment's first image opens the full-size viewer; its pager must hold
            // exactly one page.
            AppDriver.tap(comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image_1));
            Activity photos = app.follow();
            androidx.viewpager.widget.ViewPager pager = photos.findViewById(R.id.viewPager);
            assertEquals(1, pager.getAdapter().getCount());
        });
    }

    @Test
    public void aTapOnTheProductsCouponRowTakesTheCoupon() throws Exception {
        AppDriver.run(app -> {
            // User 2 has not yet taken coupon 301 of product 102's market.
            app.logIn("13800000002");
            // The empty loop takes every screen the login started, the home page included, until
            // none is left, so the product page launched next is the one followed.
            while (app.nextStarted() != null) {
            }
            app.launch(ShopLifeCommodityDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "shop", "102", null, true));
            app.waitFor("the coupon to take", () -> app.texts().contains("桶装纯净水 18.9L") && app.texts().contains("领取"));
            // The tap must both write a userCoupons row for user 2 and coupon 301 and turn the
            // row's label to 已领取; the wait needs both.
            app.click(R.id.coupon_layout);
            app.waitFor("the coupon taken", () -> app.server.store().where("userCoupons",
                    u -> "2".equals(u.get("userId").getAsString()) && "301".equals(u.get("couponId").getAsString())).size() == 1
                    && app.texts().contains("已领取"));
        });
    }

    @Test
    public void orderWithCouponAndScoresIsPlacedUnpaidThenPaid() throws Exception {
        AppDriver.run(app -> {
            logIn(app);
            app.launch(ShopLifeCommodityDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "shop", "102", null, true));
            // Its market 301 is a coupon (already fetched by user 1): shown on the page and in the dialog.
            app.waitFor("the product and its coupon", () -> app.texts().contains("桶装纯净水 18.9L") && app.texts().contains("已领取")
                    && app.current().findViewById(R.id.coupon_layout).isShown());
            // Buy now opens the spec dialog, which must show the spec's stock and, for this
            // product, the coupon panel.
            app.click(R.id.shop_buy_now_button);
            app.waitFor("the spec's stock and the coupon", () -> shows(app, "库存")
                    && ShadowDialog.getLatestDialog().findViewById(R.id.coupon_panel).isShown());
            ViewGroup quantity = app.dialog().findViewById(R.id.quantity_view);
            // Child 2 of the quantity view is the plus control, as in the cart test; two taps
            // raise the count from 1 to 3.
            AppDriver.tap(quantity.getChildAt(2));
            AppDriver.tap(quantity.getChildAt(2));
            app.click(R.id.confirm_button);
            // The order screen's total: 66.00 − 5.00 group discount = 61.00, − 5.00 coupon =
            // 56.00, − 1.20 points = 54.80.
            app.follow();
            // 3 × 22.00 = 66.00, less its group's 满50减5, free postage; coupon 301 (5.00 off) and 120 points (1.20) taken by default.
            app.waitFor("the address and amount", () -> shows(app, "解放路100号1单元201室") && shows(app, "满50.00元减5.00元") && shows(app, "实付：¥54.80"));
            // The points switched off and on again.
            app.click(R.id.scoreSwitch);
            // Without the points only the coupon is taken off 61.00, which leaves 56.00.
            app.waitFor("the amount without the points", () -> shows(app, "实付：¥56.00"));
            app.click(R.id.scoreSwitch);
            app.waitFor("the amount with the points", () -> shows(app, "实付：¥54.80"));
            // The coupon dropped on the coupon screen.
            app.click(R.id.couponValueText);
            app.follow();
            app.waitFor("the coupons", () -> app.texts().contains("桶装水满50减5"));
            // and again when the system re-creates the screen
            Activity couponPage = app.current();
            // recreate mimics the system destroying and rebuilding the coupon screen; the wait
            // needs a new instance and its list loaded again.
            couponPage.recreate();
            app.waitFor("the coupons back", () -> app.current() != couponPage && app.texts().contains("桶装水满50减5"));
            RecyclerView coupons = app.current().findViewById(R.id.recycler_view);
            // The tap on row 1 and the title bar's right button leave the order without coupon
            // 301, as the 59.80 below shows: 61.00 − 1.20 points.
            AppDriver.tap(coupons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_layout));
            app.click(R.id.tv_titleBar_right);
            app.waitFor("the amount without the coupon", () -> shows(app, "实付：¥59.80"));
            // Paid through Alipay, whose stand-in answers "not paid": the order waits unpaid.
            app.click(R.id.submitButton);
            payWithAlipay(app);
            app.follow();
            // The predicate picks orders by payStatus, so exactly one not_paid order must exist
            // after the submit.
            app.waitFor("the unpaid order", () -> app.server.store().where("orders", o -> "not_paid".equals(o.get("payStatus").getAsString())).size() == 1);
            JsonObject order = app.server.store().where("orders", o -> "not_paid".equals(o.get("payStatus").getAsString())).get(0);
            // The stored amount matches the screen's 59.80; the tolerance absorbs double rounding.
            assertEquals(59.8, order.get("amount").getAsDouble(), 0.001);
            app.waitFor("the unpaid order's page", () -> app.texts().contains("桶装纯净水 18.9L") && app.texts().contains("立即付款"));
            // Paid this time: the payment reported by the test, and the app shows its success page.
            PayTask.setNextResultForTest("9000", "", "");
            // On the unpaid order's page the right button is 立即付款, which opens the pay dialog
            // again.
            app.click(R.id.right_button);
            payWithAlipay(app);
            app.follow();
            String orderId = order.get("id").getAsString();
            // The Alipay answer reaches only the app, so the test marks the order paid in the
            // store itself.
            app.server.store().markPaid(orderId);
            app.waitFor("the success page", () -> app.texts().contains("支付成功") && app.texts().contains("59.80"));
            assertEquals("paid", app.server.store().where("orders", o -> orderId.equals(o.get("id").getAsString())).get(0).get("payStatus").getAsString());
        });
    }

    @Test
    public void orderIsCancelledDeletedAndAnotherSentOneTrackedAndReceived() throws Exception {
        AppDriver.run(app -> {
            logIn(app);
            String first = placeUnpaidOrder(app);
            // the system re-creates the unpaid order's page: the old page's countdown row stops, the new page counts down
            ShopLifeOrderDetailActivity unpaidPage = (ShopLifeOrderDetailActivity) app.current();
            // countdownHolder is set once the countdown row is bound; 自动关闭订单 is its text.
            app.waitFor("the countdown", () -> unpaidPage.adapter.countdownHolder != null && shows(app, "自动关闭订单"));
            ShopLifeOrderDetailActivity.CountdownHolder oldRow = unpaidPage.adapter.countdownHolder;
            // The row held in oldRow belongs to the page being destroyed.
            unpaidPage.recreate();
            app.waitFor("the countdown back", () -> app.current() != unpaidPage && shows(app, "自动关闭订单"));
            // Both fields must be cleared on the old row, so that its timer no longer writes into
            // the destroyed page's views.
            assertNull("the old page's countdown timer", oldRow.createdCountdown);
            assertNull("the old page's countdown text", oldRow.timeText);
            // On the unpaid page the middle button cancels the order; the dialog's positive button
            // confirms it.
            app.click(R.id.middle_button);
            app.click(R.id.dialog_positive_button);
            app.waitFor("the cancelled order", () -> "canceled".equals(order(app, first).get("status").getAsString())
                    && app.texts().contains("删除订单"));
            // Once cancelled, the page shows 删除订单 on the left button, which deletes the order
            // after the same confirmation.
            app.click(R.id.left_button);
            app.click(R.id.dialog_positive_button);
            app.waitFor("the deleted order", () -> "deleted".equals(order(app, first).get("status").getAsString()));

            String second = placeUnpaidOrder(app);
            // Paid and then sent in the store before the page is launched, so it opens as a sent
            // order with 查看物流 and 确认收货.
            app.server.store().markPaid(second);
            app.server.store().markSent(second);
            app.launch(ShopLifeOrderDetailActivity.startOrderDetail(RuntimeEnvironment.getApplication(), second, null, true));
            app.waitFor("the sent order", () -> app.texts().contains("查看物流") && app.texts().contains("确认收货"));
            app.click(R.id.middle_button);
            app.follow();
            // The tracking number is SF, the order id and 0001; for an order id 42 it would read
            // SF420001.
            app.waitFor("the parcel's way", () -> shows(app, "【派送】快递员正在派件") && shows(app, "SF" + second + "0001"));
            Activity way = app.current();
            way.recreate();
            app.waitFor("the parcel's way back", () -> app.current() != way && shows(app, "【派送】快递员正在派件"));
            // Finishing the logistics screen returns to the order page, whose right button
            // confirms receipt.
            app.current().finish();
            app.click(R.id.right_button);
            app.click(R.id.dialog_positive_button);
            app.waitFor("the received order", () -> "finished".equals(order(app, second).get("status").getAsString()));
            app.waitFor("the finished order's header", () -> app.texts().contains("已完成") && app.texts().contains("交易已完成"));
        });
    }

    @Test
    public void paidOrderGetsAnAfterSaleAndAFinishedOneAReview() throws Exception {
        AppDriver.run(app -> {
            logIn(app);
            String paid = placeUnpaidOrder(app);
            app.server.store().markPaid(paid);
            // The user leaves the unpaid order's page; screens left open would reload behind.
            app.current().finish();
            Activity paidPage = app.launch(ShopLifeOrderDetailActivity.startOrderDetail(RuntimeEnvironment.getApplication(), paid, null, true));
            RecyclerView rows = app.current().findViewById(R.id.recycler_view);
            // More than 3 rows means the order's rows have loaded; the last is scrolled to so that
            // the after-sale button is bound and shown.
            app.waitFor("the order's rows", () -> rows.getAdapter().getItemCount() > 3);
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            app.waitFor("the after-sale button", () -> app.current().findViewById(R.id.after_sale_apply_button) != null
                    && app.current().findViewById(R.id.after_sale_apply_button).isShown());
            app.click(R.id.after_sale_apply_button);
            app.follow();
            // a picture picked through the grid's add slot
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
            RecyclerView pictures = app.current().findViewById(R.id.recycler_view);
            // A height above 0 means the add slot has been laid out, so the tap lands on it.
            app.waitFor("the add slot", () -> pictures.getChildCount() == 1 && pictures.getChildAt(0).findViewById(R.id.frame_layout).getHeight() > 0);
            AppDriver.tap(pictures.getChildAt(0).findViewById(R.id.frame_layout));
            File picture = new File(app.current().getCacheDir(), "box.png");
            // An 8 × 8 PNG in the cache directory serves as the picked picture; it is reused by
            // each later pick.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
            assertTrue(PictureSelector.deliverResult(new ArrayList<>(List.of(LocalMedia.generateLocalMedia(picture.getPath(), "image/png")))));
            // Two children are the picture and the add slot behind it.
            app.waitFor("the picture and the add slot", () -> pictures.getChildCount() == 2
                    && pictures.getChildAt(0).findViewById(R.id.iv_delete_img).isShown());
            // a quick double tap on its delete button: the screen stays and the picture goes, once; then it is picked again
            doubleTap(pictures.getChildAt(0).findViewById(R.id.iv_delete_img));
            // A count of 1, not 0, shows that the second tap removed nothing more than the
            // picture; both the adapter and the laid-out rows must agree.
            app.waitFor("the add slot alone", () -> pictures.getAdapter().getItemCount() == 1 && pictures.getChildCount() == 1);
            AppDriver.tap(pictures.getChildAt(0).findViewById(R.id.frame_layout));
            assertTrue(PictureSelector.deliverResult(new ArrayList<>(List.of(LocalMedia.generateLocalMedia(picture.getPath(), "image/png")))));
            app.waitFor("the picture back", () -> pictures.getChildCount() == 2);
            app.type(R.id.remark_input, "买多了，想退一箱");
            app.click(R.id.go_submit_button);
            // Submitting the after-sale request moves the order's payStatus to refunding.
            app.waitFor("the after-sale in the backend", () -> "refunding".equals(order(app, paid).get("payStatus").getAsString()));
            // Its record, as the order screen opens it, and its result page.
            app.launch(ShopLifeAfterSaleRecordActivity.createIntent(RuntimeEnvironment.getApplication(), paid, null, true));
            app.waitFor("the record", () -> shows(app, "买多了，想退一箱"));
            // The result page takes the order id as the orderId extra.
            Intent result = new Intent(RuntimeEnvironment.getApplication(), ShopLifeAfterSaleDetailActivity.class).putExtra("orderId", paid);
            app.launch(result);
            // The result shows the remark and the order number SO followed by the order id.
            app.waitFor("the result", () -> shows(app, "买多了，想退一箱") && shows(app, "SO" + paid));
            // The paid order's page is closed before the second order is placed.
            paidPage.finish();

            String finished = placeUnpaidOrder(app);
            app.server.store().markPaid(finished);
            // The order is set to finished, the state in which a review can be written.
            order(app, finished).addProperty("status", "finished");
            Activity finishedPage = app.current();
            // The review screen is started from the current page, which is then closed before the
            // new screen is followed.
            ShopLifeEvaluateActivity.start(finishedPage, finished, "shop");
            finishedPage.finish();
            app.follow();
            app.waitFor("the product to review", () -> app.texts().contains("天然饮用水 550ml×24瓶"));
            // a picture picked, then its delete button tapped twice quickly: the screen stays and the picture goes, once
            RecyclerView reviewPictures = app.current().findViewById(R.id.recyclerview);
            // The first child of the picture grid holds the add button that opens the picker.
            AppDriver.tap(reviewPictures.getChildAt(0).findViewById(R.id.add_button));
            assertTrue(PictureSelector.deliverResult(new ArrayList<>(List.of(LocalMedia.generateLocalMedia(picture.getPath(), "image/png")))));
            app.waitFor("the picture to review", () -> reviewPictures.getChildCount() == 2);
            // The picture is the first child; its delete button is tapped twice in quick
            // succession.
            doubleTap(reviewPictures.getChildAt(0).findViewById(R.id.delete_button));
            app.waitFor("the review's add slot alone", () -> reviewPictures.getAdapter().getItemCount() == 1 && reviewPictures.getChildCount() == 1);
            app.type(R.id.edit_text, "送货快，水好喝");
            app.click(R.id.submit_button);
            // The review must set the order's isComment to 1 and add exactly one comment with the
            // typed text.
            app.waitFor("the review", () -> "1".equals(order(app, finished).get("isComment").getAsString())
                    && app.server.store().where("comments", c -> "送货快，水好喝".equals(c.get("content").getAsString())).size() == 1);
        });
    }

    /** Buys one 550ml box now, pays with the Alipay stand-in (not paid) and lands on the order's page. */
    private static String placeUnpaidOrder(AppDriver app) throws Exception {
        // Buy now on product 101 with the default spec and a count of 1.
        app.launch(ShopLifeCommodityDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "shop", "101", null, true));
        app.waitFor("the product", () -> app.texts().contains("天然饮用水 550ml×24瓶"));
        app.click(R.id.shop_buy_now_button);
        app.waitFor("the spec's stock", () -> shows(app, "库存"));
        app.click(R.id.confirm_button);
        app.follow();
        // 实付： alone only proves the order screen has computed its amount.
        app.waitFor("the amount", () -> shows(app, "实付："));
        app.click(R.id.submitButton);
        payWithAlipay(app);
        Activity detail = app.follow();
        app.waitFor("the unpaid order's page", () -> app.texts().contains("立即付款"));
        // The order id is read from the extra of the intent that started the order page.
        return detail.getIntent().getStringExtra("orderId");
    }

    @Test
    public void theBuyerOfANewGroupInvitesFriendsFromItsPaySuccessPage() throws Exception {
        AppDriver.run(app -> {
            app.logIn("13800000001");
            Activity home = app.follow(); // the home page that the login opens
            // Opened straight from the home page with the given order data, not through a
            // checkout.
            ShopLifeOrderPaySuccessActivity.startPinGroup(home, "1", 46.7, "createGroup", "桶装纯净水 18.9L", null, false);
            app.follow();
            app.waitFor("the invite button", () -> app.texts().contains("邀请好友拼单"));
            app.click(R.id.invite_button);
            // The invite button must show an ImagePreviewDialog, and that dialog must be the
            // latest one and showing.
            app.waitFor("the invite picture", () -> ShadowDialog.getLatestDialog() instanceof ImagePreviewDialog && ShadowDialog.getLatestDialog().isShowing());
        });
    }

    /** Alipay picked in the pay dialog, and paid: its stand-in answers as a test set it, else "not paid". */
    private static void payWithAlipay(AppDriver app) throws Exception {
        // Waits until a dialog holding the Alipay row is shown before clicking in it.
        app.waitForDialog("the pay dialog", R.id.ll_alipay);
        app.click(R.id.ll_alipay);
        app.click(R.id.btn_pay_next);
    }

    /**
     * Two taps of a finger on the view in quick succession. The host runs a list's removal
     * animation to its end at once when the app runs, so the first tap's touch goes in without the
     * app running after it, and both clicks are handled before the list lays out again: the second
     * lands while the first one's removal is pending, as it does on a device during the animation.
     */
    private static void doubleTap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates: a view at 100, 200 that is 80 × 40 is touched at 140,
        // 220.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down at now and up 60 ms later, both at the same point, make up one tap.
            MotionEvent event = MotionEvent.obtain(now, action == MotionEvent.ACTION_UP ? now + 60 : now, action, x, y, 0);
            event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            // Dispatched to the root view, so the touch is routed through the hierarchy as a
            // finger's touch would be.
            view.getRootView().dispatchTouchEvent(event);
        }
        // The second tap goes through AppDriver.tap.
        AppDriver.tap(view);
    }

    private static JsonObject order(AppDriver app, String id) {
        // Takes the first order with the id; with no such order get(0) fails.
        return app.server.store().where("orders", o -> id.equals(o.get("id").getAsString())).get(0);
    }

    /** Logged in as user 1; the home page that the login screen then starts is not followed. */
    private static void logIn(AppDriver app) throws Exception {
        app.logIn("13800000001");
        while (app.nextStarted() != null) {
        }
    }

    private static boolean shows(AppDriver app, String text) {
        // Matches inside the string form of all texts, so a fragment such as 实付： or a string
        // within a longer text is found, where texts().contains needs a whole text.
        return app.texts().toString().contains(text);
    }
}
