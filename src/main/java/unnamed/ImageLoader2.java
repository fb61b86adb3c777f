/*
 * Every public loader goes through the same steps. canLoad rejects a null view or one whose
 * activity is finishing or destroyed, request starts a Glide load bound to the view, and options
 * adds placeholder and error drawables whose ids are nonzero. The many alias methods only forward
 * to a few load overloads with fixed arguments, so behaviour is set in those overloads.
 * Separately, bitmapToBytes and compress turn a bitmap into JPEG bytes under a size limit by
 * lowering the quality step by step.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;

/**
 * Loads the app's remote images into image views with Glide, with placeholder and error images,
 * and turns bitmaps into compressed JPEG bytes for sharing.
 */
public final class ImageLoader2 {

    /**
     * A model that carries the URL of an image to show, such as a banner entry.
     */
    public interface ImageSource {
        String getImageUrl();
    }

    private ImageLoader2() {
    }

    /**
     * True when the view can take a Glide request: a view whose activity is finishing or destroyed
     * is skipped.
     */
    private static boolean canLoad(ImageView view) {
        if (view == null) {
            return false;
        }
        // Only a context that is itself an Activity is checked; any other context passes,
        // including a wrapper around an activity, which is not unwrapped.
        if (view.getContext() instanceof Activity) {
            Activity activity = (Activity) view.getContext();
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    private static RequestBuilder<android.graphics.drawable.Drawable> request(ImageView view, Object model) {
        // Glide.with(view) ties the request to the view's fragment or activity, so the request is
        // cancelled when that host is destroyed.
        return Glide.with(view).load(model);
    }

    private static RequestOptions options(int placeholder, int error) {
        // 0 means none for either id: options(0, 0) adds neither drawable, and options(r, 0) shows
        // r only while loading.
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (error != 0) {
            options = options.error(error);
        }
        return options;
    }

    /**
     * Loads a URL, Uri or file path into the view.
     */
    public static void load(ImageView view, Object model) {
        if (!canLoad(view)) {
            return;
        }
        // model goes to Glide unchanged, so any model type Glide accepts works here; no
        // placeholder or error image is set.
        request(view, model).into(view);
    }

    /**
     * Loads the URL with one image as both placeholder and error image.
     */
    public static void load(ImageView view, String url, int placeholder) {
        // The one id serves both roles; passing 0 loads with neither.
        load(view, url, placeholder, placeholder);
    }

    public static void load(ImageView view, String url, int placeholder, int error) {
        if (!canLoad(view)) {
            return;
        }
        request(view, url).apply(options(placeholder, error)).into(view);
    }

    /**
     * Loads url + suffix (the suffix is a size or style parameter; "" loads the URL as it is),
     * with the given placeholder and error image.
     */
    public static void load(ImageView view, String url, String suffix, int placeholder) {
        // The suffix is appended only when both parts are non-empty: url "a.jpg" with suffix
        // "?w=200" loads "a.jpg?w=200", and an empty or null url is passed on unchanged.
        load(view, withSuffix(url, suffix), placeholder, placeholder);
    }

    private static String withSuffix(String url, String suffix) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(suffix)) {
            return url;
        }
        return url + suffix;
    }

    /**
     * The methods from here to displayImage add no logic. Each forwards to one load overload, and
     * the two-argument String ones reach the Object overload with no placeholder.
     */
    public static void loadImage(ImageView view, Object model) {
        load(view, model);
    }

    public static void loadImage(ImageView view, String url, int placeholder, int error) {
        load(view, url, placeholder, error);
    }

    public static void loadImage(ImageView view, String url, String suffix, int placeholder) {
        load(view, url, suffix, placeholder);
    }

    /**
     * loadImageWithDefault and loadImageWithPlaceholder behave exactly like loadImage with the
     * same four arguments.
     */
    public static void loadImageWithDefault(ImageView view, String url, int placeholder, int error) {
        load(view, url, placeholder, error);
    }

    public static void loadImageWithPlaceholder(ImageView view, String url, int placeholder, int error) {
        load(view, url, placeholder, error);
    }

    public static void loadImageWithTag(ImageView view, String url, String suffix, int placeholder) {
        load(view, url, suffix, placeholder);
    }

    public static void loadWithPlaceholder(ImageView view, String url, int placeholder) {
        load(view, url, placeholder, placeholder);
    }

    public static void display(ImageView view, String url) {
        load(view, url);
    }

    public static void display(ImageView view, String url, int placeholder) {
        load(view, url, placeholder, placeholder);
    }

    public static void displayImage(ImageView view, String url) {
        load(view, url);
    }

    public static void displayImage(ImageView view, String url, String suffix, int placeholder) {
        load(view, url, suffix, placeholder);
    }

    /**
     * The goods placeholder drawable (its pinned id, as the list adapters pass it).
     */
    private static final int GOODS_PLACEHOLDER = 2131230838;

    /**
     * Loads the URL; an empty URL shows the shared goods placeholder instead.
     */
    public static void displayWithFallback(ImageView view, String url) {
        if (!canLoad(view)) {
            return;
        }
        int fallback = GOODS_PLACEHOLDER;
        // No Glide request is made for an empty or null URL; the drawable is set directly.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(fallback);
            return;
        }
        // The same drawable is shown while loading and on error.
        request(view, url).apply(options(fallback, fallback)).into(view);
    }

    /**
     * Another alias of the Object overload.
     */
    public static void g(ImageView view, String url) {
        load(view, url);
    }

    /**
     * A goods picture, cropped to fill the view.
     */
    public static void loadGoodsImage(ImageView view, String url) {
        if (!canLoad(view)) {
            return;
        }
        // centerCrop scales the picture to cover the view and trims what overflows; this overload
        // sets no placeholder.
        request(view, url).centerCrop().into(view);
    }

    public static void loadGoodsImage(ImageView view, String url, String suffix, int placeholder) {
        if (!canLoad(view)) {
            return;
        }
        // The suffix follows withSuffix's rule, and the placeholder also serves as the error
        // image.
        request(view, withSuffix(url, suffix)).apply(options(placeholder, placeholder)).centerCrop().into(view);
    }

    /**
     * A cover picture, cropped to fill the view. A null URL clears the view.
     */
    public static void loadCover(ImageView view, String url) {
        if (!canLoad(view)) {
            return;
        }
        request(view, url).centerCrop().into(view);
    }

    public static void loadIcon(ImageView view, String url) {
        if (!canLoad(view)) {
            return;
        }
        // fitCenter shows the whole picture inside the view, which can leave empty bands, unlike
        // the cropping loaders.
        request(view, url).fitCenter().into(view);
    }

    public static void loadBanner(ImageView view, String url) {
        if (!canLoad(view)) {
            return;
        }
        request(view, url).centerCrop().into(view);
    }

    /**
     * A picture as wide as the view, its height following the picture's aspect.
     */
    public static void loadFullWidth(ImageView view, String url) {
        if (!canLoad(view)) {
            return;
        }
        // setAdjustViewBounds lets the view resize to the drawable's aspect ratio; it only has an
        // effect when a view dimension is wrap_content.
        view.setAdjustViewBounds(true);
        request(view, url).fitCenter().into(view);
    }

    /**
     * A small preview: a tenth-size version shows first, cropped to the view.
     */
    public static void loadThumbnail(ImageView view, String url) {
        if (!canLoad(view)) {
            return;
        }
        request(view, url).thumbnail(0.1f).centerCrop().into(view);
    }

    /**
     * A round avatar with a placeholder and error image.
     */
    public static void loadAvatar(ImageView view, String url, int placeholder) {
        if (!canLoad(view)) {
            return;
        }
        // circleCrop applies to the loaded image only; Glide does not transform placeholder or
        // error drawables, so those stay unrounded.
        request(view, url).apply(options(placeholder, placeholder)).circleCrop().into(view);
    }

    /**
     * A round avatar of sizeDp by sizeDp.
     */
    public static void loadAvatar(Activity activity, ImageView view, String url, int sizeDp, int placeholder) {
        // This overload checks the given activity instead of the view's context and loads through
        // Glide.with(activity), so the request follows that activity's lifecycle.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || view == null) {
            return;
        }
        // The dp size becomes pixels for the current screen: 40 dp at density 2.0 is 80 px,
        // rounded to an integer for override.
        int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp,
                activity.getResources().getDisplayMetrics()));
        // override fixes the decoded size, and DiskCacheStrategy.ALL caches both the full-size
        // source and the transformed result.
        Glide.with(activity).load(url)
                .apply(options(placeholder, placeholder))
                .override(size, size)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop()
                .into(view);
    }

    /**
     * JPEG bytes of the bitmap, at falling quality until they fit in maxKb kilobytes (the limit of
     * a share thumbnail); at quality 10 the bytes are returned whatever their size.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            // A null bitmap yields an empty array rather than null, so callers can use the result
            // directly.
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Each pass compresses the source bitmap again at 90, 80 and so on down to 10, so there
        // are at most ten passes. With maxKb 100 the limit is 102400 bytes, and a bitmap that is
        // 150 KB at quality 100 and 95 KB at quality 90 stops at 90.
        while (out.size() > maxKb * 1024 && quality > 10) {
            // reset drops the previous attempt's bytes so the stream holds only the newest
            // compression.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * The bitmap as JPEG bytes of at most 100 KB, for upload or sharing.
     */
    public static byte[] compress(Bitmap bitmap) {
        // 100 is passed as maxKb, so the result can still exceed 100 KB when even quality 10 is
        // too large.
        return bitmapToBytes(bitmap, 100);
    }
}
