/*
 * Decodes barcodes from CameraX frames by copying each frame into an NV21-sized byte buffer and
 * passing it to the subclass's decode. A busy flag and a queue together keep one buffer in use
 * while scans keep failing: a new buffer is allocated only when the analyzer is not busy, and a
 * buffer that yields no result goes back into the queue for the next frame. On success the buffer
 * is handed out with the result and busy is cleared, so the next frame allocates a fresh one.
 */
package unnamed;

import android.graphics.ImageFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;

import com.google.zxing.Result;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ZxingAnalyzer implements ImageAnalyzer<Result> {

    /**
     * True while a buffer is out for reuse; cleared only when a decode succeeds.
     */
    public final AtomicBoolean busy = new AtomicBoolean(false);
    /**
     * Holds the reusable buffer between frames; a concurrent queue, since add and poll can run on
     * different threads.
     */
    public final Queue<byte[]> pendingBuffers = new ConcurrentLinkedQueue<>();

    @Override
    public void analyze(@NonNull ImageProxy imageProxy, @NonNull Callback<Result> callback) {
        // Allocation happens only when not busy, so a run of failed frames reuses one buffer
        // instead of allocating per frame.
        if (!busy.get()) {
            int bufferSize = imageProxy.getWidth() * imageProxy.getHeight();
            // NV21 size: the Y plane plus a quarter-size V and U pair; 640x480 gives 307200 +
            // 76800 * 2 = 460800 bytes.
            byte[] buffer = new byte[bufferSize + bufferSize / 4 * 2];
            pendingBuffers.add(buffer);
            busy.set(true);
        }
        // An empty queue means no buffer is free, so the frame is skipped.
        if (pendingBuffers.isEmpty()) {
            return;
        }
        final byte[] buffer = pendingBuffers.poll();
        try {
            final int rotation = imageProxy.getImageInfo().getRotationDegrees();
            final int width = imageProxy.getWidth();
            final int height = imageProxy.getHeight();
            ImageProxyUtils.fillBuffer(imageProxy, buffer);
            final Result result;
            // For 90 or 270 degrees the frame is turned upright before decoding, so codes are read
            // in the orientation the user sees.
            if (rotation == 90 || rotation == 270) {
                byte[] rotatedBuffer = new byte[buffer.length];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // Rotates the luma plane 90 degrees clockwise: pixel (x, y) goes to row x,
                        // column height - 1 - y. With width 4 and height 2, (0,0) lands at index 1
                        // and (3,1) at 6; the chroma bytes stay zero.
                        rotatedBuffer[x * height + height - y - 1] = buffer[x + y * width];
                    }
                }
                // Width and height are swapped because the rotated image is height pixels wide.
                result = decode(rotatedBuffer, height, width);
            } else {
                result = decode(buffer, width, height);
            }
            if (result != null) {
                final FrameInfo meta = new FrameInfo(width, height, rotation);
                // Cleared before the callback so the next frame gets a new buffer, since this one
                // now belongs to the result.
                busy.set(false);
                callback.onSuccess(new ImageResult<>(buffer, ImageFormat.NV21, meta, result));
            } else {
                // No code found: the buffer goes back for reuse and the callback gets a null
                // failure.
                pendingBuffers.add(buffer);
                callback.onFailure(null);
            }
        } catch (Exception exception) {
            // Any exception while filling, rotating or decoding is handled the same way as a
            // failed decode.
            pendingBuffers.add(buffer);
            callback.onFailure(null);
        }
    }

    /**
     * Returns null when no code is found; the buffer holds luma in its first width * height bytes.
     */
    @Nullable
    public abstract Result decode(byte[] buffer, int width, int height);

}
