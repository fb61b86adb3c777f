/*
 * Vertical empty-state view with an image and a message, inflated from custom_nocontent_view. The
 * two-argument constructor inflates the layout, finds both views, then replaces the layout's
 * defaults with any CustomNoContentView attributes given in XML. setContent and setLogo change
 * them later.
 */
package com.selsaro.wateraffairs.modules.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;

public class CustomNoContentView extends LinearLayout {

    public TextView textView;
    public ImageView imageView;
    
    /**
     * Inflates nothing, so textView and imageView stay null with this constructor.
     */
    public CustomNoContentView(Context context) {
        super(context);
    }
    /**
     * Attribute 0 is the message and attribute 1 the image. A missing or empty value keeps
     * whatever the layout already shows. The array is recycled once both are read.
     */
    public final void applyAttributes(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomNoContentView);
        String content = typedArray.getString(0);
        if(!TextUtils.isEmpty(content)){
            textView.setText(content);
        }
        Drawable logoDrawable = typedArray.getDrawable(1);
        if(logoDrawable != null){
            imageView.setImageDrawable(logoDrawable);
        }
        typedArray.recycle();
    }

    public CustomNoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Orientation is set in code so the inflated children stack vertically.
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.custom_nocontent_view, this, true);
        textView = findViewById(R.id.textView);
        imageView = findViewById(R.id.imageView);
        applyAttributes(context, attrs);
    }

    public void setContent(String content){
        // An empty string keeps the current message; null is passed on to setText.
        if (!TextUtils.equals("", content)) {
            textView.setText(content);
        }
    }

    public void setLogo(int resId) {
        imageView.setImageResource(resId);
    }
}
