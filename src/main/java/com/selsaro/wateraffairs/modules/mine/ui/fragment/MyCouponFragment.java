/*
 * Shows the user's coupon list with pull-to-refresh. A refresh calls
 * MyCouponViewModel.loadCoupons, and the view model's coupon LiveData replies with typed events.
 * onCouponStateChanged routes each event to the list, to the lazily inflated empty or no-network
 * views, or to a toast. CouponAdapter draws section header rows and coupon rows. Tapping a usable
 * coupon opens a product detail, a product list or the shop home, then logs an analytics event.
 * Each onStart auto-refreshes, so the list reloads whenever the screen returns.
 */
package com.selsaro.wateraffairs.modules.mine.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.mine.model.CouponModel;
import com.selsaro.wateraffairs.modules.mine.vm.MyCouponViewModel;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeCommodityListActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeCommodityDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.ListUtils2;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 优惠券
 */
public class MyCouponFragment extends BaseFragment {

    /**
     * Kept so that a title set before the view exists is still applied in initData.
     */
    public String title;
    public CouponAdapter adapter;
    public FragmentViews views;
    public MyCouponViewModel viewModel;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Views are looked up by hand through FragmentViews instead.
        bindViewsEnabled = false;

        View view = inflater.inflate(R.layout.fragment_my_coupons, container, false);
        views = new FragmentViews(view);
        return view;
    }

    @Override
    public void initData(Bundle arguments) {
        viewModel = getViewModel(MyCouponViewModel.class);
        views.titleBar.setTitle(title);
        views.titleBar.setListener(new CommonTitleBar.TitleBarListener() {
            @Override
            public boolean onBackIntercepted() {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return true;
            }
            @Override
            public void onRightButtonClick() {
            }
        });
        // Bound to this fragment's lifecycle, so events are delivered only while it is active.
        viewModel.coupons.observe(this, this::onCouponStateChanged);
        views.refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        views.recyclerView.setAdapter(adapter = new CouponAdapter());
        views.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
            .j(getResources().getColor(R.color.color_f2f)).p(R.dimen.div_size).build());
    }

    /**
     * Dispatches one load result. REFRESH shows the data, EMPTY shows the empty view, and
     * ERROR_CONTENT toasts a message. ERROR_NETWORK shows the no-network view only when the list
     * is empty. Every branch except default ends the refresh animation, passing false on errors.
     */
    public final void onCouponStateChanged(EventLiveData.EventData<List<CouponModel>> data) {
        switch (data.getType()) {
            case REFRESH:
                views.networkView.setVisibility(View.GONE);
                views.emptyView.setVisibility(View.GONE);
                views.refreshLayout.finishRefresh(true);
                // The adapter takes the new list reference, and notifyDataSetChanged redraws every
                // row.
                adapter.coupons = data.getData();
                adapter.notifyDataSetChanged();
                break;
            case ERROR_NETWORK:
                // The field starts as a ViewStub. The first network error inflates it and replaces
                // the field with the inflated view, so the stub is inflated and the reload
                // listener attached only once.
                if (views.networkView instanceof ViewStub) {
                    views.networkView = ((ViewStub) views.networkView).inflate();
                    ((CustomNoNetworkView) views.networkView).setOnClickReloadListener(MyCouponFragment.this::onRetry);
                }
                views.refreshLayout.finishRefresh(false);
                // If 3 coupons are already shown and a refresh fails, the overlay stays hidden and
                // the old rows remain visible.
                if (!ListUtils2.isNotEmpty(adapter.coupons)) {
                    views.networkView.setVisibility(View.VISIBLE);
                } else {
                    views.networkView.setVisibility(View.GONE);
                }
                break;
            case ERROR_CONTENT:
                // Parameter 0 must be a String message. The list is left unchanged.
                showToast((String) data.getParam(0));
                views.refreshLayout.finishRefresh(false);
                break;
            case EMPTY:
                views.networkView.setVisibility(View.GONE);
                // Same one-time stub inflation as the network view, with the text and logo set
                // only then.
                if (views.emptyView instanceof ViewStub) {
                    views.emptyView = ((ViewStub) views.emptyView).inflate();
                    ((CustomNoContentView) views.emptyView).setContent(getString(R.string.no_content_hint));
                    ((CustomNoContentView) views.emptyView).setLogo(R.drawable.ic_my_coupon_empty);
                }
                views.emptyView.setVisibility(View.VISIBLE);
                views.refreshLayout.finishRefresh(true);
                // Drops the old rows so none remain behind the empty view.
                adapter.coupons = null;
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reapplies the status bar styling when the fragment is shown again.
            setStatusBarForView(views.titleBar, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarForView(views.titleBar, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the refresh animation, and its listener triggers loadCoupons.
        views.refreshLayout.autoRefresh();
    }

    public void setTitle(String title) {
        this.title = title;
        // views is null until createContentView runs. In that case only the field is set, and
        // initData applies it.
        if (views != null) {
            views.titleBar.setTitle(title);
        }
    }

    public final void onRetry() {
        // When connected, it hides the overlay and reloads. Otherwise it shows a toast and the
        // overlay stays.
        if (AndroidUtils.isNetworkConnected(getActivity())) {
            views.networkView.setVisibility(View.GONE);
            views.refreshLayout.autoRefresh();
        } else {
            showToast(getResources().getString(R.string.net_unusual));
        }
    }

    private void onRefreshRequested(@NonNull RefreshLayout layout) {
        viewModel.loadCoupons();
    }

    /**
     * emptyView and networkView are typed as View because they hold a ViewStub first and the
     * inflated view later.
     */
    public static class FragmentViews implements View.OnClickListener, AutoCloseable {

        public CommonTitleBar titleBar;

        public View emptyView;

        public SmartRefreshLayout refreshLayout;

        public RecyclerView recyclerView;

        public View networkView;

        public FragmentViews(View root) {
            titleBar = root.findViewById(R.id.titlebar);
            // Both ids must be ViewStubs in the layout at this point, or the cast throws.
            emptyView = (ViewStub) root.findViewById(R.id.tv_empty_view);
            refreshLayout = root.findViewById(R.id.layout_refresh);
            recyclerView = root.findViewById(R.id.rv_content);
            networkView = (ViewStub) root.findViewById(R.id.network_view);
        }

        @Override
        public void onClick(View v) {
            v.getId();
        }

        @Override
        public void close() {
            // Drops every view reference.
            titleBar = null;
            emptyView = null;
            refreshLayout = null;
            recyclerView = null;
            networkView = null;
        }
    }

    /**
     * Holds a section header row, used when a coupon's titleType is nonzero.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        public LinearLayoutCompat container;

        public TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            titleText = itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void onClick(View v) {
            v.getId();
        }

        @Override
        public void close() {
            container = null;
            titleText = null;
        }
    }

    public static class CouponViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        public ConstraintLayout container;

        public AppCompatTextView discountText;

        public AppCompatTextView nameText;

        public AppCompatTextView descText;

        public AppCompatTextView expireText;

        public AppCompatTextView useButton;

        public CouponViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            discountText = itemView.findViewById(R.id.tv_discount);
            nameText = itemView.findViewById(R.id.tv_name);
            descText = itemView.findViewById(R.id.tv_desc);
            expireText = itemView.findViewById(R.id.tv_expire);
            useButton = itemView.findViewById(R.id.btn_use);
            // The holder is its own listener and forwards taps to the adapter.
            useButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The id check limits the forward to the use button.
            int id = v.getId();
            if (id == R.id.btn_use) {
                ((CouponAdapter) getBindingAdapter()).onCouponClick(this);
            }
        }

        @Override
        public void close() {
            container = null;
            discountText = null;
            nameText = null;
            descText = null;
            expireText = null;
            if (useButton != null) {
                useButton.setOnClickListener(null);
                useButton = null;
            }
        }
    }

    public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Shared with onCouponStateChanged, which swaps it on REFRESH and clears it on EMPTY.
         */
        public List<CouponModel> coupons;
        public DecimalFormat discountFormat = new DecimalFormat("#.##");

        public void onCouponClick(CouponViewHolder holder) {
            // A null item, such as from a stale position, ends the click with no navigation and no
            // analytics.
            CouponModel coupon = ListUtils2.getItem(coupons, holder.getBindingAdapterPosition());
            if (coupon == null) {
                return;
            }
            String objecttype = coupon.getObjecttype();
            // "product" and "userProduct" open one product by id. "specific" opens a list built
            // from the id list. Any other type opens the shop home.
            if (TextUtils.equals("product",objecttype) ||
                TextUtils.equals("userProduct",objecttype)) {
                if(coupon.getProductId()==null){
                    showToast(getString(R.string.product_error));
                    return;
                }
                ShopLifeCommodityDetailActivity.createIntent(getActivity(), "shop",
                    coupon.getProductId(), null, false);
            } else if (TextUtils.equals("specific",objecttype)) {
                if(TextUtils.isEmpty(coupon.getProductIdList())){
                    showToast(getString(R.string.product_error));
                    return;
                }
                ShopLifeCommodityListActivity.createParamsIntent(getActivity(), coupon.getName(),
                    "shop", coupon.getProductIdList(), null, false);
            } else {
                ShopLifeActivity.start(getActivity(),"我的优惠券");
            }
            // Reached only when no early return fired, so a missing product id logs no event.
            HashMap<String, Object> map = new HashMap<>();
            map.put("from", "我的优惠券");
            map.put("label", "优惠券点击");
            MobclickAgent.onEventObject(getActivity(), "4137", map);
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(coupons);
        }

        @Override
        public int getItemViewType(int position) {
            // A nonzero titleType gives view type 1, a header. Anything else, or a missing item,
            // gives 0, a coupon row. onCreateViewHolder maps these back to layouts.
            CouponModel coupon = ListUtils2.getItem(coupons, position);
            if (coupon != null && coupon.titleType != 0) {
                return 1;
            }
            return 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new CouponViewHolder(LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_coupon_normal, parent, false));
            } else {
                return new TitleViewHolder(LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_coupon_title, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CouponModel coupon = ListUtils2.getItem(coupons, position);
            if (coupon == null) {
                return;
            }
            if (holder instanceof TitleViewHolder) {
                TitleViewHolder vHolder = (TitleViewHolder) holder;
                // titleType 1, 2 and 3 label the available, used and expired sections. Any other
                // value leaves the recycled holder's previous text.
                switch (coupon.titleType) {
                    case 1:
                        vHolder.titleText.setText(R.string.coupon_my_avaliable);
                        break;
                    case 2:
                        vHolder.titleText.setText(R.string.coupon_is_used);
                        break;
                    case 3:
                        vHolder.titleText.setText(R.string.coupon_is_overed);
                        break;
                }
            } else if (holder instanceof CouponViewHolder) {
                CouponViewHolder vHolder = (CouponViewHolder) holder;
                // Status "0" is usable: the container is selected and the button clickable. "1" is
                // used, and any other value counts as expired. Both of those disable the click.
                if ("0".equals(coupon.getStatus())) {
                    vHolder.container.setSelected(true);
                    vHolder.useButton.setText(R.string.coupon_do_use);
                    vHolder.useButton.setClickable(true);
                } else {
                    vHolder.container.setSelected(false);
                    vHolder.useButton.setClickable(false);
                    if ("1".equals(coupon.getStatus())) {
                        vHolder.useButton.setText(R.string.coupon_is_used);
                    } else {
                        vHolder.useButton.setText(R.string.coupon_is_overed);
                    }
                }
                // "#.##" keeps at most two decimals and drops trailing zeros: 8.50 becomes "8.5",
                // 10.0 becomes "10" and 3.456 becomes "3.46".
                String discount = discountFormat.format(coupon.getDiscount());
                vHolder.discountText.setText(discount);
                vHolder.nameText.setText(coupon.getName());
                // The expiry date passes through formatDatePart, then into the common_expire_date
                // template.
                vHolder.expireText.setText(getString(R.string.common_expire_date,
                    AndroidUtils.formatDatePart(coupon.getExpireDate())));
                vHolder.descText.setText(coupon.getDesc());
            }
        }
    }
}
