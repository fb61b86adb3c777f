/*
 * Deprecated row view with a title, a content text and an arrow icon, inflated from
 * custom_column_choose. The two-argument constructor finds the three views, then reads the
 * ColumnChoose attributes for the title text and the content hint. Afterwards the setters change
 * the title, content, text colour and arrow visibility. The title and content setters ignore an
 * empty string, so the previous text stays.
 */
package com.selsaro.wateraffairs.modules.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;

@Deprecated 
public class ColumnChoose extends RelativeLayout {

    public TextView titleView;
    public TextView contentView;
    public ImageView arrow;

    /**
     * Only attributes present in XML are visited. Index 1 sets the title text and index 0 the
     * content hint, which shows until content is set; any other index is ignored.
     */
    public final void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColumnChoose);
        int indexCount = typedArray.getIndexCount();
        for (int index = 0; index < indexCount; ++index) {
            int attrSet = typedArray.getIndex(index);
            if (attrSet == 1) {
                CharSequence charSequence = typedArray.getText(attrSet);
                titleView.setText(charSequence);
            } else if (attrSet == 0) {
                CharSequence charSequence = typedArray.getText(attrSet);
                contentView.setHint(charSequence);
            }
        }
        typedArray.recycle();
    }

    /**
     * 设置右侧箭头状态
     *
     * @param isVisible true显示，false隐藏
     */
    public void setArrowVisible(boolean isVisible) {
        // GONE, not INVISIBLE, so a hidden arrow takes no space in the row.
        if (isVisible) {
            arrow.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.GONE);
        }
    }

    /**
     * 设置字体颜色
     *
     * @param color 颜色资源
     */
    public void setContentTextColor(int color) {
        // color is a colour resource id resolved through getResources, not an ARGB value; a raw
        // colour int would fail the resource lookup.
        contentView.setTextColor(getResources().getColor(color));
    }

    /**
     * 设置内容
     *
     * @param content 内容
     */
    public void setContent(String content) {
        // An empty string leaves the current text in place, so this call cannot clear the field;
        // null is not equal to "" and is passed on to setText.
        if (!TextUtils.equals("", content)) {
            contentView.setText(content);
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        // Same rule as setContent: "" keeps the old title.
        if (!TextUtils.equals("", title)) {
            titleView.setText(title);
        }
    }

    public ColumnChoose(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_column_choose, this);

        titleView = (TextView) findViewById(R.id.column_choose_title);
        contentView = (TextView) findViewById(R.id.column_choose_content);
        arrow = (ImageView) findViewById(R.id.iv_arrow);

        applyAttributes(context, attrs);
    }

    /**
     * Inflates nothing, so titleView, contentView and arrow stay null with this constructor.
     */
    public ColumnChoose(Context context) {
        super(context);
    }
}
