/*
 * Copies one stream into another through an 8 KB buffer and always closes both afterwards. Errors
 * while closing are swallowed, so the caller sees the copy's own exception or its byte count.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Copies everything from in to out and closes both, also when the copy fails; callers hand
     * over freshly opened streams and keep no other reference to close. Returns the bytes copied.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        // The counter is a long, so copies past 2 GB still report the right total.
        long total = 0;
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                total += len;
            }
            // Output is flushed before closing, so a write failure still throws from the copy
            // itself.
            out.flush();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return total;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
