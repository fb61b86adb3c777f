/*
 * Shows group-buy product categories as scrollable tabs, with one GroupProductsListFragment per
 * category that receives its category id as an argument. onCreate sets up the pager and fills it
 * from a cached category list when offline. It then always asks the presenter for the categories,
 * which arrive through showGroupList. Both paths put an "all categories" node with an empty id
 * first and rebuild the pages through populateFragments. The adapter reads the shared categories
 * and fragments lists by position, so the two must keep the same length and order. A page listener
 * records the selected category id, and the search icon opens product search for this shop type.
 */
package com.selsaro.wateraffairs.modules.groups.ui;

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

import com.google.android.material.tabs.TabLayout;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.groups.model.GroupProductsListModel;
import com.selsaro.wateraffairs.modules.groups.ui.fragment.GroupProductsListFragment;
import com.selsaro.wateraffairs.modules.search.SearchGoodActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.GroupProductsListPresenter;
import unnamed.GroupProductsView;
import unnamed.RegionNode;
import unnamed.SharedPrefsHelper;

@Deprecated
public class GroupProductsListActivity extends BaseActivity implements GroupProductsView {

    @BindView(R.id.my_toolbar)
    public Toolbar mToolBar;

    @BindView(R.id.tablayout)
    public TabLayout mTablayout;

    @BindView(R.id.viewpager)
    public ViewPager mViewpager;

    public GroupProductsListPresenter presenter;
    public PagerAdapter pagerAdapter;

    /**
     * Category type passed to presenter.requestCategories.
     */
    public String productType = "pinproduct";

    /**
     * Categories in tab order, with the added "all" node at index 0; page titles and the page
     * listener index into this list.
     */
    public List<RegionNode> categories = new ArrayList<>();
    /**
     * One fragment per category, in the same order as categories.
     */
    public List<GroupProductsListFragment> fragments = new ArrayList<>();
    /**
     * Increased on each rebuild and placed in the high 32 bits of every item id.
     */
    private int fragmentGeneration;

    /**
     * Sent to the search screen as the ShopType extra.
     */
    public String shopType = "pin";
    /**
     * Category id of the selected tab, written by the page listener; it starts empty, matching the
     * "all" node at position 0.
     */
    public String categoryId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_product_list);

        setupToolbar(mToolBar, true, "");
        presenter = new GroupProductsListPresenter(this, this);

        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        // Keeps up to five pages on each side of the current one alive, so nearby category lists
        // are not recreated when swiping.
        mViewpager.setOffscreenPageLimit(5);
        mViewpager.setAdapter(pagerAdapter);

        // Offline: show the cached categories until the request returns.
        boolean isConnected = AndroidUtils.isNetworkConnected(this);
        if (!isConnected) {
            // A null result means nothing was stored under selectTypeGroup, and the tabs stay
            // empty until the request returns.
            List<RegionNode> nodeList = SharedPrefsHelper.getList(this, "selectTypeGroup",
                    RegionNode.class);
            if (nodeList != null) {
                categories.clear();
                RegionNode allNode = new RegionNode();
                allNode.setId("");
                allNode.setName("全部分类");
                // The "all" node is inserted into the returned list itself before it is copied
                // into categories.
                nodeList.add(0, allNode);
                categories.addAll(nodeList);
                populateFragments();
            }
        }

        // Requested even after the cached tabs were shown, so the response replaces them.
        presenter.requestCategories(productType);

        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Tab titles come from the adapter's getPageTitle.
        mTablayout.setupWithViewPager(mViewpager);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes categories, which matches the pages one to one.
                RegionNode node = categories.get(position);
                categoryId = node.getId() + "";
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void showGroupList(List<RegionNode> nodeList) {
        // A null list keeps the current tabs; the list passed in gets the "all" node inserted, so
        // it must be modifiable.
        if (nodeList == null)
            return;

        categories.clear();
        RegionNode allNode = new RegionNode();
        allNode.setId("");
        allNode.setName("全部分类");
        nodeList.add(0, allNode);
        categories.addAll(nodeList);
        populateFragments();
    }

    /**
     * Creates a new fragment for every category with its id under the categoryId argument, then
     * refreshes the adapter; categories must already hold the new list because titles and pages
     * are read from it.
     */
    public final void populateFragments() {
        fragments.clear();
        fragmentGeneration++;
        for (int index = 0; index < categories.size(); index++) {
            RegionNode node = categories.get(index);
            String id = node.getId();
            Bundle arguments = new Bundle();
            arguments.putString("categoryId", id);
            GroupProductsListFragment fragment = (GroupProductsListFragment) GroupProductsListFragment.newInstance();
            fragment.setArguments(arguments);
            fragments.add(fragment);
        }
        // Each rebuild gets new item ids, so FragmentPagerAdapter does not reuse the fragments it
        // created for the previous categories.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showProducts(GroupProductsListModel model) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(int errCode, String errMsg) {

    }

    /**
     * Serves the activity's fragments list; FragmentPagerAdapter calls getItem only for item ids
     * its fragment manager does not already hold.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {

        public CategoryPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // For example, generation 2 at position 3 gives (2 << 32) | 3 = 8589934595, so the
            // same position after the next rebuild gets a different id.
            return ((long) fragmentGeneration << 32) | position;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop every current page on notifyDataSetChanged and
            // request them again.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            RegionNode node = categories.get(position);
            return node.getName();
        }
    }

    /**
     * Opens product search limited to shopType and logs an analytics event for the search bar.
     */
    @OnClick(R.id.iv_search)
    public void search() {
        Intent intent = new Intent(getHostActivity(), SearchGoodActivity.class);
        intent.putExtra("ShopType", shopType);
        startActivity(intent);

        MobclickAgent.onEvent(getHostActivity(), "4272", "拼团搜索栏");
    }
}
