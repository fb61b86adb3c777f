/*
 * One static load method checks that the target view's activity is still alive, builds Glide
 * request options from an optional placeholder, and attaches a listener that reports success or
 * failure to an optional callback. The listener only observes the result; Glide still puts the
 * image, or the error image, into the view.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Loads a remote image into a view with Glide and tells the caller whether it loaded.
 */
public final class ImageLoader {

    /** Result of a load, on the main thread. */
    public interface LoadCallback {
        void onLoadFailed();

        void onLoadSuccess();
    }

    private ImageLoader() {
    }

    /**
     * @param placeholder shown while loading and on failure (0 for none)
     */
    public static void load(ImageView view, String url, int placeholder, final LoadCallback callback) {
        if (view == null) {
            return;
        }
        // Glide refuses requests for a destroyed activity, so loads into a finishing or destroyed
        // activity are dropped, and in that case the callback is never called.
        if (view.getContext() instanceof Activity) {
            Activity activity = (Activity) view.getContext();
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        RequestOptions options = new RequestOptions();
        // 0 means no drawable; any other id serves as both the placeholder and the error image.
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        Glide.with(view).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onLoadFailed();
                }
                // Returning false lets Glide go on and set the error drawable, or in
                // onResourceReady the loaded image, on the view; true would leave the view
                // untouched.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    callback.onLoadSuccess();
                }
                return false;
            }
        }).into(view);
    }
}
