/*
 * Shows the items of one shop-life operation activity as a refreshable list of one-, two- or
 * three-image banners. The intent's activity ID drives the flow: a pull or automatic refresh asks
 * ShopLifeOperateViewModel to load items, and the view model's items event comes back into
 * handleOperateState. That handler either fills OperateAdapter or shows a no-network view lazily
 * inflated from a ViewStub, whose reload button starts a new refresh. The adapter picks a holder
 * layout from each item's withtype, and an image tap is routed back through the adapter to
 * AdvertisementJumper.
 */
package com.selsaro.wateraffairs.modules.shoplife.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.shoplife.model.OperateItemModel;
import com.selsaro.wateraffairs.modules.shoplife.vm.ShopLifeOperateViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import java.util.List;

import unnamed.AdvertisementJumper;
import unnamed.AndroidUtils;
import unnamed.ImageLoader2;
import unnamed.ListUtils2;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 商家-运营活动-详情
 */
public class ShopLifeOperateDetailActivity extends BaseActivity {

    /**
     * Created in onCreate only after the activity ID check passes, so it stays null when the
     * activity finishes early.
     */
    public ViewHolderRefs viewHolder;
    public ShopLifeOperateViewModel viewModel;
    public OperateAdapter adapter;
    public String activityId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both flags are assigned before super.onCreate runs, so any use of them in the base setup
        // already sees false.
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);

        // A missing or empty ID ends the screen before any view is inflated or any load is
        // requested, so nothing below runs without an ID.
        activityId = getIntent().getStringExtra("activityID");
        if (TextUtils.isEmpty(activityId)) {
            showDebugToast("activityID 为空");
            finish();
            return;
        }
        // The ViewHolderRefs constructor calls setContentView, so it must come before the title
        // bar, status bar and list are touched.
        viewHolder = new ViewHolderRefs(this);
        setStatusBarForView(viewHolder.titleBar, true);

        viewModel = getViewModel(ShopLifeOperateViewModel.class);
        observeModel(viewModel);

        viewHolder.titleBar.setTitle(getIntent().getStringExtra("title"));
        // The observer is attached before autoRefresh below, so the first load result already has
        // a receiver.
        viewModel.items.observe(this, v -> handleOperateState(v));

        // Every refresh, whether pulled by the user, started by autoRefresh or by reloadData,
        // reloads the same activity ID through the view model.
        viewHolder.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                viewModel.loadItems(activityId);
            }
        });

        // The adapter is attached before the first refresh, so handleOperateState can assign its
        // items when the first REFRESH event arrives.
        viewHolder.recyclerView.setAdapter(adapter = new OperateAdapter());

        viewHolder.refreshLayout.setEnableAutoLoadMore(true);
        // Starts the first load through the refresh listener above rather than calling loadItems
        // directly, so the refresh header state and its finishRefresh calls stay paired.
        viewHolder.refreshLayout.autoRefresh();

        // An optional message ID from the intent is passed to the view model's showToast once, at
        // creation.
        String msgId = getIntent().getStringExtra("msgId");
        if (!TextUtils.isEmpty(msgId))
            viewModel.showToast(msgId);
    }

    /**
     * Parameter 0 of the event is read as the message shown on error. Event types other than the
     * three handled cases change nothing.
     */
    public final void handleOperateState(EventLiveData.EventData<List<OperateItemModel>> event) {
        String msg = event.getParam(0);
        switch (event.getType()) {
            case ERROR_CONTENT:
            case ERROR_NETWORK:
                // Ends the running refresh as failed before the message is shown, so the header
                // does not keep spinning.
                viewHolder.refreshLayout.finishRefresh(false);
                showShortToast(msg);
                // The first error inflates the stub and wires its reload button. Later errors only
                // make the existing view visible again, because the stub can be inflated once.
                if (viewHolder.inflateNoNetworkView()) {
                    viewHolder.noNetworkView.setOnClickReloadListener(() -> reloadData());
                } else {
                    viewHolder.noNetworkView.setVisibility(View.VISIBLE);
                }
                break;
            case REFRESH:
                // noNetworkView exists only after a first error, hence the null check on success.
                if (viewHolder.noNetworkView != null)
                    viewHolder.noNetworkView.setVisibility(View.GONE);
                viewHolder.refreshLayout.finishRefresh(true);
                // The whole list is replaced and fully redrawn. A null list leaves the adapter
                // with no items.
                adapter.items = event.getData();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Retries only when the device reports a connection. Otherwise it shows a toast and leaves the
     * no-network view in place.
     */
    public final void reloadData() {
        if (AndroidUtils.isNetworkConnected(getHostActivity())) {
            if (viewHolder.noNetworkView != null)
                viewHolder.noNetworkView.setVisibility(View.GONE);
            // Goes through autoRefresh so the reload takes the same listener path as a pull
            // refresh.
            viewHolder.refreshLayout.autoRefresh();
        } else
            showShortToast(getResources().getString(R.string.tips_networkErrors));
    }

    /**
     * Builds the intent; starts the activity and returns null unless resultIntent is set.
     */
    public static Intent newIntent(Context context, String re_title, String re_activityID,String msgId, boolean resultIntent) {
        Intent intent = new Intent(context, ShopLifeOperateDetailActivity.class);
        // An empty or null title falls back to the shopLife_operate string. For example, a title
        // of "" gives the default label, and "Spring" is kept as is.
        intent.putExtra("title", TextUtils.isEmpty(re_title) ? context.getString(R.string.shopLife_operate) : re_title);
        intent.putExtra("activityID", re_activityID);
        // msgId is written only when non-empty, so onCreate sees no extra and skips the toast.
        if (!TextUtils.isEmpty(msgId)) {
            intent.putExtra("msgId", msgId);
        }
        if (resultIntent)
            return intent;
        context.startActivity(intent);
        return null;
    }


    /**
     * Inner, non-static class so that image clicks can reach the enclosing activity's host
     * activity when opening an advertisement.
     */
    public class OperateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Stays null until the first REFRESH event, and getItemCount reports ListUtils2.sizeOf of
         * whatever list is held.
         */
        public List<OperateItemModel> items;

        public OperateAdapter() {
        }

        /**
         * adapterPos picks the item and imgPos picks the advertisement within it. A null from
         * either lookup ends the click without opening anything.
         */
        public void onImageClick(int adapterPos, int imgPos) {
            OperateItemModel itemModel = ListUtils2.getItemAt(items, adapterPos);
            if (itemModel == null)
                return;
            AdvertisementModel advModel = ListUtils2.getItemAt(itemModel.getAdvertisementList(), imgPos);
            if (advModel == null)
                return;

            AdvertisementJumper.openAdvertisement(ShopLifeOperateDetailActivity.this.getHostActivity(), advModel
                    , "shop"
                    , "广告位-运营活动");

        }

        @Override
        public int getItemCount() {
            return ListUtils2.sizeOf(items);
        }

        @Override
        public int getItemViewType(int position) {
            OperateItemModel item = ListUtils2.getItemAt(items, position);
            if (item != null) {
                // Types 1 to 3 map to themselves. Any other withtype, or a missing item, gives 0,
                // which onCreateViewHolder turns into the empty layout. For example, withtype 5
                // gives type 0, and an EmptyViewHolder is created.
                switch (item.getWithtype()) {
                    case 1:
                        return 1;
                    case 2:
                        return 2;
                    case 3:
                        return 3;
                    default:
                        return 0;
                }
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            OperateItemModel item = ListUtils2.getItemAt(items, position);
            if (item == null)
                return;
            // Image slot n shows advertisement n of the item. When the list is shorter than the
            // slot count, the slot gets a null URL. EmptyViewHolder is given no data.
            if (holder instanceof OneImageViewHolder) {
                OneImageViewHolder oneImageViewHolder = (OneImageViewHolder) holder;
                AdvertisementModel adv = ListUtils2.getItemAt(item.getAdvertisementList(), 0);
                ImageLoader2.load(oneImageViewHolder.image, adv != null ? adv.getImageUrl() : null);
            } else if (holder instanceof TwoImageViewHolder) {
                TwoImageViewHolder twoImageViewHolder = (TwoImageViewHolder) holder;
                AdvertisementModel adv0 = ListUtils2.getItemAt(item.getAdvertisementList(), 0);
                ImageLoader2.load(twoImageViewHolder.firstImage, adv0 != null ? adv0.getImageUrl() : null);
                AdvertisementModel adv1 = ListUtils2.getItemAt(item.getAdvertisementList(), 1);
                ImageLoader2.load(twoImageViewHolder.secondImage, adv1 != null ? adv1.getImageUrl() : null);

            } else if (holder instanceof ThreeImageViewHolder) {
                ThreeImageViewHolder threeImageViewHolder = (ThreeImageViewHolder) holder;
                AdvertisementModel adv0 = ListUtils2.getItemAt(item.getAdvertisementList(), 0);
                ImageLoader2.load(threeImageViewHolder.firstImage, adv0 != null ? adv0.getImageUrl() : null);
                AdvertisementModel adv1 = ListUtils2.getItemAt(item.getAdvertisementList(), 1);
                ImageLoader2.load(threeImageViewHolder.secondImage, adv1 != null ? adv1.getImageUrl() : null);
                AdvertisementModel adv2 = ListUtils2.getItemAt(item.getAdvertisementList(), 2);
                ImageLoader2.load(threeImageViewHolder.thirdImage, adv2 != null ? adv2.getImageUrl() : null);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1:
                    return OneImageViewHolder.create(parent);
                case 2:
                    return TwoImageViewHolder.create(parent);
                case 3:
                    return ThreeImageViewHolder.create(parent);
            }
            // Type 0 and any unexpected type land here, so every position gets a holder.
            return EmptyViewHolder.create(parent);
        }
    }

    /**
     * Used for type 0 rows. It registers no click listener, so its onClick and close do nothing.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        public static EmptyViewHolder create(ViewGroup parent) {
            return inflate(parent);
        }

        public static EmptyViewHolder inflate(ViewGroup parent) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_life_empty, parent, false));
        }

        public EmptyViewHolder(View rootView) {
            super(rootView);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    OperateAdapter adapter = ((OperateAdapter) getBindingAdapter());
            }
        }

        @Override
        public void close() {
        }
    }

    /**
     * Holder for the single-image layout. The clicked view's ID selects advertisement index 0.
     */
    public static class OneImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public AppCompatImageView image;

        public static OneImageViewHolder create(ViewGroup parent) {
            return inflate(parent);
        }

        public static OneImageViewHolder inflate(ViewGroup parent) {
            return new OneImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_life_operate_1image, parent, false));
        }

        public OneImageViewHolder(View rootView) {
            super(rootView);
            image = rootView.findViewById(R.id.iv_image1);
            // The holder itself is the listener, so a click can look up its current binding
            // adapter and position at tap time.
            image.setOnClickListener(this);
        }

        @Override
        public void close() {
            // Detaches the listener and drops the view reference. The null check makes a second
            // close do nothing.
            if (image != null) {
                image.setOnClickListener(null);
                image = null;
            }
        }

        @Override
        public void onClick(View v) {
            int i = v.getId();
            // getBindingAdapter returns null once the holder is no longer bound, so a late tap is
            // ignored.
            OperateAdapter adapter = ((OperateAdapter) getBindingAdapter());
            if (adapter == null)
                return;

            if (R.id.iv_image1 == i) {
                adapter.onImageClick(getBindingAdapterPosition(), 0);
            }
        }
    }

    /**
     * Holder for the two-image layout, where iv_image1 and iv_image2 map to advertisement indexes
     * 0 and 1.
     */
    public static class TwoImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public AppCompatImageView firstImage;
        public AppCompatImageView secondImage;

        public static TwoImageViewHolder create(ViewGroup parent) {
            return inflate(parent);
        }

        public static TwoImageViewHolder inflate(ViewGroup parent) {
            return new TwoImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_life_operate_2image, parent, false));
        }

        public TwoImageViewHolder(View rootView) {
            super(rootView);
            firstImage = rootView.findViewById(R.id.iv_image1);
            firstImage.setOnClickListener(this);
            secondImage = rootView.findViewById(R.id.iv_image2);
            secondImage.setOnClickListener(this);
        }

        @Override
        public void close() {
            if (firstImage != null) {
                firstImage.setOnClickListener(null);
                firstImage = null;
            }
            if (secondImage != null) {
                secondImage.setOnClickListener(null);
                secondImage = null;
            }
        }

        @Override
        public void onClick(View v) {
            int i = v.getId();
            OperateAdapter adapter = ((OperateAdapter) getBindingAdapter());
            if (adapter == null)
                return;

            // The view ID, not a stored index, decides which advertisement opens. For example, a
            // tap on iv_image2 in row 3 calls onImageClick(3, 1).
            if (R.id.iv_image1 == i) {
                adapter.onImageClick(getBindingAdapterPosition(), 0);
            } else if (R.id.iv_image2 == i) {
                adapter.onImageClick(getBindingAdapterPosition(), 1);
            }
        }
    }

    /**
     * Holder for the three-image layout. Its IDs iv_image1 to iv_image3 map to advertisement
     * indexes 0 to 2, matching onBindViewHolder.
     */
    public static class ThreeImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public AppCompatImageView firstImage;
        public AppCompatImageView secondImage;
        public AppCompatImageView thirdImage;

        public static ThreeImageViewHolder create(ViewGroup parent) {
            return inflate(parent);
        }

        public static ThreeImageViewHolder inflate(ViewGroup parent) {
            return new ThreeImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_life_operate_3image, parent, false));
        }

        public ThreeImageViewHolder(View rootView) {
            super(rootView);
            firstImage = rootView.findViewById(R.id.iv_image1);
            firstImage.setOnClickListener(this);
            secondImage = rootView.findViewById(R.id.iv_image2);
            secondImage.setOnClickListener(this);
            thirdImage = rootView.findViewById(R.id.iv_image3);
            thirdImage.setOnClickListener(this);
        }

        @Override
        public void close() {
            if (firstImage != null) {
                firstImage.setOnClickListener(null);
                firstImage = null;
            }
            if (secondImage != null) {
                secondImage.setOnClickListener(null);
                secondImage = null;
            }
            if (thirdImage != null) {
                thirdImage.setOnClickListener(null);
                thirdImage = null;
            }
        }

        @Override
        public void onClick(View v) {
            int i = v.getId();
            OperateAdapter adapter = ((OperateAdapter) getBindingAdapter());
            if (adapter == null)
                return;

            if (R.id.iv_image1 == i) {
                adapter.onImageClick(getBindingAdapterPosition(), 0);
            } else if (R.id.iv_image2 == i) {
                adapter.onImageClick(getBindingAdapterPosition(), 1);
            } else if (R.id.iv_image3 == i) {
                adapter.onImageClick(getBindingAdapterPosition(), 2);
            }
        }
    }

    /**
     * Holds the activity's view references. noNetworkView stays null until inflateNoNetworkView
     * succeeds.
     */
    public static class ViewHolderRefs implements View.OnClickListener, AutoCloseable {
        public CommonTitleBar titleBar;
        public SmartRefreshLayout refreshLayout;
        public RecyclerView recyclerView;
        public ViewStub stubView;

        public CustomNoNetworkView noNetworkView;

        public ViewHolderRefs(Activity activity) {
            // Sets the activity's content and then looks up the views, so the lookups find views
            // in this layout.
            activity.setContentView(R.layout.activity_shop_life_operate_details);
            titleBar = activity.findViewById(R.id.layout_actionBar);
            refreshLayout = activity.findViewById(R.id.refreshLayout);
            recyclerView = activity.findViewById(R.id.recyclerView);
            stubView = activity.findViewById(R.id.layout_status);
        }

        /**
         * Inflates the status stub once; returns false if it was already inflated.
         */
        public final boolean inflateNoNetworkView() {
            if (stubView == null)
                return false;
            View subTreeRootView = stubView.inflate();
            // Clearing the reference makes later calls return false instead of inflating again,
            // since a ViewStub can only be inflated once.
            stubView = null;

            // The no-network view is looked up inside the inflated subtree, not in the activity,
            // because it exists only after the stub is inflated.
            noNetworkView = subTreeRootView.findViewById(R.id.layout_noNetWork);
            return true;
        }

        @Override
        public void close() {
            // Drops all view references, after which the methods that use them would find null.
            titleBar = null;
            refreshLayout = null;
            recyclerView = null;
            stubView = null;
            noNetworkView = null;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
            }
        }
    }

}
