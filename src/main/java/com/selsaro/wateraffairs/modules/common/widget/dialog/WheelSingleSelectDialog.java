/*
 * A bottom wheel picker that shows one list and reports the chosen entry. showDialog stores the
 * title, items and listener before calling show. It must, because show leads to onCreate in the
 * base dialog, which calls initViews and reads those fields. The ViewHolder wires the cancel and
 * confirm buttons to cancle and onClickSure. Confirming reads the wheel's current position, passes
 * that element and its index to the listener, then dismisses.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.dialog.base.BaseAnimDialog;

import java.util.List;

import unnamed.ListWheelAdapter;
import unnamed.PickerTextProvider;

public class WheelSingleSelectDialog extends BaseAnimDialog {

    public static WheelSingleSelectDialog showDialog(Context context, List<?> items, String title, OnSelectListener listener) {
        WheelSingleSelectDialog dialog = new WheelSingleSelectDialog(context);
        // The views are looked up by ViewHolder, so the base class must skip its annotation
        // binding.
        dialog.bindViews = false;
        dialog.title = title;
        dialog.items = items;
        dialog.listener = listener;
        dialog.show();
        return dialog;
    }

    public String title = "";
    public List<?> items;
    public ViewHolder viewHolder;
    public OnSelectListener listener;

    public WheelSingleSelectDialog(Context context) {
        super(context);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_wheel_single_select, null);
    }

    @Override
    public void initViews(View contentView) {
        // Built here because the content view exists only after the base onCreate has inflated it.
        viewHolder = new ViewHolder(contentView);
        viewHolder.titleView.setText(title);
        // Non-cyclic, so the wheel stops at the first and last entries instead of wrapping.
        viewHolder.wheelView.setCyclic(false);
        viewHolder.wheelView.setAdapter(new ListWheelAdapter<>(items));
    }

    public final void onClickSure() {
        // The same position picks the element from items and is passed as the index. For items [A,
        // B, C] with B centered, the listener gets B and 1.
        int index = viewHolder.wheelView.getCurrentItem();
        listener.onSelected(WheelSingleSelectDialog.this, items.get(index), index);
        // Dismissed after the listener returns, so the listener can still use the dialog it is
        // given.
        dismiss();
    }

    public final void cancle() {
        cancel();
    }

    public class ViewHolder implements View.OnClickListener, AutoCloseable {

        public Button cancelButton;
        public TextView titleView;
        public Button sureButton;
        public WheelView wheelView;

        public ViewHolder(View view) {
            cancelButton = view.findViewById(R.id.tv_cancle);
            cancelButton.setOnClickListener(this);
            titleView = view.findViewById(R.id.tv_title);
            sureButton = view.findViewById(R.id.tv_sure);
            sureButton.setOnClickListener(this);
            wheelView = view.findViewById(R.id.wheel_view);
        }

        @Override
        public void onClick(View v) {
            // One listener serves both buttons, so it dispatches by view id.
            int id = v.getId();
            if (R.id.tv_cancle == id) {
                cancle();
            } else if (R.id.tv_sure == id) {
                onClickSure();
            }
        }

        @Override
        public void close() {
            // Each button is null-checked, so a second call only repeats the null assignments.
            View cancelView = cancelButton;
            if (cancelView != null) {
                cancelView.setOnClickListener(null);
                cancelButton = null;
            }
            titleView = null;
            View sureView = sureButton;
            if (sureView != null) {
                sureView.setOnClickListener(null);
                sureButton = null;
            }
            wheelView = null;
        }

    }

    public interface OnSelectListener {

        void onSelected(WheelSingleSelectDialog dialog, Object bean, int index);

    }

    /**
     * Pairs display text with a value. When these are passed as items, the listener receives the
     * whole PickerItem as bean.
     */
    public static class PickerItem<T> implements PickerTextProvider {

        public final String text;
        public final T value;

        public PickerItem(String text, T value) {
            this.text = text;
            this.value = value;
        }

        @Override
        public String getPickerViewText() {
            return text;
        }

    }

}
