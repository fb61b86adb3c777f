/*
 * Item decoration that only reserves space. Every item is pushed 7 pixels down and 5 pixels right.
 * The draw overrides defer to the default, which draws nothing, so the gaps show whatever is
 * behind the list.
 */
package com.selsaro.wateraffairs.modules.common.adapter.base.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MyDivider extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // The base call clears the rect first, so only the top and left insets end up nonzero.
        super.getItemOffsets(outRect, view, parent, state);
        // 设置间隔
        outRect.top = 7;
        outRect.left = 5;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }
}
