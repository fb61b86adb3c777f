/*
 * Spaces and draws dividers for RecyclerView grids whose column count comes from a
 * GridLayoutManager or a StaggeredGridLayoutManager. getItemOffsets reserves room around each
 * item: the horizontal gap is split between neighbouring columns, and the bottom gap is dropped on
 * the last row unless drawEdge is set. onDrawOver then paints the divider drawable into those
 * gaps, first below each attached child and then to its right. Both passes get the column count
 * from getSpanCount2 and find the edges with isLastRowOrColumn and isInLastRow. divider must be
 * assigned before anything is drawn.
 */
package com.selsaro.wateraffairs.modules.shoplife.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 自定义GridItemDecoration继承ItemDecoration
 * 1.drawHorizontal()和drawVertical()方法分别绘制水平方向和垂直方向的分割线
 * 2.getSpanCount2()方法判断是GridLayoutManager还是StaggeredGridLayoutManager，
 *   从而获取该布局管理器列数
 * 3.isLastRowOrColumn()方法判断是不是最后一行或最后一列
 * 4.isInLastRow()方法判断是不是最后一行
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    /** drawable自带一些方法，可以方便的获取长宽，不需要像getBitmap()那样复杂 */
    public Drawable divider;
    /**  下面是一些属性，比较不需详细介绍  */
    public boolean drawEdge;
    /**
     * Bottom gap in pixels; it is also the height of each horizontal divider and the extra length
     * added to each vertical divider.
     */
    public int dividerHeight;
    /**
     * Total horizontal gap in pixels between two neighbouring columns; it is also the width of
     * each vertical divider.
     */
    public int dividerWidth;

    /**
     * 设置每一个itemView四周的间隔
     *  @param outRect 每一个itemView四周的间隔，单位都是像素
     *  @param view ItemDecoration绘制的对应的itemView
     *  @param parent 与ItemDecoration相关联的RecyclerView
     *  @param state RecyclerView的状态
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int SpanCount = getSpanCount2(parent);
        // Needs an adapter to be attached; this is the adapter's full item count, not just the
        // visible children.
        int childCount = parent.getAdapter().getItemCount();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int itemPosition = params.getViewLayoutPosition();
        // 无效位置不设置间隔
        if (itemPosition < 0) {
            return;
        }
        // Splitting dividerWidth this way gives every item the same left+right total, and each
        // neighbour pair sums to dividerWidth. Example with dividerWidth 30 and 3 columns: column
        // 0 gets 0 and 20, column 1 gets 10 and 10, column 2 gets 20 and 0. Integer division can
        // drop a pixel when the width doesn't divide evenly.
        int column = itemPosition % SpanCount;
        int left = dividerWidth * column / SpanCount;
        int right = dividerWidth - (column + 1) * dividerWidth / SpanCount;
        // Top is always 0, so the vertical gap between rows comes only from the bottom offset of
        // the row above.
        int bottom = 0;
        if (isLastRowOrColumn(parent, itemPosition, SpanCount, childCount)) {
            bottom = drawEdge ? dividerHeight : 0;
        } else {
            bottom = dividerHeight;
        }
        outRect.set(left, 0, right, bottom);
    }

    /**
     * Runs after the items are drawn, so the dividers sit on top of item content.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    /**
     * 该方法负责绘制水平分割线
     *
     * @param canvas
     * @param parent
     */
    public final void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Here i is the index among attached children and childCount is the attached count, so
            // the last-row test is made against what is on screen rather than against adapter
            // positions.
            int SpanCount = getSpanCount2(parent);
            // 如果是最后一行，则不需要绘制底部
            if (isLastRowOrColumn(parent, i, SpanCount, childCount) && !drawEdge) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            // The divider starts just below the child's bottom margin and is dividerHeight tall,
            // which fills the bottom offset reserved in getItemOffsets.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerHeight;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * 该方法负责绘制垂直分割线
     *
     * @param canvas
     * @param parent
     */
    public final void drawVertical(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int SpanCount = getSpanCount2(parent);
            // 如果是最后一列，则不需要绘制右边
            if ((parent.getChildViewHolder(child).getAdapterPosition() + 1) % SpanCount == 0) {
                continue;
            }
            int top = child.getTop() - params.topMargin;
            // Extended by dividerHeight so the vertical line also covers the crossing with the
            // horizontal divider below it.
            int bottom = child.getBottom() + params.bottomMargin + dividerHeight;
            int left = child.getRight() + params.rightMargin;
            int right = left + dividerWidth;
            // For the last attached child, right is pulled back to left, which gives zero-width
            // bounds, so nothing visible is drawn for it.
            if (i == childCount - 1) {
                right -= dividerWidth;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * 获取列数
     *
     * @param parent
     * @return
     */
    public final int getSpanCount2(RecyclerView parent) {
        // 列数
        int SpanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            SpanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            SpanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // Stays -1 for any other layout manager, for example a plain LinearLayoutManager.
        return SpanCount;
    }

    /**
     * 判断是否是最后一行或最后一列
     *
     * @param parent
     * @param pos
     * @param SpanCount
     * @param childCount
     * @return
     */
    public final boolean isLastRowOrColumn(RecyclerView parent, int pos, int SpanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // Grid layouts and vertical staggered layouts treat "last" as the last row. A horizontal
        // staggered layout flags each position whose pos+1 is a multiple of the span count. Any
        // other manager returns false.
        if (layoutManager instanceof GridLayoutManager) {

            return isInLastRow(pos, SpanCount, childCount);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();

            // StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                return isInLastRow(pos, SpanCount, childCount);
            } else {
                if ((pos + 1) % SpanCount == 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 判断是否处在最后一行
     *
     * @param pos
     * @param SpanCount
     * @param childCount
     * @return
     */
    public final boolean isInLastRow(int pos, int SpanCount, int childCount) {
        // Example with 3 columns: 7 items leave remainder 1, so only position 6 is in the last
        // row; 6 items leave remainder 0, so positions 3 to 5 are.
        int remainder = childCount % SpanCount;
        if (remainder == 0) {
            if (pos >= childCount - SpanCount) {
                return true;
            }
        } else if (pos >= childCount - remainder) {

            return true;
        }
        return false;
    }
}
