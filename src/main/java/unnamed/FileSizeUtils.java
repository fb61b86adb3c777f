/*
 * Adds up byte counts recursively in sizeOf, then divides by a power of 1024 chosen in formatSize;
 * getFileSize is the only place the two steps meet.
 */
package unnamed;

import java.io.File;

/**
 * File sizes in a chosen unit, as the business form checks picked files against its upload
 * limit.
 */
public final class FileSizeUtils {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    private FileSizeUtils() {
    }

    /**
     * The size of a file, or of everything under a directory, in the unit sizeType names (one of
     * the SIZETYPE_ constants), unrounded, so that a small file is not 0. A missing file gives 0.
     * Example: a file of 1572864 bytes with SIZETYPE_MB gives 1.5.
     */
    public static double getFileSize(File file, int sizeType) {
        long bytes = sizeOf(file);
        return formatSize(bytes, sizeType);
    }

    private static long sizeOf(File file) {
        // A null or missing path counts as 0, so an entry that vanishes inside a directory does
        // not stop the sum.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long total = 0;
        // listFiles returns null when a directory cannot be read, and such a directory then adds
        // nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) total += sizeOf(child);
        }
        return total;
    }

    private static double formatSize(long bytes, int sizeType) {
        double divisor;
        switch (sizeType) {
            case SIZETYPE_KB:
                divisor = 1024d;
                break;
            case SIZETYPE_MB:
                divisor = 1024d * 1024d;
                break;
            case SIZETYPE_GB:
                divisor = 1024d * 1024d * 1024d;
                break;
            case SIZETYPE_B:
            // An unknown sizeType falls through to bytes and divides by 1.
            default:
                divisor = 1d;
                break;
        }
        // Floating-point division keeps fractions: 512 bytes in KB is 0.5.
        return bytes / divisor;
    }
}
