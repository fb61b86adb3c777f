/*
 * Deprecated compound view made of an icon and a title from custom_column_button. The two-argument
 * constructor inflates the layout, finds both views, then applies the ColumnButton styleable
 * attributes. The two setters only forward to those views.
 */
package com.selsaro.wateraffairs.modules.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;

@Deprecated 
public class ColumnButton extends RelativeLayout {

    public ImageView icon;
    public TextView title;

    /**
     * Visits only the attributes actually written in XML, through getIndexCount and getIndex, and
     * matches them by styleable index. Index 1 is the icon drawable and index 2 the title text.
     * Index 0 is a flag: true hides the icon and false shows it. The views must already be found,
     * so this runs after inflation.
     */
    public final void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColumnButton);
        int indexCount = typedArray.getIndexCount();
        for (int index = 0; index < indexCount; ++index) {
            int attrSet = typedArray.getIndex(index);
            if (attrSet == 1) {
                Drawable drawable = typedArray.getDrawable(attrSet);
                icon.setImageDrawable(drawable);
            } else if (attrSet == 2) {
                CharSequence charSequence = typedArray.getText(attrSet);
                title.setText(charSequence);
            } else if (attrSet == 0) {
                if (typedArray.getBoolean(attrSet, false)) {
                    icon.setVisibility(View.GONE);
                } else {
                    icon.setVisibility(View.VISIBLE);
                }
            }
        }
        // Returns the TypedArray to the framework; it must not be read after this.
        typedArray.recycle();
    }

    public ColumnButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.custom_column_button, this);

        icon = findViewById(R.id.tv_background);
        title = findViewById(R.id.column_button_title);

        applyAttributes(context, attrs);
    }

    /**
     * Takes a Drawable and sets it directly on the icon view.
     */
    public void setImageResource(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void setTextViewText(String text) {
        title.setText(text);
    }

    /**
     * Inflates nothing and finds no views, so icon and title stay null; the setters and
     * applyAttributes need the two-argument constructor.
     */
    public ColumnButton(Context context) {
        super(context);
    }
}
