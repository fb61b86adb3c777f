/*
 * Every static method has an empty body, so each notify call accepts its callback and capture
 * details and returns with no effect. Nothing is forwarded to the RequestProcessor.Callback. The
 * callback parameters are not marked @NonNull and are never dereferenced, so a null callback
 * passes through without error. No state is kept, and the methods may be called in any order or
 * any number of times.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.CameraCaptureFailure;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.RequestProcessor;

// RequestProcessor.Callback 各回调的空实现
public final class CameraCallbacks {
    
    /**
     * Ignores the request, frame number and timestamp; the callback's start notification is never
     * invoked.
     */
    public static void notifyCaptureStarted(final RequestProcessor.Callback callback,
                                            @NonNull final RequestProcessor.Request request,
                                            final long frameNumber,
                                            final long timestamp) {
    }

    
    public static void notifyCaptureBufferLost(final RequestProcessor.Callback callback,
                                               @NonNull final RequestProcessor.Request request,
                                               final long frameNumber,
                                               final int streamId) {
    }

    
    /**
     * The sequence id and last frame number are discarded, so no caller learns of completion
     * through this path.
     */
    public static void notifyCaptureSequenceCompleted(final RequestProcessor.Callback callback,
                                                      final int sequenceId,
                                                      final long frameNumber) {
    }

    /**
     * Aborted sequences are swallowed the same way; sequenceId is not checked or stored.
     */
    public static void notifyCaptureSequenceAborted(final RequestProcessor.Callback callback, final int sequenceId) {
    }

    
    public static void notifyCaptureCompleted(final RequestProcessor.Callback callback,
                                              @NonNull final RequestProcessor.Request request,
                                              @NonNull final CameraCaptureResult cameraCaptureResult) {
    }

    
    /**
     * The failure object is dropped, so capture errors routed here reach no listener.
     */
    public static void notifyCaptureFailed(final RequestProcessor.Callback callback,
                                           @NonNull final RequestProcessor.Request request,
                                           @NonNull final CameraCaptureFailure cameraCaptureFailure) {
    }

    
    public static void notifyCaptureProgressed(final RequestProcessor.Callback callback,
                                               @NonNull final RequestProcessor.Request request,
                                               @NonNull final CameraCaptureResult cameraCaptureResult) {
    }
}
