/*
 * A frame layout that reports double taps and confirmed single taps. Every touch goes to a
 * GestureDetector, whose GestureHandler forwards those two gestures to the listener if one is set.
 * Normal click handling still runs alongside it.
 */
package com.selsaro.wateraffairs.modules.common.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TitleView extends FrameLayout {

    public GestureDetector gestureDetector;
    public OnDoubleSingleClickListener listener;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(getContext(), new GestureHandler());
        // A clickable view claims the down event, so the detector receives the rest of the gesture
        // it needs to recognize taps.
        setClickable(true);
    }

    public void setDoubleSingleClickListener(OnDoubleSingleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public interface OnDoubleSingleClickListener {

        void onDoubleTap(MotionEvent event);

        void onSingleTapConfirmed(MotionEvent event);

    }

    public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (listener != null) {
                listener.onDoubleTap(e);
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (listener != null) {
                listener.onSingleTapConfirmed(e);
            }
            return super.onSingleTapConfirmed(e);
        }

    }

}
