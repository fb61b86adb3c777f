/*
 * Deprecated ScrollView that passes every scroll change to an optional OnLazyScrollListener and
 * calls onReachBottom when a touch ends near the bottom. Bottom detection needs getView() to be
 * called once the first child exists, because that call caches the child and installs the touch
 * listener. Without it only onScrollChanged2 is delivered.
 */
package com.selsaro.wateraffairs.modules.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

@Deprecated 
public class LazyScrollView extends ScrollView {

    public OnLazyScrollListener listener;
    /**
     * First child cached by getView; its measured height is taken as the content height.
     */
    public View child;
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Slack in px allowed when checking for the bottom.
     */
    public final int threshold = 20;
    public View.OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_UP){
                // 判断ScrollView是否滑动到底部
                if((child.getMeasuredHeight() - threshold) <= getScrollY() + getHeight()){
                    if(listener != null){
                        listener.onReachBottom();
                    }
                }
            }
            // Returns false so the ScrollView still processes the event and keeps scrolling.
            return false;
        }
    };

    public LazyScrollView(Context context) {
        super(context);
    }

    public LazyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LazyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnLazyScrollListener listener){
        this.listener = listener;
    }

    /**
     * Must be called after the child is added; with no child yet, nothing is installed.
     */
    public void getView(){
        this.child = getChildAt(0);
        if(child != null){
          this.attachTouchListener();
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(listener != null){
            // Called after super, so the listener sees the updated scroll position.
            listener.onScrollChanged2(l, t, oldl, oldt);
        }
    }

    public final void attachTouchListener(){
        this.setOnTouchListener(touchListener);
    }

    public interface OnLazyScrollListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);

        void onReachBottom();
    }
}
