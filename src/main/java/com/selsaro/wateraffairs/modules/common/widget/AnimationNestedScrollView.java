/*
 * NestedScrollView that reports every scroll change to one optional listener as a scaled value:
 * the current vertical offset times 0.65. If no listener is set, scrolling works as usual and
 * nothing is reported.
 */
package com.selsaro.wateraffairs.modules.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class AnimationNestedScrollView extends NestedScrollView {
    public OnAnimationScrollListener scrollListener;
    public AnimationNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public AnimationNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener != null){
            // Reads getScrollY instead of t, and ignores horizontal movement. For example, a 200px
            // offset is reported as 130.0f.
            scrollListener.onScroll(getScrollY() * 0.65f);
        }
    }

    public void setOnAnimationScrollListener(OnAnimationScrollListener listener){
        this.scrollListener = listener;
    }

    /**
     * Receives the vertical scroll offset in px multiplied by 0.65.
     */
    public interface OnAnimationScrollListener{
        void onScroll(float scrollValue);
    }
}
