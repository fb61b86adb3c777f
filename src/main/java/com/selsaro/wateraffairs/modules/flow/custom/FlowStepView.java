/*
 * Lists the steps of a flow in a RecyclerView with code-built rows and a timeline decoration whose
 * look depends on two indexes. Each setIndexes or reset runs refresh, which swaps the old
 * decoration for a new one built from the indexes and rebinds every row. setDatas only rebinds, so
 * the drawing keeps the indexes last set. Rows are filled by the listener, or show the step's text
 * in the title when no listener is set.
 */
package com.selsaro.wateraffairs.modules.flow.custom;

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
 * Steps of a water-business flow as a vertical timeline: one row per step (title, extra text, time,
 * divider), nodes and lines drawn by {@link FlowStepNodeItemDecoration}. Steps up to the current
 * index are drawn as done; the current (or force-closed) step is highlighted. The listener fills
 * each row.
 */
public class FlowStepView extends RecyclerView {

    /** Fills a row from its step. */
    public interface OnBindViewListener {
        void onBindView(StepViewHolder holder, Object data, int position);
    }

    /**
     * The view's own copy of the steps; the caller's list is not kept.
     */
    private final List<Object> datas = new ArrayList<>();
    private final StepAdapter adapter = new StepAdapter();
    private OnBindViewListener bindViewListener;
    private FlowStepNodeItemDecoration decoration;
    /**
     * -1 means no step is set. Both indexes start at -1, so the constructor's refresh builds a
     * decoration with nothing highlighted.
     */
    private int currentIndex = -1;
    private int forceCloseIndex = -1;

    public FlowStepView(@NonNull Context context) {
        this(context, null);
    }

    public FlowStepView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowStepView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setNestedScrollingEnabled(false);
        setAdapter(adapter);
        // Builds the first decoration; the field initialisers have already run, so both indexes
        // are -1 here.
        refresh();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The step reached and the step where the flow was force-closed (-1 for none). */
    public void setIndexes(int currentIndex, int forceCloseIndex) {
        this.currentIndex = currentIndex;
        this.forceCloseIndex = forceCloseIndex;
        refresh();
    }

    public void setStepIndexes(int currentIndex, int forceCloseIndex) {
        setIndexes(currentIndex, forceCloseIndex);
    }

    /** Rebuilds the timeline drawing from the indexes and redraws the rows. */
    public void refresh() {
        if (decoration != null) {
            // Removing the previous decoration first keeps exactly one attached; otherwise each
            // refresh would stack another drawing.
            removeItemDecoration(decoration);
        }
        // A forced close takes the highlight from the current step: current 4 with forced 2
        // highlights 2, and forced -1 highlights 4.
        int highlighted = forceCloseIndex >= 0 ? forceCloseIndex : currentIndex;
        // The completion threshold clamps -1 to 0, while the highlighted position may stay -1.
        // Sizes pass through dp and are truncated to whole pixels.
        decoration = new FlowStepNodeItemDecoration.Builder(getContext())
                .setLeftPadding(dp(16))
                .setRightPadding(dp(12))
                .setLineGap(dp(4))
                .setLineWidth(dp(1))
                .setLineColor(Color.parseColor("#DDDDDD"))
                .setInactiveColor(Color.parseColor("#CCCCCC"))
                .setActiveColor(Color.parseColor("#2B7CFF"))
                .setIconAlign(0)
                .setCompletedThreshold(Math.max(0, currentIndex))
                .setCurrentPosition(highlighted)
                .build();
        addItemDecoration(decoration);
        // Rebinds the rows so they are redrawn under the new decoration.
        adapter.notifyDataSetChanged();
    }

    /**
     * Drops the steps. The indexes stay: callers set them first, then reset and set the new steps
     * (WaterBusinessRecordDetailActivity).
     */
    public void reset() {
        datas.clear();
        // Besides rebuilding the decoration, refresh rebinds, which leaves the list empty on
        // screen.
        refresh();
    }

    public void setDatas(List<?> steps) {
        datas.clear();
        if (steps != null) {
            datas.addAll(steps);
        }
        // No refresh happens here: the decoration keeps the indexes from the last setIndexes.
        adapter.notifyDataSetChanged();
    }

    public void setBindViewListener(OnBindViewListener listener) {
        bindViewListener = listener;
        adapter.notifyDataSetChanged();
    }

    /** Views of one row. The title is reachable under its three names. */
    public static class StepViewHolder extends RecyclerView.ViewHolder {
        public final View indicatorView;
        public final TextView titleText;
        /**
         * titleView and descView hold the same TextView as titleText, so text set through any of
         * them replaces text set through the others.
         */
        public final TextView titleView;
        public final TextView descView;
        public final TextView extraView;
        public final TextView timeView;
        public final View lineView;

        StepViewHolder(View itemView, View indicatorView, TextView title, TextView extra, TextView time, View line) {
            super(itemView);
            this.indicatorView = indicatorView;
            this.titleText = title;
            this.titleView = title;
            this.descView = title;
            this.extraView = extra;
            this.timeView = time;
            this.lineView = line;
        }
    }

    class StepAdapter extends RecyclerView.Adapter<StepViewHolder> {

        @NonNull
        @Override
        public StepViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            View indicator = new View(context);
            indicator.setBackgroundColor(Color.parseColor("#2B7CFF"));
            // A fixed 3 by 12 dp bar above the title, coloured here; the listener can recolour or
            // hide it through indicatorView.
            row.addView(indicator, new LinearLayout.LayoutParams(dp(3), dp(12)));
            TextView title = text(context, 14, "#333333");
            row.addView(title);
            TextView extra = text(context, 12, "#666666");
            row.addView(extra);
            TextView time = text(context, 12, "#999999");
            row.addView(time);
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#EEEEEE"));
            // One raw pixel high, 8dp below the time.
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lineParams.topMargin = dp(8);
            row.addView(line, lineParams);
            return new StepViewHolder(row, indicator, title, extra, time, line);
        }

        /**
         * The size is in sp, and the colour is parsed from the hex string given.
         */
        private TextView text(Context context, int sp, String color) {
            TextView view = new TextView(context);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            view.setTextColor(Color.parseColor(color));
            return view;
        }

        @Override
        public void onBindViewHolder(@NonNull StepViewHolder holder, int position) {
            Object item = datas.get(position);
            if (bindViewListener != null) {
                bindViewListener.onBindView(holder, item, position);
            } else {
                // Without a listener only the title gets text; the extra and time texts stay
                // empty.
                holder.titleText.setText(String.valueOf(item));
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }
}
