/*
 * Exercises Glide-side classes in plain JUnit, with no Android runtime: a model loader registry, a
 * request tracker, a URL loader with a per-factory cache, and an abstract Uri fetcher. Registry
 * tests register factories as lambdas returning one of three distinct empty loaders, then check by
 * identity which loaders a build or query yields. Tracker tests drive a FakeRequest whose flags
 * change the way real requests are expected to, and read the tracker's pendingRequests,
 * pausedRequests and paused fields directly. The fetcher test overrides open and close to record
 * events and to make both fail on demand.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.core.util.Pools;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.request.Request;

import org.junit.Test;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Rules of the Glide-side classes that need no Android runtime: loader registry, request tracker, URL cache, Uri fetcher. */
public class GlideLoaderRulesTest {

    /**
     * JUnit makes a new test instance per method, so each test starts with an empty registry.
     */
    private final ModelLoaderRegistry registry = new ModelLoaderRegistry(new Pools.SimplePool<>(4));
    /**
     * Three separate instances of the same empty loader, so assertSame and list equality can tell
     * them apart.
     */
    @SuppressWarnings("rawtypes")
    private final ModelLoader a = new ModelLoaderRegistry.EmptyModelLoader(),
            b = new ModelLoaderRegistry.EmptyModelLoader(), c = new ModelLoaderRegistry.EmptyModelLoader();

    // ---- ModelLoaderRegistry ----

    @Test
    public void registryBuildsPrependedFirstAndSingleMatchAsIs() {
        registry.append(Object.class, InputStream.class, r -> a);
        // With false the entry goes before the earlier appended one, which is why b precedes a
        // below.
        registry.add(Object.class, InputStream.class, r -> b, false);
        registry.append(Object.class, File.class, r -> c);

        // Two entries match String to InputStream, so the result is a composite that holds both,
        // with the prepended one first.
        ModelLoader<String, InputStream> both = registry.build(String.class, InputStream.class);
        assertEquals(Arrays.asList(b, a), ((CompositeModelDataLoader<?, ?>) both).modelLoaders);
        // One match is returned as is, not wrapped.
        assertSame(c, registry.build(String.class, File.class));
        try {
            registry.build(String.class, Integer.class);
            fail("no entry serves Integer data");
        } catch (Registry.NoModelLoaderAvailableException expected) {
        }
    }

    @Test
    public void registryGivesEmptyLoaderToReentrantBuildAndUnmarksEntries() {
        List<ModelLoader<?, ?>> inner = new ArrayList<>();
        // The factory builds from the same registry for the same types while its own entry is
        // active.
        registry.append(Object.class, InputStream.class, r -> {
            inner.add(r.build(String.class, InputStream.class));
            return a;
        });
        assertSame(a, registry.build(String.class, InputStream.class));
        // The nested build gets the shared empty loader instead of recursing into the same
        // factory.
        assertEquals(Collections.singletonList(ModelLoaderRegistry.EMPTY_MODEL_LOADER), inner);
        assertTrue(registry.activeEntries.isEmpty());
    }

    @Test
    public void registryClearsActiveEntriesWhenAFactoryFails() {
        // A one-element array lets the lambda read a flag the test changes later.
        boolean[] fail = {true};
        registry.append(Object.class, InputStream.class, r -> {
            if (fail[0]) throw new IllegalStateException("factory failed");
            return a;
        });
        try {
            registry.build(String.class, InputStream.class);
            fail();
        } catch (IllegalStateException expected) {
        }
        // The failed entry must not stay marked as active, or the retry below would get the empty
        // loader instead of a.
        assertTrue(registry.activeEntries.isEmpty());
        fail[0] = false;
        assertSame(a, registry.build(String.class, InputStream.class));
    }

    @Test
    public void registryModelOnlyQueriesMatchSupertypesAndNeverThrow() {
        // CharSequence and Object are supertypes of String, and Integer only matches the Object
        // entry.
        registry.append(CharSequence.class, InputStream.class, r -> a);
        registry.append(Object.class, File.class, r -> b);
        registry.append(String.class, InputStream.class, r -> c);

        // Both InputStream entries collapse into one class, kept in registration order.
        assertEquals(Arrays.asList(InputStream.class, File.class), registry.getDataClasses(String.class));
        assertEquals(Collections.singletonList(File.class), registry.getDataClasses(Integer.class));
        assertEquals(Arrays.asList(a, b, c), registry.getModelLoaders(String.class));
        assertEquals(Collections.singletonList(b), registry.getModelLoaders(Integer.class));
        // Once no entries are left, a model-only query still returns an empty list rather than
        // throwing.
        registry.entries.clear();
        assertTrue(registry.getModelLoaders(String.class).isEmpty());
    }

    // ---- RequestTracker ----

    /** A request that records what the tracker does to it. */
    private static final class FakeRequest implements Request {
        /**
         * Flags change the way the tracker expects requests to react; begun counts begin calls.
         */
        boolean running, complete, cleared, paused;
        int begun;

        FakeRequest(boolean running, boolean complete, boolean cleared) {
            this.running = running;
            this.complete = complete;
            this.cleared = cleared;
        }

        /**
         * begin also clears the cleared flag, so a cleared request can be restarted.
         */
        @Override public void begin() { begun++; running = true; cleared = false; }
        /**
         * Clearing drops both running and complete, so a cleared request is neither.
         */
        @Override public void clear() { cleared = true; running = false; complete = false; }
        @Override public void pause() { paused = true; running = false; }
        @Override public boolean isRunning() { return running; }
        @Override public boolean isComplete() { return complete; }
        @Override public boolean isCleared() { return cleared; }
        @Override public boolean isAnyResourceSet() { return complete; }
        @Override public boolean isEquivalentTo(Request other) { return other == this; }
    }

    @Test
    public void trackerQueuesRequestsWhilePausedAndBeginsThemOnResume() {
        RequestTracker tracker = new RequestTracker();
        FakeRequest first = new FakeRequest(false, false, false);
        FakeRequest done = new FakeRequest(false, true, false);
        // While the tracker is not paused, adding a request begins it at once.
        tracker.addRequest(first);
        assertEquals(1, first.begun);
        // Added straight to the list, so done is tracked without being begun.
        tracker.pendingRequests.add(done);

        // Only running requests are paused and queued; done is complete and is left alone.
        tracker.pauseRequests();
        assertTrue(tracker.isPaused());
        assertTrue(first.paused);
        assertFalse(done.paused);
        FakeRequest later = new FakeRequest(false, false, false);
        // While paused, a new request is cleared and queued instead of begun.
        tracker.addRequest(later);
        assertEquals(0, later.begun);
        assertTrue(later.cleared);
        assertEquals(Arrays.asList(first, later), tracker.pausedRequests);

        // Resuming begins every queued request; done was never queued, so it is not begun.
        tracker.resumeRequests();
        assertFalse(tracker.isPaused());
        assertEquals(2, first.begun);
        assertEquals(1, later.begun);
        assertEquals(0, done.begun);
        assertTrue(tracker.pausedRequests.isEmpty());
    }

    @Test
    public void trackerClearRunningAlsoClearsCompletedOnes() {
        RequestTracker tracker = new RequestTracker();
        FakeRequest running = new FakeRequest(true, false, false);
        FakeRequest done = new FakeRequest(false, true, false);
        FakeRequest idle = new FakeRequest(false, false, true);
        // Put in the list directly so no begin call changes their starting states.
        tracker.pendingRequests.addAll(Arrays.asList(running, done, idle));

        // Running and completed requests are cleared and queued; idle, already cleared, is not
        // queued.
        tracker.clearRunningRequests();
        assertTrue(tracker.isPaused());
        assertTrue(running.cleared && done.cleared);
        assertEquals(2, tracker.pausedRequests.size());
        assertFalse(tracker.pausedRequests.contains(idle));
    }

    @Test
    public void trackerRestartsOnlyUnfinishedRequestsAndQueuesThemWhilePaused() {
        RequestTracker tracker = new RequestTracker();
        FakeRequest running = new FakeRequest(true, false, false);
        FakeRequest done = new FakeRequest(false, true, false);
        FakeRequest idle = new FakeRequest(false, false, true);
        tracker.pendingRequests.addAll(Arrays.asList(running, done, idle));

        // Only the unfinished, uncleared request is begun again; the complete and cleared ones
        // keep their state.
        tracker.restartRequests();
        assertEquals(1, running.begun);
        assertTrue(done.complete);
        assertEquals(0, idle.begun);

        // Setting the field directly pauses the tracker without pausing any request.
        tracker.paused = true;
        // While paused, a restart clears the running request and queues it instead of beginning
        // it.
        tracker.restartRequests();
        assertEquals(1, running.begun);
        assertTrue(running.cleared);
        assertEquals(Collections.singletonList(running), tracker.pausedRequests);
    }

    @Test
    public void trackerRemovesAndClearsOnlyItsOwnRequests() {
        RequestTracker tracker = new RequestTracker();
        FakeRequest owned = new FakeRequest(false, false, false);
        FakeRequest other = new FakeRequest(true, false, false);
        FakeRequest pausedOnly = new FakeRequest(false, false, false);
        tracker.addRequest(owned);
        // owned is now in both lists; pausedOnly is only in the paused queue.
        tracker.pausedRequests.addAll(Arrays.asList(owned, pausedOnly));

        // A null request counts as removed.
        assertTrue(tracker.removeRequest(null));
        // A request the tracker never held is reported as not removed and is not cleared.
        assertFalse(tracker.removeRequest(other));
        assertFalse(other.cleared);
        // Removal clears the request and takes it out of both lists.
        assertTrue(tracker.removeRequest(owned));
        assertTrue(owned.cleared);
        assertEquals(Collections.singletonList(pausedOnly), tracker.pausedRequests);
        // A request found only in the paused queue still counts as tracked.
        assertTrue(tracker.removeRequest(pausedOnly));
        assertTrue(pausedOnly.cleared);
        assertTrue(tracker.pausedRequests.isEmpty());

        FakeRequest second = new FakeRequest(false, false, false);
        tracker.addRequest(second);
        tracker.pausedRequests.add(other);
        // Clears the tracked requests and empties both lists.
        tracker.clearAllRequests();
        assertTrue(second.cleared);
        assertTrue(tracker.pendingRequests.isEmpty());
        assertTrue(tracker.pausedRequests.isEmpty());
    }

    // ---- HttpGlideUrlLoader ----

    @Test
    public void httpLoadersOfOneFactoryShareOneUrlCacheWhateverTheSize() {
        // Loaders built from one factory share its URL cache.
        HttpGlideUrlLoader.Factory factory = new HttpGlideUrlLoader.Factory();
        GlideUrl first = new GlideUrl("http://img.invalid/a.png");
        GlideUrl equal = new GlideUrl("http://img.invalid/a.png");

        // The first URL seen is stored, whatever the requested size.
        assertSame(first, factory.build(null).buildLoadData(first, 10, 10, new Options()).sourceKey);
        // An equal URL at another size gets back the cached first instance as the source key.
        assertSame(first, factory.build(null).buildLoadData(equal, 300, 200, new Options()).sourceKey);
        // A loader constructed with null hands back the model it was given.
        assertSame(equal, new HttpGlideUrlLoader(null).buildLoadData(equal, 10, 10, new Options()).sourceKey);
    }

    // ---- UriDataFetcher ----

    @Test
    public void uriFetcherReportsMissingFileAndClosesOnlyWhatItOpened() {
        List<Object> events = new ArrayList<>();
        FileNotFoundException missing = new FileNotFoundException("gone");
        boolean[] exists = {false};
        // openData and closeData are overridden, so the null resolver and Uri are never used.
        UriDataFetcher<String> fetcher = new UriDataFetcher<String>((ContentResolver) null, (Uri) null) {
            @Override public String openData(Uri uri, ContentResolver resolver) throws FileNotFoundException {
                // The same exception object is thrown each time, so the event list can be compared
                // with it directly.
                if (!exists[0]) throw missing;
                return "stream";
            }
            @Override public void closeData(String data) throws IOException {
                events.add("closed " + data);
                // Close always fails, so the test passes only if cleanup does not let that
                // IOException escape.
                throw new IOException("close failed");
            }
            @Override public Class<String> getDataClass() { return String.class; }
        };
        DataFetcher.DataCallback<String> callback = new DataFetcher.DataCallback<String>() {
            @Override public void onDataReady(String data) { events.add("ready " + data); }
            @Override public void onLoadFailed(Exception e) { events.add(e); }
        };

        fetcher.loadData(Priority.NORMAL, callback);
        fetcher.cleanup();
        // A failed open reports its exception, and cleanup closes nothing because nothing was
        // opened.
        assertEquals(Collections.singletonList(missing), events);

        events.clear();
        exists[0] = true;
        fetcher.loadData(Priority.NORMAL, callback);
        fetcher.cleanup();
        // A successful open delivers the data, and cleanup closes exactly that data.
        assertEquals(Arrays.asList("ready stream", "closed stream"), events);
    }
}
