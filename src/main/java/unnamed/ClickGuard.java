/*
 * Inverts FastClickChecker's isFastClick and uses the interval passed to the constructor. Callers
 * ask whether an action may run, not whether it came too soon.
 */
package unnamed;

/**
 * Lets an action repeat only after a minimum interval: a FastClickChecker read the other way round.
 */
public class ClickGuard extends FastClickChecker {

    public ClickGuard(long intervalMillis) {
        super(intervalMillis);
    }

    /**
     * True when the interval has passed since the last time this returned true (or it never did);
     * the interval then starts again.
     */
    public boolean isIntervalPassed() {
        return !isFastClick();
    }
}
