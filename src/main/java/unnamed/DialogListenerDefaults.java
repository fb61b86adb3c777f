/*
 * Holds a static no-op that a MessageDialog2.DialogListener can call from its negative-click
 * callback. Both arguments are ignored.
 */
package unnamed;

/**
 * The default bodies of {@link MessageDialog2.DialogListener}'s callbacks, for listeners that hand a
 * click on to them: a negative click needs nothing beyond the dialog closing itself.
 */
public final class DialogListenerDefaults {

    private DialogListenerDefaults() {
    }

    public static void onNegativeClick(MessageDialog2.DialogListener listener, MessageDialog2 dialog) {
    }
}
