// Stand-in for SimpleRatingBar (com.willy.ratingbar, not served): a row of stars that holds a rating; a touch sets it.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class BaseRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private int numStars = 5;
    private float rating;
    private float stepSize = 1f;
    private float minimumStars;
    private boolean clickable = true;
    private boolean isIndicator;
    private int starFilledColor = 0xFFFFB300;
    private int starEmptyColor = 0xFFDDDDDD;
    private OnRatingChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        // The rating bar's XML attributes are not read here, unlike SimpleRatingBar, so the star
        // count, rating and step size keep their field defaults until they are set in code.
        super(context, attrs);
        setWillNotDraw(false);
    }

    public int getNumStars() { return numStars; }

    public void setNumStars(int numStars) {
        if (numStars > 0) {
            this.numStars = numStars;
            invalidate();
        }
    }

    public float getRating() { return rating; }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    private void setRating(float value, boolean fromUser) {
        float r = Math.max(minimumStars, Math.min(value, numStars));
        if (stepSize > 0) {
            r = Math.round(r / stepSize) * stepSize;
        }
        if (r == rating) {
            return;
        }
        rating = r;
        invalidate();
        if (listener != null) {
            listener.onRatingChange(this, rating, fromUser);
        }
    }

    public float getStepSize() { return stepSize; }

    public void setStepSize(float stepSize) { this.stepSize = stepSize; }

    public void setMinimumStars(float minimumStars) { this.minimumStars = minimumStars; }

    public boolean isIndicator() { return isIndicator; }

    public void setIsIndicator(boolean indicator) { isIndicator = indicator; }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        super.setClickable(clickable);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(star * numStars + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(star + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) numStars;
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        for (int i = 0; i < numStars; i++) {
            float cx = getPaddingLeft() + w * i + w / 2;
            float cy = getPaddingTop() + h / 2;
            // A star is filled when its index is below the rating rounded up, so 2.5 fills three
            // whole stars; this stub draws no partly filled star, unlike SimpleRatingBar.
            paint.setColor(i < Math.ceil(rating) ? starFilledColor : starEmptyColor);
            canvas.drawPath(star(cx, cy, size * 0.45f), paint);
        }
    }

    private static Path star(float cx, float cy, float r) {
        Path p = new Path();
        for (int k = 0; k < 10; k++) {
            double a = Math.PI / 5 * k - Math.PI / 2;
            float rr = k % 2 == 0 ? r : r * 0.45f;
            float x = (float) (cx + rr * Math.cos(a));
            float y = (float) (cy + rr * Math.sin(a));
            if (k == 0) {
                p.moveTo(x, y);
            } else {
                p.lineTo(x, y);
            }
        }
        p.close();
        return p;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isIndicator || !clickable) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_DOWN) {
            float w = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) numStars;
            if (w > 0) {
                setRating((float) Math.ceil((event.getX() - getPaddingLeft()) / w), true);
            }
        }
        return true;
    }
}
