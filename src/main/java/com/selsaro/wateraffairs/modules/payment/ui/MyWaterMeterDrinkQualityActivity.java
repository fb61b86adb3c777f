/*
 * Shows drinking-water quality for one water meter as two swipeable tabs under a title bar: a
 * real-time page and a report page. launch puts the meter number and water company id from a list
 * item into the intent. onCreate reads them back and calls finish when either is empty; otherwise
 * it stores both on the view model and starts its real-time and report loads before building the
 * tabs. The pager adapter and the tab navigator both read the same fragment list, so it must be
 * filled before either is attached. attachIndicator then forwards pager events to the tab strip so
 * the highlight follows swipes.
 */
package com.selsaro.wateraffairs.modules.payment.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.modules.payment.fragment.MyWaterMeterDrinkQualityRealTimeFragment;
import com.selsaro.wateraffairs.modules.payment.fragment.MyWaterMeterDrinkQualityReportFragment;
import com.selsaro.wateraffairs.modules.payment.model.MyWaterMeterListItemModel;
import com.selsaro.wateraffairs.modules.payment.vm.MyWaterMeterDrinkQualityViewModel;

import glong.libs.widget.CommonTitleBar;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import unnamed.DensityUtils;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import unnamed.ListUtils2;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class MyWaterMeterDrinkQualityActivity extends BaseActivity {

    public DrinkQualityViewHolder viewHolder;
    public MyWaterMeterDrinkQualityViewModel viewModel;

    /**
     * Tab pages in display order: entry i is page i of the pager and also supplies the title of
     * tab i.
     */
    private ArrayList<BaseFragment> fragments;

    //启动方法
    public static void launch(Activity context, MyWaterMeterListItemModel item) {

        Intent intent = new Intent(context, MyWaterMeterDrinkQualityActivity.class);

        // Only the two identifiers travel in the intent, not the whole item, and these key strings
        // must match the ones read in onCreate.
        intent.putExtra("waterMeterNo", item.getWaterMeterNo());
        intent.putExtra("waterCompanyId", item.getWaterCompanyId() );

        context.startActivity(intent);
    }


    //生命周期
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both flags are set before super.onCreate so they are already in place while the base
        // class's onCreate runs; this screen sets its content view itself through
        // DrinkQualityViewHolder.
        bindViewsEnabled = false;
        immersionBarEnabled = false;

        super.onCreate(savedInstanceState);

        String waterMeterNo = getIntent().getStringExtra("waterMeterNo");
        String waterCompanyId = getIntent().getStringExtra("waterCompanyId");

        // TextUtils.isEmpty treats null and "" alike, so a missing extra and an empty value both
        // end here; finish plus return keeps the rest of onCreate from running.
        if (TextUtils.isEmpty(waterMeterNo) || TextUtils.isEmpty(waterCompanyId)) {
            //异常处理
            showDebugToast("传参错误");
            finish();
            return;
        }

        // Building the holder sets the content view and looks up the views, so it has to come
        // before setStatusBarForView uses titleBar.
        viewHolder = new DrinkQualityViewHolder(this);
        setStatusBarForView(viewHolder.titleBar, true);

        viewModel = createViewModel(MyWaterMeterDrinkQualityViewModel.class);
        // The identifiers are assigned before the loads start, so the view model already holds
        // them when loadRealtime and loadReports run.
        viewModel.waterCompanyId = waterCompanyId;
        viewModel.waterMeterNo = waterMeterNo;

        viewModel.loadRealtime();
        viewModel.loadReports();

        // The list is filled before the adapter and navigator are attached because both take their
        // item count from it; with an empty list no page or tab would appear.
        this.fragments = new ArrayList<>(2);
        fragments.add(MyWaterMeterDrinkQualityRealTimeFragment.newInstance());
        fragments.add(MyWaterMeterDrinkQualityReportFragment.newInstance());

        viewHolder.pager.setAdapter(new DrinkQualityPagerAdapter(this));
        // The container is made visible only on this path; the early finish above never reaches
        // it.
        viewHolder.container.setVisibility(View.VISIBLE);
        viewHolder.bindNavigator(this);
    }

    /**
     * Serves pages from the activity's fragment list rather than creating new ones: createFragment
     * returns the prebuilt instance at the position, and getItemCount is the list size.
     */
    public class DrinkQualityPagerAdapter extends FragmentStateAdapter {

        public DrinkQualityPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(fragments);
        }
    }

    /**
     * @desc: 界面UI视图类
     */
    public class DrinkQualityViewHolder {

        private CommonTitleBar titleBar;
        private FrameLayout container;

        private MagicIndicator indicator;

        private ViewPager2 pager;

        public DrinkQualityViewHolder(Activity view) {
            view.setContentView(R.layout.activity_drink_quality_bar);

            titleBar = view.findViewById(R.id.mTitlebar);
            container = view.findViewById(R.id.container);
            indicator = view.findViewById(R.id.indicator);
            pager = view.findViewById(R.id.pager);
        }

        /**
         * Builds the tab strip: one clipped title per fragment, a single rounded highlight behind
         * the selected title, and a tap on a title that moves the pager to its page.
         */
        private void bindNavigator(Activity activity) {
            CommonNavigator navigator = new CommonNavigator(activity);
            navigator.setAdapter(new CommonNavigatorAdapter() {

                @Override
                public int getCount() {
                    return ListUtils2.size(fragments);
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);

                    // The highlight fills the 28dp strip minus 1dp at top and bottom: 28 - 2 * 1 =
                    // 26dp of line height, with a 13dp radius and a 1dp offset from the bottom
                    // edge.
                    float height = UIUtil.dip2px(context, 28.0D);
                    float padding = UIUtil.dip2px(context, 1.0D);
                    float lineHeight = height - 2 * padding;

                    indicator.setLineHeight(lineHeight);
                    // A radius of half the line height makes both ends of the highlight fully
                    // round.
                    indicator.setRoundRadius(lineHeight / 2);
                    indicator.setYOffset(padding);

                    indicator.setColors(Color.parseColor("#58c5b6"));

                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int position) {
                    ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                    titleView.setTextSize(DensityUtils.sp2px(context, 12F));
                    // Each title comes from its fragment's getTitle, so the tab labels follow the
                    // list order.
                    titleView.setText(((BaseFragment) ListUtils2.get(fragments, position)).getTitle());
                    titleView.setTextColor(Color.parseColor("#737275"));
                    // ClipPagerTitleView draws the part of the text under the highlight in the
                    // clip colour (white here) and the rest in the grey text colour.
                    titleView.setClipColor(Color.WHITE);

                    int p = DensityUtils.dp2px(context, 20F);

                    titleView.setPadding(p, 0, p, 0);
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is captured separately for each title view, so each tab
                            // jumps to its own page.
                            pager.setCurrentItem(position);
                        }

                    });

                    return titleView;
                }
            });

            indicator.setNavigator(navigator);

            // The navigator only draws the tabs and does not listen to the pager, so the pager's
            // callbacks are wired to it here.
            attachIndicator(indicator, pager);

        }
    }

    /**
     * Registers one callback on the pager that passes each of its three events unchanged to the
     * indicator, so the tab highlight tracks swipes as well as taps.
     */
    public static void attachIndicator(final MagicIndicator indicator, ViewPager2 pager) {


        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.a(state);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.c(position);
            }
        });
    }


}
