/*
 * A RecyclerView list whose rows are built in code, each with a title, a time text and a one-pixel
 * divider. A node item decoration, configured once in the constructor, paints the left side.
 * setData copies the items into the view's own list and refreshes it. Binding goes to the listener
 * when one is set; otherwise the title shows the item's text. Nested scrolling is turned off for
 * this list.
 */
package com.selsaro.wateraffairs.modules.common.widget.stepview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical timeline (logistics traces...): one row per item with a title, a time and a divider line,
 * and the nodes and connecting lines drawn by {@link StepNodeItemDecoration} on the left. The
 * listener fills each row from its item.
 */
public class StepView extends RecyclerView {

    /** Fills a row. */
    public interface OnBindViewListener {
        /**
         * @param titleText the row's title
         * @param timeText  the row's time
         * @param lineView  the divider under the row
         * @param stepData  the item of the list given to setData
         * @param position  its position
         */
        void onBindView(TextView titleText, TextView timeText, View lineView, Object stepData, int position);
    }

    /** The same listener under its other name. */
    public interface BindViewListener extends OnBindViewListener {
    }

    /**
     * The view's own copy of the items; changes to the caller's list show only after another
     * setData.
     */
    private final List<Object> data = new ArrayList<>();
    private OnBindViewListener bindViewListener;
    /**
     * One adapter for the view's lifetime, reading data and bindViewListener directly.
     */
    private final StepAdapter adapter = new StepAdapter();

    public StepView(@NonNull Context context) {
        this(context, null);
    }

    public StepView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setNestedScrollingEnabled(false);
        int activeColor = Color.parseColor("#2B7CFF");
        // The decoration is built once, with sizes passed through dp. Because dp truncates, at
        // density 1.5 dp(1) gives 1 and dp(16) gives 24. Nothing here changes the decoration
        // later.
        addItemDecoration(new StepNodeItemDecoration.Builder(context)
                .setNodeCenterX(dp(16))
                .setLineOffset(dp(16))
                .setNodeRadius(dp(4))
                .setLineWidth(dp(1))
                .setLineColor(Color.parseColor("#DDDDDD"))
                .setNodeColor(Color.parseColor("#CCCCCC"))
                .setActiveNodeColor(activeColor)
                .setNodeAlignMode(0)
                .build());
        setAdapter(adapter);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Shows these items (copied; call again after changing the list). */
    public void setData(List<?> items) {
        // A null list just clears, leaving an empty timeline.
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }

    public void setBindViewListener(OnBindViewListener listener) {
        bindViewListener = listener;
        // Rebinding all rows lets a listener that is set after the data still fill them.
        adapter.notifyDataSetChanged();
    }

    class StepAdapter extends RecyclerView.Adapter<StepHolder> {

        @NonNull
        @Override
        public StepHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Left 8dp, top 10dp, right 16dp and no bottom padding, so each row ends on its
            // divider.
            row.setPadding(dp(8), dp(10), dp(16), 0);
            TextView title = new TextView(parent.getContext());
            title.setTextColor(Color.parseColor("#333333"));
            row.addView(title);
            TextView time = new TextView(parent.getContext());
            time.setTextColor(Color.parseColor("#999999"));
            LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            timeParams.topMargin = dp(4);
            row.addView(time, timeParams);
            View line = new View(parent.getContext());
            line.setBackgroundColor(Color.parseColor("#EEEEEE"));
            // The divider is one raw pixel high, not one dp.
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lineParams.topMargin = dp(10);
            row.addView(line, lineParams);
            return new StepHolder(row, title, time, line);
        }

        @Override
        public void onBindViewHolder(@NonNull StepHolder holder, int position) {
            Object item = data.get(position);
            if (bindViewListener != null) {
                // The listener fills the title, time and divider itself. Rows are recycled, so any
                // view it leaves unset keeps what an earlier item put there.
                bindViewListener.onBindView(holder.titleText, holder.timeText, holder.lineView, item, position);
            } else {
                // Fallback: String.valueOf shows "null" for a null item, and the time stays empty.
                holder.titleText.setText(String.valueOf(item));
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Keeps direct references to the three views, so binding needs no lookups.
     */
    static class StepHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView timeText;
        final View lineView;

        StepHolder(View itemView, TextView titleText, TextView timeText, View lineView) {
            super(itemView);
            this.titleText = titleText;
            this.timeText = timeText;
            this.lineView = lineView;
        }
    }
}
