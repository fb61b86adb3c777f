/*
 * Computes item offsets for an evenly spaced grid from the span count, spacing and edge flag.
 * These fields must be set before layout, since spanCount is used as a divisor. Each item's column
 * comes from its adapter position, and the left and right insets are split so that every column
 * gets the same total horizontal inset.
 */
package com.selsaro.wateraffairs.modules.common.adapter.base.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;

    public int spacing;

    public boolean includeEdge;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);  // RecyclerView的Item的位置
        int column = position % spanCount;  // RecyclerView的Item所在的列

        if (includeEdge) {
            // With spacing 30 and 3 columns, column 0 gets left 30 and right 10, column 1 gets 20
            // and 20, and column 2 gets 10 and 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            //上下间隔都按spacing
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges, the same example gives left 0 and right 20, then 10 and 10, then 20
            // and 0, so the outer edges stay flush.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                //只有 上部分
                outRect.top = spacing;
            }
        }
    }
}
