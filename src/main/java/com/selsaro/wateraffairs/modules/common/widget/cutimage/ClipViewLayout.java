/*
 * Image cropper: a picture is shown under a square window, can be dragged and pinch-zoomed, and is
 * cut out by clip(). setImageSrc decodes the picture at reduced size, and fitImage sets a matrix
 * whose scale covers the window, which becomes minScale. Every drag or pinch changes that one
 * shared matrix, and keepInsideWindow then pulls it back so the picture still covers the window.
 * clip() maps the window back through the inverse matrix to get pixel bounds in the bitmap.
 */
package com.selsaro.wateraffairs.modules.common.widget.cutimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Image cropper of the avatar screen: the picture can be moved and pinch-zoomed under a square
 * window in the middle; {@link #clip()} returns what the window shows.
 */
public class ClipViewLayout extends FrameLayout {

    /** Largest side of the picture loaded, in pixels. */
    private static final int MAX_SIDE = 2048;
    /**
     * Zoom is limited to four times minScale, the scale at which the picture just covers the
     * window.
     */
    private static final float MAX_SCALE = 4f;

    private final ImageView imageView;
    private final MaskView maskView;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final RectF window = new RectF();
    private Bitmap bitmap;
    private float lastX;
    private float lastY;
    /**
     * Set by fitImage; pinching can never go below this scale, so the picture always covers the
     * window.
     */
    private float minScale = 1f;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        imageView = new ImageView(context);
        // MATRIX scale type makes the ImageView draw with the matrix given in setImageMatrix.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The mask is added after the image, so it is drawn on top of it.
        maskView = new MaskView(context);
        addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                float factor = detector.getScaleFactor();
                // Example: minScale 0.5 allows scales up to 2. At 1.8 with a pinch factor of 1.5,
                // the target 2.7 is cut to 2, so the factor used is 2/1.8 ≈ 1.11.
                float target = Math.max(minScale, Math.min(current * factor, minScale * MAX_SCALE));
                factor = target / current;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInsideWindow();
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    /** Loads the picture (scaled down to at most 2048 px a side) and fits it to the window. */
    public void setImageSrc(Uri uri) {
        bitmap = decode(uri);
        imageView.setImageBitmap(bitmap);
        // Before layout the width is 0 and the window is empty, so fitting waits until after the
        // next layout pass.
        if (getWidth() > 0) {
            fitImage();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    fitImage();
                }
            });
        }
    }

    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // Halves the size until both sides fit. Example: 5000×3000 needs sample 4, giving
            // 1250×750, since at sample 2 the width 2500 is still above 2048.
            while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            // Any failure to open or decode gives null; fitImage and clip then do nothing.
            return null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The window is a square 80% of the shorter side, centred. Example: 1080×1920 gives side
        // 864 and the window (108, 528)–(972, 1392).
        float side = Math.min(w, h) * 0.8f;
        window.set((w - side) / 2f, (h - side) / 2f, (w + side) / 2f, (h + side) / 2f);
        maskView.invalidate();
        if (bitmap != null) {
            fitImage();
        }
    }

    /** Scales the picture so that it just covers the window, centred. */
    private void fitImage() {
        if (bitmap == null || window.isEmpty()) {
            return;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // The larger of the two ratios, so both sides cover the window. Example: a 1250×750
        // picture in an 864 window gives max(0.69, 1.15) = 1.15.
        minScale = Math.max(window.width() / bw, window.height() / bh);
        matrix.reset();
        matrix.postScale(minScale, minScale);
        matrix.postTranslate(window.centerX() - bw * minScale / 2f, window.centerY() - bh * minScale / 2f);
        imageView.setImageMatrix(matrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only uniform scales and translations are ever applied, so the x scale is the scale of
        // the whole picture.
        return values[Matrix.MSCALE_X];
    }

    /** Moves the picture back so that it always covers the window. */
    private void keepInsideWindow() {
        if (bitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // Since the scale never goes below minScale, the picture is at least as large as the
        // window, so at most one side on each axis can leave a gap, and moving that side back is
        // enough.
        if (rect.left > window.left) {
            dx = window.left - rect.left;
        } else if (rect.right < window.right) {
            dx = window.right - rect.right;
        }
        if (rect.top > window.top) {
            dy = window.top - rect.top;
        } else if (rect.bottom < window.bottom) {
            dy = window.bottom - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first, so it sees the whole gesture.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging is skipped during a pinch, so the two gestures do not add up.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInsideWindow();
                    imageView.setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, the position of the other one is stored, so the
                // next move does not make the picture jump.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            default:
                break;
        }
        // Taking every event, starting with ACTION_DOWN, keeps the moves and the pinch coming to
        // this view.
        return true;
    }

    /** The part of the picture inside the window, or null with no picture. */
    public Bitmap clip() {
        if (bitmap == null || window.isEmpty()) {
            return null;
        }
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return null;
        }
        // The window is mapped into bitmap pixels through the inverse matrix, which turns screen
        // coordinates back into picture coordinates.
        RectF source = new RectF(window);
        inverse.mapRect(source);
        // Rounding and clamping keep the area inside the bitmap, as createBitmap requires.
        int left = Math.max(0, Math.round(source.left));
        int top = Math.max(0, Math.round(source.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(source.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(source.height()));
        if (width <= 0 || height <= 0) {
            return null;
        }
        // The new bitmap is cut from the decoded bitmap, which may be smaller than the original
        // picture after sampling.
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /** Dims everything outside the window and outlines it. */
    private class MaskView extends View {
        private final Paint dimPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        MaskView(Context context) {
            super(context);
            // Translucent black, so the dimmed picture outside the window can still be seen.
            dimPaint.setColor(0x99000000);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStrokeWidth(2f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            // With EVEN_ODD fill, the window rectangle inside the full rectangle is left unfilled,
            // so the window stays clear.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addRect(window, Path.Direction.CW);
            canvas.drawPath(path, dimPaint);
            canvas.drawRect(window, borderPaint);
        }
    }
}
