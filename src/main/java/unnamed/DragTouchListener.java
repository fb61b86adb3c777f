/*
 * Runs as a state machine over one touch gesture. ACTION_DOWN records the raw finger position and
 * the starting margins. ACTION_MOVE becomes a drag once either axis passes touchSlop, then shifts
 * the view by the finger's offset, and ACTION_UP or ACTION_CANCEL ends the gesture. Every position
 * goes through moveTo, which clamps the margins to the bounds. The listener gets onDragStart once
 * per drag, then onDragEnd, or onClicked for a tap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Lets the user drag a view around inside a rectangle by changing its margins. A touch that does
 * not move past the touch slop is a click: the view's own click listener runs.
 * <p>
 * Margins are relative to the view's parent, whose top-left corner lies at (offsetX, offsetY) on
 * screen; bounds are in screen coordinates.
 */
public class DragTouchListener implements View.OnTouchListener {

    public interface OnDragListener {
        void onClicked();

        /**
         * @param finalX     the left margin where the view was dropped
         * @param finalY     the top margin where the view was dropped
         * @param finalMoveX how far the finger moved horizontally
         * @param finalMoveY how far the finger moved vertically
         */
        void onDragEnd(int finalX, int finalY, int finalMoveX, float finalMoveY);

        void onDragStart();
    }

    public final Rect bounds;
    public final View view;
    public final RelativeLayout.LayoutParams layoutParams;
    public final int offsetY;
    public final int offsetX;
    /**
     * The distance in pixels a finger may travel before the gesture counts as a drag, scaled for
     * the device by ViewConfiguration.
     */
    public final int touchSlop;

    public OnDragListener onDragListener;

    /**
     * Gesture state set on ACTION_DOWN and read by the later events of the same gesture. Raw
     * screen coordinates are used, so moving the view under the finger does not shift the
     * reference point.
     */
    public float downRawX;
    public float downRawY;
    public int startLeft;
    public int startTop;
    public boolean dragging;

    public DragTouchListener(Context context, Rect bounds, View view, RelativeLayout.LayoutParams layoutParams,
                             int offsetY, int offsetX) {
        // Copied, so later changes to the caller's Rect do not move the limits.
        this.bounds = new Rect(bounds);
        this.view = view;
        this.layoutParams = layoutParams;
        this.offsetY = offsetY;
        this.offsetX = offsetX;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startLeft = layoutParams.leftMargin;
                startTop = layoutParams.topMargin;
                dragging = false;
                // Returning true claims the gesture, so the MOVE and UP events that follow come
                // here.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // With touchSlop 8, a 5 px move can still be a click, while a 9 px move on either
                // axis starts the drag.
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                    if (onDragListener != null) {
                        onDragListener.onDragStart();
                    }
                }
                if (dragging) {
                    // Offsets are measured from the down point rather than from the last move, so
                    // truncation does not build up over many moves.
                    moveTo(startLeft + (int) dx, startTop + (int) dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (dragging) {
                    dragging = false;
                    moveTo(startLeft + (int) dx, startTop + (int) dy);
                    if (onDragListener != null) {
                        // The margins reported are the clamped ones, which differ from startLeft +
                        // dx when the finger went past the bounds.
                        onDragListener.onDragEnd(layoutParams.leftMargin, layoutParams.topMargin, (int) dx, dy);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (onDragListener != null) {
                        onDragListener.onClicked();
                    }
                    // Because this listener consumed the UP, performClick is what runs the view's
                    // own click listener.
                    v.performClick();
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Moves the view so that it stays wholly inside the bounds.
     */
    public final void moveTo(int left, int top) {
        int minLeft = bounds.left - offsetX;
        // Math.max pins the view to the left edge when it is wider than the bounds. With bounds 0
        // to 1080, offsetX 0 and width 200, the margins range from 0 to 880.
        int maxLeft = Math.max(minLeft, bounds.right - offsetX - view.getWidth());
        int minTop = bounds.top - offsetY;
        int maxTop = Math.max(minTop, bounds.bottom - offsetY - view.getHeight());
        layoutParams.leftMargin = Math.min(Math.max(left, minLeft), maxLeft);
        layoutParams.topMargin = Math.min(Math.max(top, minTop), maxTop);
        view.setLayoutParams(layoutParams);
    }
}
