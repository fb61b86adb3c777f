/*
 * Runs Robolectric scenarios through AppDriver against the notice and article home screen. Each
 * test launches AnnouncementHomeActivity with a currentPageType extra, "notice" or "article", that
 * picks which list the screen shows. It then waits until the visible texts hold the expected
 * titles and follows each activity that gets started. The @Before method stores a chosen company
 * in LocationPrefs before any launch, so every screen built in a test sees it. Reads are checked
 * on the backend side, by polling the articles table in app.server's store, not through the UI.
 */
package com.selsaro.wateraffairs.modules.message;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.announcement.ui.AnnouncementArticleDetailsActivity;
import com.selsaro.wateraffairs.modules.announcement.ui.AnnouncementHomeActivity;
import com.selsaro.wateraffairs.modules.articlesearch.ui.ArticleSearchActivity;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LocationPrefs;

/** The notice and article pages: their tabs and lists from the backend; an article opens its details; article search. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

    /** The water company chosen on the home page (the view model reads it once, when first made). */
    @Before
    public void chooseCompany() throws Exception {
        CompanyInfoModel company = new CompanyInfoModel();
        company.setId(1);
        company.setName("杭州市水务集团");
        // This must run before AppDriver.run launches anything, because the view model takes the
        // company only when it is first made; storing it later would leave the list unfiltered by
        // it.
        LocationPrefs.setChoosedCompany(RuntimeEnvironment.getApplication(), company);
    }

    @Test
    public void noticesOfTheChosenCompanyOpenTheirDetails() throws Exception {
        AppDriver.run(app -> {
            app.launch(new Intent(RuntimeEnvironment.getApplication(), AnnouncementHomeActivity.class)
                    .putExtra("currentPageType", "notice"));
            // The tabs and a notice title are awaited together, so the absence check below runs
            // only on a loaded list; on an empty screen it would pass no matter what.
            app.waitFor("the notices and their tabs", () -> app.texts().containsAll(
                    java.util.Arrays.asList("上城区解放路段计划停水通知", "停水通知", "水表公告")));
            assertFalse(app.texts().contains("宁波海曙区水表更换公告")); // another company's

            // assertTrue fails the test if clickText reports that no view with this title was
            // found and clicked.
            assertTrue(AppDriver.clickText(app.current().getWindow().getDecorView(), "上城区解放路段计划停水通知"));
            // follow() yields the activity started by the click, so its type shows which screen
            // the row routes to.
            assertTrue(app.follow() instanceof AnnouncementArticleDetailsActivity);
            // The details screen records the read with the backend after it opens, so the view
            // count of article 71 is polled rather than asserted once.
            app.waitFor("the article read", () -> app.server.store().find("articles", "id", 71).get("views").getAsInt() == 172);
        });
    }

    @Test
    public void articlesShowTheirTabsAndList() throws Exception {
        AppDriver.run(app -> {
            app.launch(new Intent(RuntimeEnvironment.getApplication(), AnnouncementHomeActivity.class)
                    .putExtra("currentPageType", "article"));
            app.waitFor("the articles and their tab", () -> app.texts().containsAll(
                    java.util.Arrays.asList("全市供水管网改造工程启动", "水务要闻", "水质公报：11月水质全部达标")));
            assertFalse(app.texts().contains("如何在线缴纳水费")); // a guide, not an article
        });
    }

    @Test
    public void theBannerShowsAndATapOpensItsArticle() throws Exception {
        AppDriver.run(app -> {
            app.launch(new Intent(RuntimeEnvironment.getApplication(), AnnouncementHomeActivity.class)
                    .putExtra("currentPageType", "notice"));
            // The null check comes before getHeight because the banner may not be inflated yet; a
            // height above zero means it is laid out, so getTouchables below has an entry to tap.
            app.waitFor("the banner", () -> app.current().findViewById(R.id.banner) != null
                    && app.current().findViewById(R.id.banner).getHeight() > 0);
            // Tapping the banner's first touchable item leads to article 71, the same article that
            // the first notice row opens.
            AppDriver.tap(app.current().findViewById(R.id.banner).getTouchables().get(0));
            assertTrue(app.follow() instanceof AnnouncementArticleDetailsActivity);
            app.waitFor("the article read", () -> app.server.store().find("articles", "id", 71).get("views").getAsInt() == 172);
        });
    }

    @Test
    public void searchingArticlesFindsMatchesOrShowsTheEmptyHint() throws Exception {
        AppDriver.run(app -> {
            app.launch(new Intent(RuntimeEnvironment.getApplication(), AnnouncementHomeActivity.class)
                    .putExtra("currentPageType", "article"));
            // The search entry is opened from the article page; follow() then confirms that
            // ArticleSearchActivity was started.
            app.click(R.id.tv_filter_search);
            assertTrue(app.follow() instanceof ArticleSearchActivity);
            TextView input = app.current().findViewById(R.id.search_input);
            input.setText("改造");
            // setText alone does not search; calling onEditorAction with IME_ACTION_SEARCH takes
            // the same path as the keyboard's search key.
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            app.waitFor("the matches", () -> app.texts().contains("全市供水管网改造工程启动"));
            // This is checked only after a match has appeared, so the list shown is a filtered
            // result and not an empty one.
            assertFalse(app.texts().contains("水质公报：11月水质全部达标"));

            // The second search reuses the same input on the same screen, so the empty hint has to
            // replace the earlier matches, and the check below confirms they are gone.
            input.setText("自来水厂参观");
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            app.waitFor("the empty hint", () -> app.texts().contains("没有找到相关内容"));
            assertFalse(app.texts().contains("全市供水管网改造工程启动"));
        });
    }
}
