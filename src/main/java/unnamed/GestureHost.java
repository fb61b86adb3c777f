/*
 * Contract for a gesture host bound to a SmartRefreshLayout RefreshKernel: it toggles touch
 * interception, takes a scroll boundary decider, animates between offsets, dispatches touch
 * events, reports its drag and swipe state, and exposes non-null content and root views.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

public interface GestureHost {

    void setIntercept(boolean intercept);

    void setListener(final ScrollBoundaryDecider listener);

    ValueAnimator.AnimatorUpdateListener createUpdateListener(int maxDistance);

    void animateTo(int start, int end, int displayRatio);

    void bindItem(final RefreshKernel item, final View background, final View panel);

    void dispatchTouch(final MotionEvent event);

    boolean isDragging();

    boolean isSwipeEnabled();

    @NonNull View getContent();

    @NonNull View getView();
}
