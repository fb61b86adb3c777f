/*
 * Contract for a swipe-controlled header view attached to a refresh kernel. It exposes drag and
 * expanded state, the view and its header view, and touch and scroll forwarding. It also builds an
 * animator listener for an extended header height.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import com.scwang.smart.refresh.layout.api.RefreshKernel;

public interface SwipeViewDelegate {

    boolean isDragging();
    boolean isExpanded();
    void setDragEnabled(boolean enable);
    void setState(ViewPredicate state);
    @NonNull
    View getView();
    @NonNull
    View getHeaderView();
    void attachTo(RefreshKernel kernel, View headerView, View contentView);
    void onTouchEvent(MotionEvent ev);
    ValueAnimator.AnimatorUpdateListener createAnimatorUpdateListener(int extendedHeaderHeight);
    void onScrollChanged(int offset, int currentVelocity, int sBaseVelocity);
}
