/*
 * One row made of a title and a value, inflated from custom_shopping_info_item. The text can come
 * from the shoppingInfoTitle and shoppingInfoContent XML attributes or from the setters. Both
 * TextViews are public fields, so callers can also style them directly.
 */
package com.selsaro.wateraffairs.modules.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;

/**
 * One row of an order's summary: a title on the left and its value on the right (price, postage,
 * coupon...). XML sets them with shoppingInfoTitle and shoppingInfoContent.
 */
public class ShoppingInfoItem extends RelativeLayout {

    public TextView titleView;
    public TextView contentView;

    public ShoppingInfoItem(Context context) {
        this(context, null);
    }

    public ShoppingInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this RelativeLayout itself, so its views are children of
        // this row.
        LayoutInflater.from(context).inflate(R.layout.custom_shopping_info_item, this);
        titleView = findViewById(R.id.shopping_info_title);
        contentView = findViewById(R.id.shopping_info_content);
        // attrs is null when the view is built in code with the one-argument constructor; then
        // both texts stay as the layout set them.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShoppingInfoItem);
            // A missing attribute gives null, and TextView shows null as empty text.
            titleView.setText(typedArray.getText(R.styleable.ShoppingInfoItem_shoppingInfoTitle));
            contentView.setText(typedArray.getText(R.styleable.ShoppingInfoItem_shoppingInfoContent));
            // The TypedArray goes back to the system pool once both values are read.
            typedArray.recycle();
        }
    }

    public void setTvTitle(String title) {
        titleView.setText(title);
    }

    public void setTvContent(String content) {
        contentView.setText(content);
    }
}
