// Stand-in for recyclerview-flexibledivider (com.yqritc:recyclerview-flexibledivider, not served): base divider decoration with the builder options the app calls.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a solid divider of a given colour and thickness after each item (not after the last one unless
 * asked), leaving the given margins at both ends. Subclasses decide the direction.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /** Says whether the divider after the item at a position is hidden. */
    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    /** The same provider under the short name that some callers use. */
    public interface i {
        boolean a(int position, RecyclerView parent);
    }

    protected final Paint paint = new Paint();
    protected int size;
    protected int marginStart;
    protected int marginEnd;
    protected boolean showLastDivider;
    protected VisibilityProvider visibilityProvider;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
        size = builder.size;
        marginStart = builder.marginStart;
        marginEnd = builder.marginEnd;
        showLastDivider = builder.showLastDivider;
        visibilityProvider = builder.visibilityProvider;
    }

    public int getColor() {
        return paint.getColor();
    }

    public int getSize() {
        return size;
    }

    protected boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // Only the last adapter position counts as last here; the real library also treats the
        // bottom row of a GridLayoutManager as last, so in a grid this stub still draws under the
        // bottom row's other items.
        if (!showLastDivider && position >= count - 1) {
            return false;
        }
        return visibilityProvider == null || !visibilityProvider.shouldHideDivider(position, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(view, parent)) {
            setOffset(outRect);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int k = 0; k < parent.getChildCount(); k++) {
            View child = parent.getChildAt(k);
            if (hasDivider(child, parent)) {
                c.drawRect(dividerBounds(child, parent), paint);
            }
        }
    }

    protected abstract void setOffset(Rect outRect);

    protected abstract Rect dividerBounds(View child, RecyclerView parent);

    @SuppressWarnings("unchecked")
    public abstract static class Builder<T extends Builder<T>> {
        protected final Context context;
        protected int color = 0xFFDDDDDD;
        protected int size = 2;
        protected int marginStart;
        protected int marginEnd;
        protected boolean showLastDivider;
        protected VisibilityProvider visibilityProvider;

        protected Builder(Context context) {
            this.context = context;
        }

        public T color(int color) {
            this.color = color;
            return (T) this;
        }

        public T colorResId(int colorId) {
            return color(context.getResources().getColor(colorId));
        }

        public T size(int size) {
            this.size = size;
            return (T) this;
        }

        public T sizeResId(int sizeId) {
            return size(context.getResources().getDimensionPixelSize(sizeId));
        }

        public T margin(int start, int end) {
            marginStart = start;
            marginEnd = end;
            return (T) this;
        }

        public T margin(int both) {
            return margin(both, both);
        }

        public T marginResId(int startId, int endId) {
            return margin(context.getResources().getDimensionPixelSize(startId),
                    context.getResources().getDimensionPixelSize(endId));
        }

        public T showLastDivider() {
            showLastDivider = true;
            return (T) this;
        }

        public T visibilityProvider(VisibilityProvider provider) {
            visibilityProvider = provider;
            return (T) this;
        }

        // The short names that some callers use.
        public T j(int color) { return color(color); }
        public T p(int sizeId) { return sizeResId(sizeId); }
        public T n(int size) { return size(size); }
        public T t(int margin) { return margin(margin); }
        public T u(int start, int end) { return margin(start, end); }
        public T w(int startId, int endId) { return marginResId(startId, endId); }
        public T m() { return showLastDivider(); }
        public T q(final i provider) {
            return visibilityProvider(provider == null ? null : provider::a);
        }
    }
}
