/*
 * Multi-select dialog listing FlowSelectModel values. checkedStates maps each row position to
 * whether it is checked. initViews resets every position to false, and a row tap flips its entry
 * and redraws the list. SelectAdapter reads the map when binding a row to color it and show the
 * check mark. Confirm gathers the checked models in list order and hands them to confirmListener
 * before dismissing, while cancel dismisses without calling it. The annotated views are bound by
 * the base class before initViews runs.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.flow.model.FlowSelectModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlowFormDbSelectDialog extends BaseAnimDialog {

    @BindView(R.id.rv_flow_dbselect)
    public RecyclerView rvFlowDbselect;
    @BindView(R.id.mTvTitle)
    public TextView mTvTitle;

    public List<FlowSelectModel> items;
    public List<FlowSelectModel> selectedItems;
    public String title;
    public HashMap<Integer, Boolean> checkedStates;
    public Context context;

    public OnConfirmListener confirmListener;

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_flow_form_db, null);
    }

    @Override
    public void initViews(View contentView) {
        mTvTitle.setText(title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        SelectAdapter mAdapter = new SelectAdapter(context);
        rvFlowDbselect.setAdapter(mAdapter);
        rvFlowDbselect.setLayoutManager(layoutManager);

        // Every opening starts with nothing checked, whatever was chosen before, since the entry
        // for each position is overwritten.
        for (int i = 0; i < items.size(); i++) {
            checkedStates.put(i, false);
        }

        mAdapter.setData(items);

        // Tapping the same row twice returns it to its earlier state.
        mAdapter.setOnItemClickListener((parent, view, position) -> toggleItem( mAdapter, parent, view, position));
    }

    private void toggleItem(SelectAdapter mAdapter, RecyclerHolder parent, final View view,
                            final int position) {
        final boolean flag = checkedStates.get(position);
        checkedStates.put(position,!flag);
        // Redraws every row, since bindItem reads the toggled state.
        mAdapter.notifyDataSetChanged();
    }

    protected FlowFormDbSelectDialog() {
        super(null);
    }

    /**
     * Builds selectedItems from the checked rows, passes it on, then closes.
     */
    @OnClick(R.id.tv_db_sure)
    public void onClickSure(){
        // For items [A, B, C] with only C left checked, the list is [C]; with none checked, an
        // empty list is still passed.
        selectedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (checkedStates.get(i)) {
                selectedItems.add(items.get(i));
            }
        }
        confirmListener.onConfirm(selectedItems);
        dismiss();
    }

    @OnClick(R.id.tv_db_cancel)
    public void onClickCancle(){
        // Closes without notifying confirmListener.
        dismiss();
    }

    /**
     * Rows come from the dialog's items, and their styling depends on checkedStates at the row's
     * position. The map must therefore hold every position before data is set.
     */
    public class SelectAdapter extends BaseMyRecyclerAdapter<FlowSelectModel>{
        public SelectAdapter(Context context){super(context);}

        @Override
        public void bindItem(RecyclerHolder holder, FlowSelectModel model, final int position) {
            final TextView tv_value = holder.itemView.findViewById(R.id.tv_item_flow_selected_text);
            tv_value.setText(model.getValue());
            final ImageView im_selected = holder.itemView.findViewById(R.id.im_item_selected);
            final boolean selected = checkedStates.get(position);
            final RelativeLayout rl_box = holder.itemView.findViewById(R.id.rl_select_item_box);
            // Both branches set background, text color and check mark visibility, because recycled
            // row views keep whatever the previous row set.
            if(selected){
                rl_box.setBackgroundColor(ContextCompat.getColor(context,R.color.flow_form_db_selected_background));
                tv_value.setTextColor(ContextCompat.getColor(context,R.color.flow_form_db_selected_text_color));
                im_selected.setVisibility(View.VISIBLE);
            }else {
                rl_box.setBackgroundColor(ContextCompat.getColor(context, R.color.flow_form_db_unselected_background));
                tv_value.setTextColor(ContextCompat.getColor(context, R.color.flow_form_db_unselected_text_color));
                im_selected.setVisibility(View.GONE);
            }
        }

        @Override
        public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_flow_entry_write_select,parent,false);
        }

    }

    public interface OnConfirmListener{
        void onConfirm(List<FlowSelectModel> models);
    }
}
