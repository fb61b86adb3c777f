/*
 * Copies bytes from one stream to another through a reusable 8 KiB buffer. To copy one file onto
 * another, it opens both files and passes the two streams to that same stream copy.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream and file copying.
 */
public final class IoUtils {

    private static final int BUFFER_SIZE = 8192;

    private IoUtils() {
    }

    /**
     * Copies everything left in input to output, then closes both (callers hand over streams they
     * opened only for this copy). Returns the number of bytes copied.
     */
    public static long copy(InputStream input, OutputStream output) throws IOException {
        // Both streams are closed on return or on any exception, so callers must not use them
        // afterwards. The byte count is a long so that copies past 2 GB do not overflow.
        try (InputStream in = input; OutputStream out = output) {
            byte[] buffer = new byte[BUFFER_SIZE];
            long total = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                total += read;
            }
            out.flush();
            return total;
        }
    }

    /**
     * Copies source over target, creating target's parent folders. A missing source throws.
     */
    public static void copyFile(File source, File target) throws IOException {
        File parent = target.getParentFile();
        // If mkdirs fails, opening target below throws instead.
        if (parent != null && !parent.exists()) {
            //noinspection ResultOfMethodCallIgnored
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        }
    }
}
