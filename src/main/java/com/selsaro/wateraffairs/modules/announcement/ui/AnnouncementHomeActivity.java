/*
 * Hosts a tabbed list of announcements in one of three modes, guide, notice or article, chosen by
 * the currentPageType extra that the static start methods put in the intent. onCreate checks that
 * extra, and for guide and notice also a chosen company, then sets the title and background and
 * wires the ViewPager to AnnouncementPagerAdapter and to the MagicIndicator. It then asks
 * AnnouncementViewModel for tabs and banners. Each tab event arrives in onDataChanged, which
 * matches the adapter's fragment list to the regions and refreshes both the pager and the
 * indicator. AnnouncementHomeViews holds the views found in the layout and sends search clicks to
 * openSearch.
 */
package com.selsaro.wateraffairs.modules.announcement.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.announcement.fragment.AnnouncementListFragment;
import com.selsaro.wateraffairs.modules.announcement.vm.AnnouncementViewModel;
import com.selsaro.wateraffairs.modules.articlesearch.ui.ArticleSearchActivity;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;
import glong.libs.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import unnamed.ListUtils2;
import unnamed.LocationPrefs;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import unnamed.RegionNode;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * 首页公告中心
 */
public class AnnouncementHomeActivity extends BaseActivity {

    /**
     * homeViews is only assigned after the type and company checks pass, so it stays null when
     * onCreate finishes early.
     */
    public AnnouncementHomeViews homeViews;
    public AnnouncementViewModel viewModel;
    public AnnouncementPagerAdapter pagerAdapter;


    /**
     * Skips the jump when the activity is already finishing; onDataChanged calls this once tabs
     * have been synced.
     */
    private void scrollToPage(int index) {
        if (isFinishing()) {
            return;
        }

        homeViews.viewPager.setCurrentItem(index);
    }


    /**
     * 公告页
     */
    public static void startGuide(Activity activity, int currentIndex) {
        // Only this entry point stores an index extra; the other two leave it absent, so
        // onDataChanged reads its default 0 and does not scroll.
        Intent intent = new Intent(activity, AnnouncementHomeActivity.class);
        intent.putExtra("currentPageType", "guide");
        intent.putExtra("index", currentIndex);
        activity.startActivity(intent);
    }

    /**
     * 通知页
     */
    public static void startNotice(Activity activity) {
        Intent intent = new Intent(activity, AnnouncementHomeActivity.class);
        intent.putExtra("currentPageType", "notice");
        activity.startActivity(intent);
    }

    /**
     * 文章推荐页
     */
    public static void startArticle(Activity activity) {
        Intent intent = new Intent(activity, AnnouncementHomeActivity.class);
        intent.putExtra("currentPageType", "article");
        activity.startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both flags are assigned before super.onCreate, so anything the base class does with them
        // during that call already sees false.
        this.bindViewsEnabled = false;
        this.immersionBarEnabled = false;
        super.onCreate(savedInstanceState);

        String currentPageType = getIntent().getStringExtra("currentPageType");
        // Without a type none of the later switches would match, so the screen is closed at once
        // with a warning log and a debug toast.
        if (TextUtils.isEmpty(currentPageType)) {
            Logger.warning(tag, "没有传递类型");
            showDebugToast("没有传递类型");
            finish();
            return;
        } else if (!"article".equals(currentPageType)) {
            CompanyInfoModel mCompanyInfoModel = LocationPrefs.getChoosedCompany(this);
            if (mCompanyInfoModel == null || TextUtils.isEmpty(mCompanyInfoModel.getId())) {
                showShortToast(getString(R.string.tip_no_company));
                finish();
                return;
            }
        }

        // 初始化根视图
        setContentView(R.layout.activity_announcement_home);
        homeViews = new AnnouncementHomeViews(this);
        setStatusBarForView(homeViews.titleBar, false);


        // The view model keeps the type; onPageSelected and openSearch read it back through
        // getType.
        viewModel = getViewModel(AnnouncementViewModel.class);
        viewModel.setType(currentPageType);
        observeModel(viewModel);

        // A type other than these three passes the checks above but gets no title or background
        // here.
        switch (currentPageType) {
            case "guide": {
                homeViews.titleBar.setTitle(getString(R.string.title_guide));
                homeViews.container.setBackgroundResource(R.mipmap.img_bg_candy);
                break;
            }
            case "notice": {
                homeViews.titleBar.setTitle(getString(R.string.title_notice));
                homeViews.container.setBackgroundColor(getResources().getColor(R.color.cloud_500));
                break;
            }
            case "article": {
                homeViews.titleBar.setTitle(getString(R.string.title_article));
                homeViews.container.setBackgroundColor(getResources().getColor(R.color.cloud_500));
                break;
            }
        }

        // The adapter must exist before setupIndicator runs, because that method stores its
        // navigator adapter on pagerAdapter and counts titles from its fragment list. The
        // offscreen limit of 2 keeps up to two pages on each side of the current one attached.
        homeViews.viewPager.setAdapter(pagerAdapter = new AnnouncementPagerAdapter());
        homeViews.viewPager.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        homeViews.viewPager.setOffscreenPageLimit(2);


        // 初始化指示器
        setupIndicator();

        // The observer is registered before loadTabs so that the first tab event reaches
        // onDataChanged.
        viewModel.tabsLiveData.observe(this, this::onDataChanged);
        viewModel.loadTabs();

        viewModel.loadBanners();
    }


    /**
     * The navigator adapter reads its count and titles straight from pagerAdapter.fragments, so it
     * must be notified whenever that list changes, as onDataChanged does. The page change listener
     * forwards scroll events to the indicator and records an analytics event keyed by the page
     * type on each selection.
     */
    public final void setupIndicator() {
        MagicIndicator magicIndicator = homeViews.indicator;

        CommonNavigator commonNavigator = new CommonNavigator(this);

        pagerAdapter.navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // The title is the keyword of the fragment at the same index, so a title follows
                // setTypeAndKeyword once the navigator is notified.
                AnnouncementListFragment f = pagerAdapter.fragments.get(index);
                simplePagerTitleView.setText(f.getKeyword());
                simplePagerTitleView.setTextSize(Dimension.SP, 14);
                simplePagerTitleView.setNormalColor(Color.WHITE);
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setOnClickListener(v -> onTitleClicked(index, v));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(Color.WHITE);
                return linePagerIndicator;
            }

            private void onTitleClicked(int index, View view) {
                homeViews.viewPager.setCurrentItem(index);
            }
        };
        commonNavigator.setAdapter(pagerAdapter.navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        homeViews.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);

                switch (viewModel.getType()) {
                    case "guide":
                        MobclickAgent.onEvent(getHostActivity(), "4256", "分类");
                        break;
                    case "notice":
                        MobclickAgent.onEvent(getHostActivity(), "4263", "分类");
                        break;
                    case "article":
                        MobclickAgent.onEvent(getHostActivity(), "4259", "分类");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });

    }


    /**
     * Opens search for the current type, then records a search-bar analytics event keyed by the
     * same type; a type outside the three opens search but records nothing.
     */
    public final void openSearch() {
        ArticleSearchActivity.start(this, viewModel.getType());
        switch (viewModel.getType()) {
            case "guide":
                MobclickAgent.onEvent(getHostActivity(), "4258", "搜索栏");
                break;
            case "notice":
                MobclickAgent.onEvent(getHostActivity(), "4265", "搜索栏");
                break;
            case "article":
                MobclickAgent.onEvent(getHostActivity(), "4261", "搜索栏");
                break;
        }
    }


    /**
     * Syncs the pager's fragments with the region list carried by the event. Parameter 0 holds the
     * message, which only the error branch shows.
     */
    public final void onDataChanged(EventLiveData.EventData<List<RegionNode>> eventData) {

        final String message = (String) eventData.getParam(0);
        switch (eventData.getType()) {
            default:
                break;
            // Error events show the message and then fall through into the refresh branch, so the
            // tabs are still synced with whatever data the event carries.
            case ERROR_CONTENT:
            case ERROR_NETWORK: {
                showShortToast(message);
            }
            // 继续向下执行，同步页签
            case REFRESH:
            case DEFAULT: {


                // Walks up to the longer of the two lists, and the branches treat a null from
                // ListUtils2.get as no entry at that index. Example: 2 fragments and 3 regions
                // give size 3; indexes 0 and 1 retitle the existing fragments and index 2 appends
                // a new one.
                final int size = Math.max(ListUtils2.size(eventData.getData()), ListUtils2.size(pagerAdapter.fragments));
                for (int i = 0; i < size; ++i) {

                    AnnouncementListFragment oldFragment = ListUtils2.get(pagerAdapter.fragments, i);
                    RegionNode model = ListUtils2.get(eventData.getData(), i);

                    if (oldFragment == null && model != null) {
                        AnnouncementListFragment f = AnnouncementListFragment.newInstance(model.getId(), model.getName());
                        pagerAdapter.fragments.add(f);

                    } else if (oldFragment != null && model != null) {
                        oldFragment.setTypeAndKeyword(model.getId(), model.getName());

                    } else if (oldFragment != null) {
                        ListUtils2.remove(pagerAdapter.fragments, i);
                        break;
                    }
                    // else nothing to do
                }

                // The pager adapter is notified first and the navigator second, so the titles are
                // rebuilt from the updated list.
                pagerAdapter.notifyDataSetChanged();
                pagerAdapter.navigatorAdapter.notifyDataSetChanged();


                // 切换到对应的tab
                int index = getIntent().getIntExtra("index", 0);
                if (index != 0) {
                    runOnUiThread(() -> scrollToPage(index));
                }
            }
            break;
        }

    }


    /**
     * Fragments live in the list and are returned by position rather than created on demand; with
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment is resumed.
     */
    public class AnnouncementPagerAdapter extends FragmentPagerAdapter {

        /**
         * Set by setupIndicator and null until then; onDataChanged notifies it after each sync.
         */
        public CommonNavigatorAdapter navigatorAdapter;

        public final List<AnnouncementListFragment> fragments = new ArrayList<>();

        public AnnouncementPagerAdapter() {
            super(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return ListUtils2.size(fragments);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }


    /**
     * Finds the views of activity_announcement_home once and sends clicks on the search field to
     * openSearch.
     */
    public class AnnouncementHomeViews implements View.OnClickListener, AutoCloseable {
        public CommonTitleBar titleBar;
        public LinearLayoutCompat container;
        public AppCompatTextView searchView;
        public MagicIndicator indicator;
        public ViewPager viewPager;

        public AnnouncementHomeViews(Activity root) {
            container = root.findViewById(R.id.ll_container);
            titleBar = root.findViewById(R.id.titleBar);
            searchView = root.findViewById(R.id.tv_filter_search);
            searchView.setOnClickListener(this);
            indicator = root.findViewById(R.id.indicator);
            viewPager = root.findViewById(R.id.viewPager);
        }


        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (R.id.tv_filter_search == id) {
                openSearch();
            }
        }

        @Override
        public void close() {
            container = null;
            titleBar = null;
            if (null != searchView) {
                searchView.setOnClickListener(null);
                searchView = null;
            }
            indicator = null;
            viewPager = null;
        }
    }

}
