package unnamed;

import android.os.SystemClock;

/**
 * Lets an action repeat only after a minimum interval.
 */
public class ClickGuard {

    public final long intervalMillis;
    public long lastTime = 0;

    public ClickGuard(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    /**
     * True when the interval has passed since the last time this returned true (or it never did);
     * the interval then starts again.
     */
    public synchronized boolean isIntervalPassed() {
        long now = SystemClock.elapsedRealtime();
        if (lastTime != 0 && now - lastTime < intervalMillis) {
            return false;
        }
        lastTime = now;
        return true;
    }
}
