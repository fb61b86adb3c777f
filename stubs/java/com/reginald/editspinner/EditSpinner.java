// Stand-in for EditSpinner (com.reginald:editspinner, not served): an edit text whose adapter items can be picked from a drop-down.
package com.reginald.editspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatEditText;

public class EditSpinner extends AppCompatEditText {
    private ListAdapter adapter;
    private ListPopupWindow popup;
    private AdapterView.OnItemClickListener onItemClickListener;

    public EditSpinner(Context context) {
        super(context);
    }

    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T extends ListAdapter> void setAdapter(T adapter) {
        this.adapter = adapter;
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Puts the item's text into the field, as picking it from the drop-down does. */
    public void selectItem(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        Object item = adapter.getItem(position);
        setText(item == null ? "" : item.toString());
        setSelection(getText() == null ? 0 : getText().length());
    }

    /**
     * Opens only when called in this stub; the real EditSpinner also opens the list when its
     * drop-down icon is tapped, and no such icon is drawn here.
     */
    public void showDropDown() {
        if (adapter == null) {
            return;
        }
        if (popup == null) {
            popup = new ListPopupWindow(getContext());
            popup.setAnchorView(this);
            popup.setOnItemClickListener((parent, view, position, id) -> {
                selectItem(position);
                popup.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            });
        }
        popup.setAdapter(adapter);
        popup.show();
    }

    public void dismissDropDown() {
        if (popup != null) {
            popup.dismiss();
        }
    }
}
