/*
 * Lets Glide turn a content Uri into a local File by reading the file path stored in the
 * MediaStore DATA column. The Factory creates UriFileLoader, which decides through UriUtils which
 * Uris it accepts and gives each load a FileFetcher keyed by the Uri. The fetcher runs a content
 * resolver query for the first row, closes the cursor, and either returns a File for the path or
 * reports FileNotFoundException. Nothing is held after a fetch, so cleanup and cancel have no work
 * to do.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

/** Loads {@link java.io.File}s from {@link Uri}s. */
public final class UriFileLoader implements ModelLoader<Uri, File> {
    /**
     * Used only to reach the content resolver in the fetchers it creates.
     */
    public final Context context;

    public UriFileLoader(Context context) {
        this.context = context;
    }

    @Override
    public LoadData<File> buildLoadData(
            @NonNull Uri uri, int width, int height, @NonNull Options options) {
        // Keyed by the Uri alone, so width, height and options do not change the cache key or the
        // fetch.
        return new LoadData<>(new ObjectKey(uri), new FileFetcher(context, uri));
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        // Glide offers a Uri to this loader only when UriUtils.isSupported accepts it.
        return UriUtils.isSupported(uri);
    }

    /** Fetches {@link java.io.File}s from {@link Uri}s. */
    public static class FileFetcher implements DataFetcher<File> {
        /**
         * Requests only the DATA column, which holds the file system path.
         */
        public static final String[] projection = { MediaStore.MediaColumns.DATA };
        public final Context context;
        public final Uri uri;

        public FileFetcher(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super File> dataCallback) {
            // Runs the query synchronously on the thread Glide calls loadData on; priority is not
            // used.
            Cursor cursor = context.getContentResolver().query(uri, projection, null /*selection*/,
                    null /*selectionArgs*/, null /*sortOrder*/);
            String filePath = null;
            if (cursor != null) {
                try {
                    // Only the first row is read; an empty result leaves filePath null.
                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    }
                } finally {
                    // Closed in finally, so the cursor is released even if the column lookup
                    // throws.
                    cursor.close();
                }
            }
            // Covers a null cursor, no rows, and a null or empty path; each ends in the same
            // FileNotFoundException.
            if (TextUtils.isEmpty(filePath)) {
                dataCallback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + uri));
                return;
            }
            File file = new File(filePath);
            // The File is built from the path only; whether it exists or is readable is not
            // checked here.
            dataCallback.onDataReady(file);
        }

        /**
         * The cursor is already closed before loadData returns, so nothing is left to release.
         */
        @Override
        public void cleanup() {
            // Intentionally empty.
        }

        @Override
        public void cancel() {
            // Intentionally empty.
        }

        @NonNull
        @Override
        public Class<File> getDataClass() {
            return File.class;
        }

        /**
         * LOCAL tells Glide the data came from the device, not from a remote source.
         */
        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }

    /** Factory for loading {@link java.io.File}s from {@link Uri}s. */
    public static final class Factory implements ModelLoaderFactory<Uri, File> {
        public final Context context;

        /**
         * Keeps the context for the loaders it builds; build returns a new loader on every call.
         */
        public Factory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, File> build(MultiModelLoaderFactory multiFactory) {
            return new UriFileLoader(context);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
