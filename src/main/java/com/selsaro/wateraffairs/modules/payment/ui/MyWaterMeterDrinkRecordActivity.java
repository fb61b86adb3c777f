/*
 * Shows a water meter's usage records and its usage tendency as two swipeable tabs. launch puts
 * the whole list item into the intent as a Serializable extra, and onCreate reads it back, calling
 * finish when it is missing. onCreate then builds both tab fragments (the tendency page receives
 * the item), then the views and tab strip, then the record and tendency view models. It copies the
 * meter number and company id onto the record view model before attaching the pager adapter. One
 * fragment list drives the page count, the tab count and the tab titles, and attachIndicator keeps
 * the tab highlight in step with the pager.
 */
package com.selsaro.wateraffairs.modules.payment.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.modules.payment.fragment.MyWaterMeterCommonUsageTendencyFragment;
import com.selsaro.wateraffairs.modules.payment.fragment.MyWaterMeterDrinkUsageRecordFragment;
import com.selsaro.wateraffairs.modules.payment.model.MyWaterMeterListItemModel;
import com.selsaro.wateraffairs.modules.payment.vm.MyWaterMeterDrinkRecordViewModel;
import com.selsaro.wateraffairs.modules.payment.vm.MyWaterMeterTendencyViewModel;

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

public class MyWaterMeterDrinkRecordActivity extends BaseActivity {

    /**
     * The meter this screen is about, taken from the intent; a null value ends the activity in
     * onCreate.
     */
    public MyWaterMeterListItemModel listItem;

    public DrinkRecordViewHolder viewHolder;
    public MyWaterMeterDrinkRecordViewModel recordViewModel;
    public MyWaterMeterTendencyViewModel tendencyViewModel;
    private ArrayList<BaseFragment> fragments;

    //启动方法
    public static void launch(Activity context, MyWaterMeterListItemModel item) {

        Intent intent = new Intent(context, MyWaterMeterDrinkRecordActivity.class);

        // The key must match the one read in onCreate, and the cast there expects a
        // MyWaterMeterListItemModel stored under it.
        intent.putExtra("MyWatermeterModel", item);

        context.startActivity(intent);
    }


    //生命周期
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both flags are set before super.onCreate so they are already in place while the base
        // class's onCreate runs; this screen sets its content view itself through
        // DrinkRecordViewHolder.
        bindViewsEnabled = false;
        immersionBarEnabled = false;

        super.onCreate(savedInstanceState);

        listItem = (MyWaterMeterListItemModel) getIntent().getSerializableExtra("MyWatermeterModel");

        // Starting the activity without the extra yields null here; finish plus return stops the
        // setup before anything uses listItem.
        if (listItem == null) {
            //异常处理
            showDebugToast("MyWaterMeterListItemModel 为空");
            finish();
            return;
        }

        // The list is filled before the view holder is built because the holder's constructor
        // calls setupNavigator, and the navigator reads this list for its tab count and titles.
        this.fragments = new ArrayList<>(2);
        fragments.add(MyWaterMeterDrinkUsageRecordFragment.newInstance());
        fragments.add(MyWaterMeterCommonUsageTendencyFragment.newInstance(listItem));

        //初始化界面
        viewHolder = new DrinkRecordViewHolder(this);
        // titleBar exists only after the view holder has set the content view, so this call must
        // follow it.
        setStatusBarForView(viewHolder.titleBar, true);

        //初始化 viewmodel
        recordViewModel = createViewModel(MyWaterMeterDrinkRecordViewModel.class);
        tendencyViewModel = createViewModel(MyWaterMeterTendencyViewModel.class);

        // Only the record view model gets the meter identifiers here; this activity sets nothing
        // on the tendency view model after creating it.
        recordViewModel.waterMeterNo = listItem.getWaterMeterNo();
        recordViewModel.waterCompanyId = listItem.getWaterCompanyId();


        // The adapter is attached last, after the fragment list and both view models exist.
        viewHolder.pager.setAdapter(new DrinkRecordPagerAdapter(this));

    }

    /**
     * Serves pages from the activity's fragment list rather than creating new ones: createFragment
     * returns the prebuilt instance at the position, and getItemCount is the list size.
     */
    public class DrinkRecordPagerAdapter extends FragmentStateAdapter {

        public DrinkRecordPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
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
    public class DrinkRecordViewHolder {

        private CommonTitleBar titleBar;

        private MagicIndicator indicator;

        private ViewPager2 pager;

        /**
         * Sets the content view, finds the views and builds the tab strip at once, so the fragment
         * list must already be filled when this constructor runs.
         */
        public DrinkRecordViewHolder(Activity view) {
            view.setContentView(R.layout.activity_drink_record_bar);

            titleBar = view.findViewById(R.id.mTitlebar);
            indicator = view.findViewById(R.id.indicator);
            pager = view.findViewById(R.id.pager);

            this.setupNavigator(view);
        }

        /**
         * Builds one clipped title per fragment over a single rounded highlight; tapping a title
         * moves the pager to that page.
         */
        private void setupNavigator(Activity activity) {
            CommonNavigator navigator = new CommonNavigator(activity);
            navigator.setAdapter(new CommonNavigatorAdapter() {

                @Override
                public int getCount() {
                    return ListUtils2.size(fragments);
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);

                    // 28dp strip minus 1dp at top and bottom gives a 26dp line; half of that,
                    // 13dp, rounds both ends fully, and a 1dp offset keeps it off the bottom edge.
                    float height = UIUtil.dip2px(context, 28.0D);
                    float padding = UIUtil.dip2px(context, 1.0D);
                    float lineHeight = height - 2 * padding;

                    indicator.setLineHeight(lineHeight);
                    indicator.setRoundRadius(lineHeight / 2);
                    indicator.setYOffset(padding);

                    indicator.setColors(Color.parseColor("#58c5b6"));

                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int position) {
                    ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                    titleView.setTextSize(DensityUtils.sp2px(context, 12F));
                    // Tab text comes from each fragment's getTitle, so the labels follow the list
                    // order.
                    titleView.setText(((BaseFragment) ListUtils2.get(fragments, position)).getTitle());
                    titleView.setTextColor(Color.parseColor("#737275"));
                    // The text under the highlight is drawn in the clip colour (white), and the
                    // rest in the grey text colour.
                    titleView.setClipColor(Color.WHITE);

                    int p = DensityUtils.dp2px(context, 20F);

                    titleView.setPadding(p, 0, p, 0);
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each title view captures its own position, so each tab opens its own
                            // page.
                            pager.setCurrentItem(position);
                        }

                    });

                    return titleView;
                }
            });

            indicator.setNavigator(navigator);

            // The navigator does not listen to the pager by itself; this call wires the pager's
            // callbacks to it.
            attachIndicator(indicator, pager);

        }
    }

    /**
     * Registers one callback on the pager that passes each of its three events unchanged to the
     * indicator, so the highlight slides with swipes as well as taps.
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
