/*
 * Binds each FlowRecordModel in the supplied list to one inflated RecyclerView row and reports row
 * clicks to an OnItemClickListener by position. onCreateViewHolder inflates the row layout, and
 * onBindViewHolder looks up the row's child views by id and fills them from the model. The
 * readOnly flag, fixed at construction, changes the layout: it hides the time and keeps an empty
 * description's space instead of collapsing it. The list is held by reference, so getItemCount and
 * binding follow whatever the caller's list holds at that moment.
 */
package com.selsaro.wateraffairs.modules.flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.modules.flow.model.FlowRecordModel;

import java.util.List;

import unnamed.AndroidUtils;
import unnamed.ImageLoader2;
import unnamed.StringUtils;

public class FlowRecordAdapter extends RecyclerView.Adapter<FlowRecordAdapter.FlowRecordViewHolder> {

    public Context context;

    public List<FlowRecordModel> models;

    public OnItemClickListener listener;

    public boolean readOnly;

    /**
     * readOnly is unboxed on assignment, so passing a null Boolean throws NullPointerException.
     */
    public FlowRecordAdapter(Context context, List<FlowRecordModel> models, OnItemClickListener listener, Boolean readOnly) {
        this.context = context;
        this.models = models;
        this.listener = listener;
        this.readOnly = readOnly;
    }

    @Override
    public void onBindViewHolder(@NonNull FlowRecordAdapter.FlowRecordViewHolder holder, int position) {
        // Views are found by id on every bind because the holder keeps no fields of its own.
        TextView title = holder.itemView.findViewById(2131297890);
        TextView unit = holder.itemView.findViewById(2131297888);
        TextView desc = holder.itemView.findViewById(2131297885);
        TextView time = holder.itemView.findViewById(2131297889);
        ImageView icon = holder.itemView.findViewById(2131296866);
        ImageView reportIcon = holder.itemView.findViewById(2131296820);

        FlowRecordModel model = models.get(position);

        // A null entry leaves the row's views as they were, but the row still gets a click
        // listener below.
        if(model != null) {
            title.setText(model.getFlowName());

            String stepAlias = model.getStepAlias();
            String step = model.getStep();
            // The alias wins whenever StringUtils.isEmpty reports it non-empty; for example, an
            // empty alias with step set shows the step.
            unit.setText(StringUtils.isEmpty(stepAlias) ? step : stepAlias);

            String descStr = model.getDesc();

            if(!StringUtils.isEmpty(descStr)) {
                desc.setText(descStr);
                desc.setVisibility(View.VISIBLE);
            } else {
                // With no description, read-only rows keep the empty view's space (INVISIBLE)
                // while editable rows remove it from layout (GONE).
                if(readOnly) {
                    desc.setVisibility(View.INVISIBLE);
                } else {
                    desc.setVisibility(View.GONE);
                }
            }

            if(readOnly) {
                time.setVisibility(View.GONE);
            } else {
                time.setVisibility(View.VISIBLE);
                // The creation time is shown only for editable rows, formatted through
                // AndroidUtils.formatDateTime.
                time.setText(AndroidUtils.formatDateTime(model.getCreateDate()));
            }

            String iconStr = model.getIcon();
            if(!StringUtils.isEmpty(iconStr)) {
                // The same drawable id serves as placeholder and error image for the remote icon,
                // and as the fallback below when the model has no icon string.
                ImageLoader2.load(icon, iconStr, 2131230838, 2131230838);
            } else {
                icon.setImageResource(2131230838);
            }

            // The constant is on the left, so a null status takes the else colour instead of
            // throwing; the same holds for the offline check below.
            if("3".equals(model.getStatus())) {
                unit.setTextColor(ContextCompat.getColor(context, 2131099696));
            } else {
                unit.setTextColor(ContextCompat.getColor(context, 2131099679));
            }

            if("1".equals(model.getOffline())) {
                reportIcon.setVisibility(View.VISIBLE);
            } else {
                reportIcon.setVisibility(View.GONE);
            }
        }

        // The lambda captures the position passed to this bind, and the click forwards that value.
        holder.itemView.setOnClickListener(view -> dispatchClick(position, view));
    }

    @NonNull
    @Override
    public FlowRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131493201, parent, false);
        return new FlowRecordViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private void dispatchClick(int position, View v) {
        // listener must be non-null by the time any row is clicked.
        listener.onItemClick(position);
    }

    public class FlowRecordViewHolder extends RecyclerView.ViewHolder {

        public FlowRecordViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

}
