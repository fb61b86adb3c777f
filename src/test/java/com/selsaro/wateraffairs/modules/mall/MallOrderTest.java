package com.selsaro.wateraffairs.modules.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.groups.ui.CommitGroupOrderActivity;
import com.selsaro.wateraffairs.modules.groups.ui.GroupPayOrderSuccessActivity;
import com.selsaro.wateraffairs.modules.groups.ui.GroupProductDetailsActivity;
import com.selsaro.wateraffairs.modules.groups.ui.GroupProductsListActivity;
import com.selsaro.wateraffairs.modules.groups.ui.JoinGroupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Orders of the mall: goods, group buying, crowdfunding; paying them; their details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class MallOrderTest {

    @Test
    public void joinAnOpenGroupAndPayForIt() throws Exception {
        AppDriver.run(app -> {
            JsonObject leader = openGroup(app);
            app.logIn("13800000001");
            app.nextStarted(); // the home page that the login opens
            GroupProductsListActivity list = (GroupProductsListActivity) app.launch(new Intent(RuntimeEnvironment.getApplication(), GroupProductsListActivity.class));
            app.waitFor("a tab per group category", () -> app.texts().containsAll(java.util.List.of("全部分类", "拼团饮水", "拼团净水")));
            app.waitFor("the group goods of each tab", () -> rows(list, 0) == 1 && rows(list, 1) == 1 && rows(list, 2) == 0);
            ((RecyclerView) list.fragments.get(1).getView().findViewById(R.id.group_recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
            assertTrue(app.follow() instanceof GroupProductDetailsActivity);
            app.waitFor("the open group of 李四", () -> app.texts().contains("李四"));
            app.click(R.id.tvAction);
            app.waitFor("the join dialog", () -> app.texts().contains("参与李四的拼单"));
            app.click(R.id.tv_join_group);
            app.waitFor("the spec dialog", () -> app.texts().contains("已选规格：5L×4桶"));
            app.click(R.id.tv_pay_now);
            assertEquals(CommitGroupOrderActivity.class, app.follow().getClass());
            // the group price and the postage (below the free-postage amount)
            app.waitFor("the order to confirm", () -> app.texts().contains("浙江省 杭州市 上城区 解放路100号1单元201室") && app.texts().contains("实付款：￥37.90"));
            // the payment stand-in reports this payment made
            PayTask.setNextResultForTest("9000", "", "");
            app.click(R.id.tv_commit_order);
            app.click(R.id.ll_alipay);
            app.click(R.id.btn_pay_next);
            assertEquals(GroupPayOrderSuccessActivity.class, app.follow().getClass());
            app.waitFor("the joined group", () -> app.texts().contains("拼团成功"));
            JsonObject order = app.server.store().where("orders", o -> "partakeGroup".equals(str(o, "pinType")) && "not_paid".equals(str(o, "payStatus"))).get(0);
            assertTrue(app.server.store().markPaid(order.get("id").getAsString()));
            assertEquals("pindone", str(leader, "pinStatus"));
            assertEquals("pindone", str(order, "pinStatus"));
            // the screen to publish a group
            app.launch(new Intent(RuntimeEnvironment.getApplication(), JoinGroupActivity.class));
            app.click(R.id.btn_publish_group);
            assertEquals("发布拼团", ShadowToast.getTextOfLatestToast());
        });
    }

    private static int rows(GroupProductsListActivity list, int tab) {
        if (list.fragments.size() <= tab || list.fragments.get(tab).getView() == null) return -1;
        RecyclerView rv = list.fragments.get(tab).getView().findViewById(R.id.group_recycler_view);
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount() - 1;
    }

    /** A paid group order of 李四 (user 2) on the group goods 201, waiting for a second buyer. */
    private static JsonObject openGroup(AppDriver app) {
        JsonObject item = new JsonObject();
        item.addProperty("productId", "201");
        item.addProperty("productSpecId", 2011);
        item.addProperty("count", 1);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject order = new JsonObject();
        order.addProperty("userId", "2");
        order.addProperty("type", "pin");
        order.addProperty("status", "normal");
        order.addProperty("payStatus", "paid");
        order.addProperty("pinStatus", "pining");
        order.addProperty("pinType", "createGroup");
        order.addProperty("paidDate", System.currentTimeMillis() - 3600_000L);
        order.addProperty("createdDate", System.currentTimeMillis() - 3600_000L);
        order.add("items", items);
        return app.server.store().insert("orders", order);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
