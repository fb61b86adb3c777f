package unnamed;

import android.graphics.PointF;
import android.view.View;

/**
 * Uses {@link #delegate} when it is set; otherwise checks the view against {@link #startPoint}.
 */

public class PointerSwipeChecker implements ViewPredicate {
    public boolean enabled = true;
    public PointF startPoint;
    public ViewPredicate delegate;


    @Override
    public boolean accept(View view) {
        // A set delegate replaces both checks completely. startPoint and enabled are ignored then.
        if (null != delegate) return delegate.accept(view);
        return DensityUtil.accept(view, startPoint);
    }

    @Override
    public boolean reject(View view) {
        if (null != delegate) return delegate.reject(view);
        return DensityUtil.reject(view, startPoint, enabled);
    }
}
