/*
 * Shows crowdfunding products as one swipeable page per category, with a scrollable tab strip
 * titled by category name. Categories come from the presenter's loadTags callback, and when
 * offline they come first from a cached list. Each time, an all-categories entry with an empty id
 * is put in front, and refreshFragments rebuilds one list fragment per category. The categories
 * and fragments lists must stay index-aligned, because the pager reads fragments by position while
 * tab titles and the selected-category id read categories at that same position.
 */
package com.selsaro.wateraffairs.modules.crowdfunding.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.client.android.R;

import com.google.android.material.tabs.TabLayout;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.crowdfunding.model.CrowdGoodsListModel;
import com.selsaro.wateraffairs.modules.crowdfunding.ui.fragment.CrowdProductsListFragment;
import com.selsaro.wateraffairs.modules.search.SearchGoodActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.CrowdProductsPresenter;
import unnamed.CrowdProductsView;
import unnamed.RegionNode;
import unnamed.SharedPrefsHelper;

public class CrowdProductsListActivity extends BaseActivity implements CrowdProductsView {

    @BindView(R.id.toolbar)
    public Toolbar mToolBar;
    @BindView(R.id.tabLayout)
    public TabLayout mTablayout;
    @BindView(R.id.viewpager)
    public ViewPager mViewpager;

    public PagerAdapter pagerAdapter;
    public CrowdProductsPresenter presenter;

    public String productType = "chouproduct";
    /**
     * Category for each page in tab order; index i always matches fragments index i.
     */
    public List<RegionNode> categories = new ArrayList<>();
    public List<CrowdProductsListFragment> fragments = new ArrayList<>();

    /**
     * Sent to the search screen under the ShopType extra.
     */
    public String shopType = "chou";

    /**
     * Id of the category on the current page, updated when the page changes; empty for the
     * all-categories page.
     */
    public String selectedCategoryId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crow_products_list);
        setupToolbar(mToolBar, true, "");

        presenter = new CrowdProductsPresenter(this, this);

        // The adapter must exist before the offline branch below, since refreshFragments calls
        // notifyDataSetChanged on it.
        pagerAdapter = new PageAdapter(getSupportFragmentManager());
        // Keeps up to five pages on each side of the current one alive, so moving between nearby
        // categories does not recreate their lists.
        mViewpager.setOffscreenPageLimit(5);
        mViewpager.setAdapter(pagerAdapter);

        //判断是否联网
        boolean isNetworkConnected = AndroidUtils.isNetworkConnected(this);
        if (!isNetworkConnected) {
            // When offline, the cached list stored under selectTypeGroup fills the tabs at once;
            // if there is no cache, no tabs are built here.
            List<RegionNode> typeGroup = SharedPrefsHelper.getList(this, "selectTypeGroup", RegionNode.class);
            if (typeGroup != null) {
                categories.clear();
                //全部分类
                RegionNode adType = new RegionNode();
                adType.setId("");
                adType.setName("全部分类");
                typeGroup.add(0, adType);
                categories.addAll(typeGroup);
                refreshFragments();
            }
        }

        // Requested whether or not the device is online; onTagsLoaded then replaces any cached
        // categories.
        presenter.loadTags(productType);

        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE); //设置tab的模式
        mTablayout.setupWithViewPager(mViewpager); //给tablayout设置viewpager

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Indexes categories by page position, which works because there is one fragment
                // per category in the same order.
                RegionNode item = categories.get(position);
                selectedCategoryId = item.getId() + "";
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Builds a new fragment for each category, passes the category id as the categoryId argument,
     * then tells the pager to reload. Example: categories [all (id ''), A (id 3)] yield two
     * fragments whose categoryId is '' and '3'.
     */
    public final void refreshFragments() {
        fragments.clear();
        for (int i = 0; i < categories.size(); i++) {
            String categoryId = categories.get(i).getId();
            Bundle bundle = new Bundle();
            bundle.putString("categoryId", categoryId);
            Fragment listFragment = CrowdProductsListFragment.newInstance();
            listFragment.setArguments(bundle);
            fragments.add((CrowdProductsListFragment) listFragment);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.iv_search)
    public void search() {
        Intent intent = new Intent(getHostActivity(), SearchGoodActivity.class);
        intent.putExtra("ShopType", shopType);
        startActivity(intent);
    }

    @Override
    public void onRefreshComplete() {

    }

    @Override
    public void onTagsLoaded(List<RegionNode> categoryList) {
        if (categoryList == null) {
            return;
        }
        categories.clear();

        //全部分类
        RegionNode adType = new RegionNode();
        adType.setId("");
        adType.setName("全部分类");
        categoryList.add(0, adType);
        categories.addAll(categoryList);
        refreshFragments();
    }

    @Override
    public void onGoodsListLoaded(CrowdGoodsListModel goodsList) {

    }

    @Override
    public void onLoadError(int action, String moreMessage) {

    }

    public class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return (CrowdProductsListFragment) fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags cached fragments by item id, so an id tied to object
            // identity stops a rebuilt list from reattaching an old fragment at that position.
            return System.identityHashCode(fragments.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so notifyDataSetChanged drops all pages and requests
            // them again.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            RegionNode item = categories.get(position);
            return item.getName();
        }
    }

}
