/*
 * Tests EventLiveData, a LiveData holding an event with a type, data and positional params, with
 * executors swapped so that setting and posting are delivered at once on the test thread. One test
 * walks through the event types and checks which calls keep the data and which drop it; the other
 * checks that cancel closes the registered closeable exactly once and leaves observers unaware.
 */
package glong.libs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The event rules the screens rely on: loading keeps the shown data, params are read safely, and
 * cancel closes the running work once without notifying observers.
 */
public class EventLiveDataTest {

    @Before
    public void runLiveDataInline() {
        // LiveData checks and posts to the main thread; here the test thread plays that part.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                return true;
            }
        });
    }

    @After
    public void restoreExecutor() {
        // A null delegate returns ArchTaskExecutor to its default executor, so later tests do not
        // inherit the inline one.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    @Test
    public void loadingKeepsDataAndParamsAreReadSafely() {
        EventLiveData<List<String>> live = new EventLiveData<>();
        assertTrue(live.isNoData());
        assertEquals(EventLiveData.EventType.NO_DATA, live.getEventType());

        List<String> page = Arrays.asList("a", "b");
        // The second param is stored as null, which the reads below rely on.
        live.setRefresh(page, "ok", null);
        assertFalse(live.isNoData());
        assertEquals(EventLiveData.EventType.REFRESH, live.getEventType());
        assertEquals("ok", live.<String>getParam(0));
        // a stored null and a missing index: getParam gives null, getParamOrDefault the default
        assertNull(live.getParam(1));
        assertNull(live.getParam(5));
        assertEquals("dflt", live.getParamOrDefault(1, "dflt"));
        assertEquals("dflt", live.getParamOrDefault(5, "dflt"));

        EventLiveData.EventData<List<String>> before = live.getValue();
        // postLoading replaces the params but not the data.
        live.postLoading("loading...");
        assertTrue(live.isLoading());
        // the list stays, so a screen can keep showing it while the next page loads
        assertSame(page, live.getData());
        assertEquals("loading...", live.<String>getParam(0));
        // the same event object is updated in place and re-posted
        assertSame(before, live.getValue());

        // postEmpty drops the data, so getData gives null and getDataOrDefault the default.
        live.postEmpty();
        assertEquals(EventLiveData.EventType.EMPTY, live.getEventType());
        assertNull(live.getData());
        assertEquals(Arrays.asList("x"), live.getDataOrDefault(Arrays.asList("x")));
    }

    @Test
    public void cancelClosesWorkOnceAndDoesNotNotify() {
        EventLiveData<String> live = new EventLiveData<>();
        List<EventLiveData.EventType> seen = new ArrayList<>();
        // Records the type of every event delivered, so the list shows exactly which calls
        // notified observers.
        live.observeForever(event -> seen.add(event.getType()));
        live.setDefault("value");
        assertEquals(Arrays.asList(EventLiveData.EventType.DEFAULT), seen);

        AtomicInteger closed = new AtomicInteger();
        AutoCloseable work = closed::incrementAndGet;
        // The closeable registered here is what cancel closes.
        live.setCloseable(work);
        // finished work that is not the current one cannot remove it
        live.removeCloseable(() -> { });
        assertSame(work, live.closeable);

        live.cancel();
        // The second cancel finds no closeable left, so close is still called only once.
        live.cancel();
        assertEquals(1, closed.get());
        assertNull(live.closeable);
        assertTrue(live.isCancel());
        // Cancel leaves the data in place.
        assertEquals("value", live.getData());
        // observers were not told about the cancel
        assertEquals(Arrays.asList(EventLiveData.EventType.DEFAULT), seen);

        // a null argument clears whatever is set
        live.setCloseable(work);
        live.removeCloseable(null);
        assertNull(live.closeable);
    }
}
