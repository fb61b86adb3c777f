/*
 * Draws a text view as a round progress badge: a filled inner circle whose color follows the
 * view's drawable state, an outline ring, the view's text centered by hand, and a progress arc
 * swept clockwise from the 3 o'clock position. Once the ticker runnable is posted, each run steps
 * progress by one in the direction set by progressType, notifies the listener, redraws and reposts
 * itself. The chain ends when progress leaves 0..maxProgress. Setters change the drawing fields
 * and invalidate, and onMeasure makes the view square with extra room for the strokes.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.selsaro.wateraffairs.R;

@Deprecated
public class CircleTextProgressbar extends AppCompatTextView {

  /**
   * The ticker adds one per step for COUNT and subtracts one for COUNT_BACK. setProgressType
   * resets the start value to match, 0 or 100.
   */
  public enum ProgressType {
    /**
     * 向上增加
     */
    COUNT,
    /**
     * 向下减少
     */
    COUNT_BACK
  }

  /**
   * Upper bound used by clampProgress and the ticker. onDraw and updateProgressFromType use a
   * literal 100, so they agree with this bound only while it stays 100.
   */
  public final int maxProgress;
  public int outLineColor;
  public int outLineWidth;
  public ColorStateList inCircleColor;
  public int progressColor;
  public int progressLineWidth;


  public Paint paint;
  /**
   * Cached inner-circle color for the current drawable state. refreshCurrentColor compares against
   * it to decide whether a redraw is needed. onDraw looks the color up again into a local of the
   * same name.
   */
  public int currentColor;
  public RectF arcRect;
  public ProgressListener listener;
  public int progress;
  public ProgressType progressType;
  /**
   * Duration of a full sweep. Each tick waits timeMillis / maxProgress, which is 3000 / 100 = 30
   * ms by default.
   */
  public long timeMillis;
  public final Rect drawingRect;
  /**
   * Handed to the listener unchanged on every tick.
   */
  public int startOffset;

  public CircleTextProgressbar(Context context) {
    this(context, null);
  }

  public CircleTextProgressbar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CircleTextProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    maxProgress = 100;
    outLineColor = Color.BLACK;
    outLineWidth = 2;
    inCircleColor = ColorStateList.valueOf(Color.TRANSPARENT);
    progressColor = Color.BLUE;
    progressLineWidth = 8;
    paint = new Paint();
    arcRect = new RectF();
    // Starts full because the default direction, COUNT_BACK, counts down from the top.
    progress = maxProgress;
    progressType = ProgressType.COUNT_BACK;
    timeMillis = 3000;
    drawingRect = new Rect();
    startOffset = 0;
    // Must run after paint is created, because initAttributes turns on anti-aliasing for it.
    initAttributes(context, attrs);
  }

  public Runnable ticker = new Runnable() {
    @Override
    public void run() {
      // Drops any pending post of this runnable, so a run triggered while another post is queued
      // does not start a second, faster tick chain.
      removeCallbacks(this);
      switch (progressType) {
        case COUNT:
          progress++;
          break;
        case COUNT_BACK:
          progress--;
          break;
      }
      // Only an in-range value notifies, redraws and reposts. For example, COUNT_BACK at 0 steps
      // to -1, which fails this check, is clamped back to 0, and the chain stops because nothing
      // is reposted.
      if (progress >= 0 && progress <= maxProgress) {
        if (listener != null) {
          listener.onProgress(startOffset, progress);
        }
        invalidate();
        // Integer division: timeMillis below maxProgress gives a delay of 0 ms.
        postDelayed(ticker, timeMillis / maxProgress);
      } else {
        progress = clampProgress(progress);
      }
    }
  };

  public final void initAttributes(Context context, AttributeSet attrs) {
    paint.setAntiAlias(true);
    TypedArray typedArray = context.obtainStyledAttributes(
      attrs,
      R.styleable.CircleTextProgressbar);
    // The attribute is optional, and a missing one falls back to transparent.
    if (typedArray.hasValue(R.styleable.CircleTextProgressbar_in_circle_color)) {
      inCircleColor = typedArray.getColorStateList(R.styleable.CircleTextProgressbar_in_circle_color);
    } else {
      inCircleColor = ColorStateList.valueOf(Color.TRANSPARENT);
    }
    currentColor = inCircleColor.getColorForState(getDrawableState(), Color.TRANSPARENT);
    // TypedArray must be recycled once read. It is not used after this point.
    typedArray.recycle();
  }

  @Override
  public void drawableStateChanged() {
    super.drawableStateChanged();
    // Re-evaluates the state-dependent fill, such as pressed or focused, whenever the view's state
    // changes.
    refreshCurrentColor();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Extra pixels added to the square side for the outline and arc strokes. With the defaults
    // this is (2 + 8) * 4 = 40.
    int blackSize = (outLineWidth + progressLineWidth) * 4;
    int measuredWidth = getMeasuredWidth();
    int measuredHeight = getMeasuredHeight();
    // Takes the larger side so the circle fits. For example, text measured at 120x60 becomes 120 +
    // 40 = 160, giving a 160x160 view.
    measuredWidth = measuredWidth > measuredHeight ? measuredWidth : measuredHeight;
    measuredWidth += blackSize;
    setMeasuredDimension(measuredWidth, measuredWidth);
  }

  /**
   * Puts progress at the start point for the current direction. The default branch is reached by
   * neither enum value.
   */
  public final void updateProgressFromType() {
    switch (progressType) {
      case COUNT:
        progress = 0;
        break;
      case COUNT_BACK:
        progress = 100;
        break;
      default:
        progress = 0;
        break;
    }
  }

  /**
   * Limits a value to 0..maxProgress. For example, 130 becomes 100 and -5 becomes 0.
   */
  public final int clampProgress(int progress) {
    if (progress > maxProgress) {
      progress = maxProgress;
    } else if (progress < 0) {
      progress = 0;
    }
    return progress;
  }

  /**
   * Invalidates only when the state actually maps to a different color, which avoids redundant
   * redraws on state changes.
   */
  public final void refreshCurrentColor() {
    int color = inCircleColor.getColorForState(getDrawableState(), Color.TRANSPARENT);
    if (currentColor != color) {
      currentColor = color;
      invalidate();
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    getDrawingRect(drawingRect);
    // Half the shorter side. The division is done in int before the float assignment, so an odd
    // side loses half a pixel.
    float radius = (drawingRect.height() > drawingRect.width() ? drawingRect.width() : drawingRect.height()) / 2;

    //设置内部颜色
    int currentColor = inCircleColor.getColorForState(getDrawableState(), Color.TRANSPARENT);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(currentColor);
    // Inset by the outline width so the outline ring covers the fill's edge.
    canvas.drawCircle(
      drawingRect.centerX(),
      drawingRect.centerY(),
      radius - outLineWidth,
      paint);

    //设置外部轮廓
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(outLineWidth);
    paint.setColor(outLineColor);
    // A stroke is centered on its path, so shrinking the radius by half the stroke width keeps the
    // ring inside the bounds.
    canvas.drawCircle(
      drawingRect.centerX(),
      drawingRect.centerY(),
      radius - outLineWidth / 2,
      paint);

    //画文字
    TextPaint textPaint = getPaint();
    textPaint.setColor(getCurrentTextColor());
    textPaint.setAntiAlias(true);
    textPaint.setTextAlign(Paint.Align.CENTER);
    // Ascent is negative and descent positive, so subtracting half their sum places the glyph
    // box's middle on centerY.
    float baseLine = drawingRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
    // super.onDraw is never called, so this is the only place the text is drawn. Text styling set
    // on the TextView reaches the drawing only through getPaint.
    canvas.drawText(getText().toString(), drawingRect.centerX(), baseLine, textPaint);

    //画外部arc
    paint.setColor(progressColor);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(progressLineWidth);
    paint.setStrokeCap(Paint.Cap.ROUND);
    // Combined stroke widths. Insetting the arc rectangle by half of this keeps the round-capped
    // arc inside the view.
    int lineWidth = outLineWidth + progressLineWidth;

    arcRect.set(
      drawingRect.left + lineWidth / 2,
      drawingRect.top + lineWidth / 2,
      drawingRect.right - lineWidth / 2,
      drawingRect.bottom - lineWidth / 2);

    // Sweep angle in integer degrees. For example, progress 25 gives 360 * 25 / 100 = 90, a
    // quarter turn clockwise from 3 o'clock.
    canvas.drawArc(arcRect,
      0,
      360 * progress / 100,
      false,
      paint);
  }

  public void setInCircleColor(@ColorInt int inCircleColor) {
    // Replaces any state list with one fixed color, so the fill stops changing with the view's
    // state.
    this.inCircleColor = ColorStateList.valueOf(inCircleColor);
    invalidate();
  }

  public void setOutLineColor(@ColorInt int outLineColor) {
    this.outLineColor = outLineColor;
    invalidate();
  }

  public void setOutLineWidth(@ColorInt int outLineWidth) {
    // Only invalidates, without requesting layout, so the extra size from onMeasure follows the
    // new width only after the next layout pass.
    this.outLineWidth = outLineWidth;
    invalidate();
  }

  public void setProgress(int progress) {
    // Out-of-range values are clamped rather than rejected.
    this.progress = clampProgress(progress);
    invalidate();
  }

  public void setProgressColor(@ColorInt int progressColor) {
    this.progressColor = progressColor;
    invalidate();
  }

  public int getProgress() {
    return progress;
  }

  public ProgressType getProgressType() {
    return progressType;
  }

  public void setProgressType(ProgressType progressType) {
    this.progressType = progressType;
    // Changing the direction also restarts progress at that direction's start value.
    updateProgressFromType();
    invalidate();
  }

  public void setProgressLineWidth(int progressLineWidth) {
    this.progressLineWidth = progressLineWidth;
    invalidate();
  }

  public long getTimeMillis() {
    return timeMillis;
  }

  public void setTimeMillis(long timeMillis) {
    // Takes effect at the next repost of the ticker. A delay already queued keeps its old length.
    this.timeMillis = timeMillis;
    invalidate();
  }

  /**
   * Called from the ticker after each in-range step, on the thread the view posts to.
   */
  public interface ProgressListener {
    /**
     * 进度发生变化的时候回调
     */
    void onProgress(int startOffset, int progress);
  }
}
