/*
 * Deprecated labelled input row made of a title and an EditText inflated from custom_column_edit.
 * The two-argument constructor finds both views and applies the ColumnEdit attributes for the
 * title text and the input hint. Callers then read and write the input through getContent and
 * setContent, and can lock editing, cap the length or recolour the text.
 */
package com.selsaro.wateraffairs.modules.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;

@Deprecated 
public class ColumnEdit extends RelativeLayout {

    public TextView titleView;
    public EditText editText;

    /**
     * Only attributes written in XML are visited; index 1 sets the title and index 0 the input
     * hint.
     */
    public final void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColumnEdit);
        int indexCount = typedArray.getIndexCount();
        for (int index = 0; index < indexCount; ++index) {
            int attrSet = typedArray.getIndex(index);
            if (attrSet == 1) {
                CharSequence charSequence = typedArray.getText(attrSet);
                titleView.setText(charSequence);
            } else if (attrSet == 0) {
                CharSequence charSequence = typedArray.getText(attrSet);
                editText.setHint(charSequence);
            }
        }
        typedArray.recycle();
    }

    /**
     * Toggles both focusability and enabled state, so a locked field can neither take focus nor
     * accept typing.
     */
    public void setEditTextEditable(boolean editable) {
        editText.setFocusable(editable);
        editText.setEnabled(editable);
    }

    /**
     * 设置字体颜色
     *
     * @param color 颜色资源
     */
    public void setContentTextColor(int color) {
        // color must be a colour resource id; it is resolved through getResources before use.
        editText.setTextColor(getResources().getColor(color));
    }

    /**
     * 设置限制字数
     *
     * @param len 最大字数
     */
    public void setMaxNum(int len) {
        // Replaces any filters already on the EditText with a single length cap. For example, len
        // 10 keeps typed or pasted input at 10 characters at most.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
    }

    public ColumnEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_column_edit, this);

        titleView = findViewById(R.id.column_edit_title);
        editText = findViewById(R.id.edit_contain);

        applyAttributes(context, attrs);
    }


    /**
     * 设置标题
     *
     * @param title 标题内容
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 获取输入内容
     *
     * @return 输入的内容
     */
    public String getContent() {
        // Returns an empty string when nothing has been entered.
        return editText.getText().toString();
    }

    /**
     * 设置输入的内容
     *
     * @param content 输入的内容
     */
    public void setContent(String content) {
        editText.setText(content);
    }

    /**
     * Inflates nothing, so titleView and editText stay null and every other method needs the
     * two-argument constructor.
     */
    public ColumnEdit(Context context) {
        super(context);
    }
}
