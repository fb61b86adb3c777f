package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * Transforms an image resource to the given size.
 *
 * @param <T> The type of the resource data.
 */
public interface ImageTransformation<T> extends Key {
    /**
     * width and height are the target size. The result must never be null.
     */
    @NonNull
    Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource,
                          int width, int height);
}
