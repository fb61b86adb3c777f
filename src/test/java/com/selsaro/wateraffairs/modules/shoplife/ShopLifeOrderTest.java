package com.selsaro.wateraffairs.modules.shoplife;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeCommodityDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The shop: a product page into the cart, an order placed and paid, the order after. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ShopLifeOrderTest {

    @Test
    public void productPageShowsSpecsParametersCommentsAndAddsToTheCart() throws Exception {
        AppDriver.run(app -> {
            app.logIn("13800000001");
            app.launch(ShopLifeCommodityDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "shop", "101", null, true));
            app.waitFor("the product and its comments", () -> app.texts().contains("天然饮用水 550ml×24瓶")
                    && app.texts().contains("水质清甜，送货很快。"));
            app.click(R.id.quantity_row);
            app.waitFor("the parameters", () -> app.texts().contains("水务优选") && app.texts().contains("浙江杭州"));
            app.dialog().dismiss();
            app.click(R.id.shop_add_to_cart_button);
            app.waitFor("the specs", () -> app.texts().contains("380ml×24瓶"));
            RecyclerView specs = app.dialog().findViewById(R.id.spec_list);
            specs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.spec_label_text).performClick();
            app.click(R.id.confirm_button);
            app.waitFor("the line in the cart", () -> app.server.store().where("carts", c -> true).size() == 1);
            JsonObject line = app.server.store().where("carts", c -> true).get(0);
            assertEquals("1012", line.get("productSpecId").getAsString());
            // All comments, and a comment's photo full size.
            app.click(R.id.comment_view_all_button);
            app.follow();
            app.waitFor("the comments", () -> app.texts().contains("价格实惠，会回购。") && app.texts().contains("水质清甜，送货很快。"));
            RecyclerView comments = app.current().findViewById(R.id.recyclerView);
            comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image_1).performClick();
            Activity photos = app.follow();
            androidx.viewpager.widget.ViewPager pager = photos.findViewById(R.id.viewPager);
            assertEquals(1, pager.getAdapter().getCount());
        });
    }
}
