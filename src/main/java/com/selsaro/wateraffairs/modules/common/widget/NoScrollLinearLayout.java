/*
 * A LinearLayoutManager whose vertical scrolling can be turned off with setScrollEnabled. The flag
 * is checked on every scroll attempt, and horizontal scrolling is left unchanged.
 */
package com.selsaro.wateraffairs.modules.common.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NoScrollLinearLayout extends LinearLayoutManager {


    //是否允许滑动
    public boolean scrollEnabled = true;

    public NoScrollLinearLayout(Context context) {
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
