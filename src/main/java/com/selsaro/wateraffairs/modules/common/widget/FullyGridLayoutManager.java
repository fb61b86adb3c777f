/*
 * GridLayoutManager that sizes its RecyclerView to fit the content by measuring items itself in
 * onMeasure. onMeasure stores the current State for measureItem, then for each item measures a
 * child into the shared measuredSize array. It adds one size per group of spanCount items along
 * the orientation and takes the other dimension from the first item. An EXACTLY spec from the
 * parent replaces the computed value in that direction.
 */
package com.selsaro.wateraffairs.modules.common.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Scratch buffer reused for every item: [0] is the width and [1] the height, both including
     * margins.
     */
    public int[] measuredSize = new int[2];
    /**
     * Saved by onMeasure so measureItem can check positions against the item count; it must be set
     * before measureItem runs.
     */
    public RecyclerView.State state;

    protected FullyGridLayoutManager() {
        super(null, 1);
    }

    /**
     * Gets a view from the recycler and measures it against the given specs, the manager's padding
     * and the view's own LayoutParams. It writes the size plus margins into measuredDimension,
     * then hands the view back. A position at or past the item count leaves measuredDimension
     * unchanged, so the caller reuses the previous values.
     */
    public final void measureItem(RecyclerView.Recycler recycler, int i, int widthMeasureSpec, int heightMeasureSpec,
                             int[] measuredDimension) {
        if (i >= state.getItemCount()) {
            return;
        }
        try {
            View view = recycler.getViewForPosition(0);
            if (view != null) {
                RecyclerView.LayoutParams
                        p = (RecyclerView.LayoutParams) view.getLayoutParams();
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // The view goes back to the recycler so it can be reused by the real layout pass.
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            // A failure is only printed; measuredDimension then keeps its previous contents.
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        this.state = state;
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        int count = getItemCount();
        int spanCount = getSpanCount();
        for (int i = 0; i < count; i++) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);

            if (getOrientation() == HORIZONTAL) {
                // Only the first item of each span group adds to the total. For example, 7 items
                // with spanCount 3 in vertical mode add the heights at i = 0, 3 and 6, which gives
                // three rows.
                if (i % spanCount == 0) {
                    width = width + measuredSize[0];
                }
                if (i == 0) {
                    height = measuredSize[1];
                }
            } else {
                if (i % spanCount == 0) {
                    height = height + measuredSize[1];
                }
                if (i == 0) {
                    width = measuredSize[0];
                }
            }
        }

        // EXACTLY replaces the summed width with the parent's size; AT_MOST and UNSPECIFIED keep
        // the content width.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        // Same rule for height: only EXACTLY uses the parent's size.
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }

}
