/*
 * Static helpers that map a picker's Uri to a filesystem path. A file Uri gives its path directly,
 * a content Uri is looked up in the DATA column, and any other scheme yields null.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Helpers for the content and file Uris that pickers hand back.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * The file path behind a picked Uri: the path itself for a file Uri, the media store's DATA
     * column for a content Uri, or null when none is known.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        // A Uri with no scheme is taken as a bare path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            // Only the first row is read. A query that returns no cursor, or no rows, falls
            // through to null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) return cursor.getString(index);
            }
        } catch (Exception ignored) {
            // A provider without a DATA column, or without read permission, gives no path.
        } finally {
            // The cursor is closed on every path, including after the query throws.
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Whether the Uri is a media store content Uri, whose file a DATA query can find.
     */
    public static boolean isSupported(Uri uri) {
        // Both the content scheme and the media store authority must match, so a content Uri from
        // any other provider gives false.
        return uri != null
                && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                && MediaStore.AUTHORITY.equals(uri.getAuthority());
    }
}
