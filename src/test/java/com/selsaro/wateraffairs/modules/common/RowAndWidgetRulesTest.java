/*
 * Robolectric tests that pin down how list rows, item decorations, a wrap-content layout manager,
 * custom widgets and a few fragments react to their inputs. Each test builds its object directly,
 * sets fields or calls setters, then checks measured sizes, offsets, visibility, text, colours or
 * recorded listener calls. Rows go through the bind helper, which sets the adapter's context and
 * data, creates a holder for the item's view type and binds it, as a RecyclerView would.
 * Decorations and the layout manager are driven against a RecyclerView from laidOut, whose cells
 * are a fixed size, so each expected number can be worked out by hand.
 */
package com.selsaro.wateraffairs.modules.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.global.application.MyApplication;
import com.selsaro.wateraffairs.modules.announcement.model.AnnouncementItemModel;
import com.selsaro.wateraffairs.modules.announcement.ui.adapter.AnnouncementListAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.MyOrdersFragmentPagerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.GridSpacingItemDecoration;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.common.widget.AgreementWebView;
import com.selsaro.wateraffairs.modules.common.widget.ColumnButton;
import com.selsaro.wateraffairs.modules.common.widget.ColumnChoose;
import com.selsaro.wateraffairs.modules.common.widget.ColumnItem;
import com.selsaro.wateraffairs.modules.common.widget.ItemWebView;
import com.selsaro.wateraffairs.modules.common.widget.LazyScrollView;
import com.selsaro.wateraffairs.modules.common.widget.dialog.CircleTextProgressbar;
import com.selsaro.wateraffairs.modules.flow.adapter.QmuiPopWindowListAdapter;
import com.selsaro.wateraffairs.modules.flow.model.FlowSelectModel;
import com.selsaro.wateraffairs.modules.message.model.MessageItemModel;
import com.selsaro.wateraffairs.modules.message.ui.adapter.MessageCouponAdapter;
import com.selsaro.wateraffairs.modules.message.ui.adapter.MessageListAdapter;
import com.selsaro.wateraffairs.modules.mine.model.CouponModel;
import com.selsaro.wateraffairs.modules.mine.model.MyCouponModel;
import com.selsaro.wateraffairs.modules.mine.model.MyOrderItemModel;
import com.selsaro.wateraffairs.modules.mine.ui.adapter.MyAllCouponAdapter;
import com.selsaro.wateraffairs.modules.mine.ui.adapter.MyCouponAdapter;
import com.selsaro.wateraffairs.modules.mine.ui.adapter.MyOrdersAdapter;
import com.selsaro.wateraffairs.modules.mine.ui.fragment.BaseScoreFragment;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterMonthBillModel;
import com.selsaro.wateraffairs.modules.payment.ui.adapter.CheckBillResultAdapter;
import com.selsaro.wateraffairs.modules.payment.ui.adapter.SelectPayAmountAdapter;
import com.selsaro.wateraffairs.modules.shoplife.custom.GridItemDecoration;
import com.selsaro.wateraffairs.modules.shoplife.custom.MyLayoutManager;
import com.selsaro.wateraffairs.modules.shoplife.ui.adapter.ShopLifeGoodsListAdapter;
import com.selsaro.wateraffairs.modules.shoplife.ui.fragment.ShopLifeMineFragment;
import com.selsaro.wateraffairs.modules.shoppingmall.model.AfterSaleRecordsItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartGroupModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter.AfterSaleRecordsAdapter;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter.CartListAdapter;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter.CartSubListAdapter;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter.OrderProductSubListAdapter;
import com.selsaro.wateraffairs.widget.MTouchViewPager;
import com.vivo.push.restructure.a_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.PriceFormatter;

/**
 * Rules held by first-commit rows, decorations, widgets and fragments that no screen reaches:
 * what each shows by its fields, offsets per position, progress and measure computations.
 */
@RunWith(RobolectricTestRunner.class)
public class RowAndWidgetRulesTest {

    /**
     * Host for every view built in a test; created afresh before each test, so no state carries
     * between tests.
     */
    private Activity activity;
    /**
     * Parent handed to onCreateViewHolder and getView so rows can inflate with layout params; it
     * is never measured or shown.
     */
    private FrameLayout parent;

    /**
     * Runs before each test, so the main-looper handler is cleared before any activity is built.
     */
    @Before
    public void setUp() {
        // The app's crash catcher loops the main looper for ever; off it goes, as AppDriver does.
        MyApplication.getInstance2().getHandler().removeCallbacksAndMessages(null);
        // setup() runs the activity through create, start and resume, giving its resources and
        // display metrics to every assertion that converts units or reads colours.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
    }

    // ---- decorations and layout managers ----

    @Test
    public void gridSpacingGivesEqualGapsWithOrWithoutOuterEdges() {
        // Three columns over a 330-pixel width, with 6 items filling two full rows, so positions 0
        // to 2 are the first row and 3 to 5 the second.
        RecyclerView grid = laidOut(new GridLayoutManager(activity, 3), 6);
        GridSpacingItemDecoration spacing = new GridSpacingItemDecoration();
        spacing.spanCount = 3;
        spacing.spacing = 12;
        spacing.includeEdge = true;
        // With edges, the asserted numbers fit left = spacing − column·spacing/spanCount and right
        // = (column+1)·spacing/spanCount: column 0 gives 12 − 0 = 12 and 4, and column 1 gives 12
        // − 4 = 8 and 8. The first row also gets a 12-pixel top and every row a 12-pixel bottom.
        assertEquals(new Rect(12, 12, 4, 12), offsets(spacing, grid, 0));
        assertEquals(new Rect(8, 12, 8, 12), offsets(spacing, grid, 1));
        assertEquals(new Rect(12, 0, 4, 12), offsets(spacing, grid, 3)); // second row: no top
        spacing.includeEdge = false;
        // Without edges the split turns round: left = column·spacing/spanCount and right = spacing
        // − (column+1)·spacing/spanCount, so column 0 gets 0 and 8 and column 2 (position 5) gets
        // 8 and 0, with no bottom at all.
        assertEquals(new Rect(0, 0, 8, 0), offsets(spacing, grid, 0));
        assertEquals(new Rect(8, 12, 0, 0), offsets(spacing, grid, 5)); // rows after the first get top
    }

    @Test
    public void gridDividerSplitsWidthByColumnAndSkipsTheLastRowBottomUnlessEdged() {
        // Seven items in three columns leave position 6 alone in a third row, which makes it the
        // case for the last-row rule.
        RecyclerView grid = laidOut(new GridLayoutManager(activity, 3), 7);
        GridItemDecoration divider = new GridItemDecoration();
        divider.dividerWidth = 30;
        divider.dividerHeight = 10;
        // A 30-pixel divider width spread over three columns costs each cell 20 pixels: column 0
        // takes all 20 on the right, column 1 (position 4) splits it 10 and 10, so the columns
        // keep equal content width.
        assertEquals(new Rect(0, 0, 20, 10), offsets(divider, grid, 0));
        assertEquals(new Rect(10, 0, 10, 10), offsets(divider, grid, 4));
        assertEquals(new Rect(0, 0, 20, 0), offsets(divider, grid, 6)); // alone in the last row
        divider.drawEdge = true;
        // Once drawEdge is set, the last row gets its 10-pixel bottom again, the same as position
        // 0.
        assertEquals(new Rect(0, 0, 20, 10), offsets(divider, grid, 6));
    }

    @Test
    public void gridDividerLastLineDependsOnTheLayoutManager() {
        GridItemDecoration divider = new GridItemDecoration();
        RecyclerView list = new RecyclerView(activity);
        // Horizontal staggered grid with 3 spans; no adapter or layout is needed because only the
        // span count and position arithmetic are read.
        list.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
        assertEquals(3, divider.getSpanCount2(list));
        // In a horizontal grid the results fit (position + 1) % spanCount == 0: position 2 gives 3
        // % 3 = 0 and counts as the end, position 6 gives 7 % 3 = 1 and does not.
        assertTrue(divider.isLastRowOrColumn(list, 2, 3, 7)); // horizontal: end of each column
        assertFalse(divider.isLastRowOrColumn(list, 6, 3, 7));
        list.setLayoutManager(new LinearLayoutManager(activity));
        // A plain linear manager has no span count, reported as −1, and then even the last
        // position 6 of 7 is not taken as a last row or column.
        assertEquals(-1, divider.getSpanCount2(list));
        assertFalse(divider.isLastRowOrColumn(list, 6, 3, 7));
    }

    @Test
    public void wrapLayoutManagerSumsItemSizesAlongItsOrientationUnlessTheSpecIsExact() {
        // Empty anonymous subclass so the manager can be created here; it starts vertical, as the
        // first measure shows.
        MyLayoutManager manager = new MyLayoutManager() { };
        // Three 100×40 cells with a 5-pixel left and 2-pixel top margin are the sizes every
        // expectation below is built from.
        RecyclerView list = laidOut(manager, 3);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // list.new Recycler() is needed because Recycler is an inner class of RecyclerView; both
        // specs are UNSPECIFIED so nothing caps the summed size.
        manager.onMeasure(list.new Recycler(), new RecyclerView.State(), unspecified, unspecified);
        // Vertically the width is one cell plus its left margin, 100 + 5 = 105, and the height
        // sums each cell plus its top margin, 3 × (40 + 2) = 126.
        assertEquals(105, list.getMeasuredWidth()); // margins included
        assertEquals(3 * 42, list.getMeasuredHeight());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        // Horizontally with an EXACTLY 300 width spec, the width is taken from the spec rather
        // than summed, and the height is a single cell, 40 + 2 = 42.
        manager.onMeasure(list.new Recycler(), new RecyclerView.State(), exactly(300), unspecified);
        assertEquals(300, list.getMeasuredWidth());
        assertEquals(42, list.getMeasuredHeight());
    }

    // ---- widgets ----

    @Test
    public void progressIsClampedAndResetByItsType() {
        // Out-of-range values are tried on a fresh bar, so the clamping seen is to the range 0 to
        // 100.
        CircleTextProgressbar bar = new CircleTextProgressbar(activity);
        bar.setProgress(150);
        assertEquals(100, bar.getProgress());
        bar.setProgress(-5);
        assertEquals(0, bar.getProgress());
        // Switching type also resets progress: counting back starts from 100, counting up starts
        // from 0, whatever value was there before.
        bar.setProgressType(CircleTextProgressbar.ProgressType.COUNT_BACK);
        assertEquals(100, bar.getProgress());
        bar.setProgressType(CircleTextProgressbar.ProgressType.COUNT);
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void progressTickerReportsEachStepUpToTheBoundAndStopsPastIt() {
        CircleTextProgressbar bar = new CircleTextProgressbar(activity);
        List<Integer> reported = new ArrayList<>();
        // Records only the progress argument of each report, so the list shows which ticks reached
        // the listener.
        bar.listener = (offset, progress) -> reported.add(progress);
        bar.setProgress(1); // counting back by default
        // From 1 counting back, the first tick lands on 0 and is reported; the second would go
        // below 0, so it neither reports nor moves the value.
        bar.ticker.run();
        bar.ticker.run();
        assertEquals(Collections.singletonList(0), reported);
        assertEquals(0, bar.getProgress());
        bar.setProgressType(CircleTextProgressbar.ProgressType.COUNT);
        bar.setProgress(100);
        // Counting up from 100, a tick would pass 100, so progress stays at 100 and the report
        // list keeps its single entry.
        bar.ticker.run();
        assertEquals(100, bar.getProgress());
        assertEquals(1, reported.size());
    }

    @Test
    public void progressBadgeIsASquareOfTheLongerSidePlusBothStrokes() {
        CircleTextProgressbar bar = new CircleTextProgressbar(activity);
        // A plain AppCompat text view with the same text gives the text's own measured size to
        // compare against.
        TextView plain = new androidx.appcompat.widget.AppCompatTextView(activity);
        bar.setText("跳过 3s");
        plain.setText("跳过 3s");
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bar.measure(unspecified, unspecified);
        plain.measure(unspecified, unspecified);
        // The bar is square: the longer side of the plain text plus a fixed (2 + 8) × 4 = 40
        // pixels, the same for width and height.
        int side = Math.max(plain.getMeasuredWidth(), plain.getMeasuredHeight()) + (2 + 8) * 4;
        assertEquals(side, bar.getMeasuredWidth());
        assertEquals(side, bar.getMeasuredHeight());
    }

    @Test
    public void lazyScrollReportsTheBottomOnLiftWithinTwentyPixels() {
        LazyScrollView scroll = new LazyScrollView(activity);
        View child = new View(activity);
        // A 1000-pixel child inside a 500-pixel viewport, so the greatest scroll is 500.
        child.setMinimumHeight(1000);
        scroll.addView(child);
        scroll.measure(exactly(300), exactly(500));
        scroll.layout(0, 0, 300, 500);
        int[] bottoms = {0};
        scroll.setOnScrollListener(new LazyScrollView.OnLazyScrollListener() {
            @Override public void onScrollChanged2(int l, int t, int oldl, int oldt) { }
            @Override public void onReachBottom() { bottoms[0]++; }
        });
        // At scrollY 480 the viewport bottom is 480 + 500 = 980, exactly 20 short of the
        // 1000-pixel child, the nearest point that still counts as the bottom.
        scroll.scrollTo(0, 480);
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10));
        assertEquals(0, bottoms[0]); // no listener before getView
        scroll.getView();
        // At 479 the viewport bottom is 979, 21 short of the child, one pixel outside the band.
        scroll.scrollTo(0, 479);
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10));
        assertEquals(0, bottoms[0]); // 980 > 979
        scroll.scrollTo(0, 480);
        // A move at the bottom position is ignored; the same position followed by a lift counts
        // once.
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10));
        assertEquals(0, bottoms[0]); // only the lift counts
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10));
        assertEquals(1, bottoms[0]);
    }

    @Test
    public void itemWebViewHandsADownwardDragAtTheTopBackToItsGrandparent() {
        List<Boolean> requests = new ArrayList<>();
        // Records every disallow request that reaches it; the middle frame forwards these up as
        // any ViewGroup does, so the list shows what the web view asked its ancestors.
        FrameLayout grandparent = new FrameLayout(activity) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                requests.add(disallow);
            }
        };
        FrameLayout middle = new FrameLayout(activity);
        grandparent.addView(middle);
        ItemWebView web = new ItemWebView(activity);
        middle.addView(web);
        // The down event at y = 100 is the reference point: later moves to 60 are upward and to
        // 140 downward.
        web.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        assertTrue(last(requests));
        web.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 60)); // upward
        assertTrue(last(requests));
        // onScrollChanged is called directly to set the page position; a top of 50 means the page
        // is scrolled away from its top.
        web.onScrollChanged(0, 50, 0, 0);
        web.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 140)); // downward, mid page
        assertTrue(last(requests));
        // Back at a scroll top of 0, a downward drag is the one case where the request turns
        // false, letting the ancestors take the gesture.
        web.onScrollChanged(0, 0, 0, 50);
        web.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 140)); // downward, at the top
        assertFalse(last(requests));
        // Lifting the finger restores the block, so the next gesture again starts with ancestors
        // kept out.
        web.onTouchEvent(touch(MotionEvent.ACTION_UP, 140));
        assertTrue(last(requests));
    }

    @Test
    public void agreementWebViewAlwaysMeasuresItsMaxHeight() {
        AgreementWebView web = new AgreementWebView(activity);
        int defaultHeight = web.maxHeight;
        // The default maximum is 200 dp turned into pixels with the display density and rounded.
        assertEquals(Math.round(200 * activity.getResources().getDisplayMetrics().density), defaultHeight);
        // An EXACTLY 50 height spec is ignored: the measured height is the maximum, while the
        // width still follows its 300 spec.
        web.measure(exactly(300), exactly(50));
        assertEquals(300, web.getMeasuredWidth());
        assertEquals(defaultHeight, web.getMeasuredHeight());
        // A new maximum applies from the next measure on; 123 is taken as pixels, not dp.
        web.setMaxHeight(123);
        web.measure(exactly(300), exactly(50));
        assertEquals(123, web.getMeasuredHeight());
    }

    @Test
    public void pagerLetsItselfInterceptMultiTouchThenRestoresTheChildsBlock() {
        List<Boolean> blockedWhileIntercepting = new ArrayList<>();
        MTouchViewPager pager = new MTouchViewPager(activity) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // Captures the pager's own disallowIntercept field at the moment the pager is
                // asked to intercept; returning false keeps the pager from stealing the gesture.
                blockedWhileIntercepting.add(disallowIntercept);
                return false;
            }
        };
        // Sets the field to true, as a child would when it wants the pager kept out.
        pager.requestDisallowInterceptTouchEvent(true);
        pager.dispatchTouchEvent(twoFingerDown());
        // With two pointers down the field reads false while intercepting, and afterwards it is
        // true again, the child's request restored.
        assertEquals(Collections.singletonList(false), blockedWhileIntercepting);
        assertTrue(pager.disallowIntercept);
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10)); // one finger: left as it is
        // A single-pointer down leaves the field at true while intercepting, so the child's block
        // holds.
        assertEquals(Arrays.asList(false, true), blockedWhileIntercepting);
    }

    @Test
    public void columnsShowPlaceholdersAndKeepContentOnEmptyStrings() {
        // An empty attribute set gives the default look, so only the setters decide the text.
        ColumnItem item = new ColumnItem(activity, Robolectric.buildAttributeSet().build());
        item.setTvTitle(null);
        assertEquals("未知", item.titleView.getText().toString());
        // An empty string is treated like null and shows the same placeholder as the null title.
        item.setTvContent("");
        assertEquals("未知", item.contentView.getText().toString());
        item.setTvContent("户号 1001");
        assertEquals("户号 1001", item.contentView.getText().toString());

        ColumnChoose choose = new ColumnChoose(activity, Robolectric.buildAttributeSet().build());
        // A non-empty content followed by an empty one keeps the first, unlike ColumnItem; only
        // null clears the text.
        choose.setContent("杭州");
        choose.setContent("");
        assertEquals("杭州", choose.contentView.getText().toString());
        choose.setContent(null);
        assertEquals("", choose.contentView.getText().toString());
        choose.setArrowVisible(false);
        assertEquals(View.GONE, choose.arrow.getVisibility());

        // The hide-icon attribute is read at construction, so visibility is fixed by how the view
        // was inflated.
        ColumnButton hidden = new ColumnButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.columnButtonHideIcon, "true").build());
        assertEquals(View.GONE, hidden.icon.getVisibility());
        ColumnButton shown = new ColumnButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.columnButtonHideIcon, "false").build());
        assertEquals(View.VISIBLE, shown.icon.getVisibility());
    }

    // ---- fragments and others ----

    @Test
    public void lazyFragmentLoadsOnceOnFirstVisibleHintAndReportsHidingOnce() {
        List<String> calls = new ArrayList<>();
        // Records each load and visibility callback in order, which is what the sequence assertion
        // below compares.
        BaseScoreFragment fragment = new BaseScoreFragment() {
            @Override public void onClick(View v) { }
            @Override public void onLazyLoad() { calls.add("load"); }
            @Override public void onVisibilityChanged(boolean visible) { calls.add("visible " + visible); }
        };
        // Puts the flags into their initial state before the hints are sent.
        fragment.resetState();
        fragment.setUserVisibleHint(true); // no view yet: dropped
        assertEquals(Collections.emptyList(), calls);
        fragment.rootView = new View(activity);
        // The first visible hint with a view triggers the one-time load and then reports visible.
        fragment.setUserVisibleHint(true);
        fragment.setUserVisibleHint(false);
        // A repeated false hint is not reported again, and the later true does not load a second
        // time.
        fragment.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);
        assertEquals(Arrays.asList("load", "visible true", "visible false", "visible true"), calls);
        fragment.resetState();
        assertEquals(null, fragment.rootView);
        // After a reset the fragment is back to its first-time state: no view, and the next
        // visible hint may load again.
        assertTrue(fragment.firstVisible && fragment.pendingLoad && !fragment.hasShown);
    }

    @Test
    public void badgeHidesZeroAndCapsAtNinetyNine() {
        ShopLifeMineFragment mine = new ShopLifeMineFragment();
        TextView badge = new TextView(activity);
        // Zero hides the badge entirely rather than showing "0".
        mine.setBadgeText(badge, 0);
        assertEquals(View.GONE, badge.getVisibility());
        mine.setBadgeText(badge, 99);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("99", badge.getText().toString());
        // Counts above 99 are capped as the text "99+"; 99 itself is shown as is.
        mine.setBadgeText(badge, 100);
        assertEquals("99+", badge.getText().toString());
    }

    @Test
    public void ordersPagerFallsBackToABlankPageWithoutFragments() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // No fragments are given, so getCount comes from the titles list alone.
        MyOrdersFragmentPagerAdapter pager = new MyOrdersFragmentPagerAdapter(host.getSupportFragmentManager()) { };
        pager.titles = new ArrayList<>(Arrays.asList("全部", "待付款"));
        assertEquals(2, pager.getCount());
        // Without a fragment list, getItem still returns a non-null fragment for a valid position,
        // so a pager never gets null.
        assertNotNull(pager.getItem(1));
        Fragment page = new Fragment();
        pager.fragments = Arrays.asList(new Fragment(), page);
        assertSame(page, pager.getItem(1));
        // attached to a pager, it shows its pages
        ViewPager view = new ViewPager(host);
        // FragmentPagerAdapter needs its container to have an id, so one is generated before the
        // adapter is set.
        view.setId(View.generateViewId());
        host.setContentView(view);
        view.setAdapter(pager);
        view.setCurrentItem(1);
        // Running queued main-looper work lets the pager lay out and commit its fragment
        // transaction before isAdded is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isAdded());
    }

    @Test
    public void pushGraphIsBuiltOnlyByTheFirstNonNullContext() {
        a_2 push = a_2.a();
        assertSame(push, a_2.a());
        push.a(null);
        push.a(activity);
        Object deviceInfo = push.e();
        assertNotNull(deviceInfo);
        push.a(activity.getApplicationContext());
        assertSame(activity, push.b());
        assertSame(deviceInfo, push.e());
    }

    // ---- rows ----

    @Test
    public void payAmountGreysLockedCellsAndTurnsTheSelectedLastCellIntoAnInput() {
        SelectPayAmountAdapter adapter = payAmounts();
        // Cells before firstSelectableIndex are locked and drawn in a dimmed colour; selectedIndex
        // 2 is the last, custom-amount cell.
        adapter.firstSelectableIndex = 1;
        adapter.selectedIndex = 2;
        List<String> data = Arrays.asList("50", "100", "其他金额");
        TextView locked = bind(adapter, data, 0).findView(R.id.vspaTvAmount);
        assertEquals(color(R.color.color_lv4), locked.getCurrentTextColor());
        // Fixed amounts are shown with the currency character appended to the list value.
        assertEquals("50元", locked.getText().toString());
        RecyclerHolder custom = bind(adapter, data, 2);
        assertEquals(View.VISIBLE, custom.findView(R.id.vspaEtAmount).getVisibility());
        assertEquals(View.GONE, custom.findView(R.id.vspaTvAmount).getVisibility());
        // While the input is shown, the hidden text view still holds the cell's label.
        assertEquals("其他金额", ((TextView) custom.findView(R.id.vspaTvAmount)).getText().toString());

        // Moving the selection to a fixed amount turns the last cell back into an unselected label
        // with no input.
        adapter.selectedIndex = 1;
        TextView chosen = bind(adapter, data, 1).findView(R.id.vspaTvAmount);
        assertEquals(color(R.color.color_common), chosen.getCurrentTextColor());
        RecyclerHolder unchosen = bind(adapter, data, 2);
        assertEquals(color(R.color.color_lv1), ((TextView) unchosen.findView(R.id.vspaTvAmount)).getCurrentTextColor());
        assertEquals(View.GONE, unchosen.findView(R.id.vspaEtAmount).getVisibility());
    }

    @Test
    public void payAmountReportsOnlyPositiveTypedAmounts() {
        SelectPayAmountAdapter adapter = payAmounts();
        List<Double> amounts = new ArrayList<>();
        // Collects every amount the adapter reports from the input box.
        adapter.amountListener = amounts::add;
        adapter.selectedIndex = 1;
        EditText input = bind(adapter, Arrays.asList("50", "其他金额"), 1).findView(R.id.vspaEtAmount);
        // Zero and empty input are dropped; only 12.5 is reported.
        input.setText("0");
        input.setText("");
        input.setText("12.5");
        assertEquals(Collections.singletonList(12.5), amounts);
    }

    @Test
    public void messageCouponShrinksLongAmountsAndWordsItsThreshold() {
        // An empty anonymous subclass so the adapter can be created here.
        MessageCouponAdapter adapter = new MessageCouponAdapter() {
        };
        List<CouponModel> data = Arrays.asList(
                coupon("0", 100, "platform", 0), coupon("0", 12.5, "platform", 50), coupon("0", 1234567, "product", 0));
        RecyclerHolder row = bind(adapter, data, 0);
        // Text size shrinks as the amount gets longer: 100 is shown at 40 sp, 12.5 at 26 sp and
        // 1234567 at 22 sp.
        assertEquals(40, sp(row.findView(R.id.tv_discount)), 0.01);
        assertEquals("无门槛（不可用于水费缴纳）", text(row, R.id.tv_order_tip));
        row = bind(adapter, data, 1);
        assertEquals("12.5", text(row, R.id.tv_discount));
        assertEquals(26, sp(row.findView(R.id.tv_discount)), 0.01);
        // A minimum price of 50 is printed as 50.0 with a space before the bracketed note, while a
        // zero minimum gives the no-threshold wording.
        assertEquals("满50.0元可用 （不可用于水费缴纳）", text(row, R.id.tv_order_tip));
        row = bind(adapter, data, 2);
        assertEquals(22, sp(row.findView(R.id.tv_discount)), 0.01);
        // A product coupon gets the direct-cut wording, whatever its minimum price.
        assertEquals("商品直减（仅限指定商品使用）", text(row, R.id.tv_order_tip));
    }

    @Test
    public void couponRowTypeFollowsItsStatusAndOnlyAvailableCouponsClick() {
        List<Integer> clicked = new ArrayList<>();
        // The listener records only the position it is called with.
        MyCouponAdapter adapter = new MyCouponAdapter(activity, (model, position) -> clicked.add(position));
        List<CouponModel> data = Arrays.asList(coupon("0", 100, "platform", 0), coupon("1", 12.5, "product", 0),
                coupon("-1", 1234567, "platform", 30), coupon("7", 5, "userProduct", 0), null);
        adapter.setData(data);
        // Status "0" gives type 2, "1" gives 3, "−1" gives 1; the unknown "7" also falls to 1, and
        // a null model gives 0.
        assertEquals(Arrays.asList(2, 3, 1, 1, 0), Arrays.asList(adapter.getItemViewType(0),
                adapter.getItemViewType(1), adapter.getItemViewType(2), adapter.getItemViewType(3), adapter.getItemViewType(4)));

        RecyclerHolder available = bind(adapter, data, 0);
        assertEquals(activity.getString(R.string.coupon_availble), text(available, R.id.txt_start));
        assertEquals(40, sp(available.findView(R.id.txt_price)), 0.01);
        assertEquals("无门槛（不可用于水费缴纳）", text(available, R.id.txt_remark));
        // The click on an available coupon reaches the listener with position 0; the later click
        // on a used one does not, so the list ends with one entry.
        available.findView(R.id.txt_start).performClick();
        RecyclerHolder used = bind(adapter, data, 1);
        assertEquals(activity.getString(R.string.coupon_used), text(used, R.id.txt_start));
        assertEquals(26, sp(used.findView(R.id.txt_price)), 0.01);
        used.findView(R.id.txt_start).performClick();
        RecyclerHolder unavailable = bind(adapter, data, 2);
        assertEquals(activity.getString(R.string.coupon_unavailable), text(unavailable, R.id.txt_start));
        assertEquals(22, sp(unavailable.findView(R.id.txt_price)), 0.01);
        assertEquals("满30.0元可用 （不可用于水费缴纳）", text(unavailable, R.id.txt_remark));
        assertEquals(Collections.singletonList(0), clicked);
    }

    @Test
    public void couponGroupShowsOnePanelPerTypeAndTheEndSplitOnlyOnTheLastRow() {
        MyAllCouponAdapter adapter = new MyAllCouponAdapter() { };
        // One group of each type; each row should show exactly one of the three panels.
        List<MyCouponModel> data = Arrays.asList(group("expired"), group("alreadyUsed"), group("notUsed"));
        // Expected panel per row as laid out in the layouts: expired, then alreadyUsed showing
        // rl_not_used, then notUsed showing rl_no_coupon.
        int[][] shown = {{R.id.rl_expired}, {R.id.rl_not_used}, {R.id.rl_no_coupon}};
        for (int i = 0; i < data.size(); i++) {
            RecyclerHolder row = bind(adapter, data, i);
            for (int panel : new int[]{R.id.rl_expired, R.id.rl_not_used, R.id.rl_no_coupon}) {
                assertEquals(panel == shown[i][0] ? View.VISIBLE : View.GONE, row.findView(panel).getVisibility());
            }
            // The closing split line shows only on the last of the three rows.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, row.findView(R.id.view_split_end).getVisibility());
            // Binding the same holder a second time must not add a second decoration to the inner
            // coupon list.
            adapter.onBindViewHolder(row, i); // a rebound row keeps its one divider
            assertEquals(1, ((RecyclerView) row.findView(R.id.rcy_coupon)).getItemDecorationCount());
        }
    }

    @Test
    public void messageTitleIsGreyOnlyWhenReadIsExactlyOne() {
        MessageListAdapter adapter = new MessageListAdapter() { };
        // Read flags "1", "0" and null; only "1" counts as read.
        List<MessageItemModel> data = Arrays.asList(message("1"), message("0"), message(null));
        assertEquals(color(R.color.colorMessageIsRead), titleColor(bind(adapter, data, 0)));
        assertEquals(color(R.color.colorMessageNotRead), titleColor(bind(adapter, data, 1)));
        assertEquals(color(R.color.colorMessageNotRead), titleColor(bind(adapter, data, 2)));
    }

    @Test
    public void orderRowStatusAndButtonsFollowTheOrderState() {
        // Each expected string is status text, left button text and right button text joined by
        // bars, with an empty part for a hidden button.
        assertOrder("待付款|取消订单|立即支付", order("created", "not_paid", "not_send", "shop"));
        MyOrderItemModel pining = order("created", "paid", "not_send", "pin");
        pining.setPinStatus("pining");
        // A group-buy order still gathering members adds a suffix to the waiting-to-ship status
        // and offers only the invite button on the right.
        assertOrder("待发货(拼团中)||邀请好友拼单", pining);
        MyOrderItemModel chouing = order("created", "paid", "not_send", "chou");
        chouing.setChouStatus("chouing");
        // A crowdfunding order in progress gets its own suffix and no buttons at all.
        assertOrder("待发货(众筹中)||", chouing);
        assertOrder("待发货|提醒发货|", order("created", "paid", "not_send", "shop"));
        assertOrder("待收货|查看物流|确认收货", order("created", "paid", "sent", "shop"));
        // A refunding pay status adds the after-sale suffix while keeping the delivered-order
        // buttons.
        assertOrder("待收货(售后中)|查看物流|确认收货", order("created", "refunding", "sent", "shop"));
        MyOrderItemModel pinFailed = order("canceled", "paid", "sent", "pin");
        pinFailed.setPinStatus("pinfail");
        assertOrder("交易关闭(拼团失败)|删除订单|", pinFailed);
        MyOrderItemModel commented = order("finished", "paid", "sent", "shop");
        // A finished order already commented on only offers delete; without a comment it offers
        // only the review button on the right.
        commented.setIsComment("1");
        assertOrder("交易成功|删除订单|", commented);
        assertOrder("交易成功||立即评价", order("finished", "paid", "sent", "shop"));
    }

    @Test
    public void orderRowButtonsCallTheirActionsAndGroupOrdersPriceByCreator() {
        List<String> calls = new ArrayList<>();
        MyOrdersAdapter adapter = new MyOrdersAdapter() { };
        // A dynamic proxy records the name of each listener method called; the handler's return
        // value is that of List.add.
        adapter.listener = (MyOrdersAdapter.OrderActionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MyOrdersAdapter.OrderActionListener.class}, (proxy, method, args) -> calls.add(method.getName()));
        MyOrderItemModel created = order("created", "paid", "not_send", "pin");
        created.setIsCreator("1");
        created.setPinStatus("pining");
        MyOrderItemModel joined = order("created", "not_paid", "not_send", "pin");
        joined.setIsCreator("0");
        // The same group type under three creator states plus a shop order covers every price type
        // the products adapter can get.
        List<MyOrderItemModel> data = Arrays.asList(created, joined, order("created", "paid", "not_send", "pin"),
                order("created", "paid", "not_send", "shop"));
        String[] priceTypes = {"createGroup", "partakeGroup", "single", "NOGROUP"};
        for (int i = 0; i < data.size(); i++) {
            RecyclerView products = bind(adapter, data, i).findView(R.id.id_rcv_order_list);
            // The nested products list gets a price type chosen from the order: creator "1" gives
            // createGroup, "0" gives partakeGroup, no creator flag gives single, and a non-group
            // order gives NOGROUP.
            assertEquals(priceTypes[i], ((OrderProductSubListAdapter) products.getAdapter()).priceType);
        }
        bind(adapter, data, 0).findView(R.id.id_right_button).performClick();
        RecyclerHolder unpaid = bind(adapter, data, 1);
        unpaid.findView(R.id.id_left_button).performClick();
        unpaid.findView(R.id.id_right_button).performClick();
        // The paid creator's right button invites friends; the unpaid order's left button cancels
        // and right button pays.
        assertEquals(Arrays.asList("onInviteFriends", "onCancel", "onPay"), calls);
    }

    @Test
    public void popupListHighlightsTheSelectedKeyOnly() {
        List<FlowSelectModel> items = Arrays.asList(option("1", "居民用水"), option("2", "商业用水"));
        // "2" is the selected key, so row 1 is highlighted and row 0 is not.
        QmuiPopWindowListAdapter adapter = new QmuiPopWindowListAdapter(activity, "2", items);
        assertEquals(color(2131099689), label(adapter.getView(0, null, parent)).getCurrentTextColor());
        assertEquals(color(2131099780), label(adapter.getView(1, null, parent)).getCurrentTextColor());
        // The label's colour straight from the inflated layout, with no adapter involved.
        int layoutColor = label(LayoutInflater.from(activity).inflate(2131493073, parent, false)).getCurrentTextColor();
        // An empty selected key matches no row, so every row keeps the layout's own colour.
        QmuiPopWindowListAdapter none = new QmuiPopWindowListAdapter(activity, "", items);
        assertEquals(layoutColor, label(none.getView(1, null, parent)).getCurrentTextColor());
    }

    @Test
    public void afterSaleRowTypeComesFromTheRecordAndImageSlotsFollowTheImageCount() {
        AfterSaleRecordsAdapter adapter = new AfterSaleRecordsAdapter() { };
        // Records with 0, 1, 2 and 4 images plus a null item; list size 5.
        List<AfterSaleRecordsItemModel> data = Arrays.asList(record(1, 0), record(2, 1), record(2, 2), record(2, 4), null);
        adapter.setData(data);
        // Record types 1 and 2 become the view types; both the null item at 4 and position 5, past
        // the end of the list, give 0.
        assertEquals(Arrays.asList(1, 2, 0, 0), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1),
                adapter.getItemViewType(4), adapter.getItemViewType(5)));
        int[] slots = {R.id.tv_image_one, R.id.tv_image_two, R.id.tv_image_three};
        // Unused slots are INVISIBLE rather than GONE, so they keep their space; four images still
        // fill only the three slots.
        int[][] expected = {
                {View.VISIBLE, View.INVISIBLE, View.INVISIBLE},
                {View.VISIBLE, View.VISIBLE, View.INVISIBLE},
                {View.VISIBLE, View.VISIBLE, View.VISIBLE}};
        // Row i + 1 is bound, so the record without images is skipped and the checks start at one
        // image.
        for (int i = 0; i < expected.length; i++) {
            RecyclerHolder row = bind(adapter, data, i + 1);
            for (int s = 0; s < 3; s++) {
                assertEquals("record " + (i + 1) + " slot " + s, expected[i][s], row.findView(slots[s]).getVisibility());
            }
        }
    }

    @Test
    public void announcementRowsAfterTheHeaderTakeTheirPictureType() {
        AnnouncementListAdapter adapter = new AnnouncementListAdapter() { };
        AnnouncementItemModel picture = new AnnouncementItemModel();
        picture.setPictureType(1);
        AnnouncementItemModel video = new AnnouncementItemModel();
        video.setPictureType(2);
        adapter.setData(Arrays.asList(picture, video, null));
        // The header adds one row before the data, so three items give a count of 4.
        assertEquals(4, adapter.getItemCount());
        // Each data row is shifted by one: positions 1 and 2 take picture types 1 and 2, and the
        // null item at position 3 gives −1.
        assertEquals(Arrays.asList(BaseMyRecyclerAdapter.HEADER_VIEW_TYPE, 1, 2, -1), Arrays.asList(
                adapter.getItemViewType(0), adapter.getItemViewType(1), adapter.getItemViewType(2), adapter.getItemViewType(3)));
    }

    @Test
    public void goodsRowLabelsFollowTheCampaignPriceAndStock() {
        ShopLifeGoodsListAdapter adapter = new ShopLifeGoodsListAdapter() { };
        // Arguments are campaign type, campaign status, price, stock amount and the flash-sale
        // status, in that order.
        List<GoodsListItemModel> data = Arrays.asList(goods("seckill", "1", 9.9, 5, null),
                goods("discount", "0", 9.9, 0, "mssoldout"), goods("other", "1", 9.9, 5, null), goods(null, null, 0, 5, null));
        RecyclerHolder row = bind(adapter, data, 0);
        assertEquals(View.VISIBLE, row.findView(R.id.tv_item_pay_sales_amount_loop).getVisibility());
        assertEquals("限时秒杀", text(row, R.id.tv_item_pay_sales_amount_loop));
        assertEquals(View.GONE, row.findView(R.id.tv_item_status).getVisibility());
        // A stock of 0 with the sold-out flash status shows the status text; with stock 5 and no
        // status it stays hidden.
        row = bind(adapter, data, 1); // campaign not running: the generic label
        assertEquals("促销价", text(row, R.id.tv_item_pay_sales_amount_loop));
        assertEquals(View.VISIBLE, row.findView(R.id.tv_item_status).getVisibility());
        assertEquals("已抢光", text(row, R.id.tv_item_status));
        // A type outside the known campaigns, or no type at all, hides the campaign label.
        assertEquals(View.GONE, bind(adapter, data, 2).findView(R.id.tv_item_pay_sales_amount_loop).getVisibility());
        assertEquals(View.GONE, bind(adapter, data, 3).findView(R.id.tv_item_pay_sales_amount_loop).getVisibility());
    }

    @Test
    public void billRowShowsTheArrearsOnlyWhenAPenaltyIsGiven() {
        CheckBillResultAdapter adapter = new CheckBillResultAdapter() { };
        // Arguments are the bill date, the arrears and the penalty; the first bill has a penalty
        // of "0", the second none.
        WaterMeterMonthBillModel withPenalty = bill("2024-05", "12.5", "0");
        WaterMeterMonthBillModel without = bill("2024-06", "30", null);
        List<WaterMeterMonthBillModel> data = Arrays.asList(withPenalty, without);
        RecyclerHolder row = bind(adapter, data, 0);
        // The title is the bill date with a fixed suffix.
        assertEquals("2024-05账单", text(row, R.id.vbsrTvTitle));
        assertEquals(PriceFormatter.formatMoney(activity, "12.5"), text(row, R.id.vbsrTvContent));
        // Rebinding the same holder to the bill without a penalty changes the title but leaves the
        // content from the first bind.
        adapter.onBindViewHolder(row, 1);
        assertEquals("2024-06账单", text(row, R.id.vbsrTvTitle));
        assertEquals(PriceFormatter.formatMoney(activity, "12.5"), text(row, R.id.vbsrTvContent)); // left as it was
    }

    @Test
    public void cartPromotionTextShowsTheShortfallOrTheReductionMade() {
        CartListAdapter adapter = new CartListAdapter() { };
        TextView line = new TextView(activity);
        // The cart total here is promotion price × count, 40 × 2 = 80, 20 short of the 100
        // threshold, so the text gives the shortfall and the 20 that would be taken off.
        adapter.bindPromotionText(cartGroup("reduce", 100, 20, cartItem(40, 2, 10, 5)), line);
        assertEquals("还差20.00元，可减20.00元", line.getText().toString());
        // At 50 × 2 = 100 the threshold is met, and the text reports the reduction as made.
        adapter.bindPromotionText(cartGroup("reduce", 100, 20, cartItem(50, 2, 10, 5)), line);
        assertEquals("已满100.00元，已减20.00元", line.getText().toString());
        // A discount of 85 on a total of 100 × 2 = 200 shows as 8.5, and 200 × (1 − 0.85) = 30 is
        // taken off; 80 shows as 8 with no decimal and takes off 40.
        adapter.bindPromotionText(cartGroup("discount", 0, 85, cartItem(100, 2, 10, 5)), line);
        assertEquals("限时8.5折，已减30.00元", line.getText().toString());
        adapter.bindPromotionText(cartGroup("discount", 0, 80, cartItem(100, 2, 10, 5)), line);
        assertEquals("限时8折，已减40.00元", line.getText().toString());
        ShopLifeCartGroupModel other = cartGroup("common", 0, 0, cartItem(100, 2, 10, 5));
        // Groups of any other type show the market tips text as given.
        other.setMarketTips("满100包邮");
        adapter.bindPromotionText(other, line);
        assertEquals("满100包邮", line.getText().toString());
    }

    @Test
    public void cartGroupHidesPlainGroupsTitleAndRefusesSelectingOverStock() {
        List<String> checks = new ArrayList<>();
        CartListAdapter adapter = new CartListAdapter() { };
        adapter.parentCheckListener = (position, checked) -> checks.add(position + " " + checked);
        // Arguments of cartItem are promotion, count, stock amount and buy limit; the first two
        // groups ask for 5 with 3 in stock, the third for 1.
        List<ShopLifeCartGroupModel> data = Arrays.asList(cartGroup("reduce", 100, 20, cartItem(40, 5, 3, 5)),
                cartGroup("common", 0, 0, cartItem(40, 5, 3, 5)), cartGroup("product", 0, 5, cartItem(40, 1, 3, 5)));
        RecyclerHolder reduce = bind(adapter, data, 0);
        assertEquals(View.VISIBLE, reduce.findView(R.id.view_market_title).getVisibility());
        assertEquals(View.VISIBLE, reduce.findView(R.id.ll_promotion_detail).getVisibility());
        // Count 5 over stock 3 refuses the selection, so the listener is not called for position
        // 0.
        reduce.findView(R.id.ll_market_select_group).performClick(); // count 5 over stock 3: refused
        RecyclerHolder common = bind(adapter, data, 1);
        // A common group hides both the market title and the promotion details.
        assertEquals(View.GONE, common.findView(R.id.view_market_title).getVisibility());
        assertEquals(View.GONE, common.findView(R.id.ll_promotion_detail).getVisibility());
        RecyclerHolder product = bind(adapter, data, 2);
        assertEquals(View.VISIBLE, product.findView(R.id.view_market_title).getVisibility());
        assertEquals(View.GONE, product.findView(R.id.ll_promotion_detail).getVisibility());
        product.findView(R.id.ll_market_select_group).performClick(); // within stock
        assertEquals(Collections.singletonList("2 true"), checks);
        // With editing on, the same over-stock group is selectable, so position 0 is reported.
        adapter.editing = true; // editing skips the stock check
        bind(adapter, data, 0).findView(R.id.ll_market_select_group).performClick();
        assertEquals(Arrays.asList("2 true", "0 true"), checks);
    }

    @Test
    public void cartItemShowsStockStateBeforeStatusAndAnnouncesItsLimit() {
        CartSubListAdapter adapter = new CartSubListAdapter(activity);
        // Stock 0 with offline status and stock 0 with yqg status, then stock 5 offline, check
        // which of stock or status decides the text.
        ShopLifeCartItemModel soldOutOffline = cartItem(10, 1, 0, Integer.MAX_VALUE);
        soldOutOffline.setStatus("offline");
        ShopLifeCartItemModel yqg = cartItem(10, 1, 0, Integer.MAX_VALUE);
        yqg.setStatus("yqg");
        ShopLifeCartItemModel offline = cartItem(10, 1, 5, Integer.MAX_VALUE);
        offline.setStatus("offline");
        List<ShopLifeCartItemModel> data = Arrays.asList(soldOutOffline, yqg, offline,
                cartItem(10, 2, 10, 3), cartItem(10, 5, 2, Integer.MAX_VALUE), cartItem(10, 2, 10, Integer.MAX_VALUE));
        // Expected texts in data order: no stock while offline gives the insufficient text, the
        // yqg status gives its own text, and offline with stock gives the offline text.
        String[] states = {activity.getString(R.string.product_unique_insufficient), activity.getString(R.string.product_yqg),
                activity.getString(R.string.product_offline)};
        for (int i = 0; i < states.length; i++) {
            RecyclerHolder row = bind(adapter, data, i);
            assertEquals(states[i], text(row, R.id.yqg_text));
            // Each of these three rows hides the amount picker.
            assertEquals(View.GONE, row.findView(R.id.amount_picker).getVisibility());
        }
        RecyclerHolder limited = bind(adapter, data, 3);
        assertEquals(View.VISIBLE, limited.findView(R.id.amount_picker).getVisibility());
        assertEquals(View.VISIBLE, limited.findView(R.id.limit_text).getVisibility());
        // Count 2 of 10 in stock with a limit of 3 shows the per-user limit of 3.
        assertEquals("每个用户限购3件", text(limited, R.id.limit_text));
        RecyclerHolder overStock = bind(adapter, data, 4);
        assertEquals(View.VISIBLE, overStock.findView(R.id.limit_text).getVisibility());
        // Count 5 over a stock of 2 shows the remaining stock, 2, in the limit line.
        assertEquals("库存不足，仅剩2件", text(overStock, R.id.limit_text));
        // With stock to spare and a limit of Integer.MAX_VALUE, the limit line is hidden.
        assertEquals(View.GONE, bind(adapter, data, 5).findView(R.id.limit_text).getVisibility());
    }

    @Test
    public void cartItemRefusesSelectingOverItsLimitAndHidesTheBoxWhenExpired() {
        List<String> checks = new ArrayList<>();
        CartSubListAdapter adapter = new CartSubListAdapter(activity);
        adapter.setCheckChangeListener((position, checked) -> checks.add(position + " " + checked));
        List<ShopLifeCartItemModel> data = Arrays.asList(cartItem(10, 4, 10, 3), cartItem(10, 3, 10, 3));
        // Count 4 over the limit 3 is refused, while 3 equals the limit and is accepted, so only
        // "1 true" is recorded first.
        bind(adapter, data, 0).findView(R.id.ll_market_select_group).performClick(); // 4 over the limit 3
        bind(adapter, data, 1).findView(R.id.ll_market_select_group).performClick(); // 3 is within it
        adapter.setEditing(true);
        // While editing, the limit check is skipped and position 0 is reported.
        bind(adapter, data, 0).findView(R.id.ll_market_select_group).performClick();
        assertEquals(Arrays.asList("1 true", "0 true"), checks);

        adapter.setEditing(false);
        adapter.setExpired(true);
        // An expired item outside editing hides its box with INVISIBLE, keeping the row layout;
        // editing shows it again.
        assertEquals(View.INVISIBLE, bind(adapter, data, 0).findView(R.id.ll_market_select_group).getVisibility());
        adapter.setEditing(true);
        assertEquals(View.VISIBLE, bind(adapter, data, 0).findView(R.id.ll_market_select_group).getVisibility());
    }

    // ---- helpers ----

    private <D> RecyclerHolder bind(BaseMyRecyclerAdapter<D> adapter, List<D> data, int position) {
        // Adapters here are built without a context, so it is set before any holder is created.
        adapter.context = activity;
        adapter.setData(data);
        // The view type of the asked position picks the layout, as a RecyclerView would, so rows
        // of different types inflate different layouts.
        RecyclerHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private RecyclerView laidOut(RecyclerView.LayoutManager manager, int count) {
        // Builds a real RecyclerView so item decorations and the layout manager see laid-out
        // children.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int type) {
                View cell = new View(activity);
                // Every cell is 100×40 with a 5-pixel left and 2-pixel top margin; the numbers in
                // the measure test come from these.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(100, 40);
                params.leftMargin = 5;
                params.topMargin = 2;
                cell.setLayoutParams(params);
                return new RecyclerView.ViewHolder(cell) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        // An exact 330×1000 measure and layout make the layout manager create and place the
        // children, which findViewByPosition needs.
        list.measure(exactly(330), exactly(1000));
        list.layout(0, 0, 330, 1000);
        return list;
    }

    private static Rect offsets(RecyclerView.ItemDecoration decoration, RecyclerView list, int position) {
        Rect rect = new Rect();
        // Returns null if the position was never laid out; every position the tests ask for fits
        // in 1000 pixels.
        View child = list.getLayoutManager().findViewByPosition(position);
        // A new empty State is passed, so the decoration takes its counts from the list and its
        // adapter, not from the state.
        decoration.getItemOffsets(rect, child, list, new RecyclerView.State());
        return rect;
    }

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    private static MotionEvent touch(int action, float y) {
        // Down and event time are the same, so each event stands alone without a gesture history.
        long now = SystemClock.uptimeMillis();
        // Only y varies between calls; x is fixed at 10 and there are no meta keys.
        return MotionEvent.obtain(now, now, action, 10, y, 0);
    }

    private static MotionEvent twoFingerDown() {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10 + 50 * i;
            coords[i].y = 10;
        }
        long now = SystemClock.uptimeMillis();
        // A two-pointer ACTION_DOWN, not ACTION_POINTER_DOWN, with pointers at x 10 and 60 and
        // default precision, device, source and flags.
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static boolean last(List<Boolean> values) {
        // Reads the most recent value; each test adds a value before reading it.
        return values.get(values.size() - 1);
    }

    private int color(int id) {
        // Resolves the colour through the activity's resources so expected values match the theme
        // the rows use.
        return activity.getResources().getColor(id);
    }

    private float sp(View view) {
        // Dividing the pixel text size by scaledDensity gives sp, which is what the coupon tests
        // compare against.
        return ((TextView) view).getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity;
    }

    private static String text(RecyclerHolder row, int id) {
        return ((TextView) row.findView(id)).getText().toString();
    }

    private static int titleColor(RecyclerHolder row) {
        return ((TextView) row.findView(R.id.text_view_status)).getCurrentTextColor();
    }

    private static TextView label(View row) {
        return row.findViewById(2131297894);
    }

    private void assertOrder(String expected, MyOrderItemModel model) {
        // A new adapter per order, so each case binds a single-row list at position 0.
        MyOrdersAdapter adapter = new MyOrdersAdapter() { };
        RecyclerHolder row = bind(adapter, Collections.singletonList(model), 0);
        TextView left = row.findView(R.id.id_left_button);
        TextView right = row.findView(R.id.id_right_button);
        // Builds the status|left|right string checked by
        // orderRowStatusAndButtonsFollowTheOrderState; a button counts only while it is VISIBLE.
        assertEquals(expected, text(row, R.id.id_status)
                + "|" + (left.getVisibility() == View.VISIBLE ? left.getText() : "")
                + "|" + (right.getVisibility() == View.VISIBLE ? right.getText() : ""));
    }

    private static SelectPayAmountAdapter payAmounts() {
        SelectPayAmountAdapter adapter = new SelectPayAmountAdapter() { };
        // Every adapter built here gets a 10-character length filter in amountFilter before any
        // bind.
        adapter.amountFilter = new InputFilter.LengthFilter(10);
        return adapter;
    }

    private static CouponModel coupon(String status, double discount, String objectType, double minPrice) {
        CouponModel coupon = new CouponModel();
        coupon.setStatus(status);
        coupon.setDiscount(discount);
        coupon.setObjecttype(objectType);
        coupon.setMinprice(minPrice);
        // The name is fixed; only status, discount, object type and minimum price vary between
        // coupons.
        coupon.setName("优惠券");
        return coupon;
    }

    private static MyCouponModel group(String type) {
        MyCouponModel group = new MyCouponModel();
        group.setType(type);
        // An empty coupon list, so the rows differ only by their type.
        group.setCouponModels(new ArrayList<>());
        return group;
    }

    private static MessageItemModel message(String isRead) {
        return new MessageItemModel().setTitle("停水通知").setContent("明日停水").setIsRead(isRead);
    }

    private static MyOrderItemModel order(String status, String payStatus, String deliveryStatus, String type) {
        MyOrderItemModel order = new MyOrderItemModel();
        // Id and human id are fixed; the four state strings decide status and buttons, and the
        // empty product list keeps the nested list simple.
        order.setId("7");
        order.setHumanId("SO7");
        order.setStatus(status);
        order.setPayStatus(payStatus);
        order.setDeliveryStatus(deliveryStatus);
        order.setType(type);
        order.setOrderProductList(new ArrayList<>());
        return order;
    }

    private static FlowSelectModel option(String key, String value) {
        FlowSelectModel option = new FlowSelectModel();
        option.setKey(key);
        option.setValue(value);
        return option;
    }

    private static AfterSaleRecordsItemModel record(int type, int images) {
        AfterSaleRecordsItemModel record = new AfterSaleRecordsItemModel();
        record.setType(type);
        record.setContent("退货说明");
        // A list of null entries, one per image; only the count matters to the slot visibility.
        record.setImgList(new ArrayList<>(Collections.nCopies(images, (String) null)));
        return record;
    }

    private static GoodsListItemModel goods(String marketType, String marketStatus, double price, int amount, String msStatus) {
        GoodsListItemModel goods = new GoodsListItemModel();
        goods.setName("净水器滤芯");
        goods.setMarketType(marketType);
        goods.setMarketStatus(marketStatus);
        goods.setPrice(price);
        goods.setAmount(amount);
        goods.setMsStatus(msStatus);
        return goods;
    }

    private static WaterMeterMonthBillModel bill(String date, String arrears, String penalty) {
        WaterMeterMonthBillModel bill = new WaterMeterMonthBillModel();
        bill.setBillDate(date);
        bill.setArrears(arrears);
        bill.setPenalty(penalty);
        return bill;
    }

    private static ShopLifeCartGroupModel cartGroup(String type, double minPrice, double discount, ShopLifeCartItemModel item) {
        ShopLifeCartGroupModel group = new ShopLifeCartGroupModel();
        group.setMarketType(type);
        group.setMarketName("满减专区");
        group.setMinPrice(minPrice);
        group.setDiscount(discount);
        // A mutable single-item list, so each group holds just the one item whose price and count
        // the totals come from.
        group.setProductList(new ArrayList<>(Collections.singletonList(item)));
        return group;
    }

    /**
     * Amount is the stock level and buyLimit the per-user limit, as the cart tests use them.
     */
    private static ShopLifeCartItemModel cartItem(double promotion, int count, int amount, int buyLimit) {
        ShopLifeCartItemModel item = new ShopLifeCartItemModel();
        item.setProductName("滤芯");
        item.setPromotion(promotion);
        item.setCount(count);
        item.setAmount(amount);
        item.setBuylimit(buyLimit);
        return item;
    }
}
