/*
 * All four entry points go to onSaved, so the dialog can call whichever name it was given. onSaved
 * only logs the byte count and the confirmed flag. It does nothing with the listener, the dialog
 * or the bytes themselves.
 */
package unnamed;

import glong.libs.util.Logger;

/**
 * The share preview dialog's "image ready" callback for the product and order pages: the
 * compressed preview is already kept in the dialog's options (where the share reads it), so it is
 * only recorded here. listener is the dialog listener that was called.
 */
public final class ShareCallbackHelper {

    public static final String TAG = "ShareCallbackHelper";

    private ShareCallbackHelper() {
    }

    public static void onSaved(Object listener, ImagePreviewDialog dialog, boolean confirmed, byte[] data) {
        // Null data is logged as 0 bytes instead of being dereferenced.
        Logger.debug(TAG, "share image ready: %d bytes, confirmed=%b", data == null ? 0 : data.length, confirmed);
    }

    public static void handleSaved(Object listener, ImagePreviewDialog dialog, boolean confirmed, byte[] data) {
        onSaved(listener, dialog, confirmed, data);
    }

    public static void onImageSaved(Object listener, ImagePreviewDialog dialog, boolean confirmed, byte[] data) {
        onSaved(listener, dialog, confirmed, data);
    }

    public static void onImageResult(Object listener, ImagePreviewDialog dialog, boolean confirmed, byte[] data) {
        onSaved(listener, dialog, confirmed, data);
    }
}
