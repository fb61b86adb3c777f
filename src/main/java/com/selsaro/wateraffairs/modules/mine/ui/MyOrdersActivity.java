/*
 * Shows the user's orders as five swipeable tabs. OrderPagerAdapter builds one
 * MyOrderOriginFragment per status up front and feeds them to a ViewPager2. initIndicator builds a
 * MagicIndicator whose titles come from the same adapter, and forwards the pager's scroll and
 * selection callbacks to it. It also logs an analytics event for each selected tab. The starting
 * tab comes from the "index" extra, which onNewIntent also honours, and
 * orderViewModel.refreshMyTraces is called once in onCreate.
 */
package com.selsaro.wateraffairs.modules.mine.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.mine.ui.fragment.MyOrderOriginFragment;
import com.selsaro.wateraffairs.modules.mine.vm.MyOrderViewModel;
import com.umeng.analytics.MobclickAgent;

import glong.libs.widget.CommonTitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import unnamed.DensityUtils;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import unnamed.ListUtils2;

/**
 * 说明：我的订单（各状态）
 */
public class MyOrdersActivity extends BaseActivity {
    public OrdersViews views;
    public OrderPagerAdapter pagerAdapter;
    public MyOrderViewModel orderViewModel;

    /**
     * index is the tab position to open, matching fragment positions 0 to 4 in OrderPagerAdapter.
     */
    public static void start(Activity activity, int index) {
        Intent intent = new Intent(activity, MyOrdersActivity.class);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        immersionBarEnabled = false;
        bindViewsEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        views = new OrdersViews(this);
        setStatusBarForView(views.titleBar, true);
        orderViewModel = getViewModel(MyOrderViewModel.class);
        pagerAdapter = new OrderPagerAdapter();
        views.viewPager.setAdapter(pagerAdapter);
        // Fixes left-to-right direction so swipe order matches the indicator's title order.
        views.viewPager.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // A limit of 4 on each side of the current page keeps all five order pages alive while the
        // user switches tabs.
        views.viewPager.setOffscreenPageLimit(4);
        // initIndicator registers the page change callback, so it is in place before the starting
        // tab is set on the next line.
        initIndicator();
        views.viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
        orderViewModel.refreshMyTraces();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        views.viewPager.setCurrentItem(intent.getIntExtra("index", 0));
    }

    public final void initIndicator() {
        MagicIndicator indicator = views.indicator;
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the indicator's width; with getTitleWeight
        // returning 1/count, five tabs get 0.2 each.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f / getCount();
            }

            @Override
            public int getCount() {
                // The tab count follows the adapter, so there is always one title per page.
                return pagerAdapter.getItemCount();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.colorPrimary));
                // MODE_EXACTLY draws the underline at the fixed width set next, 30 dp converted to
                // pixels, instead of spanning the whole title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtils.dip2px(getHostActivity(), 30));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setText(pagerAdapter.getTitle(position));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                title.setNormalColor(getResources().getColor(R.color.color_989999));
                title.setSelectedColor(getResources().getColor(R.color.color_262828));
                // Tapping a title selects its page; the pager callback below then moves the
                // indicator.
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        views.viewPager.setCurrentItem(position);
                    }
                });
                return title;
            }
        });
        indicator.setNavigator(navigator);
        // The indicator is driven only through these forwarded calls, so each pager event is
        // passed on by hand.
        views.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                views.indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                views.indicator.onPageSelected(position);
                // Each tab position from 0 to 4 logs its own event ID and label through
                // MobclickAgent; any other position logs nothing.
                switch (position) {
                    default:
                        break;
                    case 0:
                        MobclickAgent.onEvent(getHostActivity(),"4127","全部");
                        break;
                    case 1:
                        MobclickAgent.onEvent(getHostActivity(),"4208","待付款");
                        break;
                    case 2:
                        MobclickAgent.onEvent(getHostActivity(),"4209","待发货");
                        break;
                    case 3:
                        MobclickAgent.onEvent(getHostActivity(),"4210","待收获");
                        break;
                    case 4:
                        MobclickAgent.onEvent(getHostActivity(),"4211","待评价");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                views.indicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Static holder for the three views found in the layout; it registers no click listeners.
     */
    public static class OrdersViews implements View.OnClickListener, AutoCloseable {

        public CommonTitleBar titleBar;
        public MagicIndicator indicator;
        public ViewPager2 viewPager;

        public OrdersViews(Activity activity) {
            titleBar = activity.findViewById(R.id.title_bar);
            indicator = activity.findViewById(R.id.indicator);
            viewPager = activity.findViewById(R.id.view_pager);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
        }

        @Override
        public void close() {
            titleBar = null;
            indicator = null;
            viewPager = null;
        }
    }

    /**
     * An inner class, so it can pass the activity to FragmentStateAdapter and call getString.
     */
    public class OrderPagerAdapter extends FragmentStateAdapter {

        public MyOrderOriginFragment[] fragments;

        /**
         * All five fragments are created here and createFragment returns them, so each position is
         * backed by the same instance for the adapter's lifetime.
         */
        public OrderPagerAdapter() {
            super(MyOrdersActivity.this);
            fragments = new MyOrderOriginFragment[5];
            fragments[0] = MyOrderOriginFragment.newInstance(0
                    , getString(R.string.string_my_order_all));
            fragments[1] = MyOrderOriginFragment.newInstance(1
                    , getString(R.string.string_my_order_unpaid));
            fragments[2] = MyOrderOriginFragment.newInstance(2
                    , getString(R.string.string_my_order_dispatched));
            fragments[3] = MyOrderOriginFragment.newInstance(3
                    , getString(R.string.string_my_order_finished));
            fragments[4] = MyOrderOriginFragment.newInstance(4
                    , getString(R.string.string_my_order_using));
        }

        /**
         * The tab title is the getOrderType value of the fragment at that position.
         */
        public String getTitle(int position) {
            return fragments[position].getOrderType();
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments[position];
        }

        @Override
        public int getItemCount() {
            // Counts the fragments array through ListUtils2.size; the indicator's getCount uses
            // this same value.
            return ListUtils2.size(fragments);
        }

    }
}
