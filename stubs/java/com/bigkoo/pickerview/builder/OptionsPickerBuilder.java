// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served): collects the options of a linked options picker. It carries the setter names the app calls.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener listener;
    public String titleText = "";
    public String submitText = "确定";
    public String cancelText = "取消";
    public int contentTextSize = 18;
    public int dividerColor = 0xFFD5D5D5;
    public int option1;
    public int option2;
    public int option3;
    public int backgroundColor = 0xFFFFFFFF;
    public int titleBackgroundColor = 0xFFF5F5F5;
    public int titleColor = 0xFF000000;
    public int cancelColor = 0xFF057DFF;
    public int submitColor = 0xFF057DFF;
    public int centerTextColor = 0xFF2A2A2A;
    public boolean centerLabel = true;
    public boolean outsideCancelable = true;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String text) { titleText = text; return this; }

    public OptionsPickerBuilder setSubmitText(String text) { submitText = text; return this; }

    public OptionsPickerBuilder setCancelText(String text) { cancelText = text; return this; }

    public OptionsPickerBuilder setContentTextSize(int size) { contentTextSize = size; return this; }

    public OptionsPickerBuilder setDividerColor(int color) { dividerColor = color; return this; }

    /**
     * Only the three-index form exists here; the library also takes one or two indices.
     */
    public OptionsPickerBuilder setSelectOptions(int o1, int o2, int o3) {
        option1 = o1;
        option2 = o2;
        option3 = o3;
        return this;
    }

    public OptionsPickerBuilder setBackgroundColor(int color) { backgroundColor = color; return this; }

    public OptionsPickerBuilder setBgColor(int color) { return setBackgroundColor(color); }

    public OptionsPickerBuilder setTitleBackgroundColor(int color) { titleBackgroundColor = color; return this; }

    public OptionsPickerBuilder setTitleBgColor(int color) { return setTitleBackgroundColor(color); }

    public OptionsPickerBuilder setTitleColor(int color) { titleColor = color; return this; }

    public OptionsPickerBuilder setCancelColor(int color) { cancelColor = color; return this; }

    public OptionsPickerBuilder setSubmitColor(int color) { submitColor = color; return this; }

    public OptionsPickerBuilder setCenterTextColor(int color) { centerTextColor = color; return this; }

    public OptionsPickerBuilder setTextColorCenter(int color) { return setCenterTextColor(color); }

    public OptionsPickerBuilder setCenterLabel(boolean center) { centerLabel = center; return this; }

    public OptionsPickerBuilder isCenterLabel(boolean center) { return setCenterLabel(center); }

    public OptionsPickerBuilder setOutsideCancelable(boolean cancelable) { outsideCancelable = cancelable; return this; }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) { return setOutsideCancelable(cancelable); }

    /**
     * This only passes the builder to the view; the library's view inflates and lays out its
     * option wheels when it is built.
     */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }
}
