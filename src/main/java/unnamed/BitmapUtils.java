/*
 * Static helper that shrinks a Bitmap into JPEG bytes under a size limit.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * JPEG bytes of the bitmap, the quality lowered step by step (down to 10) until they fit in
     * maxBytes; the last try is returned even when it is still larger.
     */
    public static byte[] compressBitmap(Bitmap bitmap, int maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps 100, 90, down to 10, so there are at most ten encodes. The buffer is reset
        // before each encode so only the latest attempt stays. A maxBytes of 0 or less runs all
        // the way down to quality 10.
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
