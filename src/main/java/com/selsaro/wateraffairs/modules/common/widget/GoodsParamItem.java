/*
 * Deprecated two-text row with a title and a content, inflated from custom_goods_param_item. The
 * two-argument constructor finds both views and sets their first text from the GoodsParamItem
 * attributes. setTvTitle and setTvContent replace the text exactly as given, with no placeholder
 * for empty input.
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
public class GoodsParamItem extends RelativeLayout {

    public TextView titleView;
    public TextView contentView;

    /**
     * Reads index 1 as the title and index 0 as the content without checking either; a missing
     * attribute gives null, which shows as empty text.
     */
    public final void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GoodsParamItem);
        titleView.setText(typedArray.getText(1));
        contentView.setText(typedArray.getText(0));
        typedArray.recycle();
    }

    public void setTvTitle(String title) {
        this.titleView.setText(title);
    }

    public void setTvContent(String content) {
        this.contentView.setText(content);
    }

    public GoodsParamItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_goods_param_item, this);

        this.titleView = (TextView) findViewById(R.id.goods_param_title);
        this.contentView = (TextView) findViewById(R.id.goods_param_content);

        applyAttributes(context, attrs);
    }

    /**
     * Inflates nothing, so titleView and contentView stay null with this constructor.
     */
    public GoodsParamItem(Context context) {
        super(context);
    }
}
