/*
 * Robolectric tests cover image classes that need real Android objects: AnimatableImageViewTarget,
 * DrawableResource, ImageDecoderResourceDecoder, UriFileLoader, CircularProgressDrawable,
 * BitmapTile and GifDrawableEncoder. Each part has its own block and builds its inputs from
 * platform or Glide types. The shared target records every showResource call in shown instead of
 * drawing, so tests can check whether and with what it was called. Content Uris are answered by
 * cursors registered on the shadow ContentResolver, and drawing is captured by a Canvas that
 * records each drawArc call as text. Files are written under a TemporaryFolder rule.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Rules of the image classes that need Android: view target, drawable size, decoder sizing, Uri file lookup, progress arcs, tiles, GIF encoding. */
@RunWith(RobolectricTestRunner.class)
public class ImageRulesTest {

    /**
     * JUnit creates a new folder before each test and deletes it after, so the encoder's output
     * files never outlive a test.
     */
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    /**
     * The application context serves the view, the content resolver lookups and the GifDrawable.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ImageView view = new ImageView(context);
    /**
     * Each showResource argument is added in order, including null when the load is cleared.
     */
    private final List<Drawable> shown = new ArrayList<>();
    /**
     * The override only records; it never touches the view, so anything the view shows got there
     * by another path.
     */
    private final AnimatableImageViewTarget<Drawable> target = new AnimatableImageViewTarget<Drawable>(view) {
        @Override
        public void showResource(Drawable resource) {
            shown.add(resource);
        }
    };

    /**
     * Two frames make a real Animatable whose isRunning state the tests read.
     */
    private static AnimationDrawable animation() {
        AnimationDrawable animation = new AnimationDrawable();
        animation.addFrame(new ColorDrawable(Color.RED), 100);
        animation.addFrame(new ColorDrawable(Color.BLUE), 100);
        return animation;
    }

    // ---- AnimatableImageViewTarget ----

    @Test
    public void targetRunsAnimationWithLifecycleAndStopsItWhenCleared() {
        AnimationDrawable animation = animation();
        // With a null transition, showResource is called once and the animation starts at once.
        target.onResourceReady(animation, null);
        assertEquals(Collections.singletonList(animation), shown);
        assertTrue(animation.isRunning());

        // onStop and onStart stop and restart the held animation, following the lifecycle.
        target.onStop();
        assertFalse(animation.isRunning());
        target.onStart();
        assertTrue(animation.isRunning());

        Drawable placeholder = new ColorDrawable(Color.GRAY);
        // Clearing stops the animation, drops the animatable to null and calls showResource with
        // null, while the placeholder still ends up on the view.
        target.onLoadCleared(placeholder);
        assertFalse(animation.isRunning());
        assertNull(target.animatable);
        assertEquals(Arrays.asList(animation, null), shown);
        assertSame(placeholder, view.getDrawable());
    }

    @Test
    public void targetSkipsShowResourceWhenTheTransitionDisplaysIt() {
        AnimationDrawable animation = animation();
        // A transition that returns true displays the resource itself, so showResource is skipped,
        // yet the animation is still kept and started.
        target.onResourceReady(animation, (resource, adapter) -> true);
        assertTrue(shown.isEmpty());
        assertSame(animation, target.animatable);
        assertTrue(animation.isRunning());

        Drawable still = new ColorDrawable(Color.GREEN);
        // A ColorDrawable is not Animatable, so after it is shown the target holds no animatable.
        target.onResourceReady(still, (resource, adapter) -> false);
        assertEquals(Collections.singletonList(still), shown);
        assertNull(target.animatable);
    }

    // ---- DrawableResource ----

    @Test
    public void drawableSizeIsFourBytesAPixelFlooredAtOne() {
        ShapeDrawable sized = new ShapeDrawable();
        sized.setIntrinsicWidth(100);
        sized.setIntrinsicHeight(50);
        // 100 × 50 pixels × 4 bytes gives 20000.
        assertEquals(20000, DrawableResource.wrap(sized).getSize());

        ShapeDrawable noHeight = new ShapeDrawable();
        noHeight.setIntrinsicWidth(100);
        noHeight.setIntrinsicHeight(-1);
        // With height -1 the product is 100 × -1 × 4 = -400, which is raised to the floor of 1.
        assertEquals(1, DrawableResource.wrap(noHeight).getSize());
        // Wrapping null gives null, not a resource.
        assertNull(DrawableResource.wrap(null));
    }

    // ---- ImageDecoderResourceDecoder ----

    @Test
    public void decoderScalesBySourceSizeAndKeepsOriginalDimension() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The source is a 400 × 300 PNG.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The subclass decodes with the listener the base decoder passes in, so any resizing seen
        // in the results comes from that listener.
        ImageDecoderResourceDecoder<Bitmap> decoder = new ImageDecoderResourceDecoder<Bitmap>() {
            @Override
            public Resource<Bitmap> decodeWithListener(ImageDecoder.Source source, int width, int height,
                    ImageDecoder.OnHeaderDecodedListener listener) throws java.io.IOException {
                return new SimpleResource<>(ImageDecoder.decodeBitmap(source, listener));
            }
        };
        // FIT_CENTER scales by the smaller of the two target-to-source ratios.
        Options fitCenter = new Options().set(DownsampleStrategy.OPTION, DownsampleStrategy.FIT_CENTER);

        // Target 100 × 100 gives min(100/400, 100/300) = 0.25, so 400 × 300 becomes 100 × 75.
        Bitmap fitted = decoder.decode(ImageDecoder.createSource(ByteBuffer.wrap(png.toByteArray())), 100, 100, fitCenter).get();
        assertEquals("100x75", fitted.getWidth() + "x" + fitted.getHeight());
        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so only the height limits the scale: 150/300
        // = 0.5, which gives 200 × 150.
        Bitmap originalWidth = decoder.decode(ImageDecoder.createSource(ByteBuffer.wrap(png.toByteArray())),
                Integer.MIN_VALUE, 150, fitCenter).get();
        assertEquals("200x150", originalWidth.getWidth() + "x" + originalWidth.getHeight());
    }

    // ---- UriFileLoader ----

    @Test
    public void uriFileFetcherGivesTheDataColumnsFileOrFailsWithoutOne() {
        Uri withPath = Uri.parse("content://files.test/images/1");
        Uri emptyPath = Uri.parse("content://files.test/images/2");
        // Each Uri gets a one-row cursor with the MediaStore DATA column; the first row holds a
        // path and the second an empty value.
        for (Uri uri : Arrays.asList(withPath, emptyPath)) {
            RoboCursor cursor = new RoboCursor();
            cursor.setColumnNames(Collections.singletonList(MediaStore.MediaColumns.DATA));
            cursor.setResults(new Object[][] {{uri == withPath ? "/sdcard/DCIM/a.jpg" : ""}});
            shadowOf(context.getContentResolver()).setCursor(uri, cursor);
        }
        List<Object> results = new ArrayList<>();
        // Results are kept in call order: a File on success, or the exception's class on failure.
        DataFetcher.DataCallback<File> callback = new DataFetcher.DataCallback<File>() {
            @Override public void onDataReady(File data) { results.add(data); }
            @Override public void onLoadFailed(Exception e) { results.add(e.getClass()); }
        };
        UriFileLoader loader = new UriFileLoader(context);
        for (Uri uri : Arrays.asList(withPath, emptyPath)) {
            // The results are checked right after these calls, so each fetch must finish before
            // loadData returns.
            loader.buildLoadData(uri, 10, 10, new Options()).fetcher.loadData(Priority.NORMAL, callback);
        }
        // The Uri with a path yields that File; the one with an empty path fails with
        // FileNotFoundException.
        assertEquals(Arrays.asList(new File("/sdcard/DCIM/a.jpg"), FileNotFoundException.class), results);
        // The source key is the same for 10 × 10 and 640 × 480, so the requested size does not
        // change it.
        assertEquals(loader.buildLoadData(withPath, 10, 10, new Options()).sourceKey,
                loader.buildLoadData(withPath, 640, 480, new Options()).sourceKey);
    }

    // ---- CircularProgressDrawable ----

    @Test
    public void progressDrawsThinnerInsetArcsAndNothingAfterReset() {
        CircularProgressDrawable progress = new CircularProgressDrawable();
        // The bounds, paint and colours are set by hand before render.
        progress.bounds = new RectF();
        progress.arcBounds = new RectF();
        progress.paint = new Paint();
        progress.arcColors = CircularProgressDrawable.COLORS;
        // A 100 × 100 frame with stroke inset 5, stroke width 10, and an arc from 30 degrees
        // sweeping 90.
        progress.frameBounds.set(0, 0, 100, 100);
        progress.strokeInset = 5;
        progress.strokeWidth = 10;
        progress.startAngle = 30;
        progress.sweepAngle = 90;
        List<String> arcs = new ArrayList<>();
        // The canvas override logs each arc's oval, angles, stroke width and colour instead of
        // drawing it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                arcs.add(String.format(Locale.US, "%s start %.0f sweep %.0f width %.2f %08x",
                        oval.toShortString(), startAngle, sweepAngle, paint.getStrokeWidth(), paint.getColor()));
            }
        };

        // Three arcs come out, each inset further: ovals from 5, 20 and 27. Widths are 10, 10/2
        // and 10/3. Starts alternate between 30 and 30 + 180 = 210, and each arc takes the next
        // colour from COLORS.
        progress.render(canvas);
        assertEquals(Arrays.asList(
                "[5.0,5.0][95.0,95.0] start 30 sweep 90 width 10.00 ffff0000",
                "[20.0,20.0][80.0,80.0] start 210 sweep 90 width 5.00 ff00ff00",
                "[27.0,27.0][73.0,73.0] start 30 sweep 90 width 3.33 ff0000ff"), arcs);

        arcs.clear();
        // After reset, render draws no arcs at all.
        progress.reset();
        progress.render(canvas);
        assertTrue(arcs.isEmpty());
    }

    // ---- BitmapTile ----

    @Test
    public void tilesAreEqualByRowColumnScaleAndBoundsOnly() {
        BitmapTile tile = new BitmapTile(1, 2, null, 1f, 1f, new RectF(0, 0, 10, 10), false, 0);
        Bitmap other = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // Tiles with the same row, column, scales and bounds are equal even when their bitmap,
        // boolean and last number differ.
        assertEquals(tile, new BitmapTile(1, 2, other, 1f, 1f, new RectF(0, 0, 10, 10), true, 9));
        // Changing the two scale values alone is enough to make them unequal.
        assertNotEquals("the same tile at another scale", tile, new BitmapTile(1, 2, null, 2f, 3f, new RectF(0, 0, 10, 10), false, 0));
        assertNotEquals(tile, new BitmapTile(2, 1, null, 1f, 1f, new RectF(0, 0, 10, 10), false, 0));
        // A bounds bottom of 11 instead of 10 makes them unequal.
        assertNotEquals(tile, new BitmapTile(1, 2, null, 1f, 1f, new RectF(0, 0, 10, 11), false, 0));
        // A non-tile argument gives false rather than an exception.
        assertFalse(tile.equals("tile"));
    }

    // ---- GifDrawableEncoder ----

    @Test
    public void gifEncoderWritesTheSourceBytesAndReportsAFailedWrite() throws Exception {
        byte[] gif = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");
        // The decoder is given the header parsed from the same bytes, and the GifDrawable wraps
        // that decoder.
        StandardGifDecoder gifDecoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
        gifDecoder.setData(new GifHeaderParser().setData(gif).parseHeader(), gif);
        GifDrawable drawable = new GifDrawable(context, gifDecoder, UnitTransformation.get(), 1, 1,
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        GifDrawableEncoder encoder = new GifDrawableEncoder();

        File file = new File(temp.getRoot(), "out.gif");
        // Encoding writes exactly the source bytes the decoder holds and returns true.
        assertTrue(encoder.encode(new SimpleResource<>(drawable), file, new Options()));
        assertArrayEquals(gif, Files.readAllBytes(file.toPath()));
        // A directory cannot be written as a file, so encode returns false instead of throwing.
        assertFalse(encoder.encode(new SimpleResource<>(drawable), temp.newFolder("dir"), new Options()));
    }
}
