/*
 * A FlexboxLayoutManager whose vertical scrolling can be switched off at runtime with
 * setScrollEnabled. canScrollVertically is checked on each scroll attempt, so a change takes
 * effect at once.
 */
package com.selsaro.wateraffairs.modules.common.widget;

import android.content.Context;

import com.google.android.flexbox.FlexboxLayoutManager;

public class NoScrollFlexboxLayoutManager extends FlexboxLayoutManager {

    //是否允许滑动
    public boolean scrollEnabled = true;

    public NoScrollFlexboxLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    /**
     * 禁止滑动
     */
    @Override
    public boolean canScrollVertically() {
        // 每次滑动都能够得到判断，
        return scrollEnabled && super.canScrollVertically();
    }
}
