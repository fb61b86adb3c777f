/*
 * Runs Robolectric scenarios through AppDriver on the article details page and on the article
 * search screen. There is no @Before here: each test calls chooseCompany as its first step, before
 * AppDriver.run launches the home screen with currentPageType "article". The details test checks
 * the page by the URL that the embedded WebView loaded and by the article's view count in the
 * backend store. The search test goes through three states: an empty query, a query with no
 * matches, and clearing the input back to the search history.
 */
package com.selsaro.wateraffairs.modules.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.announcement.ui.AnnouncementArticleDetailsActivity;
import com.selsaro.wateraffairs.modules.announcement.ui.AnnouncementHomeActivity;
import com.selsaro.wateraffairs.modules.articlesearch.ui.ArticleSearchActivity;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import unnamed.LocationPrefs;

/**
 * An article opened from its row shows its details page; article search: an empty search asks for
 * words and searches nothing, one without matches shows the empty hint.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @Test
    public void anArticleRowOpensItsDetailsPage() throws Exception {
        chooseCompany();
        AppDriver.run(app -> {
            app.launch(new Intent(RuntimeEnvironment.getApplication(), AnnouncementHomeActivity.class)
                    .putExtra("currentPageType", "article"));
            // The row is clicked only after its title is shown; clicking earlier would make
            // clickText return false.
            app.waitFor("the articles", () -> app.texts().contains("全市供水管网改造工程启动"));
            assertTrue(AppDriver.clickText(app.current().getWindow().getDecorView(), "全市供水管网改造工程启动"));
            assertTrue(app.follow() instanceof AnnouncementArticleDetailsActivity);
            // Waiting for the page title also gives the read time to reach the backend, which the
            // assertEquals on the view count below relies on.
            app.waitFor("the article's page", () -> app.texts().contains("文章详情"));
            // The view_web container holds the WebView as its first child. Robolectric's shadow
            // records the last URL it was told to load, so the page is identified by that URL
            // ending with the article's id, 63.
            WebView page = (WebView) ((ViewGroup) app.current().findViewById(R.id.view_web)).getChildAt(0);
            assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().endsWith("h5/article/63"));
            assertEquals(164, app.server.store().find("articles", "id", 63).get("views").getAsInt());
        });
    }

    @Test
    public void anEmptySearchAsksForWordsAndOneWithoutMatchesShowsTheEmptyHint() throws Exception {
        chooseCompany();
        AppDriver.run(app -> {
            app.launch(new Intent(RuntimeEnvironment.getApplication(), AnnouncementHomeActivity.class)
                    .putExtra("currentPageType", "article"));
            app.click(R.id.tv_filter_search);
            assertTrue(app.follow() instanceof ArticleSearchActivity);
            // The hot words are awaited so that the screen has finished its first load before the
            // empty search is sent.
            app.waitFor("the hot words", () -> app.texts().contains("停水"));
            TextView input = app.current().findViewById(R.id.search_input);

            // No text is set, so the search runs on an empty input, which should bring up the
            // toast hint instead of a result list.
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The hint is a toast, read through ShadowToast; it is polled because it may appear
            // after onEditorAction returns.
            app.waitFor("the hint", () -> "请输入搜索内容".equals(ShadowToast.getTextOfLatestToast()));
            // A child count of one means the container still holds only its first fragment.
            assertEquals(1, ((ViewGroup) app.current().findViewById(R.id.fragment_container)).getChildCount()); // no result list added

            input.setText("自来水厂参观");
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            app.waitFor("the empty hint", () -> app.texts().contains("没有找到相关内容"));
            assertFalse(app.texts().contains("全市供水管网改造工程启动"));

            // Clearing the input leaves the result view and shows the history, which now lists the
            // query just searched.
            app.click(R.id.search_input_clear);
            app.waitFor("the history", () -> app.texts().contains("自来水厂参观"));
            assertFalse(app.texts().contains("没有找到相关内容"));
            assertEquals("", app.text(R.id.search_input));
        });
    }

    /** The water company chosen on the home page (the view model reads it once, when first made). */
    private static void chooseCompany() {
        CompanyInfoModel company = new CompanyInfoModel();
        company.setId(1);
        company.setName("杭州市水务集团");
        LocationPrefs.setChoosedCompany(RuntimeEnvironment.getApplication(), company);
    }
}
