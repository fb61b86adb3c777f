/*
 * Keeps the time of the last accepted click on the elapsedRealtime clock, which deep sleep does
 * not pause and wall-clock changes do not affect, and compares each new click against
 * intervalMillis.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Drops a click that comes too soon after the previous accepted one. One checker may be shared by
 * several views, so a tap on any of them starts the interval.
 */
public class FastClickChecker {

    public final long intervalMillis;
    /**
     * 0 means no click has been accepted yet, so the first click always passes.
     */
    public long lastClickTime = 0;

    public FastClickChecker(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    /**
     * True when the click comes within the interval of the last accepted click, which the caller
     * then ignores. An accepted click starts a new interval.
     */
    public synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // With an interval of 500, clicks at 1000, 1300 and 1600 ms are accepted, dropped and
        // accepted, because a dropped click leaves lastClickTime as it was.
        if (lastClickTime != 0 && now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
