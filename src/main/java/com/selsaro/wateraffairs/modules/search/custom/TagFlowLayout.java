/*
 * Connects a TagAdapter to the wrapping layout. setAdapter makes this layout the adapter's only
 * change listener and rebuilds at once. Each rebuild discards every child and asks the adapter for
 * fresh views in position order.
 */
package com.selsaro.wateraffairs.modules.search.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout whose children are the tags of a TagAdapter; a click on a tag goes to the
 * OnTagClickListener with the tag's position.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public TagAdapter<?> tagAdapter;

    public OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.tagAdapter = adapter;
        // An earlier adapter keeps this layout as its listener. Its notifications still trigger a
        // rebuild, which reads only the current tagAdapter.
        if (adapter != null) {
            adapter.setOnDataChangedListener(this);
        }
        // Also runs for a null adapter, which just removes every child.
        rebuildTags();
    }

    public TagAdapter<?> getAdapter() {
        return tagAdapter;
    }

    @Override
    public void onChanged() {
        rebuildTags();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void rebuildTags() {
        // No view is reused: every change rebuilds all tags from scratch.
        removeAllViews();
        if (tagAdapter == null) {
            return;
        }
        // The raw type lets getItem's result pass to getView without a wildcard capture mismatch.
        TagAdapter adapter = tagAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            // A null view is skipped, so a child's index can differ from its tag position. The
            // click uses the captured position, not the child index.
            if (tagView == null) {
                continue;
            }
            final int position = i;
            tagView.setOnClickListener(v -> {
                // The listener is read at click time, so one set after setAdapter still applies.
                // The boolean that onTagClick returns is ignored.
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                }
            });
            addView(tagView);
        }
    }
}
