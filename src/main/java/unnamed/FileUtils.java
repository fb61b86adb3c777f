/*
 * Walks files and directory trees on the local disk to sum sizes, delete, copy and write a zip
 * archive. Each tree operation recurses through File.listFiles and treats a null listing (not a
 * directory, or an I/O error) as empty rather than failing. Copying and zipping both move bytes
 * through the same private buffer loop. Zip entries are named by their path relative to the zipped
 * directory. The class holds no state and cannot be instantiated.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File and directory helpers: sizes, deleting, copying and zipping.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Bytes in the file, or in all files under the directory (0 when it does not exist). */
    public static long getSize(File file) {
        // A missing path counts as zero rather than raising an error, so a file removed during the
        // walk only lowers the total.
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        // Each child's size is added recursively, so a directory holding a 10-byte file and a
        // subdirectory with a 5-byte file gives 15; directories add nothing themselves.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /** 0 → "0B", 1536 → "1.50KB", 5242880 → "5.00MB". */
    public static String formatSize(long size) {
        // Negative sizes also land here and print as 0B.
        if (size <= 0) {
            return "0B";
        }
        DecimalFormat format = new DecimalFormat("0.00");
        // Each unit has an exclusive upper bound: 1023 gives "1023B" with no decimals, and 1500
        // gives 1500/1024 = 1.4648, printed "1.46KB". GB is the largest unit, so 2 TiB prints
        // "2048.00GB".
        if (size < 1024L) {
            return size + "B";
        }
        if (size < 1024L * 1024L) {
            return format.format(size / 1024.0) + "KB";
        }
        if (size < 1024L * 1024L * 1024L) {
            return format.format(size / (1024.0 * 1024.0)) + "MB";
        }
        return format.format(size / (1024.0 * 1024.0 * 1024.0)) + "GB";
    }

    /**
     * Deletes what is under the directory, and the directory itself when deleteSelf; a plain file
     * is deleted. Returns whether everything went.
     */
    public static boolean delete(File file, boolean deleteSelf) {
        if (file == null || !file.exists()) {
            return true;
        }
        // The non-short-circuit &= keeps deleting the remaining children after one fails; the
        // result is false if any single deletion failed.
        boolean ok = true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= delete(child, true);
                }
            }
            // Children are removed first because File.delete only removes an empty directory; with
            // deleteSelf false the directory is emptied but kept.
            if (deleteSelf) {
                ok &= file.delete();
            }
            return ok;
        }
        return file.delete();
    }

    /** Deletes the file or the whole directory. */
    public static boolean deleteFile(File file) {
        return delete(file, true);
    }

    /** Copies the directory's content (recursively) into target, creating it. */
    public static void copyDirectory(File source, File target) throws IOException {
        // Unlike delete, a missing source is an error here. A file source is copied as a file,
        // which also ends each recursive step.
        if (source == null || !source.exists()) {
            throw new IOException("No such directory: " + source);
        }
        if (source.isFile()) {
            copyFile(source, target);
            return;
        }
        // An existing target directory is reused, so files already in it stay and same-named files
        // are overwritten.
        if (!target.exists() && !target.mkdirs()) {
            throw new IOException("Cannot create " + target);
        }
        File[] children = source.listFiles();
        if (children != null) {
            for (File child : children) {
                copyDirectory(child, new File(target, child.getName()));
            }
        }
    }

    public static void copyFile(File source, File target) throws IOException {
        // Missing parent directories are created so target can point into a tree that does not
        // exist yet.
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // An existing target file is truncated and overwritten; try-with-resources closes both
        // streams even when the copy throws.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads until read returns -1 and writes only the count actually read, because the last
        // chunk is usually shorter than the buffer. Neither stream is closed here; the callers own
        // them.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Zips the file, or the files under the directory (paths relative to it), into zipFile.
     * Returns false when nothing could be written.
     */
    public static boolean zipFiles(File source, File zipFile) {
        if (source == null || !source.exists()) {
            return false;
        }
        // An existing zipFile is overwritten. A directory is walked with an empty prefix, so the
        // directory's own name is not part of any entry path.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
            if (source.isFile()) {
                addEntry(zip, source, source.getName());
            } else {
                addDirectory(zip, source, "");
            }
            return true;
        } catch (IOException e) {
            // The partial archive is removed so that a failed run leaves no truncated zip behind.
            zipFile.delete();
            return false;
        }
    }

    private static void addDirectory(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Entry names build up with "/" separators, so dir/a/b.txt becomes a/b.txt. An empty
            // directory produces no entry, because only files are added.
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                addDirectory(zip, child, name + "/");
            } else {
                addEntry(zip, child, name);
            }
        }
    }

    private static void addEntry(ZipOutputStream zip, File file, String name) throws IOException {
        // Entries must be opened, filled and closed in that order on the shared stream. The file's
        // stream is closed before closeEntry, and the zip stream stays open for the next entry.
        zip.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            copy(in, zip);
        }
        zip.closeEntry();
    }
}
