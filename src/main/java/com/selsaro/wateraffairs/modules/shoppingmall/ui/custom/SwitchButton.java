/*
 * Thin SwitchCompat subclass with no behaviour of its own, so order-screen layouts can name and
 * style it as one type.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch of the order screens (use points...). A compound button: checked state and
 * OnCheckedChangeListener as usual.
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    /**
     * The AttributeSet constructors let the view be inflated from XML; each only forwards to
     * SwitchCompat.
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
