package com.selsaro.wateraffairs.modules.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.CommentListActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.GoodsDetailsActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.GoodsListActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.GoodsListEventsActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The mall's goods: lists by category, event and ids; details; comments; search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class MallGoodsTest {

    @Test
    public void goodsListsDetailsWithSpecsAndComments() throws Exception {
        AppDriver.run(app -> {
            app.logIn("13800000001");
            app.nextStarted(); // the home page that the login opens
            // by category
            app.launch(intent(GoodsListActivity.class).putExtra("categoryId", "1").putExtra("categoryTitle", "饮用水"));
            app.waitFor("the category's goods", () -> app.texts().contains("天然饮用水 550ml×24瓶") && app.texts().contains("桶装纯净水 18.9L"));
            assertFalse(app.texts().contains("节水淋浴花洒"));
            // by event (the coupon 301 of product 102), by ids
            app.launch(intent(GoodsListEventsActivity.class).putExtra("marketId", 301).putExtra("title", "满减专区").putExtra("marketDesc", "桶装水满50减5"));
            app.waitFor("the event's goods", () -> app.texts().contains("桶装纯净水 18.9L") && app.texts().contains("桶装水满50减5"));
            assertFalse(app.texts().contains("天然饮用水 550ml×24瓶"));
            app.launch(intent(GoodsListEventsActivity.class).putExtra("ProductIds", "101,105").putExtra("title", "精选"));
            app.waitFor("the chosen goods", () -> app.texts().contains("天然饮用水 550ml×24瓶") && app.texts().contains("节水淋浴花洒"));
            assertFalse(app.texts().contains("桶装纯净水 18.9L"));
            // an item opens its details
            RecyclerView list = app.current().findViewById(R.id.recycler_view);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            app.follow();
            assertTrue(app.current() instanceof GoodsDetailsActivity);
            app.waitFor("the details", () -> app.texts().contains("已选：550ml×24瓶") && app.texts().contains("39.90"));
            Banner<?, ?> banner = app.current().findViewById(R.id.banner);
            assertEquals(2, banner.getRealCount());
            GoodsDetailsActivity details = (GoodsDetailsActivity) app.current();
            app.waitFor("the picture details", () -> details.configFragment.imageUrls.size() == 1);
            // the other spec into the cart
            app.click(R.id.tv_join_cart);
            RecyclerView specs = app.dialog().findViewById(R.id.recycler_spec);
            app.waitFor("the specs", () -> specs.getChildCount() == 2);
            specs.findViewHolderForAdapterPosition(1).itemView.performClick();
            app.waitFor("the chosen spec", () -> app.texts().contains("已选：380ml×24瓶"));
            app.click(R.id.add_to_cart);
            app.waitFor("the cart line", () -> !app.server.store().where("carts", c -> "1012".equals(c.get("productSpecId").getAsString())).isEmpty());
            // the comment list
            app.launch(intent(CommentListActivity.class).putExtra("productId", 101));
            app.waitFor("the comments", () -> app.texts().contains("水质清甜，送货很快。") && app.texts().contains("价格实惠，会回购。"));
        });
    }

    private static Intent intent(Class<?> activity) {
        return new Intent(RuntimeEnvironment.getApplication(), activity);
    }
}
