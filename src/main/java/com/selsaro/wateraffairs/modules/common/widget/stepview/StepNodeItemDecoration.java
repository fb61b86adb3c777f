/*
 * Draws a vertical step timeline beside each RecyclerView item. getItemOffsets reserves a left
 * gutter on every item. onDraw then draws a node for each attached child, either an icon or a
 * circle, and adds line segments above and below it so the nodes join into one line. The Builder
 * collects the settings. The constructor calls initPaints, which fixes the radii, gutter width and
 * paints at build time, while onDraw still reads the line offset, align mode, icons and node
 * centre X from the builder on every pass.
 */
package com.selsaro.wateraffairs.modules.common.widget.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.AndroidUtils;
import unnamed.DensityUtils;

public class StepNodeItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Derived once in initPaints: the node radius, the ring radius around the first node, the gap
     * between a line end and a node, and the left gutter width.
     */
    public int nodeRadius;
    public int ringRadius;
    public int lineGap;
    public int itemOffsetLeft;

    /**
     * There are four paints: one for the lines, a stroke for the first node's ring, a fill for
     * every later node, and a fill for the first node's dot.
     */
    public Paint linePaint;
    public Paint ringPaint;
    public Paint fillPaint;
    public Paint activeFillPaint;

    /**
     * This builder stays referenced after construction, because onDraw reads several settings from
     * it on every draw pass.
     */
    public Builder builder;

    /**
     * Must run before any draw or offset call, because onDraw and getItemOffsets use only the
     * fields set here. The constructor guarantees this order.
     */
    public final void initPaints() {
        // For example, a nodeCenterX of 40 and a lineOffset of 10 give a 50 px gutter on each
        // item.
        itemOffsetLeft = Builder.getNodeCenterX(builder) + Builder.getLineOffset(builder);
        nodeRadius = Builder.getNodeRadius(builder);
        // The ring is drawn 2 dp outside the filled dot, so the first node has a halo around it.
        ringRadius = nodeRadius + DensityUtils.dpToPx(Builder.getContext(builder), 2.0F);
        lineGap = DensityUtils.dpToPx(Builder.getContext(builder), 0.0F);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Builder.getLineColor(builder));
        linePaint.setStrokeWidth(Builder.getLineWidth(builder));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Builder.getNodeColor(builder));

        activeFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activeFillPaint.setStyle(Paint.Style.FILL);
        activeFillPaint.setColor(Builder.getActiveNodeColor(builder));

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The ring stroke width is a raw 5 px and is not converted from dp, unlike the radii
        // above.
        ringPaint.setStrokeWidth(5);
        ringPaint.setColor(AndroidUtils.applyAlpha(0.3F, Builder.getActiveNodeColor(builder)));
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

        canvas.save();
        // getChildCount counts only the children currently attached, so nodes and lines are drawn
        // just for the visible items.
        int itemCount = parent.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Subtracts the margin and the line offset from the child's left edge, which places
            // the line and circle nodes inside the gutter that getItemOffsets reserved.
            int xPos = view.getLeft() - params.leftMargin - Builder.getLineOffset(builder);
            int yPos = view.getTop() - lineGap;
            int bottomPos = view.getBottom() - params.bottomMargin;
            // By default the node sits at the vertical middle of the item, measured from its
            // bottom edge less the bottom margin.
            int nodeYPos = bottomPos - (view.getHeight() / 2);

            // align mode 0 places the node higher, at a third of the item height from the top
            if (Builder.getNodeAlignMode(builder) == 0) {
                // Integer division applies here. For a height of 100, the node lands at bottomPos
                // - 66, which is 34 px below the top rather than 50.
                nodeYPos = bottomPos - (view.getHeight() / 3) * 2;
            }
            // A child being removed can report RecyclerView.NO_POSITION (-1). It then takes the
            // plain-node branch, gets no line above, and still gets the line below.
            int position = parent.getChildAdapterPosition(view);
            int r;
            if (position == 0) {
                if (Builder.getFirstNodeIcon(builder) != null) {
                    // draw firsNodeIcon
                    int left = Builder.getNodeCenterX(builder) - Builder.getFirstNodeIcon(builder).getIntrinsicWidth() / 2;
                    int top = nodeYPos - Builder.getFirstNodeIcon(builder).getIntrinsicHeight() / 2;
                    int right = left + Builder.getFirstNodeIcon(builder).getIntrinsicWidth();
                    int bottom = top + Builder.getFirstNodeIcon(builder).getIntrinsicHeight();
                    Builder.getFirstNodeIcon(builder).setBounds(left, top, right, bottom);
                    Builder.getFirstNodeIcon(builder).draw(canvas);
                    // The half-height is kept so the line segments stop short of the icon instead
                    // of crossing it.
                    r = Builder.getFirstNodeIcon(builder).getIntrinsicHeight() / 2;
                } else {
                    canvas.drawCircle(xPos, nodeYPos, nodeRadius, activeFillPaint);
                    canvas.drawCircle(xPos, nodeYPos, ringRadius, ringPaint);
                    // Using ringRadius rather than nodeRadius keeps the lines clear of the outer
                    // ring as well.
                    r = ringRadius;
                }
            } else {
                if (Builder.getNodeIcon(builder) != null) {
                    r = Builder.getNodeIcon(builder).getIntrinsicHeight() / 2;
                    int left = Builder.getNodeCenterX(builder) - Builder.getNodeIcon(builder).getIntrinsicWidth() / 2;
                    int top = nodeYPos - Builder.getNodeIcon(builder).getIntrinsicHeight() / 2;
                    int right = left + Builder.getNodeIcon(builder).getIntrinsicWidth();
                    int bottom = top + Builder.getNodeIcon(builder).getIntrinsicHeight();
                    // Every node shares this single Drawable, so its bounds must be reset before
                    // each draw, or it would appear at the previous node's spot.
                    Builder.getNodeIcon(builder).setBounds(left, top, right, bottom);
                    Builder.getNodeIcon(builder).draw(canvas);
                } else {
                    canvas.drawCircle(xPos, nodeYPos, nodeRadius, fillPaint);
                    r = nodeRadius;
                }
            }


            if (position > 0) {
                // Skipped for position 0, so the timeline begins at the first node with nothing
                // above it.
                canvas.drawLine(xPos, yPos, xPos, nodeYPos - r - lineGap, linePaint);
            }

            // Skipped for the last adapter item, so the timeline ends at its node. This step needs
            // an adapter to be attached.
            if (position < parent.getAdapter().getItemCount() - 1) {
                canvas.drawLine(xPos, nodeYPos + r + lineGap, xPos, bottomPos, linePaint);
            }
        }
        canvas.restore();
    }

    /**
     * Building triggers initPaints at once, so changing builder colours or the radius later has no
     * effect on this instance.
     */
    public StepNodeItemDecoration(Builder builder) {
        this.builder = builder;
        this.initPaints();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves only a left gutter, with zero on the other sides. Every item gets the same
        // width, whatever its position.
        outRect.set(itemOffsetLeft, 0, 0, 0);
    }

    /**
     * StepNodeItemDecoration Builder
     */
    public static class Builder {

        public int lineWidth;

        public int nodeRadius;


        public int activeNodeColor;

        public int lineOffset;

        public int lineColor;

        public int nodeColor;

        public int nodeCenterX;

        public Context context;

        /**
         * Left unset, this is 0, so nodes default to the upper-third placement in onDraw. Any
         * other value gives the middle placement.
         */
        public int nodeAlignMode;

        /**
         * When this is null, the first node is drawn as a filled dot with a ring, using the active
         * colour.
         */
        public Drawable firstNodeIcon;

        public Drawable nodeIcon;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The paints are made from the values set up to this call. The icons, align mode, offset
         * and centre X remain live through the builder.
         */
        public StepNodeItemDecoration build() {
            return new StepNodeItemDecoration(this);
        }


        public Builder setNodeColor(int nodeColor) {
            this.nodeColor = nodeColor;
            return this;
        }

        public Builder setNodeIcon(Drawable nodeIcon) {
            this.nodeIcon = nodeIcon;
            return this;
        }

        public Builder setNodeAlignMode(int nodeAlignMode) {
            this.nodeAlignMode = nodeAlignMode;
            return this;
        }


        public Builder setActiveNodeColor(int activeNodeColor) {
            this.activeNodeColor = activeNodeColor;
            return this;
        }

        public Builder setFirstNodeIcon(Drawable firstNodeIcon) {
            this.firstNodeIcon = firstNodeIcon;

            return this;
        }

        public Builder setNodeCenterX(int nodeCenterX) {
            this.nodeCenterX = nodeCenterX;
            return this;
        }


        public Builder setLineColor(int lineColor) {
            this.lineColor = lineColor;
            return this;
        }


        public Builder setLineWidth(int lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }


        public Builder setNodeRadius(int nodeRadius) {
            this.nodeRadius = nodeRadius;
            return this;
        }


        public Builder setLineOffset(int lineOffset) {
            this.lineOffset = lineOffset;
            return this;
        }


        /**
         * These static getters read the builder's fields directly, and both the decoration and its
         * initPaints step use them.
         */
        public static int getLineOffset(Builder builder) {
            return builder.lineOffset;
        }

        public static int getLineColor(Builder builder) {
            return builder.lineColor;
        }

        public static int getLineWidth(Builder builder) {
            return builder.lineWidth;
        }

        public static int getNodeColor(Builder builder) {
            return builder.nodeColor;
        }

        public static int getActiveNodeColor(Builder builder) {
            return builder.activeNodeColor;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static int getNodeCenterX(Builder builder) {
            return builder.nodeCenterX;
        }

        public static int getNodeRadius(Builder builder) {
            return builder.nodeRadius;
        }


        public static Drawable getFirstNodeIcon(Builder builder) {
            return builder.firstNodeIcon;
        }


        public static int getNodeAlignMode(Builder builder) {
            return builder.nodeAlignMode;
        }

        public static Drawable getNodeIcon(Builder builder) {
            return builder.nodeIcon;
        }

    }
}
