/*
 * Draws one concentric arc per colour in arcColors, each thinner and further inset than the one
 * before, all with the same sweep, and with odd-indexed arcs starting half a turn later. render
 * rotates the canvas about the inset frame centre and asks computeArcBounds for each ring's
 * rectangle. resetState zeroes the angles, so nothing is drawn until sweepAngle is set again.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class CircularProgressDrawable extends ProgressRenderer {
  public RectF bounds;
  public RectF arcBounds;

  public Paint paint;
  public float strokeWidth;
  public float strokeInset;
  public float sweepAngle;
  public float startAngle;
  public float rotation;

  public float resetStart;
  public float resetSweep;
  public float progressStart;

  public static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

  /**
   * 进度条颜色
   */
  public int[] arcColors;

  /**
   * 进度条颜色：红、绿、蓝
   */
  public static final int COLORS[] = new int[]{
          Color.RED,
          Color.GREEN,
          Color.BLUE
  };

  @Override
  public void render(Canvas canvas) {
    int saveCount = canvas.save();
    bounds.set(frameBounds);
    bounds.inset(strokeInset, strokeInset);
    canvas.rotate(rotation, bounds.centerX(), bounds.centerY());
    // A zero sweep skips every arc, so after reset only the rotation and the save and restore run.
    if (sweepAngle != 0) {
      for (int i = 0; i < arcColors.length; i++) {
        // Ring i is drawn strokeWidth/(i+1) wide: with strokeWidth 12, the rings are 12, 6 and 4
        // pixels.
        paint.setStrokeWidth(strokeWidth / (i + 1));
        paint.setColor(arcColors[i]);

        float arcSweepDegrees = sweepAngle;
        float arcStartDegrees = startAngle + i % 2 * 180;
        RectF arcBounds = computeArcBounds(bounds, i);
        canvas.drawArc(arcBounds, arcStartDegrees, arcSweepDegrees, false, paint);
      }
    }
    canvas.restoreToCount(saveCount);
  }

  public final RectF computeArcBounds(RectF bounds, int index) {
    int insetOffset = 0;
    for (int i = 0; i < index; i++){
      // insetOffset is an int, so each += truncates the float sum: with strokeWidth 12, index 2
      // adds 18 and then 9, giving an inset of 27.
      insetOffset += strokeWidth / (i + 1) * 1.5f;
    }
    // The shared arcBounds field is overwritten and returned, so the caller must draw with it
    // before the next call.
    arcBounds.set((int)(bounds.left + insetOffset), (int)(bounds.top + insetOffset), (int)(bounds.right - insetOffset), (int)(bounds.bottom - insetOffset));
    return arcBounds;
  }

  public final void resetState() {
    resetStart = 0f;
    resetSweep = 0f;
    progressStart = 0f;

    startAngle = 0f;
    sweepAngle = 0f;
  }

  @Override public void reset() {
    resetState();
  }

  @Override public void applyAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override public void applyColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

}
