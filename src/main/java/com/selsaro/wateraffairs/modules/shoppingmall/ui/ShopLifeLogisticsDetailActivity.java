/*
 * Shows the delivery tracking of one order, one page per package, with a row of tabs above the
 * pages when there are two or more packages. onCreate asks ShopLifeLogisticsViewModel for the
 * order's packages, and each result feeds the same list to the tab adapter and the pager adapter.
 * selectedIndex is shared: a tab click and a page swipe both update it and redraw the old and new
 * tab. On error a message is shown along with a no-network view, inflated from its stub only the
 * first time, whose reload button repeats the query.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.mine.model.LogisticsPackageModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.fragment.ShopLifeLogisticsDetailFragment;
import com.selsaro.wateraffairs.modules.shoppingmall.vm.ShopLifeLogisticsViewModel;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils2;

public class ShopLifeLogisticsDetailActivity extends BaseActivity {

    /**
     * Taken from the Intent without a check and passed straight to queryLogistics.
     */
    private String orderId;
    private ShopLifeLogisticsViewModel viewModel;
    private DetailViews views;
    private TabAdapter tabAdapter;
    private DetailPagerAdapter pagerAdapter;

    public static void start(Context context, String orderId) {
        Intent starter = new Intent(context, ShopLifeLogisticsDetailActivity.class);
        starter.putExtra("orderId", orderId);
        context.startActivity(starter);
    }

    private static class DetailViews {

        private CommonTitleBar titleBar;
        private LinearLayoutCompat tabContainer;
        private RecyclerView tabList;
        private ViewPager2 pager;
        /**
         * The stub becomes null once inflated, and noNetworkView stays null until then; together
         * they show whether inflation has happened.
         */
        private ViewStub noNetworkStub;
        private CustomNoNetworkView noNetworkView;

        private DetailViews(Activity activity) {
            activity.setContentView(R.layout.activity_shop_life_logistics_detail);
            this.titleBar = activity.findViewById(R.id.common_title_bar);
            this.tabContainer = activity.findViewById(R.id.tab_container);
            this.tabList = activity.findViewById(R.id.recyclerview);
            this.pager = activity.findViewById(R.id.pager);
            this.noNetworkStub = activity.findViewById(R.id.no_network_stub);
        }

        /**
         * Returns true only on the call that inflates the stub; later calls return false, and the
         * caller then just shows the existing view again.
         */
        private boolean inflateNoNetwork() {
            if (null == this.noNetworkStub) {
                return false;
            }
            View root = this.noNetworkStub.inflate();
            this.noNetworkStub = null;
            this.noNetworkView = root.findViewById(R.id.no_network_view);
            return true;
        }
    }

    private static class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AppCompatTextView tabText;

        private TabViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tabText = itemView.findViewById(R.id.name_text);
            this.tabText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            TabAdapter adapter = (TabAdapter) getBindingAdapter();
            if (null == adapter) {
                return;
            }
            if (R.id.name_text == id) {
                // selectTab handles both the highlight and the page switch.
                adapter.selectTab(getBindingAdapterPosition());
            }
        }

        private static TabViewHolder create(ViewGroup container) {
            return inflate(container);
        }

        private static TabViewHolder inflate(ViewGroup container) {
            return new TabViewHolder(LayoutInflater.from(container.getContext()).inflate(R.layout.item_logistics_tab, container, false));
        }
    }

    /**
     * Inner class, so it shares the activity's selectedIndex and views with the page-change
     * callback.
     */
    private class TabAdapter extends RecyclerView.Adapter<TabViewHolder> {

        private List<LogisticsPackageModel> items;

        private void selectTab(int position) {
            // selectedIndex changes before setCurrentItem, so when the page-change callback for
            // this switch arrives it finds the index already equal and returns, and the tabs are
            // not redrawn twice.
            if (position == selectedIndex) {
                return;
            }
            int old = selectedIndex;
            selectedIndex = position;
            // Redrawing the old and new tab moves the selected state from one to the other.
            tabAdapter.notifyItemChanged(old);
            tabAdapter.notifyItemChanged(position);
            views.pager.setCurrentItem(position);
        }

        private void setData(List<LogisticsPackageModel> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return TabViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
            LogisticsPackageModel data = this.items.get(position);
            holder.tabText.setText(data.desc);
            // A tab's selected state always follows selectedIndex.
            holder.tabText.setSelected(position == selectedIndex);
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(this.items);
        }
    }

    /**
     * Every package fragment is built up front, but createFragment builds a fresh instance for
     * each request.
     */
    private static class DetailPagerAdapter extends FragmentStateAdapter {

        private List<ShopLifeLogisticsDetailFragment> fragments;
        private List<LogisticsPackageModel> items;

        private DetailPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        /**
         * Builds one fragment per package in list order; getItemCount counts these, so the page
         * count equals the package count.
         */
        private void setData(List<LogisticsPackageModel> items) {
            this.items = items;
            this.fragments = new ArrayList<>(items.size());
            for (LogisticsPackageModel item : items) {
                this.fragments.add(ShopLifeLogisticsDetailFragment.newInstance(item));
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return ShopLifeLogisticsDetailFragment.newInstance(this.items.get(position));
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(this.fragments);
        }
    }

    /**
     * 0 is the first package; reset to 0 with each new result.
     */
    private int selectedIndex = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        this.immersionBarEnabled = false;
        this.bindViewsEnabled = false;
        super.onCreate(savedInstanceState);
        // The layout must exist before setStatusBarForView uses titleBar.
        this.views = new DetailViews(this);
        setStatusBarForView(views.titleBar, true);
        this.orderId = getIntent().getStringExtra("orderId");
        this.viewModel = getViewModel(ShopLifeLogisticsViewModel.class);
        observeModel(this.viewModel);
        this.viewModel.logisticsData.observe(this, event -> onLogisticsResult(event));
        this.views.tabList.setAdapter(this.tabAdapter = new TabAdapter());
        // With no item animator, notifyItemChanged redraws a tab at once instead of cross-fading
        // it.
        this.views.tabList.setItemAnimator(null);
        this.views.pager.setAdapter(this.pagerAdapter = new DetailPagerAdapter(this));
        this.views.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // An equal index means selectTab already handled this switch or the page was
                // already current.
                if (position == selectedIndex) {
                    return;
                }
                super.onPageSelected(position);
                int old = selectedIndex;
                selectedIndex = position;
                // A swipe can select a tab that is off screen, so the tab row scrolls to it.
                views.tabList.scrollToPosition(selectedIndex);
                tabAdapter.notifyItemChanged(old);
                tabAdapter.notifyItemChanged(position);
            }
        });
        this.viewModel.queryLogistics(this.orderId);
    }

    private void onLogisticsResult(EventLiveData.EventData<List<LogisticsPackageModel>> event) {
        String tips = event.getParam(0);
        switch (event.getType()) {
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                showShortToast(tips);
                // The first error inflates the view and wires reload; later errors only make it
                // visible again.
                if (this.views.inflateNoNetwork()) {
                    this.views.noNetworkView.setOnClickReloadListener(() -> reload());
                } else {
                    this.views.noNetworkView.setVisibility(View.VISIBLE);
                }
                break;
            case REFRESH:
                if (null != this.views.noNetworkView) {
                    this.views.noNetworkView.setVisibility(View.GONE);
                }
                // tabs are only shown when there is more than one package
                if (1 >= ListUtils2.size(event.getData())) {
                    this.views.tabContainer.setVisibility(View.GONE);
                } else {
                    this.views.tabContainer.setVisibility(View.VISIBLE);
                }
                // Reset before the adapters rebind, so the first tab is drawn as selected.
                this.selectedIndex = 0;
                this.tabAdapter.setData(event.getData());
                this.pagerAdapter.setData(event.getData());
                break;
        }
    }

    private void reload() {
        this.viewModel.queryLogistics(this.orderId);
    }
}
