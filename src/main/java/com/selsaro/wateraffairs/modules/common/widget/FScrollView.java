/*
 * ScrollView that takes over a touch gesture only when the finger moves more vertically than
 * horizontally, leaving mostly horizontal moves to its children. lastX and lastY hold the previous
 * event position and are updated after every intercept check.
 */
package com.selsaro.wateraffairs.modules.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class FScrollView extends ScrollView {

    public float lastX = 0;
    public float lastY = 0;
    
    public FScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float ex = ev.getX();
        float ey = ev.getY();

        boolean bool = false;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // super is still called on DOWN so ScrollView records its own gesture start, even
                // though this method returns false.
                super.onInterceptTouchEvent(ev);
                bool = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float mx = ex - lastX;
                float my = ey - lastY;
                // Compares against the previous event, not the DOWN point. For example, a step of
                // dx 3 and dy 8 is intercepted, while dx 8 and dy 3 is not.
                if (Math.abs(mx) < Math.abs(my))
                    bool = true;
                else
                    bool = false;
                break;
            case MotionEvent.ACTION_UP:
                bool = false;
                break;
        }
        // Stored for every action so the next MOVE measures from this event.
        lastX = ex;
        lastY = ey;
        return bool;
    }
}
