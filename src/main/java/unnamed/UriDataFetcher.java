package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.FileNotFoundException;
import java.io.IOException;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Opens a content Uri through the resolver and hands the result to Glide, which later closes it in
 * cleanup.
 */
public abstract class UriDataFetcher<T> implements DataFetcher<T> {

    public final ContentResolver contentResolver;

    public final Uri uri;

    public T data;

    public UriDataFetcher(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    @Override
    public final void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super T> callback) {
        try {
            // The result is kept so that cleanup can close it after the load.
            data = openData(uri, contentResolver);
            callback.onDataReady(data);
        } catch (FileNotFoundException e) {
            // Only FileNotFoundException is reported as a failed load; other exceptions propagate
            // to the caller.
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        if (data != null) {
            try {
                // A failure while closing is ignored, because the load has already finished.
                closeData(data);
            } catch (IOException ignored) {}
        }
    }

    @Override
    public void cancel() {
        // Cancelling is not supported.
    }

    /**
     * Content opened through the resolver is reported as a local source.
     */
    @NonNull @Override public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    /**
     * Opens the resource pointed to by {@code uri}.
     *
     * @param uri The Uri of the file to open.
     * @throws FileNotFoundException Thrown if the file pointed to by the uri cannot be successfully
     *                               opened.
     */
    public abstract T openData(Uri uri, ContentResolver contentResolver)
            throws FileNotFoundException;

    /**
     * Closes the given data object.
     *
     * @param data An object of the type returned by {@link #openData}. Should not be null.
     * @throws IOException Thrown if the object can't be successfully closed.
     */
    public abstract void closeData(T data) throws IOException;
}
