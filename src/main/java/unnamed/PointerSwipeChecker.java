package unnamed;

import android.graphics.PointF;
import android.view.View;
import com.scwang.smart.refresh.layout.util.SmartUtil;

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
        return SmartUtil.canRefresh(view, startPoint);
    }

    @Override
    public boolean reject(View view) {
        if (null != delegate) return delegate.reject(view);
        return SmartUtil.canLoadMore(view, startPoint, enabled);
    }
}
