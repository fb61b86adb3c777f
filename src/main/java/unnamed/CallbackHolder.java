/*
 * Container for the nested two-method confirm/cancel callback interface.
 */
package unnamed;

/**
 * Holds the callback type of a confirm/cancel dialog (UpdateDialog's listener is one), so that a
 * caller can hand a callback on without knowing the dialog.
 */
public final class CallbackHolder {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }
}
