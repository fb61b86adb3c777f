/*
 * The single constructor flag sets both public final fields, so every receiver reads the same
 * value from either one.
 */
package unnamed;

/**
 * EventBus event posted when a purchase flow ends (the payment success page is left): open
 * product pages close themselves (shouldFinish) and product lists reload (needRefresh).
 */
public class FinishPageEvent {

    public final boolean shouldFinish;

    public final boolean needRefresh;

    public FinishPageEvent(boolean finish) {
        this.shouldFinish = finish;
        this.needRefresh = finish;
    }
}
