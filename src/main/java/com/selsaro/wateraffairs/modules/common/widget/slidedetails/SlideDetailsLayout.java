/*
 * Stacks its first two children vertically, each as tall as the layout, and moves both by one
 * shared offset between 0 (front page shown) and minus the height (details shown). Touch handling
 * watches for vertical drags that the page under the finger can no longer scroll, takes them over,
 * and follows the finger. On release it animates to the page the pull reached. Programmatic moves
 * go through moveTo, which animates or jumps the offset and reports the new status once it is
 * reached. Status, offset and dragging are shared by the layout, touch and animation code.
 */
package com.selsaro.wateraffairs.modules.common.widget.slidedetails;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two full-height pages on top of each other: the front page (first child) and the details page
 * (second child) below it. Pulling up at the end of the front page opens the details; pulling down
 * at the top of the details closes them again. Listeners hear of each status change.
 */
public class SlideDetailsLayout extends ViewGroup {

    public enum Status {
        /** The front page shows. */
        CLOSE,
        /** The details page shows. */
        OPEN
    }

    /** Status changes; implement the one needed. */
    public interface OnSlideDetailsListener {
        default void onStatusChanged(Status status) {
        }

        default void onSlideStatusChanged(Status status) {
        }
    }

    /** Fraction of the height that a pull must pass to switch pages. */
    private static final float SWITCH_PERCENT = 0.2f;
    /**
     * Length in milliseconds of every smooth move.
     */
    private static final long DURATION = 300L;

    /**
     * Minimum travel in pixels before a move can count as a drag, as given by the system.
     */
    private final int touchSlop;
    private Status status = Status.CLOSE;
    private OnSlideDetailsListener listener;
    /**
     * Top of the front page in pixels, from -height to 0; the details page always sits one height
     * below it.
     */
    private float offset;
    private float downX;
    private float downY;
    /**
     * True from the moment a drag is taken over until the finger lifts; onLayout leaves the offset
     * alone meanwhile.
     */
    private boolean dragging;
    private ValueAnimator animator;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.listener = listener;
    }

    public Status getStatus() {
        return status;
    }

    /** Opens the details page. */
    public void openDetails(boolean smooth) {
        moveTo(Status.OPEN, smooth);
    }

    /** Back to the front page. */
    public void closeDetails(boolean smooth) {
        moveTo(Status.CLOSE, smooth);
    }

    /**
     * Same as openDetails; with smooth false it jumps.
     */
    public void smoothOpen(boolean smooth) {
        openDetails(smooth);
    }

    public void smoothClose(boolean smooth) {
        closeDetails(smooth);
    }

    private View front() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View behind() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is forced to exactly the layout's own size, whatever it asks for, so each
        // page fills the whole area.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        int width = r - l;
        // When open and at rest, the offset is pinned to the current height, so a resize keeps the
        // details page in view. During a drag or an animation, the moving offset wins.
        if (status == Status.OPEN && !dragging && (animator == null || !animator.isRunning())) {
            offset = -height;
        }
        int top = (int) offset;
        // The second child starts one height below the first; any children past the second are
        // never laid out.
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            View child = getChildAt(i);
            child.layout(0, top, width, top + height);
            top += height;
        }
    }

    private void setOffset(float value) {
        offset = value;
        // Each change goes through a full layout pass, which is what actually moves the pages.
        requestLayout();
    }

    private void moveTo(final Status target, boolean smooth) {
        final float end = target == Status.OPEN ? -getHeight() : 0f;
        if (animator != null) {
            // Cancelling a running animation lets the new move start from wherever the old one
            // stopped, since the new animator starts at the current offset.
            animator.cancel();
        }
        // Without a height, before the first layout, the offset is set directly; onLayout then
        // re-pins it for OPEN once the height is known.
        if (!smooth || getHeight() == 0) {
            setOffset(end);
            changeStatus(target);
            return;
        }
        animator = ValueAnimator.ofFloat(offset, end);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Status and listener calls come only when the animation ends, so listeners fire
                // after the page has settled.
                changeStatus(target);
            }
        });
        animator.start();
    }

    private void changeStatus(Status target) {
        // A repeated target, such as springing back to the same page, notifies no one.
        if (status == target) {
            return;
        }
        status = target;
        if (listener != null) {
            listener.onStatusChanged(target);
            // Both callbacks get the same status, in this order.
            listener.onSlideStatusChanged(target);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With a single child there is nothing to slide to, so touches pass through.
        if (behind() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                // Only mostly vertical moves past the slop count: with slop 16, dy -30 and dx 10
                // qualifies.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    // When closed, an upward pull (dy < 0) is taken only if the front page cannot
                    // scroll further down. When open, a downward pull is taken only if the details
                    // page cannot scroll further up. Otherwise the child keeps scrolling.
                    if (status == Status.CLOSE && dy < 0 && !canScrollDown(front())) {
                        dragging = true;
                    } else if (status == Status.OPEN && dy > 0 && !canScrollUp(behind())) {
                        dragging = true;
                    }
                }
                break;
            default:
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent and the child
        // receives a cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (behind() == null) {
            return false;
        }
        int height = getHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down keeps the gesture here when no child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Reuses the intercept test, so a gesture that started where no child took it
                    // can still turn into a drag.
                    onInterceptTouchEvent(ev);
                    if (!dragging) {
                        return true;
                    }
                }
                float dy = ev.getY() - downY;
                float base = status == Status.OPEN ? -height : 0f;
                // Follows the finger from the resting offset, clamped between the two pages. With
                // height 1000, status open and dy 300, the offset is -1000 + 300 = -700.
                setOffset(Math.max(-height, Math.min(0f, base + dy)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Distance moved toward the other page, positive when the pull goes the right
                    // way.
                    float moved = status == Status.CLOSE ? downY - ev.getY() : ev.getY() - downY;
                    // A pull of more than a fifth of the height switches pages: with height 1000,
                    // a 250px pull switches and a 150px pull springs back.
                    boolean switchPage = moved > height * SWITCH_PERCENT;
                    if (status == Status.CLOSE) {
                        moveTo(switchPage ? Status.OPEN : Status.CLOSE, true);
                    } else {
                        moveTo(switchPage ? Status.CLOSE : Status.OPEN, true);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private static boolean canScrollDown(View view) {
        return view != null && deepCanScroll(view, 1);
    }

    private static boolean canScrollUp(View view) {
        return view != null && deepCanScroll(view, -1);
    }

    /** Whether the view or the first scrollable view inside it can still scroll that way. */
    private static boolean deepCanScroll(View view, int direction) {
        // Asks the view first: a positive direction means more content below, a negative one more
        // content above.
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Searches all visible descendants depth first, so any one that can still scroll that
            // way keeps the touch inside the page.
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && deepCanScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
