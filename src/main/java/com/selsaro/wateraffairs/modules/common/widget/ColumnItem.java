/*
 * Deprecated read-only row that shows a title and a content text from custom_column_item. XML
 * attributes give the first texts. The setters replace them at runtime and show the placeholder 未知
 * for null or empty input.
 */
package com.selsaro.wateraffairs.modules.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;

@Deprecated 
public class ColumnItem extends RelativeLayout {

    public TextView titleView;
    public TextView contentView;

    /**
     * Reads index 1 as the title and index 0 as the content without checking whether they were
     * set; an absent attribute gives null, which shows as empty text.
     */
    public final void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColumnItem);
        titleView.setText(typedArray.getText(1));
        contentView.setText(typedArray.getText(0));
    }

    /**
     * Null and empty both fall back to the placeholder, so this call never leaves the title blank;
     * setTvContent follows the same rule for the content.
     */
    public void setTvTitle(String title) {
        if (title != null && !title.isEmpty()) {
            this.titleView.setText(title);
        } else {
            this.titleView.setText("未知");
        }
    }

    public void setTvContent(String content) {
        if (content != null && !content.isEmpty()) {
            this.contentView.setText(content);
        } else {
            this.contentView.setText("未知");
        }
    }

    public ColumnItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_column_item, this);

        titleView = findViewById(R.id.column_item_title);
        contentView = findViewById(R.id.column_item_content);

        applyAttributes(context, attrs);
    }

    /**
     * Inflates nothing, so both text views stay null with this constructor.
     */
    public ColumnItem(Context context) {
        super(context);
    }
}
