/*
 * Gives each RecyclerView item a gap on its right side equal to the public spacing field, which
 * stays 0 until a caller sets it.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义RecyclerView的ItemDecoration类，设置间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
  public int spacing;

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // Only the right edge is set; the other sides keep what the superclass wrote, so items get no
    // top, bottom or left gap.
    outRect.right = spacing;
  }
}
