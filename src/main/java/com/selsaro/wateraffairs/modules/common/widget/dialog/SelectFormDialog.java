/*
 * Shows a title above a non-cyclic wheel of the items; confirming reports the wheel's current
 * position and that item's value to the listener and then closes, while cancel only closes. The
 * title, items and listener fields must be set before initViews runs.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.contrarywind.view.WheelView;
import com.selsaro.wateraffairs.modules.common.widget.dialog.base.BaseAnimDialog;
import com.selsaro.wateraffairs.modules.flow.model.FlowSelectModel;

import java.util.List;

import unnamed.ListWheelAdapter;

/**
 * 选择表单
 */
@Deprecated
public class SelectFormDialog extends BaseAnimDialog {
    @BindView(2131298172)
    public TextView tvTitle;
    @BindView(2131298406)
    public WheelView wheelView;

    public String title;
    public List<FlowSelectModel> items;
    public SelectFormDialog.OnFormSelectedListener listener;

    protected SelectFormDialog() {
        super(null);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(2131493042, null);
    }

    @Override
    public void initViews(View customView) {
        tvTitle.setText(title);
        // Non-cyclic, so the wheel stops at the first and last items instead of wrapping round.
        wheelView.setCyclic(false);
        wheelView.setAdapter(new ListWheelAdapter<FlowSelectModel>(items));
    }

    @OnClick(2131297670)
    public void onClickCancle() {
        dismiss();
    }

    @OnClick(2131297671)
    public void onClickSure() {
        // The position indexes straight into items, so position 2 reports index 2 with
        // items.get(2).getValue().
        int index = wheelView.getCurrentItem();
        FlowSelectModel item = items.get(index);
        // Called without a null check, so listener must be set before the confirm button is
        // tapped.
        listener.onSelected(index, item.getValue());
        dismiss();
    }


    public interface OnFormSelectedListener {
        void onSelected(int index, String text);
    }
}
