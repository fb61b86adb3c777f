/*
 * A spinner view: while the loading flag is set it draws its bitmap rotated about the bitmap's own
 * center and centered in the view; otherwise it draws as an ordinary image view. One looping
 * ValueAnimator writes the angle and invalidates on each frame. The animator starts on attach, on
 * becoming visible, or on setLoadingStatus(true) while shown. It is cancelled on detach, on
 * hiding, or on setLoadingStatus(false). The loading flag and the bitmap are read from XML
 * attributes once, in the constructor.
 */
package com.selsaro.wateraffairs.modules.common.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.selsaro.wateraffairs.R;

/**
 * 加载框
 */
public class LoadingImageView extends AppCompatImageView {
    public boolean loading = false;

    public ValueAnimator animator;

    @Nullable
    public Bitmap bitmap;

    public int angle = 0;

    public final Matrix rotateMatrix = new Matrix();

    public LoadingImageView(Context context) {
        // With null attributes every read below returns its default, so loading is false and no
        // bitmap is set.
        this(context, null);
    }

    public LoadingImageView(@NonNull Context context, @Nullable AttributeSet attr) {
        super(context, attr);
        // 0: loading flag; 1: bitmap resource id
        @SuppressLint("CustomViewStyleable") TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.LoadingImageView);
        loading = ta.getBoolean(0, false);
        if (attr != null) {
            // A result of 0 means no resource was given, so bitmap stays null and onDraw draws
            // nothing while loading.
            int resId = ta.getResourceId(1, 0);
            if (resId != 0) {
                bitmap = BitmapFactory.decodeResource(getResources(), resId);
            }
        }
        ta.recycle();
    }

    public final void startAnimation() {
        // The animator is built lazily once and then reused; later calls only restart it.
        if (this.animator == null) {
            // Gives one full turn per 1000 ms at constant speed, since the repeat count -1 is
            // ValueAnimator.INFINITE and the interpolator is linear. For example, 250 ms in, the
            // angle is 90.
            this.animator = ValueAnimator.ofInt(0, 360);
            this.animator.setDuration(1000L);
            this.animator.setRepeatCount(-1);
            this.animator.setInterpolator(new LinearInterpolator());
            this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {

                    LoadingImageView.this.angle = (int) valueAnimator.getAnimatedValue();

                    LoadingImageView.this.invalidate();
                }
            });
        }

        // Without this guard, a repeated call would restart a running spin from 0.
        if (!this.animator.isRunning()) {
            this.animator.start();
        }
    }

    public final void stopAnimation() {
        if (this.animator != null && this.animator.isRunning()) {
            // After cancel, angle keeps its last value; the invalidate triggers one more draw.
            this.animator.cancel();

            this.invalidate();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (this.loading) {
            this.startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The animator stops before the view leaves the window, so no further frames invalidate
        // it.
        this.stopAnimation();

        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Any value other than VISIBLE (INVISIBLE or GONE) stops the spin.
        if (visibility == View.VISIBLE) {
            if (this.loading) {
                this.startAnimation();
            }
        } else {
            this.stopAnimation();
        }
    }

    public void setLoadingStatus(boolean loading) {
        this.loading = loading;

        if (loading) {
            // isShown also needs every ancestor visible. If it is false, the spin waits for
            // onAttachedToWindow or onVisibilityChanged.
            if (this.isShown()) {
                this.startAnimation();
            }
        } else {
            this.stopAnimation();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.loading) {
            canvas.drawColor(Color.TRANSPARENT);
            // A recycled bitmap is skipped because drawing it would throw.
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                // Rotation is applied first and the translation after it, so the bitmap turns in
                // place before being centered. For a 40x40 bitmap in a 100x60 view, it rotates
                // about (20,20) and then moves by (30,10).
                this.rotateMatrix.setRotate(this.angle, this.bitmap.getWidth() >> 1, this.bitmap.getHeight() >> 1);
                this.rotateMatrix.postTranslate((this.getWidth() >> 1) - (this.bitmap.getWidth() >> 1), (this.getHeight() >> 1) - (this.bitmap.getHeight() >> 1));
                canvas.drawBitmap(this.bitmap, this.rotateMatrix, null);
            }
        } else {
            // When not loading, the normal image-view drawing of the set drawable is used.
            super.onDraw(canvas);
        }
    }
    
}
