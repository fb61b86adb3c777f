/*
 * One final flag, set in the constructor; receivers act only when it is true.
 */
package unnamed;

/**
 * Posted on the event bus after an order changed (paid, cancelled...): pages showing the user's
 * orders or counters reload when refresh is true.
 */
public class RefreshEvent {

    public final boolean refresh;

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
