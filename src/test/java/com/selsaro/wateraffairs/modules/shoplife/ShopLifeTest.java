/*
 * Robolectric tests drive the shop's home page, category tab, group-buy entry, cart, goods list
 * and search, operate pages and flash-sale page through AppDriver. Each test launches a screen,
 * waits on the texts or views it must show, and where a tap should open a product follows the
 * screen that the tap started. Cart tests log in as user 1 and first put lines into the backend
 * store with putInCart, so that the cart screen loads them; their checks read the same store. The
 * flash-sale test inserts a product into the store before opening the page again.
 */
package com.selsaro.wateraffairs.modules.shoplife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.ViewGroup;


import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.shoplife.custom.CustomProgressBar;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeCommodityListActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.OperateDetailActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeOperateDetailActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.TimeLimitActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeCommodityDetailActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeMyCartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;


/** The shop: its home page, the cart, goods lists and search, its operate and flash-sale pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ShopLifeTest {

    @Test
    public void homeShowsBannersCategoriesAndGoods() throws Exception {
        AppDriver.run(app -> {
            // The home page is launched without a login.
            app.launch(ShopLifeActivity.class);
            app.waitFor("the categories", () -> app.texts().contains("饮用水") && app.texts().contains("净水设备"));
            View banner = app.current().findViewById(R.id.banner);
            // The banner must exist and be visible, not only be in the layout.
            assertTrue(banner != null && banner.getVisibility() == View.VISIBLE);
            // The hot goods are the last rows: scrolled to, as a user would.
            androidx.recyclerview.widget.RecyclerView list = app.current().findViewById(R.id.recyclerView);
            app.waitFor("the goods", () -> {
                // The scroll runs on each check of the condition, since rows can still be added
                // after the first check and the last row moves down.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return app.texts().contains("天然饮用水 550ml×24瓶");
            });
        });
    }

    @Test
    public void aTapOnAGoodsRowOfTheHomeOpensItsProduct() throws Exception {
        AppDriver.run(app -> {
            app.launch(ShopLifeActivity.class);
            androidx.recyclerview.widget.RecyclerView list = app.current().findViewById(R.id.recyclerView);
            app.waitFor("the goods", () -> {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return app.texts().contains("家用厨下净水器 RO反渗透");
            });
            // clickText taps the row that carries the text and reports whether it found one.
            assertTrue(AppDriver.clickText(list, "家用厨下净水器 RO反渗透"));
            app.follow();
            app.waitFor("the product's page", () -> app.current() instanceof ShopLifeCommodityDetailActivity
                    && app.texts().contains("家用厨下净水器 RO反渗透"));
        });
    }

    @Test
    public void categoryTabShowsTheCategoriesAndTheirGoods() throws Exception {
        AppDriver.run(app -> {
            app.launch(ShopLifeActivity.class);
            app.click(R.id.tab_category);
            app.waitFor("the category rows and goods", () -> app.texts().contains("净水设备") && app.texts().contains("天然饮用水 550ml×24瓶"));
        });
    }

    @Test
    public void aTapOnAGoodsRowOfTheCategoryTabOpensItsProduct() throws Exception {
        AppDriver.run(app -> {
            app.launch(ShopLifeActivity.class);
            app.click(R.id.tab_category);
            app.waitFor("the category's goods", () -> app.texts().contains("天然饮用水 550ml×24瓶"));
            // The tab loads its goods twice (with the categories, then after them); a tap while the
            // second load rebinds the rows opens nothing, so the finger taps again.
            AtomicReference<Intent> product = new AtomicReference<>();
            app.waitFor("a tap on the goods row to open its product", () -> {
                AppDriver.clickText(app.current().findViewById(R.id.goods_list), "天然饮用水 550ml×24瓶");
                // No started screen means the tap hit the rows while they were being rebound, so
                // the condition fails and the tap is repeated.
                product.set(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
                return product.get() != null;
            });
            // The captured intent is launched by the test, since getNextStartedActivity has
            // already taken it.
            app.launch(product.get());
            app.waitFor("the product's page", () -> app.current() instanceof ShopLifeCommodityDetailActivity
                    && app.texts().contains("天然饮用水 550ml×24瓶"));
        });
    }

    @Test
    public void groupBuyEntryOpensTheGroupGoods() throws Exception {
        AppDriver.run(app -> {
            app.launch(ShopLifeActivity.class);
            // The 拼团 entry exists only once the home page has loaded it.
            app.waitFor("the 拼团 entry", () -> app.current().findViewById(R.id.pinView) != null);
            app.click(R.id.pinView);
            app.follow();
            app.waitFor("the group goods", () -> app.texts().contains("拼团 | 饮用天然水 5L×4桶"));
        });
    }

    @Test
    public void cartChangesACountDeletesAndShowsTheEmptyView() throws Exception {
        AppDriver.run(app -> {
            app.logIn("13800000001");
            // Spec 1011, count 1, checked, put in before the cart screen is launched so that it
            // loads the line.
            putInCart(app, "1011", 1, 1);
            app.launch(ShopLifeMyCartActivity.class);
            app.waitFor("the cart line", () -> app.texts().contains("天然饮用水 550ml×24瓶"));
            // Child 2 of the number view is the plus control; the count goes from 1 to 2 and must
            // reach the store.
            AppDriver.tap(((ViewGroup) app.current().findViewById(R.id.number_view)).getChildAt(2));
            app.waitFor("count 2 in the backend", () -> app.server.store().where("carts", c -> true).get(0).get("count").getAsInt() == 2);
            // The title bar's right button switches the cart to editing, where check_out_button
            // deletes the checked lines after confirmation.
            app.click(R.id.tv_titleBar_right);
            app.click(R.id.check_out_button);
            app.click(R.id.dialog_positive_button);
            app.waitFor("the empty cart", () -> app.server.store().where("carts", c -> true).isEmpty()
                    && app.current().findViewById(R.id.empty_layout) != null
                    && app.current().findViewById(R.id.empty_layout).isShown());
        });
    }

    @Test
    public void deletingALineKeepsEachOtherLineOnce() throws Exception {
        AppDriver.run(app -> {
            app.logIn("13800000001");
            // Only the first line is checked, so the deletion removes only it.
            putInCart(app, "1011", 1, 1);
            putInCart(app, "1031", 1, 0);
            putInCart(app, "1041", 1, 0);
            app.launch(ShopLifeMyCartActivity.class);
            app.waitFor("the cart lines", () -> app.texts().contains("净水器滤芯套装 PP棉+活性炭"));
            app.click(R.id.tv_titleBar_right);
            app.click(R.id.check_out_button);
            app.click(R.id.dialog_positive_button);
            app.waitFor("the line deleted", () -> !app.texts().contains("天然饮用水 550ml×24瓶"));
            app.click(R.id.tv_titleBar_right);
            // After a second switch to editing, check_box checks every line left; 结算(2) shows two
            // lines, each counted once.
            app.click(R.id.check_box);
            app.waitFor("the two lines left checked", () -> app.texts().contains("结算(2)"));
        });
    }

    @Test
    public void cartTipSaysWhatIsStillMissingThenTheThresholdReached() throws Exception {
        AppDriver.run(app -> {
            app.logIn("13800000001");
            // 2 × 22.00 = 44.00, so 50.00 − 44.00 = 6.00 is still missing for the 5.00 off.
            putInCart(app, "1021", 2, 1); // 2 × 22.00 in the group of market 301, 满50减5
            app.launch(ShopLifeMyCartActivity.class);
            app.waitFor("6.00 still missing", () -> app.texts().contains("还差6.00元，可减5.00元"));
            // The count rises to 3: 3 × 22.00 = 66.00 reaches the 50.00 and totals 66.00 − 5.00 =
            // 61.00.
            AppDriver.tap(((ViewGroup) app.current().findViewById(R.id.number_view)).getChildAt(2));
            app.waitFor("50.00 reached, 5.00 off 66.00", () -> app.texts().contains("已满50.00元，已减5.00元") && app.texts().contains("合计：61.00"));
        });
    }

    @Test
    public void couponGoodsListAndSearch() throws Exception {
        AppDriver.run(app -> {
            // The goods of a coupon, as the coupon screens open them.
            app.launch(ShopLifeCommodityListActivity.createParamsIntent(RuntimeEnvironment.getApplication(), "桶装水满50减5", "shop", "102,103", null, true));
            androidx.recyclerview.widget.RecyclerView goods = app.current().findViewById(R.id.commodity_list_recyclerview);
            app.waitFor("the coupon's first goods", () -> app.texts().contains("桶装纯净水 18.9L") && !app.texts().contains("天然饮用水 550ml×24瓶"));
            // The last row may be below the screen once the pictures have loaded: scrolled to.
            goods.scrollToPosition(goods.getAdapter().getItemCount() - 1);
            app.waitFor("the coupon's last goods", () -> app.texts().contains("家用厨下净水器 RO反渗透"));
            app.click(R.id.shop_commodity_list_activity_search_button);
            app.follow();
            app.waitFor("the hot words", () -> app.current().findViewById(R.id.hot_key_layout).isShown() && app.texts().contains("花洒"));
            EditText input = app.current().findViewById(R.id.search_input);
            input.setText("滤芯");
            // The search runs from the keyboard's search action, as when the user presses the key.
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            app.waitFor("the goods found", () -> app.texts().contains("净水器滤芯套装 PP棉+活性炭") && !app.texts().contains("天然饮用水 550ml×24瓶"));
        });
    }

    @Test
    public void operateActivityShowsItsRowsAndOpensAProduct() throws Exception {
        AppDriver.run(app -> {
            app.launch(ShopLifeOperateDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "夏日饮水节", "1", null, true));
            androidx.recyclerview.widget.RecyclerView rows = app.current().findViewById(R.id.recyclerView);
            // Ads 92 (one image) and 93 (two images) of the backend, a row each.
            app.waitFor("the rows", () -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(1) != null
                    && rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_image2) != null);
            assertTrue(app.texts().contains("夏日饮水节"));
            // The first image of the first ad opens its product.
            AppDriver.tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image1));
            app.follow();
            app.waitFor("the ad's product", () -> app.texts().contains("节水淋浴花洒"));
        });
    }

    @Test
    public void olderFlashSaleAndOperatePages() throws Exception {
        AppDriver.run(app -> {
            app.launch(new Intent(RuntimeEnvironment.getApplication(), TimeLimitActivity.class));
            // No flash-sale goods in the backend: the category tabs and the empty view.
            app.waitFor("the flash sale's categories", () -> app.texts().contains("全部分类") && app.texts().contains("饮用水")
                    && app.texts().contains("暂无商品~"));
            app.launch(new Intent(RuntimeEnvironment.getApplication(), OperateDetailActivity.class)
                    .putExtra("activityID", "1").putExtra("title", "夏日饮水节"));
            androidx.recyclerview.widget.RecyclerView rows = app.current().findViewById(R.id.ry_activity);
            // The same two ads, in the older operate page's list.
            app.waitFor("the operate rows", () -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(0) != null);
            AppDriver.tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_first));
            app.follow();
            app.waitFor("the ad's product", () -> app.texts().contains("节水淋浴花洒"));
            // A flash-sale good sold 150 times (50% of its stock) is listed, and the user opens the flash sale again: its bar shows all 150.
            app.server.store().insert("products", new Gson().fromJson("{name:'秒杀饮用水 12瓶',type:'shop',marketType:'seckill',status:'1',categoryId:'1',"
                    + "promotion:19.9,amount:300,flashSalesVolume:150,supportRate:'50%',msStatus:'msing'}", JsonObject.class));
            app.launch(new Intent(RuntimeEnvironment.getApplication(), TimeLimitActivity.class));
            app.waitFor("the flash-sale row", () -> app.texts().contains("秒杀饮用水 12瓶"));
            // The bar's progress is the sold count, 150, not the 50 of the rate.
            assertEquals(150, ((CustomProgressBar) app.current().findViewById(R.id.progress_timelimit)).getProgress());
        });
    }

    /** A line of a product's spec in user 1's cart, as an earlier visit to the shop left it. */
    private static void putInCart(AppDriver app, String spec, int count, int checked) {
        // The line is written for userId 1, so it only shows for the user logged in as
        // 13800000001.
        JsonObject line = new JsonObject();
        line.addProperty("userId", "1");
        // The product id is the spec's first three characters: spec 1021 gives product 102.
        line.addProperty("productId", spec.substring(0, 3));
        line.addProperty("productSpecId", spec);
        line.addProperty("count", count);
        line.addProperty("isChecked", checked);
        app.server.store().insert("carts", line);
    }

}
