/*
 * Robolectric tests, run under a plain Application, cover four parts. PageRenderHandler renders
 * PDF tiles and reports them or page errors to a PDFView. PdfLoadingTask opens a document and a
 * first page. PageSelectionTracker turns pager scroll callbacks into offset and selection events.
 * SmoothScrollTask moves a WheelView on each fling step. The nested View and Core subclasses stand
 * in for the view and the native Pdfium library. They and the tracker's listener all append to one
 * shared log, so each assertion reads the calls in the order they happened. The handler runs on
 * the main looper, so the tests idle that looper to run queued renders, and the Wheel records
 * messages instead of sending them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.contrarywind.view.WheelView;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.exception.PageRenderingException;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The first commit's rules that need Android: the PDF tile renderer and loading task, the page
 * selection tracker, and the wheel's fling step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PdfRulesTest {
    /**
     * View, Core and the tracker listener all append here, so a single list shows the order of
     * calls across them.
     */
    private final List<String> log = new ArrayList<>();

    /** A PDF view that runs what it is given to post and records what reaches it. */
    private class View extends PDFView {
        View() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public boolean post(Runnable action) {
            // Running the action in place delivers a rendered tile or error during the same looper
            // idle that rendered it.
            action.run();
            return true;
        }

        @Override
        public void onBitmapRendered(Object part) {
            // The tile's getColumn() is logged; with page 2 enqueued it reads "tile 2".
            log.add("tile " + ((BitmapTile) part).getColumn());
        }

        @Override
        public void onPageError(PageRenderingException ex) {
            log.add("error " + ex.getPage());
        }
    }

    /** Pdfium without its native part: page 7 fails to open, every other page is 300x400. */
    private class Core extends PdfiumCore {
        /**
         * The last bitmap given to render, kept so a test can check whether the handler recycled
         * it.
         */
        Bitmap rendered;

        Core() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public long openPage(PdfDocument doc, int pageIndex) {
            log.add("open " + pageIndex);
            // Page 7 throws on open, which drives the error path.
            if (pageIndex == 7) {
                throw new IllegalStateException("broken page");
            }
            return 1;
        }

        @Override
        public int getPageWidth(PdfDocument doc, int index) {
            return 300;
        }

        @Override
        public int getPageHeight(PdfDocument doc, int index) {
            return 400;
        }

        @Override
        public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int page, int x, int y, int w, int h, boolean annotations) {
            rendered = bitmap;
            log.add("render " + page + " at " + x + "," + y + " " + w + "x" + h);
        }
    }

    /**
     * The handler is built on the main looper, so idling that looper runs the queued render tasks.
     */
    private static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tileMatrixScalesTheBoundsFractionUpToTheBitmap() {
        // Only calculateMatrix is called here, so the view, core and last argument can be null.
        PageRenderHandler handler = new PageRenderHandler(Looper.getMainLooper(), null, null, null);
        // The bounds cover half the width, so the page is scaled to 100 / 0.5 = 200 by 200 / 0.5 =
        // 400. The left edge shifts by -0.5 × 200 = -100, giving (-100, 0, 100, 400).
        handler.calculateMatrix(100, 200, new RectF(0.5f, 0f, 1f, 0.5f));
        assertEquals(new Rect(-100, 0, 100, 400), handler.pageRect);
    }

    @Test
    public void renderedTileReachesTheViewOnlyWhileNotPaused() {
        Core core = new Core();
        PageRenderHandler handler = new PageRenderHandler(Looper.getMainLooper(), new View(), core, null);
        // A width of 99.6 becomes 100 in the render call, so the size is rounded, not cut off.
        handler.enqueuePage(0, 2, 99.6f, 50f, new RectF(0f, 0f, 1f, 1f), false, 0, true, false);
        runMainLooper();
        assertEquals(List.of("open 2", "render 2 at 0,0 100x50", "tile 2"), log);

        log.clear();
        // While paused, page 2 is not opened again but is still rendered; the bitmap is then
        // recycled and no tile reaches the view.
        handler.pause();
        handler.enqueuePage(0, 2, 100f, 50f, new RectF(0f, 0f, 1f, 1f), false, 0, true, false);
        runMainLooper();
        assertEquals("an opened page is not opened again", List.of("render 2 at 0,0 100x50"), log);
        assertTrue("a paused handler drops the tile", core.rendered.isRecycled());

        log.clear();
        // After resume the same request reaches the view again.
        handler.resume();
        handler.enqueuePage(0, 2, 100f, 50f, new RectF(0f, 0f, 1f, 1f), false, 0, true, false);
        runMainLooper();
        assertEquals(List.of("render 2 at 0,0 100x50", "tile 2"), log);
    }

    @Test
    public void pageThatFailsToOpenReportsOnceThenGetsTheInvalidColour() throws Exception {
        View view = new View();
        // The invalid-page colour is set before any render, so it is in place when the failed page
        // is asked for again.
        view.setInvalidPageColor(Color.RED);
        Core core = new Core();
        PageRenderHandler handler = new PageRenderHandler(Looper.getMainLooper(), view, core, null);
        handler.enqueuePage(0, 7, 10f, 10f, new RectF(0f, 0f, 1f, 1f), false, 0, true, false);
        runMainLooper();
        // The failed open reaches the view as one onPageError for page 7.
        assertEquals(List.of("open 7", "error 7"), log);

        log.clear();
        // A second render of page 7 neither opens the page again nor calls Pdfium; it fills the 10
        // × 10 bitmap with the invalid colour, red at (5, 5).
        BitmapTile tile = handler.renderPage(handler.new RenderTask(10f, 10f, new RectF(0f, 0f, 1f, 1f), 0, 7, false, 0, true, false));
        assertEquals("no second open and no pdfium render", List.of(), log);
        assertEquals(Color.RED, tile.getBitmap().getPixel(5, 5));
    }

    @Test
    public void loadingTaskReturnsTheFailureInsteadOfThrowing() {
        Core core = new Core();
        // The loader returns a null document; on success doInBackground returns null, having
        // opened page 3 and read its 300 × 400 size.
        PdfLoadingTask ok = new PdfLoadingTask((context, pdfium, path) -> null, "a.pdf", new View(), core, 3);
        assertNull(ok.doInBackground());
        assertEquals(300, ok.pageWidth);
        assertEquals(400, ok.pageHeight);
        assertEquals(List.of("open 3"), log);

        IOException missing = new IOException("missing");
        // An exception thrown by the loader comes back as the same instance, not wrapped.
        PdfLoadingTask failing = new PdfLoadingTask((context, pdfium, path) -> { throw missing; }, "b.pdf", new View(), core, 0);
        assertSame(missing, failing.doInBackground());
        // A page that fails to open has its IllegalStateException returned rather than thrown.
        PdfLoadingTask broken = new PdfLoadingTask((context, pdfium, path) -> null, "c.pdf", new View(), core, 7);
        assertTrue(broken.doInBackground() instanceof IllegalStateException);
    }

    @Test
    public void cancelledTaskHandsOnErrorsButNotTheDocument() {
        View view = new View();
        PdfLoadingTask task = new PdfLoadingTask((context, pdfium, path) -> null, "a.pdf", view, new Core(), 0);
        // doInBackground is not run here, so the page size is set by hand.
        task.pageWidth = 300;
        task.pageHeight = 400;
        // Once cancelled, a null result does not hand the document to the view, but an error
        // result still reaches it.
        task.onCancelled();
        task.onPostExecute(null);
        assertFalse(view.isLoaded());
        IOException missing = new IOException("missing");
        task.onPostExecute(missing);
        assertSame(missing, view.getLoadError());

        View other = new View();
        // The same call without cancelling does leave the view loaded.
        new PdfLoadingTask((context, pdfium, path) -> null, "a.pdf", other, new Core(), 0).onPostExecute(null);
        assertTrue("a task not cancelled hands the document over", other.isLoaded());
    }

    /** Records the listener calls as short lines: "out 2 1.0 L" (L for the left flag), "in ...", "sel 1", "desel 1". */
    private PageSelectionTracker tracker(int count) {
        PageSelectionTracker tracker = new PageSelectionTracker();
        // The count is set before the listener is attached.
        tracker.setItemCount(count);
        tracker.setListener(new PageSelectionTracker.PageSelectionListener() {
            public void onOutgoingOffset(int pos, int n, float offset, boolean left) {
                log.add("out " + pos + " " + offset + (left ? " L" : ""));
            }

            public void onIncomingOffset(int pos, int n, float offset, boolean left) {
                log.add("in " + pos + " " + offset + (left ? " L" : ""));
            }

            public void onPageSelected(int pos, int n) {
                log.add("sel " + pos);
            }

            public void onPageDeselected(int pos, int n) {
                log.add("desel " + pos);
            }
        });
        return tracker;
    }

    @Test
    public void selectingAPageReportsOnlyPagesNotFlaggedYetAndANewCountForgetsThem() {
        PageSelectionTracker tracker = tracker(4);
        tracker.setSelectedPosition(2);
        // Selecting 2 reports it selected and flags the other three pages as deselected.
        assertEquals(List.of("sel 2", "desel 0", "desel 1", "desel 3"), log);
        log.clear();
        tracker.setSelectedPosition(1);
        // Pages 0 and 3 were already flagged, so only the old selection 2 is deselected now, and
        // it becomes previousPosition.
        assertEquals(List.of("sel 1", "desel 2"), log);
        assertEquals(2, tracker.previousPosition);

        tracker.pageOffsets.put(0, 0.5f);
        // Setting the count again clears the stored offsets and the flags, so selecting 1
        // deselects every other page again.
        tracker.setItemCount(4);
        assertEquals(0, tracker.pageOffsets.size());
        log.clear();
        tracker.setSelectedPosition(1);
        assertEquals(List.of("sel 1", "desel 0", "desel 2", "desel 3"), log);
    }

    @Test
    public void idleScrollSettlesEveryOtherPageAtOffsetOne() {
        PageSelectionTracker tracker = tracker(3);
        // When idle at page 1 with offset 0, each other page is deselected and sent out at 1.0,
        // and page 1 comes in at 1.0 and is selected.
        tracker.currentPosition = 1;
        tracker.onPageScrolled(1, 0f, 0);
        assertEquals(List.of("desel 0", "out 0 1.0", "desel 2", "out 2 1.0", "in 1 1.0", "sel 1"), log);
        assertEquals(0f, tracker.pageOffsets.get(1), 0f);
        // The scroll position is position + offset, here 1 + 0 = 1.
        assertEquals(1f, tracker.scrollPosition, 0f);
    }

    @Test
    public void draggingPairsThePageWithItsNeighbourByDirection() {
        PageSelectionTracker tracker = tracker(3);
        // State 1 is dragging; page 2's stored offset of 1 keeps it out of the events below.
        tracker.setScrollState(1);
        tracker.pageOffsets.put(2, 1f);
        // Moving from 0 up to 0.25 is forward: page 0 goes out and page 1 comes in, both at 0.25
        // with the left flag, and page 1 stores 1 - 0.25 = 0.75.
        tracker.onPageScrolled(0, 0.25f, 0);
        assertEquals("forward", List.of("out 0 0.25 L", "in 1 0.25 L"), log);
        assertEquals("the incoming page keeps the complement", 0.75f, tracker.pageOffsets.get(1), 0f);

        log.clear();
        tracker.onPageScrolled(0, 0.25f, 0);
        assertEquals("a repeated position is ignored", List.of(), log);

        // 0.125 is below 0.25, so the move is backward: page 1 goes out and page 0 comes in at 1 -
        // 0.125 = 0.875.
        tracker.onPageScrolled(0, 0.125f, 0);
        assertEquals("backward", List.of("out 1 0.875", "in 0 0.875"), log);

        log.clear();
        // Reaching 1.0 exactly counts as forward and pairs page 1 with page 0.
        tracker.onPageScrolled(1, 0f, 0);
        assertEquals("settled forward pairs with the previous page", List.of("out 0 1.0 L", "in 1 1.0 L"), log);
    }

    @Test
    public void settlingReportsOnlyForcedOrNearbyPagesUnlessAlwaysUpdate() {
        PageSelectionTracker tracker = tracker(5);
        // State 2 is settling, with pages 0 to 2 already stored at offset 1.
        tracker.setScrollState(2);
        for (int i = 0; i < 3; i++) {
            tracker.pageOffsets.put(i, 1f);
        }
        // At 3.5 the current page is still 0, so pages 3 and 4 are too far away and nothing is
        // stored for page 3.
        tracker.onPageScrolled(3, 0.5f, 0);
        assertEquals("pages 3 and 4 are far from the current page 0", List.of(), log);
        assertEquals(0f, tracker.pageOffsets.get(3, 0f), 0f);

        tracker.currentPosition = 2;
        // With current page 2, the move to 3.75 reports only page 3 going out; page 4 stays
        // silent.
        tracker.onPageScrolled(3, 0.75f, 0);
        assertEquals("page 3 is next to the current page 2", List.of("out 3 0.75 L"), log);

        log.clear();
        tracker.setAlwaysUpdate(true);
        // With alwaysUpdate, the move back to 3.25 reports page 4 out and page 3 in, both at 1 -
        // 0.25 = 0.75.
        tracker.onPageScrolled(3, 0.25f, 0);
        assertEquals(List.of("out 4 0.75", "in 3 0.75"), log);
    }

    /** A wheel of 10 items 10 px high whose scroll is a plain number and whose messages are recorded. */
    private class Wheel extends WheelView {
        float scrollY;
        boolean loop;
        final List<Integer> messages = new ArrayList<>();
        /**
         * sendMessage calls pass through sendMessageAtTime, so overriding it records each
         * message's what without dispatching the message.
         */
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                messages.add(msg.what);
                return true;
            }
        };

        Wheel() {
            super(RuntimeEnvironment.getApplication());
        }

        /**
         * Returning the recording handler catches every message the scroll task sends through
         * getHandler().
         */
        @Override
        public Handler getHandler() { return handler; }

        @Override
        public float getItemHeight() { return 10f; }

        @Override
        public int getItemsCount() { return 10; }

        @Override
        public int getInitPosition() { return 0; }

        @Override
        public float getTotalScrollY() { return scrollY; }

        @Override
        public void setTotalScrollY(float totalScrollY) { scrollY = totalScrollY; }

        /**
         * This override returns the loop field, so tests switch looping by setting it.
         */
        @Override
        public boolean j() { return loop; }

        /**
         * This override records -1 among the messages, so its call shows up in order with them.
         */
        @Override
        public void b() { messages.add(-1); }
    }

    @Test
    public void flingStepCapsTheFirstSpeedMovesAHundredthAndSlowsByTwenty() {
        Wheel wheel = new Wheel();
        wheel.loop = true;
        // -3500 is capped to -2000. The scroll then moves by -(-2000) / 100 = 20, and the speed
        // slows toward zero by 20 to -1980; one message 1000 is posted.
        SmoothScrollTask task = new SmoothScrollTask(wheel, -3500f);
        task.run();
        assertEquals(20f, wheel.scrollY, 0f);
        assertEquals(-1980f, task.velocity, 0f);
        assertEquals(List.of(1000), wheel.messages);
    }

    @Test
    public void flingEndsOnceTheSpeedIsTwentyOrLess() {
        Wheel wheel = new Wheel();
        wheel.loop = true;
        // A speed of 21 is above 20, so it takes one step and posts 1000.
        new SmoothScrollTask(wheel, 21f).run();
        assertEquals(List.of(1000), wheel.messages);
        // At -20 the fling stops: b() is recorded as -1, then message 2000 is posted.
        new SmoothScrollTask(wheel, -20f).run();
        assertEquals("stopped, then message 2000", List.of(1000, -1, 2000), wheel.messages);
    }

    @Test
    public void flingPastTheEndsOfANonLoopingWheelClampsAndStops() {
        Wheel wheel = new Wheel();
        // On a wheel that does not loop, the step from 0 would go to -20, before the first item,
        // so the scroll is held at 0 and the speed becomes 20.
        SmoothScrollTask up = new SmoothScrollTask(wheel, 2000f);
        up.run();
        assertEquals("clamped at the first item", 0f, wheel.scrollY, 0f);
        assertEquals(20f, up.velocity, 0f);
        // With the speed now at 20, the next run stops the fling.
        up.run();
        assertEquals(List.of(1000, -1, 2000), wheel.messages);

        wheel.scrollY = 85f;
        // From 85, a speed of -2000 would move to 105, past the last item, so the scroll returns
        // to 85 and the speed becomes -20.
        SmoothScrollTask down = new SmoothScrollTask(wheel, -2000f);
        down.run();
        assertEquals("within a quarter item of the last: back to where the step began", 85f, wheel.scrollY, 0f);
        assertEquals(-20f, down.velocity, 0f);

        wheel.loop = true;
        wheel.scrollY = 0f;
        // A looping wheel takes the full step from 0 to -20 with no clamp.
        new SmoothScrollTask(wheel, 2000f).run();
        assertEquals("a looping wheel is not clamped", -20f, wheel.scrollY, 0f);
    }
}
