// Stand-in for recyclerview-flexibledivider (com.yqritc:recyclerview-flexibledivider, not served): a horizontal line under each row.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected void setOffset(Rect outRect) {
        // Always reserves the fixed size under the row, unlike the library, which takes a
        // per-position size and reserves nothing when the divider sits inside the item.
        outRect.set(0, 0, 0, size);
    }

    @Override
    protected Rect dividerBounds(View child, RecyclerView parent) {
        int top = child.getBottom() + Math.round(child.getTranslationY());
        return new Rect(parent.getPaddingLeft() + marginStart, top,
                parent.getWidth() - parent.getPaddingRight() - marginEnd, top + size);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }

        /** The short name of build(). */
        public HorizontalDividerItemDecoration s() {
            return build();
        }
    }

    /** The builder under the short name that some callers use. */
    public static class a extends Builder {
        public a(Context context) {
            super(context);
        }
    }
}
