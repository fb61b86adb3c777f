/*
 * Drives the user's score screen: a header showing the total and the in, out and expire sums from
 * MyScoreViewModel.scoreMain, a year picker, and a three-page ViewPager2 whose tab strip is a
 * MagicIndicator. onCreate builds the view holder, subscribes renderScore to the view model, then
 * calls init. init creates the pager adapter before initIndicator, because the navigator adapter
 * reads page counts and titles from it. Choosing a year, at start-up or from the wheel dialog,
 * pushes that year string to every sub-fragment through ScorePagerAdapter.updateYear. The header
 * controls open other screens, and each logs an analytics event.
 */
package com.selsaro.wateraffairs.modules.mine.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.dialog.WheelSingleSelectDialog;
import com.selsaro.wateraffairs.modules.main.ui.ProtocolActivity;
import com.selsaro.wateraffairs.modules.mine.model.ScoreMainModel;
import com.selsaro.wateraffairs.modules.mine.ui.fragment.MyScoreSubFragment;
import com.selsaro.wateraffairs.modules.mine.vm.MyScoreViewModel;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeActivity;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import unnamed.DensityUtils;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import unnamed.ListUtils2;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import unnamed.ViewPager2Helper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class MyScoreActivity extends BaseActivity {
    public MyScoreViews views;
    public MyScoreViewModel viewModel;
    public ScorePagerAdapter pagerAdapter;
    /**
     * Earliest year offered in the picker; init lists every year from the later of this and the
     * current year down to it.
     */
    public final int startYear = 2019;
    /**
     * Filled once by init, newest year first; each item pairs the formatted label shown to the
     * user with the bare year string handed to the fragments.
     */
    public final List<WheelSingleSelectDialog.PickerItem<String>> yearOptions = new ArrayList<>();
    /**
     * Set only from yearOptions in init; a choice made in the dialog updates the fragments and the
     * label without changing this field.
     */
    public WheelSingleSelectDialog.PickerItem<String> selectedYearItem;
    /**
     * Created on the first showYearDialog call and reused on every later call.
     */
    public WheelSingleSelectDialog yearDialog;

    /**
     * Looks up the screen's widgets once and routes clicks from the four clickable ones to the
     * activity's open and show methods. It must be built after setContentView, because the lookups
     * need the inflated layout and the setOnClickListener calls dereference their results.
     */
    public class MyScoreViews implements View.OnClickListener, AutoCloseable {
        public CommonTitleBar titleBar;
        public AppCompatTextView explainButton;
        public AppCompatTextView userScoreText;
        public AppCompatImageView waterMeterImage;
        public AppCompatTextView yearText;
        public AppCompatTextView exchangeButton;
        public AppCompatTextView inSumText;
        public AppCompatTextView outSumText;
        public AppCompatTextView expireSumText;
        public MagicIndicator indicator;
        public ViewPager2 pager;

        public MyScoreViews(Activity host) {
            titleBar = host.findViewById(R.id.my_score_header);
            explainButton = host.findViewById(R.id.my_score_explain_button);
            explainButton.setOnClickListener(this);
            userScoreText = host.findViewById(R.id.my_score_user_score_text);
            waterMeterImage = host.findViewById(R.id.my_score_water_meter_image);
            waterMeterImage.setOnClickListener(this);
            yearText = host.findViewById(R.id.my_score_year_text);
            yearText.setOnClickListener(this);
            exchangeButton = host.findViewById(R.id.my_score_exchange_button);
            exchangeButton.setOnClickListener(this);
            inSumText = host.findViewById(R.id.my_score_in_sum_text);
            outSumText = host.findViewById(R.id.my_score_out_sum_text);
            expireSumText = host.findViewById(R.id.my_score_expire_sum_text);
            indicator = host.findViewById(R.id.my_score_indicator);
            pager = host.findViewById(R.id.my_score_pager);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.my_score_explain_button == id) {
                openExplanation();
            } else if (R.id.my_score_water_meter_image == id) {
                openWaterMeter();
            } else if (R.id.my_score_year_text == id) {
                showYearDialog();
            } else if (R.id.my_score_exchange_button == id) {
                openExchange();
            }
        }

        /**
         * Detaches this listener from each clickable view before dropping every reference, so
         * those views no longer point back at the holder.
         */
        @Override
        public void close() {
            titleBar = null;
            if (null != explainButton) {
                explainButton.setOnClickListener(null);
                explainButton = null;
            }
            userScoreText = null;
            if (null != waterMeterImage) {
                waterMeterImage.setOnClickListener(null);
                waterMeterImage = null;
            }
            if (null != yearText) {
                yearText.setOnClickListener(null);
                yearText = null;
            }
            if (null != exchangeButton) {
                exchangeButton.setOnClickListener(null);
                exchangeButton = null;
            }
            inSumText = null;
            outSumText = null;
            expireSumText = null;
            indicator = null;
            pager = null;
        }
    }

    /**
     * Holds the three sub-fragments for the in, out and expire records, created up front so
     * updateYear and getPageTitle can reach them before the pager asks for any page.
     */
    public class ScorePagerAdapter extends FragmentStateAdapter {
        public MyScoreSubFragment[] fragments;

        public ScorePagerAdapter() {
            super(MyScoreActivity.this);
            fragments = new MyScoreSubFragment[3];
            fragments[0] = MyScoreSubFragment.newInstance("in");
            fragments[1] = MyScoreSubFragment.newInstance("out");
            fragments[2] = MyScoreSubFragment.newInstance("expire");
        }

        /**
         * Passes the same year string to all three fragments, so every tab filters on one year.
         */
        public void updateYear(String year) {
            for (MyScoreSubFragment fragment : fragments) {
                fragment.setFilter(year);
            }
        }

        /**
         * Tab text comes from each fragment's tag name and is read by the indicator's title views.
         */
        public String getPageTitle(int position) {
            return fragments[position].getTagName();
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the stored instance rather than a new one, so positions 0, 1 and 2 map to
            // in, out and expire.
            return fragments[position];
        }

        @Override
        public int getItemCount() {
            return ListUtils2.length(fragments);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both flags are assigned before super.onCreate, so they already hold false when the base
        // class's onCreate runs.
        immersionBarEnabled = false;
        bindViewsEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score);
        views = new MyScoreViews(this);
        setStatusBarForView(views.titleBar, true);
        viewModel = getViewModel(MyScoreViewModel.class);
        // renderScore writes to the views, so the holder must exist before this subscription is
        // made.
        viewModel.scoreMain.observe(this, this::renderScore);
        // init uses the views and the year strings, so it runs after the layout and the holder are
        // set up.
        init();
    }

    /**
     * Fills the header from the model, formatting each sum into its own string resource; when the
     * event carries no model, the labels keep their previous text.
     */
    public final void renderScore(EventLiveData.EventData<ScoreMainModel> data) {
        ScoreMainModel model = data.getData();
        if (null != model) {
            views.userScoreText.setText(model.getUserScore());
            views.inSumText.setText(getString(R.string.my_score_in_sum, model.getInsum()));
            views.outSumText.setText(getString(R.string.my_score_out_sum, model.getOutsum()));
            views.expireSumText.setText(getString(R.string.my_score_expire_sum, model.getExpiresum()));
        }
    }

    public final void init() {
        pagerAdapter = new ScorePagerAdapter();
        views.pager.setAdapter(pagerAdapter);
        // Fixes left-to-right page order whatever the locale's layout direction, so the swipe
        // order matches the tab order.
        views.pager.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // With three pages, a limit of two keeps both other pages alive from any position; on page
        // 0, for example, pages 1 and 2 stay created.
        views.pager.setOffscreenPageLimit(2);

        // Needs pagerAdapter, assigned above, because the navigator's count and titles are read
        // from it.
        initIndicator();

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // If the device clock reports a year earlier than startYear, max equals startYear and the
        // list holds just that year. A current year of startYear + 2 gives three entries, newest
        // first.
        int max = Math.max(startYear, currentYear);
        // The resource is a format mask: each year number is substituted into it for the label,
        // while the item's value stays the plain year.
        String yearMask = getString(R.string.report_detail_year);
        for (int i = max; i >= startYear; i--) {
            yearOptions.add(new WheelSingleSelectDialog.PickerItem<>(String.format(yearMask, String.valueOf(i)), String.valueOf(i)));
        }
        // The loop always runs at least once because max is never below startYear, so index 0
        // exists and holds the newest year.
        selectedYearItem = yearOptions.get(0);
        views.yearText.setText(selectedYearItem.text);

        // Applies the default year to the fragments before the user opens the picker.
        pagerAdapter.updateYear(selectedYearItem.value);
    }

    public final void initIndicator() {
        // Adjust mode spreads the titles across the bar, and getTitleWeight gives each page the
        // same share.
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagerAdapter.getItemCount();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.color_text_main));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtils.dp2px(getHostActivity(), 30.0F));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(pagerAdapter.getPageTitle(position));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                titleView.setNormalColor(getResources().getColor(R.color.color_text_2));
                titleView.setSelectedColor(getResources().getColor(R.color.color_text_1));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager to that title's page.
                        views.pager.setCurrentItem(position);
                    }
                });
                return titleView;
            }

            // The weight is derived from the page count, so three pages give each title one third.
            @Override
            public float getTitleWeight(Context context, int index) {
                // Titles share the width equally
                return 1.0f / getCount();
            }
        });

        views.indicator.setNavigator(navigator);
        ViewPager2Helper.bind(views.indicator, views.pager);
    }

    /**
     * Opens the shop screen with a title argument and logs an analytics event with a fixed id and
     * label.
     */
    public final void openExchange() {
        ShopLifeActivity.start(getHostActivity(), "我的积分");
        MobclickAgent.onEvent(getHostActivity(), "4228", "我的积分-兑换");
    }

    /**
     * Opens the water-meter screen and logs its own analytics event.
     */
    public final void openWaterMeter() {
        startActivity(new Intent(this, MyWaterMeterActivity.class));
        MobclickAgent.onEvent(getHostActivity(), "4229", "我的积分-缴水费赚积分");
    }

    /**
     * Opens ProtocolActivity with fixed arguments and logs an analytics event.
     */
    public void openExplanation() {
        ProtocolActivity.start(this, 5, null, null);
        MobclickAgent.onEvent(getHostActivity(), "4227", "我的积分-积分说明");
    }

    /**
     * Marks the year label as selected while the dialog is open, and the dismiss listener clears
     * that state. The first call builds the dialog through showDialog and keeps it; later calls
     * reuse it with show(), so the listeners set once stay attached. Every call logs an event.
     */
    public final void showYearDialog() {
        views.yearText.setSelected(true);
        if (null == yearDialog) {
            yearDialog = WheelSingleSelectDialog.showDialog(this, yearOptions, getResources().getString(R.string.report_detail_title), new WheelSingleSelectDialog.OnSelectListener() {
                @Override
                public void onSelected(WheelSingleSelectDialog dialog, Object pickerItem, int selectedIndex) {
                    // The cast holds because the dialog was given yearOptions, whose items are all
                    // PickerItem<String>.
                    WheelSingleSelectDialog.PickerItem<String> item = (WheelSingleSelectDialog.PickerItem<String>) pickerItem;
                    pagerAdapter.updateYear(item.value);
                    views.yearText.setText(item.text);
                }
            });
            yearDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    views.yearText.setSelected(false);
                }
            });
        } else {
            yearDialog.show();
        }
        MobclickAgent.onEvent(getHostActivity(), "4230", "我的积分-选择年份");
    }

    /**
     * Launches this screen from any activity; no extras are needed.
     */
    public static void start(Activity host) {
        host.startActivity(new Intent(host, MyScoreActivity.class));
    }
}
