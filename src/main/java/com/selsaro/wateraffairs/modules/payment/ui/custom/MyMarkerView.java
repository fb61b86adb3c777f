/*
 * A chart marker that, when a point is highlighted, shows the month for that index and the values
 * at the same index in the first two data sets, each followed by a unit suffix. The constructor
 * finds the container and three text views in the given layout. The b override fills them in
 * before passing the call on to the superclass. getOffset then centres the marker horizontally
 * above the touched point.
 */
package com.selsaro.wateraffairs.modules.payment.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.selsaro.wateraffairs.R;

import java.util.List;

//import unnamed.DataEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

@SuppressLint("ViewConstructor")
public class MyMarkerView extends MarkerView {
    public Context context;
    public LinearLayout container;

    public TextView monthText;
    public TextView firstValueText;
    public TextView secondValueText;

    /**
     * Suffix appended to both formatted values. It stays empty until setUnit is called, so plain
     * numbers are shown until then.
     */
    public String unit = "";

    public MyMarkerView(Context context, @LayoutRes int layoutResId) {
        super(context, layoutResId);

        this.context = context;

        // The layout passed in must contain these four ids, because b writes to all four views
        // without checking them.
        container = findViewById(R.id.container);
        monthText = findViewById(R.id.monthText);
        firstValueText = findViewById(R.id.firstValueText);
        secondValueText = findViewById(R.id.secondValueText);
    }

    /**
     * The views are filled only when there are at least two data sets and selectIndex is not -1.
     * Both sets are read at the same index, so each must have an entry there. The superclass call
     * at the end runs in every case.
     */
    @Override
    public void b(Entry e, Highlight highlight, int selectIndex, List<? extends IDataSet<? extends Entry>> dataSets) {
        // 需要两组数据
        if (null != dataSets && selectIndex != -1 && dataSets.size() >= 2) {
            Entry dataEntry = dataSets.get(0).getEntryForIndex(selectIndex);
            Entry dataEntry2 = dataSets.get(1).getEntryForIndex(selectIndex);

            // Zero decimal digits; with true as the third argument, MPAndroidChart's formatter
            // adds thousands separators.
            String value = Utils.formatNumber(dataEntry.getValue(), 0, true);
            String value2 = Utils.formatNumber(dataEntry2.getValue(),0 , true);

            String tag = "月";
            // selectIndex is zero-based, so index 0 is labelled month 1 and index 11 is labelled
            // month 12.
            monthText.setText((selectIndex + 1) + tag + "用水量");
            firstValueText.setText(value + unit);
            secondValueText.setText(value2 + unit);

            // Only the point at index 11 gets the _12 background drawable; every other index gets
            // the _8 one.
            if (selectIndex == 11) {
                container.setBackgroundResource(R.drawable.white_large_radius_bg_12);
            } else {
                container.setBackgroundResource(R.drawable.white_large_radius_bg_8);
            }
        }
        super.b(e, highlight, selectIndex, dataSets);
    }

    /**
     * Negative half the width moves the marker left so it is centred on the point, and negative
     * full height puts its bottom edge at the point. For example, a 200×80 view gets the offset
     * (-100, -80).
     */
    @Override
    public MPPointF getOffset() {
        //取消默认的偏移逻辑
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
