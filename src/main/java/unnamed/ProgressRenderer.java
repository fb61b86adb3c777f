/*
 * Abstract drawing contract. A caller asks for one frame at a time through render, starts over
 * through reset, and forwards alpha and colour filter through the two apply methods.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.RectF;

/**
 * Draws one frame of a progress animation into the area {@link #frameBounds}; subclasses such as
 * {@link CircularProgressDrawable} draw the frame, restart the animation and take alpha and colour
 * filter.
 */
public abstract class ProgressRenderer {
  /** The area a frame is drawn into. */
  public final RectF frameBounds = new RectF();

  public abstract void render(Canvas canvas);

  public abstract void reset();

  public abstract void applyAlpha(int alpha);

  public abstract void applyColorFilter(ColorFilter colorFilter);
}
