/*
 * These Robolectric tests cover the personal centre after login, each run inside AppDriver.run
 * against the test backend exposed as app.server. They check results in the backend's store as
 * well as on screen: the user's data, addresses, nickname, logout, order badges, calling customer
 * service, the shop's mine tab, cancelling, deleting, paying for and receiving orders, logistics,
 * coupons and score records. Helpers log user 1 in, place unpaid orders over HTTP with that
 * login's token, and find views by their text where the views have no ids. Static handles left by
 * screens the host never destroys are cleared by the test that created them.
 */
package com.selsaro.wateraffairs.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.mine.ui.AddOrEditAddressActivity;
import com.selsaro.wateraffairs.modules.mine.ui.ManageAddressActivity;
import com.selsaro.wateraffairs.modules.mine.ui.LogisticsDetailsActivity;
import com.selsaro.wateraffairs.modules.mine.ui.ModifyUserNameActivity;
import com.selsaro.wateraffairs.modules.mine.ui.MyCouponActivity;
import com.selsaro.wateraffairs.modules.mine.ui.MyOrdersActivity;
import com.selsaro.wateraffairs.modules.mine.ui.MyScoreActivity;
import com.selsaro.wateraffairs.modules.mine.ui.fragment.PersonalCenterFragment;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeCommodityDetailActivity;
import com.selsaro.wateraffairs.modules.mine.ui.PersonalCenterActivity;
import com.selsaro.wateraffairs.modules.mine.ui.SystemSettingsActivity;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import unnamed.LoginUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

/** The personal centre after logging in: the user's data, addresses, nickname, logging out. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /** Clicks the view showing this text in the dialog (the region picker's buttons have no ids). */
    private static boolean clickInDialog(View view, String text) {
        // Depth-first search of the view tree: the first TextView whose text equals text is tapped
        // and the search stops; false means nothing matched, so callers can assert on it or poll
        // it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            AppDriver.tap(view);
            return true;
        }
        // The loop condition tests instanceof first, so a leaf view ends the loop without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickInDialog(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs user 1 in on the login screen and waits for this backend's token: the login of an earlier
     * test in this JVM is still held statically, so the driver's own wait may return at once.
     */
    private static void logIn(AppDriver app) throws Exception {
        app.logIn("13800000001");
        app.waitFor("this login's token", () -> app.server.store().userIdForToken(LoginUtils.token) != null);
    }

    @Test
    public void personalCentreShowsTheUsersData() throws Exception {
        AppDriver.run(app -> {
            logIn(app);
            app.launch(PersonalCenterActivity.class);
            // The masked mobile 138****0001 hides the middle four digits of 13800000001;
            // 400-800-1234 is the customer phone the server gives.
            app.waitFor("the user's data", () -> app.texts().contains("张三") && app.texts().contains("120")
                    && app.texts().contains("400-800-1234") && app.texts().contains("138****0001"));
        });
    }

    @Test
    public void addsAnAddressThatTheBackendHoldsAndTheListShows() throws Exception {
        AppDriver.run(app -> {
            logIn(app);
            Intent list = new Intent(RuntimeEnvironment.getApplication(), ManageAddressActivity.class);
            app.launch(list);
            // The seeded line joins province, city, district and detail with spaces, the same
            // format the new address is checked against at the end.
            app.waitFor("the seeded address", () -> app.texts().contains("浙江省 杭州市 上城区 解放路100号1单元201室"));
            app.click(R.id.tv_titleBar_right);
            assertTrue(app.follow() instanceof AddOrEditAddressActivity);
            app.type(R.id.et_receiver, "王五");
            app.type(R.id.et_phone, "13900000003");
            app.type(R.id.et_address_info, "长安街1号2单元301室");
            // The tap is repeated on each poll until texts() reports a dialog, so a tap that comes
            // too early to open the picker is tried again.
            app.waitFor("the region picker", () -> {
                AppDriver.tap(app.current().findViewById(R.id.tv_address_region));
                return app.texts().contains("[dialog]");
            });
            // Confirming without scrolling keeps the picker's first entries, which gives the
            // region checked next.
            clickInDialog(app.dialog().getWindow().getDecorView(), "确定");
            assertEquals("北京市 北京市 东城区", app.text(R.id.tv_address_region));
            app.click(R.id.tv_titleBar_right);
            // The store is queried by contact name; exactly one match shows the save ran once.
            app.waitFor("the stored address", () -> app.server.store().where("addresses",
                    a -> "王五".equals(a.get("contact").getAsString())).size() == 1);
            assertEquals("北京市", app.server.store().where("addresses",
                    a -> "王五".equals(a.get("contact").getAsString())).get(0).get("province").getAsString());
            // Launching the list again makes it load from the backend, which shows the region and
            // detail joined into one line.
            app.launch(list);
            app.waitFor("the new address listed", () -> app.texts().contains("王五")
                    && app.texts().contains("北京市 北京市 东城区 长安街1号2单元301室"));
        });
    }

    @Test
    public void changesTheNicknameInTheBackend() throws Exception {
        AppDriver.run(app -> {
            logIn(app);
            app.launch(new Intent(RuntimeEnvironment.getApplication(), ModifyUserNameActivity.class));
            app.waitFor("the current nickname", () -> app.texts().contains("张三"));
            app.type(R.id.name_input, "水务小张");
            app.click(R.id.tv_titleBar_right);
            // current() becomes null once the screen finishes, since nothing else is on the stack.
            app.waitFor("the screen to close", () -> app.current() == null);
            assertEquals("水务小张", app.server.store().user("1").get("nickname").getAsString());
        });
    }

    @Test
    public void loggingOutInTheSettingsClearsTheLogin() throws Exception {
        AppDriver.run(app -> {
            logIn(app);
            app.launch(new Intent(RuntimeEnvironment.getApplication(), SystemSettingsActivity.class));
            app.click(R.id.logout_text);
            app.click(R.id.dialog_positive_button);
            // isLoggedIn is checked straight after the confirm with no wait, so the logout must
            // take effect at once.
            assertFalse(LoginUtils.isLoggedIn(RuntimeEnvironment.getApplication()));
            app.launch(PersonalCenterActivity.class);
            // Without a login the personal centre does not stay open, so current() is null after
            // the launch.
            assertTrue(app.current() == null);
        });
    }

    /** Places an unpaid mall order (2 boxes of spec 1011 to the seeded address) as the logged-in user; returns its id. */
    private static String placeOrder(AppDriver app) throws Exception {
        // The order is placed straight over HTTP with the token the app holds, without the shop
        // screens.
        HttpURLConnection c = (HttpURLConnection) new URL(app.server.baseUrl() + "ALI/mallAliAppPay").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", LoginUtils.token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // userId 1, address 21 and spec 1011 must match seeded records; the product list is a JSON
        // array URL-encoded into the form body.
        c.getOutputStream().write(("userId=1&addressId=21&productContent="
                + URLEncoder.encode("[{\"productSpecId\":1011,\"count\":2}]", "UTF-8")).getBytes());
        // Reading the response to its end makes the request complete before the store is queried.
        c.getInputStream().readAllBytes();
        // Returns the id of the first order the store holds as not_paid; the tests that use the id
        // place a single order first.
        return app.server.store().where("orders", o -> "not_paid".equals(o.get("payStatus").getAsString())).get(0).get("id").getAsString();
    }

    private static String badge(AppDriver app, int id) {
        // The cast fails if the id is not a TextView.
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }

    @Test
    public void thePersonalCentreCountsTheUnpaidOrdersAndTheCoupons() throws Exception {
        AppDriver.run(app -> {
            logIn(app);
            placeOrder(app);
            placeOrder(app);
            app.launch(PersonalCenterActivity.class);
            // Two placed orders give a pending-pay badge of 2; the coupon badge of 1 matches the
            // one coupon listed in the coupon test.
            app.waitFor("the badges", () -> "2".equals(badge(app, R.id.tv_pending_pay_count)) && "1".equals(badge(app, R.id.tv_coupon_count)));
            // With no sent orders the pending-send badge is hidden, not shown as 0.
            assertEquals(View.GONE, app.current().findViewById(R.id.tv_pending_send_count).getVisibility());
        });
    }

    @Test
    public void callingUsDialsTheCustomerPhoneThatTheServerGave() throws Exception {
        AppDriver.run(app -> {
            logIn(app);
            // The call permission is granted up front, so the click dials rather than asking for
            // it.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
            // the device has a phone app
            ResolveInfo phoneApp = new ResolveInfo();
            phoneApp.activityInfo = new ActivityInfo();
            phoneApp.activityInfo.packageName = "com.android.phone";
            phoneApp.activityInfo.name = "Dialer";
            // A resolver entry for this exact call intent lets the platform find an activity to
            // handle it.
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-800-1234")), phoneApp);
            app.launch(PersonalCenterActivity.class);
            app.waitFor("the customer phone", () -> app.texts().contains("400-800-1234"));
            app.click(R.id.rl_call_us);
            app.click(R.id.dialog_positive_button);
            Intent call = app.nextStarted();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            // The number dialed is the one the server gave, seen on screen above.
            assertEquals("tel:400-800-1234", call.getDataString());
        });
    }

    private static PersonalCenterFragment mineTab(AppDriver app) {
        // Finds the personal-centre fragment among the shop activity's fragments, or throws
        // AssertionError if the tab has not added it.
        for (Fragment f : ((ShopLifeActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalCenterFragment) return (PersonalCenterFragment) f;
        }
        throw new AssertionError("no personal centre tab");
    }

    @Test
    public void theShopsMineTabShowsThePersonalCentreWithoutItsMessageButton() throws Exception {
        AppDriver.run(app -> {
            logIn(app);
            app.launch(ShopLifeActivity.class);
            app.click(R.id.tab_mine);
            app.waitFor("the user's data", () -> app.texts().contains("张三") && app.texts().contains("400-800-1234"));
            // The fragment's title bar keeps its message button and selects it once the login
            // check passes, but in the shop tab the button stays hidden.
            View message = mineTab(app).binding.getTitleBar().getRightBtnImageView();
            app.waitFor("the login check", message::isSelected);
            assertEquals(View.GONE, message.getVisibility());
            // The host never destroys this activity; its static handle would outlive the test.
            ShopLifeActivity.instance = null;
        });
    }

    @Test
    public void cancelsAnUnpaidOrderFromTheOrderList() throws Exception {
        AppDriver.run(app -> {
            logIn(app);
            String id = placeOrder(app);
            app.launch(PersonalCenterActivity.class);
            app.click(R.id.rl_orders);
            assertTrue(app.follow() instanceof MyOrdersActivity);
            // The product name and the price identify the placed order in the list.
            app.waitFor("the unpaid order", () -> app.texts().contains("天然饮用水 550ml×24瓶") && app.texts().contains("¥79.80"));
            // The cancel button is found by its text from the window's root view.
            assertTrue(clickInDialog(app.current().getWindow().getDecorView(), "取消订单"));
            app.click(R.id.dialog_positive_button);
            // Cancelling sets the order's status in the store to canceled.
            app.waitFor("the cancelled order", () -> "canceled".equals(app.server.store().find("orders", "id", id).get("status").getAsString()));
            app.waitFor("the closed order", () -> app.texts().contains("已关闭") && app.texts().contains("删除订单"));
            MyOrdersActivity orders = (MyOrdersActivity) app.current();
            // The delete button is searched in the first page fragment's view, where the closed
            // order is listed.
            assertTrue(clickInDialog(orders.pagerAdapter.fragments[0].getView(), "删除订单"));
            app.click(R.id.dialog_positive_button);
            app.waitFor("the deleted order", () -> "deleted".equals(app.server.store().find("orders", "id", id).get("status").getAsString()));
            // Deleting sets the status to deleted and removes the order's rows from that page's
            // adapter.
            app.waitFor("its rows removed", () -> orders.pagerAdapter.fragments[0].adapter.getItemCount() == 0);
        });
    }

    @Test
    public void anAlipayPaymentThatIsNotMadeLeavesTheOrderUnpaid() throws Exception {
        AppDriver.run(app -> {
            logIn(app);
            String id = placeOrder(app);
            app.launch(PersonalCenterActivity.class);
            app.click(R.id.rl_pending_pay);
            MyOrdersActivity orders = (MyOrdersActivity) app.follow();
            // The pending-pay entry opens the orders screen; page 1 is polled until its adapter
            // has rows.
            app.waitFor("the unpaid order", () -> orders.pagerAdapter.fragments[1].adapter.getItemCount() > 0);
            // Calling clickInDialog inside waitFor retries the search until the pay button is laid
            // out and tapped.
            app.waitFor("its pay button", () -> clickInDialog(orders.pagerAdapter.fragments[1].getView(), "去支付"));
            app.click(R.id.ll_alipay);
            app.click(R.id.btn_pay_next);
            // The Alipay payment is never made here, so the app shows its payment-failure text and
            // the store keeps the order not_paid.
            app.waitFor("the payment's answer", () -> RuntimeEnvironment.getApplication().getString(R.string.payment_failure)
                    .equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("not_paid", app.server.store().find("orders", "id", id).get("payStatus").getAsString());
        });
    }

    @Test
    public void confirmsReceiptOfASentOrderInThePendingReceiptTab() throws Exception {
        AppDriver.run(app -> {
            logIn(app);
            String id = placeOrder(app);
            // markPaid and markSent move the order straight to sent; both must return true.
            assertTrue(app.server.store().markPaid(id) && app.server.store().markSent(id));
            app.launch(PersonalCenterActivity.class);
            app.click(R.id.rl_pending_fetch);
            MyOrdersActivity orders = (MyOrdersActivity) app.follow();
            // The pending-receipt entry opens the orders screen on page 3.
            assertEquals(3, orders.views.viewPager.getCurrentItem());
            // The page view is captured once and reused by the button search below.
            View tab = orders.pagerAdapter.fragments[3].getView();
            app.waitFor("the sent order", () -> orders.pagerAdapter.fragments[3].adapter.getItemCount() > 0);
            // as a person would, once the list has settled (a refresh asked for while the last one is
            // still finishing is dropped)
            app.waitFor("the list settled", () -> orders.pagerAdapter.fragments[3].views.refreshLayout.getState() == RefreshState.None);
            app.waitFor("its receipt button", () -> clickInDialog(tab, "确认收货"));
            app.click(R.id.dialog_positive_button);
            // Confirming receipt sets the status to finished, after which the order leaves page 3.
            app.waitFor("the received order", () -> "finished".equals(app.server.store().find("orders", "id", id).get("status").getAsString()));
            app.waitFor("the tab emptied", () -> orders.pagerAdapter.fragments[3].adapter.getItemCount() == 0);
        });
    }

    @Test
    public void logisticsDetailsShowTheTracesOfASentOrder() throws Exception {
        AppDriver.run(app -> {
            logIn(app);
            String id = placeOrder(app);
            assertTrue(app.server.store().markPaid(id) && app.server.store().markSent(id));
            // as the order details screen opens it
            app.launch(new Intent(RuntimeEnvironment.getApplication(), LogisticsDetailsActivity.class)
                    .putExtra("LogisticsID", "SF" + id + "0001").putExtra("LogisticeUnit", "顺丰速运")
                    .putExtra("OrderId", Integer.parseInt(id)));
            // Both traces and the tracking number passed in must appear; the order id extra is the
            // store's string id parsed to an int.
            app.waitFor("the traces", () -> app.texts().contains("【派送】快递员正在派件") && app.texts().contains("【仓库】商家已发货"));
            assertTrue(app.texts().contains("SF" + id + "0001"));
        });
    }

    @Test
    public void theUsersCouponIsListedAndLeadsToItsProduct() throws Exception {
        AppDriver.run(app -> {
            logIn(app);
            app.launch(PersonalCenterActivity.class);
            app.click(R.id.rl_coupon);
            assertTrue(app.follow() instanceof MyCouponActivity);
            app.waitFor("the seeded coupon", () -> app.texts().contains("桶装水满50减5") && app.texts().contains("去使用"));
            app.click(R.id.btn_use);
            Intent product = app.nextStarted();
            assertEquals(ShopLifeCommodityDetailActivity.class.getName(), product.getComponent().getClassName());
            // The seeded coupon leads to product 102, passed as a string commodityId.
            assertEquals("102", product.getStringExtra("commodityId"));
        });
    }

    @Test
    public void theScorePageShowsTheYearsTotalsAndEachTabsRecords() throws Exception {
        AppDriver.run(app -> {
            // The page shows this year's records: the seeded ones are made this year, whatever the day.
            app.server.store().where("scores", r -> true).forEach(r -> r.addProperty("createdate", System.currentTimeMillis() - 60_000));
            logIn(app);
            app.launch(PersonalCenterActivity.class);
            app.click(R.id.rl_score);
            assertTrue(app.follow() instanceof MyScoreActivity);
            // Worked totals: earned 130 is +100 plus +30, used is 10, and the balance 120 is 130
            // minus 10; the expired tab shows its empty text.
            app.waitFor("the records", () -> app.texts().containsAll(List.of("120", "获得 130", "使用 10",
                    "新用户注册", "+100", "+30", "商城抵扣", "-10", "暂无过期记录")));
            // Exactly one -10 among all shown texts, so the use record is not listed twice.
            assertEquals(1, Collections.frequency(app.texts(), "-10"));
        });
    }

    @Test
    public void pullingUpOnTheEmptyExpiredTabLeavesItEmpty() throws Exception {
        AppDriver.run(app -> {
            logIn(app);
            app.launch(PersonalCenterActivity.class);
            app.click(R.id.rl_score);
            MyScoreActivity score = (MyScoreActivity) app.follow();
            app.waitFor("the empty expired tab", () -> app.texts().contains("暂无过期记录"));
            // The expired tab is chosen by clicking its title in the indicator; clickText returns
            // false if no view shows that title.
            assertTrue(AppDriver.clickText(score.views.indicator, score.pagerAdapter.getPageTitle(2)));
            View list = score.pagerAdapter.fragments[2].views.refreshLayout;
            app.waitFor("the expired tab shown", () -> score.views.pager.getCurrentItem() == 2 && list.isShown());
            // a finger drags the list up from its lower part
            int[] at = new int[2];
            list.getLocationInWindow(at);
            float x = at[0] + list.getWidth() / 2f;
            // The drag starts at the list's horizontal centre, 80% of the way down, so it has room
            // to move up.
            float y = at[1] + list.getHeight() * 0.8f;
            long now = SystemClock.uptimeMillis();
            View root = list.getRootView();
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            // Ten moves of 60 px, 20 ms apart, carry the finger 600 px up over 200 ms; the up
            // event ends there at 260 ms.
            for (int i = 1; i <= 10; i++) {
                root.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x, y - 60 * i, 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 260, MotionEvent.ACTION_UP, x, y - 600, 0));
            // A fixed 2 s pause gives any load triggered by the drag time to finish before the
            // empty text is checked again.
            app.pause(2000);
            assertTrue(app.texts().contains("暂无过期记录"));
        });
    }
}
