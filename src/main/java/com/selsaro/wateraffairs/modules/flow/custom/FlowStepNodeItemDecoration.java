/*
 * Draws a vertical step timeline in a left gutter beside each RecyclerView item: a node (an icon
 * or a filled circle with a translucent halo) and line segments above and below it that join
 * neighbouring rows. A Builder collects the settings, and build() hands the builder itself to the
 * decoration, which keeps it as config. initPaints derives the gutter width, radii and paints once
 * at construction. onDraw reads the icons, alignment, completed threshold, current position and
 * paddings from config on each pass, so later changes to those builder fields show on the next
 * redraw. getItemOffsets reserves the gutter and onDraw paints into it beneath the items.
 */
package com.selsaro.wateraffairs.modules.flow.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.AndroidUtils;
import unnamed.DensityUtils;

/**
 * 流程进度提示
 */
public class FlowStepNodeItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gutter width reserved left of each item, leftPadding plus rightPadding; for example, 40 + 20
     * gives 60 px.
     */
    public int leftOffset;

    /**
     * Halo radius, two dp larger than nodeOuterRadius; it is also the distance lines keep from a
     * circle node.
     */
    public int nodeRadius;

    /**
     * Radius of the solid node circle, taken from the builder's lineGap.
     */
    public int nodeOuterRadius;

    /**
     * Space between a node and its line segments, and how far above the item top the upper line
     * starts; converted from 0 dp.
     */
    public int lineGap;

    /**
     * pendingLinePaint uses lineColor and completedLinePaint uses inactiveColor; the halo paints
     * use the node colours passed through AndroidUtils.applyAlpha with 0.3f.
     */
    public Paint pendingLinePaint;
    public Paint completedLinePaint;
    public Paint inactiveNodePaint;
    public Paint inactiveHaloPaint;
    public Paint activeNodePaint;
    public Paint activeHaloPaint;

    /**
     * The builder passed in, not a copy, read again on every draw.
     */
    public Builder config;

    public FlowStepNodeItemDecoration(Builder config) {
        this.config = config;
        initPaints();
    }

    /**
     * Derived values are computed only here, so changing padding, lineGap, colours or lineWidth on
     * the builder later needs this called again before offsets and paints follow.
     */
    public final void initPaints() {
        leftOffset = Builder.getLeftPadding(config) + Builder.getRightPadding(config);

        nodeOuterRadius = Builder.getLineGap(config);

        nodeRadius = nodeOuterRadius + DensityUtils.dpToPx(Builder.getContext(config), 2.0f);

        lineGap = DensityUtils.dpToPx(Builder.getContext(config), 0.0f);

        pendingLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pendingLinePaint.setColor(Builder.getLineColor(config));
        pendingLinePaint.setStrokeWidth(Builder.getLineWidth(config));

        completedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        completedLinePaint.setColor(Builder.getInactiveColor(config));
        completedLinePaint.setStrokeWidth(Builder.getLineWidth(config));

        activeNodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activeNodePaint.setStyle(Paint.Style.FILL);
        activeNodePaint.setColor(Builder.getActiveColor(config));

        activeHaloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activeHaloPaint.setStyle(Paint.Style.FILL);
        activeHaloPaint.setStrokeWidth(5);
        activeHaloPaint.setColor(AndroidUtils.applyAlpha(0.3f, Builder.getActiveColor(config)));

        inactiveNodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactiveNodePaint.setStyle(Paint.Style.FILL);
        inactiveNodePaint.setColor(Builder.getInactiveColor(config));

        inactiveHaloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactiveHaloPaint.setStyle(Paint.Style.FILL);
        inactiveHaloPaint.setStrokeWidth(5);
        inactiveHaloPaint.setColor(AndroidUtils.applyAlpha(0.3f, Builder.getInactiveColor(config)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the left edge is offset, so every item, including the first and last, shifts right
        // by the gutter.
        outRect.set(leftOffset, 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        canvas.save();
        int childCount = parent.getChildCount();

        // Only attached children are visited, so each visible row draws its own node and the parts
        // of the lines inside its bounds.
        for (int index = 0; index < childCount; index++) {
            /*在左侧绘制节点圆点或图标*/
            View child = parent.getChildAt(index);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The child's left edge sits at leftOffset plus its left margin when the parent has no
            // left padding, so subtracting the margin and rightPadding puts the centre at
            // leftPadding; for example, left 60, margin 0 and rightPadding 20 give x 40, where the
            // icons are also centred.
            int circleCX = child.getLeft() - params.leftMargin - Builder.getRightPadding(config);

            // Starting lineGap above the item top lets segments of adjacent rows meet.
            int lineTop = child.getTop() - lineGap;

            int lineBottom = child.getBottom() - params.bottomMargin;

            // By default the node sits at the vertical middle of the item; for example, top 100,
            // bottom 190 and margin 0 give y 145.
            int circleCY = lineBottom - child.getHeight() / 2;

            // iconAlign 0, which is also the int default, moves the node up to a third of the
            // height below the top: 190 - (90 / 3) * 2 = 130, with the division truncating first.
            if (Builder.getIconAlign(config) == 0){// top
                circleCY = lineBottom - (child.getHeight() / 3) * 2;
            }

            // Half-extent of the drawn node; segments stop this far from circleCY so they do not
            // cross the node.
            int nodeInnerRadius = 0;

            // A child without an adapter position yields -1 (NO_POSITION), which falls in the
            // completed branch below.
            int position = parent.getChildAdapterPosition(child);

            // Positions up to and including completedThreshold count as completed; with the
            // default 0, only the first item does.
            if (position <= Builder.getCompletedThreshold(config)) {
                if(Builder.getCompletedIcon(config) != null) {
                    // The icon is centred on x = leftPadding and y = circleCY by its intrinsic
                    // size; for example, a 24 px icon with leftPadding 40 and circleCY 130 gets
                    // bounds 28, 118, 52, 142.
                    int left = Builder.getLeftPadding(config) - Builder.getCompletedIcon(config).getIntrinsicWidth() / 2;
                    int top = circleCY - Builder.getCompletedIcon(config).getIntrinsicHeight() / 2;
                    int right = left + Builder.getCompletedIcon(config).getIntrinsicWidth();
                    int bottom = top + Builder.getCompletedIcon(config).getIntrinsicHeight();
                    Builder.getCompletedIcon(config).setBounds(left, top, right, bottom);
                    Builder.getCompletedIcon(config).draw(canvas);
                    nodeInnerRadius = Builder.getCompletedIcon(config).getIntrinsicHeight() / 2;
                } else {
                    // The current position gets the active colours and other completed nodes the
                    // inactive ones; the larger halo is drawn second, over the solid circle.
                    if (position == Builder.getCurrentPosition(config)) {
                        canvas.drawCircle(circleCX, circleCY, nodeOuterRadius, activeNodePaint);
                        canvas.drawCircle(circleCX, circleCY, nodeRadius, activeHaloPaint);
                    } else {
                        canvas.drawCircle(circleCX, circleCY, nodeOuterRadius, inactiveNodePaint);
                        canvas.drawCircle(circleCX, circleCY, nodeRadius, inactiveHaloPaint);
                    }
                    nodeInnerRadius = nodeRadius;
                }
            } else {
                if(Builder.getPendingIcon(config) != null) {
                    int hh = Builder.getPendingIcon(config).getIntrinsicHeight() / 2;
                    int left = Builder.getLeftPadding(config) - Builder.getPendingIcon(config).getIntrinsicWidth() / 2;
                    int top = circleCY - Builder.getPendingIcon(config).getIntrinsicHeight() / 2;
                    int right = left + Builder.getPendingIcon(config).getIntrinsicWidth();
                    int bottom = top + Builder.getPendingIcon(config).getIntrinsicHeight();
                    Builder.getPendingIcon(config).setBounds(left, top, right, bottom);
                    Builder.getPendingIcon(config).draw(canvas);
                    nodeInnerRadius = hh;
                } else {
                    // Pending nodes without an icon use the active paints in both branches, so
                    // they look the same whether current or not.
                    if (position == Builder.getCurrentPosition(config)) {
                        canvas.drawCircle(circleCX, circleCY, nodeOuterRadius, activeNodePaint);
                        canvas.drawCircle(circleCX, circleCY, nodeRadius, activeHaloPaint);
                    } else {
                        canvas.drawCircle(circleCX, circleCY, nodeOuterRadius, activeNodePaint);
                        canvas.drawCircle(circleCX, circleCY, nodeRadius, activeHaloPaint);
                    }
                    nodeInnerRadius = nodeRadius;
                }
            }

            // Position 0 gets no upper segment, so the timeline starts at the first node;
            // otherwise the line runs from lineTop down to the node's top edge minus lineGap.
            if (position > 0) {
                if (position <= Builder.getCompletedThreshold(config)) {
                    // Each segment takes its own row's state, so the line into the first pending
                    // node already uses the pending colour.
                    canvas.drawLine(circleCX, lineTop, circleCX, circleCY - nodeInnerRadius - lineGap, completedLinePaint);
                } else {
                    canvas.drawLine(circleCX, lineTop, circleCX, circleCY - nodeInnerRadius - lineGap, pendingLinePaint);
                }
            }

            // The last adapter item gets no lower segment, so the timeline ends at its node, and
            // getAdapter must be non-null here; for example, circleCY 130 with nodeInnerRadius 12
            // draws from 142 down to lineBottom.
            if (position < parent.getAdapter().getItemCount() - 1) {
                if (position <= Builder.getCompletedThreshold(config)) {
                    canvas.drawLine(circleCX, circleCY + nodeInnerRadius + lineGap, circleCX, lineBottom, completedLinePaint);
                } else {
                    canvas.drawLine(circleCX, circleCY + nodeInnerRadius + lineGap, circleCX, lineBottom, pendingLinePaint);
                }
            }
        }

        canvas.restore();
    }

    /**
     * The setters return this for chaining, and the static getters read its fields for the
     * decoration.
     */
    public static class Builder {

        public Context context;

        /**
         * x of the node centre for icons, and the gutter space left of the node.
         */
        public int leftPadding;

        /**
         * Distance from the node centre to the item's left edge; also part of the gutter width.
         */
        public int rightPadding;

        public int gapSize;

        /**
         * Used as the solid node radius, not as a gap between lines.
         */
        public int lineGap;

        /**
         * Colour of the line segments of pending rows.
         */
        public int lineColor;

        public int lineWidth;

        /**
         * Colour of completed rows' segments and of completed nodes that are not current.
         */
        public int inactiveColor;

        public int activeColor;

        /**
         * 0 places nodes a third of the way down each item; any other value centres them.
         */
        public int iconAlign;

        public int completedThreshold = 0;

        public Drawable completedIcon;

        public Drawable pendingIcon;

        /**
         * -1 by default, so no node at an adapter position of 0 or above is highlighted until this
         * is set.
         */
        public int currentPosition = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLeftPadding(int leftPadding) {
            this.leftPadding = leftPadding;
            return this;
        }

        public Builder setRightPadding(int rightPadding) {
            this.rightPadding = rightPadding;
            return this;
        }

        public Builder setGapSize(int gapSize) {
            this.gapSize = gapSize;
            return this;
        }

        public Builder setLineGap(int lineGap) {
            this.lineGap = lineGap;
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

        public Builder setInactiveColor(int inactiveColor) {
            this.inactiveColor = inactiveColor;
            return this;
        }

        public Builder setActiveColor(int activeColor) {
            this.activeColor = activeColor;
            return this;
        }

        public Builder setIconAlign(int iconAlign) {
            this.iconAlign = iconAlign;
            return this;
        }

        public Builder setCompletedThreshold(int completedThreshold) {
            this.completedThreshold = completedThreshold;
            return this;
        }

        public Builder setCompletedIcon(Drawable completedIcon) {
            this.completedIcon = completedIcon;
            return this;
        }

        public Builder setPendingIcon(Drawable pendingIcon) {
            this.pendingIcon = pendingIcon;
            return this;
        }

        public Builder setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
            return this;
        }

        /**
         * Passes this builder itself, and paints and the gutter width are derived at that moment.
         */
        public FlowStepNodeItemDecoration build() {
            return new FlowStepNodeItemDecoration(this);
        }

        public static int getLeftPadding(Builder builder) {
            return builder.leftPadding;
        }

        public static int getRightPadding(Builder builder) {
            return builder.rightPadding;
        }

        public static int getLineColor(Builder builder) {
            return builder.lineColor;
        }

        public static int getLineWidth(Builder builder) {
            return builder.lineWidth;
        }

        public static int getInactiveColor(Builder builder) {
            return builder.inactiveColor;
        }

        public static int getActiveColor(Builder builder) {
            return builder.activeColor;
        }

        public static int getIconAlign(Builder builder) {
            return builder.iconAlign;
        }

        public static int getCompletedThreshold(Builder builder) {
            return builder.completedThreshold;
        }

        public static Drawable getCompletedIcon(Builder builder) {
            return builder.completedIcon;
        }

        public static Drawable getPendingIcon(Builder builder) {
            return builder.pendingIcon;
        }

        public static int getLineGap(Builder builder) {
            return builder.lineGap;
        }

        public static int getCurrentPosition(Builder builder) {
            return builder.currentPosition;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

    }

}
