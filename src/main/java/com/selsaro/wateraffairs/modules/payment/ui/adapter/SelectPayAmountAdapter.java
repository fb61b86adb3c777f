/*
 * Deprecated adapter for a list of amount choices, where the last item is a slot for entering a
 * custom amount. Each bind styles the row from selectedIndex and firstSelectableIndex: rows below
 * firstSelectableIndex look disabled, and the selected row is highlighted. When the last row is
 * selected, its label is swapped for an EditText whose positive values go to amountListener. Both
 * indexes are read only in bindItem, so a change shows only after rows are bound again.
 */
package com.selsaro.wateraffairs.modules.payment.ui.adapter;

import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;

@Deprecated
public class SelectPayAmountAdapter extends BaseMyRecyclerAdapter<String> {

    /**
     * Position of the highlighted row; when it equals the last position, that row shows the
     * EditText.
     */
    public int selectedIndex = 0;
    /**
     * Rows at positions below this one get the gray disabled style and are never highlighted. With
     * a value of 2, rows 0 and 1 look disabled even if selectedIndex is 0.
     */
    public int firstSelectableIndex = 0;
    public AmountSelectListener amountListener;
    /**
     * Replaces all filters on the EditText at every bind.
     */
    public InputFilter amountFilter;

    public interface AmountSelectListener {
        void onAmountSelected(double amount);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_select_pay_amount, parent, false);
    }

    @Override
    public void bindItem(RecyclerHolder vh, final String item, final int position) {
        if (item == null) {
            return;
        }

        TextView amountView = (TextView) vh.findView(R.id.vspaTvAmount);
        final EditText amountEdit = (EditText) vh.findView(R.id.vspaEtAmount);

        amountEdit.setFilters(new InputFilter[]{amountFilter});

        // Only the label gets the disabled style; the EditText is styled only in the selectable
        // branches.
        if (position >= firstSelectableIndex) {
            if (position == selectedIndex) {
                amountView.setBackgroundResource(R.drawable.bg_app_white334_blue_border);
                amountEdit.setBackgroundResource(R.drawable.bg_app_white334_blue_border);
                amountView.setTextColor(getActivity().getResources().getColor(R.color.color_common));
                amountEdit.setTextColor(getActivity().getResources().getColor(R.color.color_lv1));
            } else {
                amountView.setBackgroundResource(R.drawable.bg_app_common10_gray_border);
                amountEdit.setBackgroundResource(R.drawable.bg_app_common10_gray_border);
                amountView.setTextColor(getActivity().getResources().getColor(R.color.color_lv1));
                amountEdit.setTextColor(getActivity().getResources().getColor(R.color.color_lv1));
            }
        } else {
            amountView.setBackgroundResource(R.drawable.bg_app_white334_gray_border);
            amountView.setTextColor(getActivity().getResources().getColor(R.color.color_lv4));
        }

        // Every row but the last shows the amount in bold followed by "元", so "50" becomes a bold
        // "50元". The last row's text is shown as it is.
        if (position < getDataSize()-1) {
            amountView.setText(Html.fromHtml("<strong>" + item + "</strong>元"));
        } else {
            amountView.setText(item);
        }

        // With four items the EditText appears only when selectedIndex is 3, and only in row 3.
        if (selectedIndex == getDataSize() - 1 && position == selectedIndex) {
            amountEdit.setVisibility(View.VISIBLE);
            amountView.setVisibility(View.GONE);
        } else {
            amountView.setVisibility(View.VISIBLE);
            amountEdit.setVisibility(View.GONE);
        }

        // The watcher is added on every bind of this row.
        amountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only positive values reach amountListener, so clearing the field or typing 0 keeps
            // the previous amount. amountListener must be set. Text that is not a number, such as
            // a lone ".", is ignored and also keeps the previous amount.
            @Override
            public void afterTextChanged(Editable s) {
                String text = amountEdit.getText().toString();
                if (!text.isEmpty()) {
                    double key;
                    try {
                        key = Double.parseDouble(text);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (key > 0) {
                        amountListener.onAmountSelected(key);
                    }

                }

            }
        });

    }

    /**
     * Protected, so only subclasses and classes in this package can create it.
     */
    protected SelectPayAmountAdapter() {
        super(null);
    }


}
