package unnamed;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public interface GestureHost {

    void setIntercept(boolean intercept);

    void setListener(final GestureListener listener);

    ValueAnimator.AnimatorUpdateListener createUpdateListener(int maxDistance);

    void animateTo(int start, int end, int displayRatio);

    void bindItem(final GestureItem item, final View background, final View panel);

    void dispatchTouch(final MotionEvent event);

    boolean isDragging();

    boolean isSwipeEnabled();

    @NonNull View getContent();

    @NonNull View getView();
}
