/*
 * View model base that keeps a loading counter and tracks AutoCloseable resources through a lazily
 * created CloseableTracker. track can raise the counter, and release lowers it again. Each change
 * posts an event carrying the tip, which the base activity and fragment observers turn into
 * showing or hiding the dialog. onCleared closes the tracker and forces the counter to zero so
 * observers dismiss the dialog.
 */
package glong.libs.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import glong.libs.util.EventLiveData;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.CloseableTracker;

public class GLongBaseViewModel extends AndroidViewModel {

    public CloseableTracker closeableTracker;
    /**
     * The same AtomicInteger is mutated in place and re-posted, rather than replaced with a new
     * value on each change.
     */
    public final EventLiveData<AtomicInteger> loadingCount = new EventLiveData<>(new AtomicInteger(0));

    public GLongBaseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Registers without touching the loading count; the returned index is what removeCloseable
     * expects.
     */
    public int addCloseable(AutoCloseable closeable) {
        synchronized (this) {
            if (null == closeableTracker) closeableTracker = new CloseableTracker();
            return closeableTracker.add(closeable);
        }
    }

    public TrackedCloseable track(AutoCloseable closeable, boolean loading) {
        return track(closeable, loading, null);
    }

    public TrackedCloseable track(AutoCloseable closeable, boolean loading, String tip) {
        synchronized (this) {
            if (null == closeableTracker) closeableTracker = new CloseableTracker();
            // Example: two loading tracks bring the count to 2, releasing one leaves 1 with the
            // dialog still up, and releasing both reaches 0 and dismisses it.
            if (loading) updateLoadingCount(true, tip);
            return new TrackedCloseable(closeableTracker.add(closeable), closeable, loading);
        }
    }

    public void setLoading(boolean loading) {
        updateLoadingCount(loading, null);
    }

    public void updateLoadingCount(boolean loading, String tip) {
        EventLiveData.EventData<AtomicInteger> event = loadingCount.getValue();
        if (loading) event.getData().incrementAndGet();
        else event.getData().decrementAndGet();
        // The tip travels as event parameter 0, which the loading observers read as the dialog
        // message.
        loadingCount.postEvent(EventLiveData.EventType.DEFAULT, event.getData(), tip);
    }

    /**
     * Removes by index only and does not lower the count, so a loading track should be ended
     * through release or close.
     */
    public void removeCloseable(int idx) {
        synchronized (this) {
            if (null == closeableTracker) return;
            closeableTracker.remove(idx);
        }
    }

    public void release(TrackedCloseable trackedCloseable) {
        synchronized (this) {
            if (null == closeableTracker) return;
            closeableTracker.remove(trackedCloseable.id);
            // Lowers the count only for entries created with loading true, which keeps increments
            // and decrements paired.
            if (trackedCloseable.loading) setLoading(false);
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        synchronized (this) {
            if (null != closeableTracker) closeableTracker.close();
        }
        // Resets the count to 0 and re-posts it, so a dialog still up when the model is cleared
        // gets dismissed.
        loadingCount.getData().set(0);
        loadingCount.repost();
    }

    /**
     * What track returns, for holders that only close it.
     */
    public abstract class Tracker implements AutoCloseable {
    }

    public class TrackedCloseable extends Tracker {

        public final int id;
        public AutoCloseable closeable;
        public final boolean loading;

        public TrackedCloseable(int idx, AutoCloseable closeable, boolean loading) {
            this.id = idx;
            this.closeable = closeable;
            this.loading = loading;
        }

        @Override
        public void close() throws Exception {
            // The null check plus nulling afterwards make a second close a no-op. If the wrapped
            // close throws, the exception propagates before release, leaving the entry and the
            // count as they were.
            if (closeable != null) {
                closeable.close();
                release(this);
                closeable = null;
            }
        }
    }
}
