// Stand-in for Luban (top.zibin.luban, image compression, not served by a registry): the Luban builder under the name the code calls.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses images to JPEG files in the cache directory: each source is decoded at a sample size
 * that keeps its longer side near 1280 px and written with the given quality. Sources no larger
 * than ignoreBy KB are copied as they are. The work runs on a background thread and the listener
 * is called on the main thread.
 */
public class CompressHelper {

    public final Context context;
    public final List<Uri> sources = new ArrayList<>();
    public int quality = 80;
    public int ignoreSizeKb = 100;
    public CompressListener listener;

    public CompressHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static CompressHelper with(Context context) {
        return new CompressHelper(context);
    }

    public CompressHelper load(List<Uri> list) {
        if (list != null) sources.addAll(list);
        return this;
    }

    public CompressHelper setQuality(int quality) {
        this.quality = Math.max(1, Math.min(100, quality));
        return this;
    }

    public CompressHelper ignoreBy(int sizeKb) {
        this.ignoreSizeKb = sizeKb;
        return this;
    }

    public CompressHelper setListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    public CompressHelper setCompressListener(CompressListener listener) {
        return setListener(listener);
    }

    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        final List<Uri> list = new ArrayList<>(sources);
        if (listener != null) main.post(listener::onStart);
        new Thread(() -> {
            for (Uri uri : list) {
                final String key = String.valueOf(uri);
                try {
                    final File out = compress(uri);
                    if (listener != null) main.post(() -> listener.onSuccess(key, out));
                } catch (Throwable e) {
                    if (listener != null) main.post(() -> listener.onError(key, e));
                }
            }
        }, "image-compress").start();
    }

    public File compress(Uri uri) throws Exception {
        File dir = new File(context.getCacheDir(), "compress");
        if (!dir.exists() && !dir.mkdirs()) throw new IllegalStateException("cannot create " + dir);
        File out = new File(dir, System.currentTimeMillis() + "_" + Math.abs(String.valueOf(uri).hashCode()) + ".jpg");
        byte[] bytes;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IllegalArgumentException("cannot open " + uri);
            bytes = IoUtilsCompat.readAll(in);
        }
        if (bytes.length <= ignoreSizeKb * 1024L) {
            try (OutputStream os = new FileOutputStream(out)) {
                os.write(bytes);
            }
            return out;
        }
        // The sample size here doubles while the longer side, divided by twice the sample, stays
        // at or above 1280 px (a 4000 px side: 4000/2=2000 gives sample 2, then 4000/4=1000 stops,
        // so about 2000 px). The bitmap is also written unrotated. Luban instead derives its
        // sample size from the aspect ratio and long side by its own rule, and turns JPEGs upright
        // by their EXIF orientation before compressing.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (longer / (sample * 2) >= 1280) sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap == null) throw new IllegalArgumentException("not an image: " + uri);
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    static final class IoUtilsCompat {
        static byte[] readAll(InputStream in) throws java.io.IOException {
            java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) buffer.write(chunk, 0, n);
            return buffer.toByteArray();
        }
    }
}
