/*
 * An immutable carrier posted on EventBus. The flag and the text are fixed at construction, so a
 * subscriber reads both fields directly.
 */
package unnamed;

/**
 * An EventBus message asking the water meter list to show a text as a long, centred toast; only
 * events whose shouldShow is true are shown. The bind result posts it with the server's tips when
 * the bound meter is flagged as an issue.
 */
public class ToastEvent {

    public final boolean shouldShow;
    public final String message;

    public ToastEvent(boolean shouldShow, String message) {
        this.shouldShow = shouldShow;
        this.message = message;
    }
}
