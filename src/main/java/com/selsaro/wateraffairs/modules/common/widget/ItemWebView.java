/*
 * Deprecated WebView for use inside a scrolling container; for each touch it decides whether the
 * grandparent view may intercept. It keeps its own vertical scroll offset from onScrollChanged. It
 * blocks the grandparent's interception on down and up, and releases it when the user drags
 * downward while the page is already at its top.
 */
package com.selsaro.wateraffairs.modules.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

@Deprecated 
public class ItemWebView extends WebView {

    public float downY;
    public float downX;
    /**
     * Last vertical offset seen in onScrollChanged; 0 means the page is at its top.
     */
    public int scrollY;

    public ItemWebView(Context context) {
        super(context);
    }

    public ItemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 记录纵向滑动位置
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        scrollY = t;
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 手指放下，子View可以滑动，父View禁止事件拦截
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                downY = event.getY();
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = event.getY();
                float moveX = event.getX();

                // A positive difference means the finger moved down from the DOWN point, for
                // example downY 100 and moveY 130. Only then, and only at scroll offset 0, does
                // the outer container get the gesture back.
                if (moveY - downY > 0) {
                    // 向下滑动
                    if (scrollY == 0) {
                        getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        // The event always reaches WebView, so the page handles it whatever the interception
        // state.
        return super.onTouchEvent(event);
    }
}
