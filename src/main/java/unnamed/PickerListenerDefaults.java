/*
 * Holds empty static default bodies that EventSource.Listener implementations can call. The class
 * cannot be instantiated, so only its static methods are used.
 */
package unnamed;

/**
 * The default bodies of {@link EventSource.Listener}'s optional callbacks, for listeners that
 * forward to them.
 */
public final class PickerListenerDefaults {

    private PickerListenerDefaults() {
    }

    /**
     * A cancelled picker needs no action by default: nothing was chosen.
     */
    public static void onCancel(EventSource.Listener listener, EventSource source) {
    }
}
