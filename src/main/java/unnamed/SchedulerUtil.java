/*
 * Central access to RxJava schedulers, so callers can switch threads without naming Schedulers
 * directly.
 */
package unnamed;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The app's RxJava schedulers.
 */
public final class SchedulerUtil {

    private SchedulerUtil() {
    }

    /**
     * Blocking I/O (network, files).
     */
    public static Scheduler io() {
        return Schedulers.io();
    }

    /**
     * Background work; the io pool.
     */
    public static Scheduler background() {
        // io, background and scheduler all return the same io pool, so work sent through any of
        // the three shares its threads.
        return Schedulers.io();
    }

    /**
     * The scheduler network calls subscribe on (HttpApi's call adapter) and timers run on.
     */
    public static Scheduler scheduler() {
        return Schedulers.io();
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
