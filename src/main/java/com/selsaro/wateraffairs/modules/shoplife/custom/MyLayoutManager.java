/*
 * Lays out a vertical or horizontal list like LinearLayoutManager, but sizes the RecyclerView from
 * its content. onMeasure binds and measures every adapter item through measureItem and adds up
 * their sizes along the scrolling axis. measureItem writes one item's margin-inclusive size into a
 * caller-supplied two-element array, which onMeasure reads back after each call.
 */
package com.selsaro.wateraffairs.modules.shoplife.custom;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import glong.libs.util.Logger;

public class MyLayoutManager extends LinearLayoutManager {
    public static final String TAG = "MyLayoutManager";


    protected MyLayoutManager() {
        // With the Context-only constructor, LinearLayoutManager starts vertical and not reversed.
        super(null);
    }

    /**
     * Scratch buffer that onMeasure reuses for every item: index 0 is the width and index 1 the
     * height, both including margins.
     */
    public int[] measuredSize = new int[2];

    public final void measureItem(
            RecyclerView.Recycler recycler,
            int position,
            int widthSpec,
            int heightSpec,
            int[] measuredSize) {
        // Any exception is printed and swallowed, so the array keeps whatever the previous call
        // left in it; in onMeasure, that previous item's size is then counted again.
        try {
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

                // The parent's padding is taken off the available space before the item's own
                // LayoutParams size is applied.
                int childWidthSpec =
                        ViewGroup.getChildMeasureSpec(
                                widthSpec, getPaddingLeft() + getPaddingRight(), params.width);
                int childHeightSpec =
                        ViewGroup.getChildMeasureSpec(
                                heightSpec, getPaddingTop() + getPaddingBottom(), params.height);
                view.measure(childWidthSpec, childHeightSpec);

                // Get decorated measurements
                measuredSize[0] = view.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                measuredSize[1] = view.getMeasuredHeight() + params.bottomMargin + params.topMargin;

                // Don't forget to recycle the view now the user has it
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        Logger.info(TAG, "onMeasure called. \nwidthMode " + widthMode + " \nheightMode " + heightMode + " \nwidthSize " + widthSize + " \nheightSize " + heightSize + " \ngetItemCount() " + getItemCount());
        for (int i = 0; i < getItemCount(); i++) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
            // Horizontal lists sum the widths and take the height of item 0; vertical lists sum
            // the heights and take the width of item 0. Example: a vertical list of items 100 wide
            // and 40, 50 and 60 tall measures 100 by 150.
            if (getOrientation() == RecyclerView.HORIZONTAL) {
                width = width + measuredSize[0];
                if (i == 0) {
                    height = measuredSize[1];
                }

            } else {
                height = height + measuredSize[1];
                if (i == 0) {
                    width = measuredSize[0];
                }

            }
        }
        // An EXACTLY spec wins over the summed size. AT_MOST and UNSPECIFIED both use the content
        // size, with no clamping to the AT_MOST limit.
        setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == View.MeasureSpec.EXACTLY ? heightSize : height);
    }


}
