/*
 * Registry that maps int ids to AutoCloseables. add hands out the id, remove drops an entry
 * without closing it, and close shuts everything that remains in one pass.
 */
package unnamed;

import android.util.SparseArray;

import glong.libs.util.Logger;

/**
 * Holds AutoCloseables under increasing int ids, so that a ViewModel can close whatever is still
 * running (requests, timers) when it is cleared. Not thread-safe: GLongBaseViewModel synchronises.
 */
public class CloseableTracker implements AutoCloseable {

    public final SparseArray<AutoCloseable> closeables = new SparseArray<>();

    public int nextId = 1;

    /**
     * Returns the id to pass to remove.
     */
    public int add(AutoCloseable closeable) {
        // Ids start at 1 and only grow, so a removed id is not handed out again unless the int
        // counter wraps around.
        int id = nextId++;
        closeables.put(id, closeable);
        return id;
    }

    /**
     * Forgets the closeable without closing it. Unknown ids are ignored.
     */
    public void remove(int id) {
        closeables.remove(id);
    }

    public int size() {
        return closeables.size();
    }

    /**
     * Closes every closeable still held, then forgets them all. A failing close is logged and the
     * others are still closed.
     */
    @Override
    public void close() {
        // The array is copied and emptied before any close runs, so a closeable that calls add or
        // remove during its own close does not disturb this loop.
        SparseArray<AutoCloseable> copy = closeables.clone();
        closeables.clear();
        for (int i = 0; i < copy.size(); i++) {
            try {
                copy.valueAt(i).close();
            } catch (Exception e) {
                Logger.warningWithThrowable("CloseableTracker", e);
            }
        }
    }
}
