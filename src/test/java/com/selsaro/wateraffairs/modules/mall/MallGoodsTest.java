/*
 * Robolectric tests of the mall's goods screens, run through AppDriver against a local server with
 * a fixed catalogue. Each list screen is opened with the extras its caller would send: a category
 * id, a market id, or a comma-separated ProductIds list. The test waits for the goods of that
 * filter and checks that goods outside it are absent. From a list it goes on into details, the
 * spec dialog and the cart, and into search with its hot keys and history. The tall screen
 * qualifier lets the lists lay out enough rows for taps by adapter position.
 */
package com.selsaro.wateraffairs.modules.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.search.SearchGoodActivity;
import com.selsaro.wateraffairs.modules.search.custom.TagFlowLayout;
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
import org.robolectric.shadows.ShadowDialog;

/** The mall's goods: lists by category, event and ids; details; comments; search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class MallGoodsTest {

    @Test
    public void goodsListsDetailsWithSpecsAndComments() throws Exception {
        AppDriver.run(app -> {
            app.logIn("13800000001");
            // nextStarted takes one started intent per call; the empty loop drains them so later
            // follow calls see only intents from this test's screens.
            while (app.nextStarted() != null) { } // the home page that the login opens
            // by category
            app.launch(intent(GoodsListActivity.class).putExtra("categoryId", "1").putExtra("categoryTitle", "饮用水"));
            // Category 1 must list both of its goods and nothing from other categories.
            app.waitFor("the category's goods", () -> app.texts().contains("天然饮用水 550ml×24瓶") && app.texts().contains("桶装纯净水 18.9L"));
            assertFalse(app.texts().contains("节水淋浴花洒"));
            // by event (the coupon 301 of product 102), by ids
            app.launch(intent(GoodsListEventsActivity.class).putExtra("marketId", 301).putExtra("title", "满减专区").putExtra("marketDesc", "桶装水满50减5"));
            // The event list shows the market's description text next to its goods.
            app.waitFor("the event's goods", () -> app.texts().contains("桶装纯净水 18.9L") && app.texts().contains("桶装水满50减5"));
            assertFalse(app.texts().contains("天然饮用水 550ml×24瓶"));
            // ProductIds names goods 101 and 105; the list must hold those two and nothing else.
            app.launch(intent(GoodsListEventsActivity.class).putExtra("ProductIds", "101,105").putExtra("title", "精选"));
            app.waitFor("the chosen goods", () -> app.texts().contains("天然饮用水 550ml×24瓶") && app.texts().contains("节水淋浴花洒"));
            assertFalse(app.texts().contains("桶装纯净水 18.9L"));
            // an item opens its details
            RecyclerView list = app.current().findViewById(R.id.recycler_view);
            // Position 0 of that list is the first named goods, tapped through its item view as a
            // finger would.
            AppDriver.tap(list.findViewHolderForAdapterPosition(0).itemView);
            app.follow();
            assertTrue(app.current() instanceof GoodsDetailsActivity);
            // The details screen preselects a spec, shown in the chosen row with its price.
            app.waitFor("the details", () -> app.texts().contains("已选：550ml×24瓶") && app.texts().contains("39.90"));
            assertFalse(app.texts().contains("重新加载")); // the no-network view shows only on a failure
            Banner<?, ?> banner = app.current().findViewById(R.id.banner);
            // The banner and the picture-detail fragment load separately, so each is waited on
            // through its own count.
            app.waitFor("the two pictures in the banner", () -> banner.getRealCount() == 2);
            GoodsDetailsActivity details = (GoodsDetailsActivity) app.current();
            app.waitFor("the picture details", () -> details.configFragment.imageUrls.size() == 1);
            // the other spec into the cart
            app.click(R.id.tv_join_cart);
            RecyclerView specs = app.dialog().findViewById(R.id.recycler_spec);
            app.waitFor("the specs", () -> specs.getChildCount() == 2);
            AppDriver.tap(specs.findViewHolderForAdapterPosition(1).itemView);
            app.waitFor("the chosen spec", () -> app.texts().contains("已选：380ml×24瓶"));
            app.click(R.id.ll_pay_now); // the dialog's confirm, opened from 加入购物车
            // The store's carts gain a line for spec 1012, the one chosen in the dialog.
            app.waitFor("the cart line", () -> !app.server.store().where("carts", c -> "1012".equals(c.get("productSpecId").getAsString())).isEmpty());
            // the chosen spec's row opens the specs again, tapped by its text
            android.app.Dialog cart = app.dialog();
            // clickText finds the chosen-spec row by its text inside the details window and clicks
            // it.
            assertTrue(AppDriver.clickText(details.getWindow().getDecorView(), "已选：380ml×24瓶"));
            // A new latest dialog holding the spec list proves that the row reopened the specs.
            app.waitFor("the specs from the row", () -> ShadowDialog.getLatestDialog() != cart && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_spec) != null);
            // the comment list
            app.launch(intent(CommentListActivity.class).putExtra("productId", 101));
            // Both stored comments of product 101 must appear.
            app.waitFor("the comments", () -> app.texts().contains("水质清甜，送货很快。") && app.texts().contains("价格实惠，会回购。"));
        });
    }

    @Test
    public void searchByHotKeyAndWordKeepsTheHistory() throws Exception {
        AppDriver.run(app -> {
            // No login comes first here; the search entry sits in the list screen's top bar.
            app.launch(intent(GoodsListActivity.class).putExtra("categoryId", "1"));
            app.click(R.id.rl_search);
            assertTrue(app.follow() instanceof SearchGoodActivity);
            // The hot keys shown are the shop's; a hot word of another kind must be absent.
            app.waitFor("the shop's hot keys", () -> app.texts().contains("花洒") && app.texts().contains("滤芯"));
            assertFalse(app.texts().contains("停水"));
            RecyclerView hot = app.current().findViewById(R.id.rv_search_hot);
            // Tapping the first hot key fills the search box with it and searches it.
            AppDriver.tap(hot.findViewHolderForAdapterPosition(0).itemView);
            app.waitFor("the hot key's goods", () -> app.texts().contains("节水淋浴花洒"));
            assertEquals("花洒", app.text(R.id.edt_search));
            // a typed word, searched with the keyboard's enter key
            app.type(R.id.edt_search, "饮用水");
            EditText input = app.current().findViewById(R.id.edt_search);
            // The enter key press alone starts the search; no search button is clicked.
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            // The new word's results replace those of the hot key.
            app.waitFor("the word's goods", () -> app.texts().contains("天然饮用水 550ml×24瓶") && !app.texts().contains("节水淋浴花洒"));
            assertFalse(app.texts().contains("拼团 | 饮用天然水 5L×4桶"));
            // clearing the word hides the results; the history keeps both words, newest first
            app.click(R.id.img_search_keyword_delete);
            app.waitFor("the results hidden", () -> !app.texts().contains("天然饮用水 550ml×24瓶"));
            // A new search screen reads the saved history: two words, newest first, so index 0 is
            // the typed word and index 1 the hot key.
            app.launch(intent(SearchGoodActivity.class));
            TagFlowLayout history = app.current().findViewById(R.id.rv_search_histroy);
            app.waitFor("the history", () -> history.getChildCount() == 2);
            assertEquals("饮用水", ((TextView) history.getChildAt(0).findViewById(R.id.tv_key)).getText().toString());
            // Tapping the older entry searches that word again.
            AppDriver.tap(history.getChildAt(1));
            app.waitFor("the history word's goods", () -> app.texts().contains("节水淋浴花洒"));
            RecyclerView results = app.current().findViewById(R.id.rv_search_result);
            // The first result opens its details.
            AppDriver.tap(results.findViewHolderForAdapterPosition(0).itemView);
            assertTrue(app.follow() instanceof GoodsDetailsActivity);
            app.waitFor("the found goods' details", () -> app.texts().contains("节水淋浴花洒"));
        });
    }

    private static Intent intent(Class<?> activity) {
        // Builds an explicit intent for the screen, with the application as its context.
        return new Intent(RuntimeEnvironment.getApplication(), activity);
    }
}
