/*
 * Shows a paged list of comments for one commodity, whose id must arrive in the launching intent
 * under the key "commodityId". onCreate wires the pull-to-refresh layout to the view model, which
 * posts each result into a shared EventLiveData that handleResult reads to replace or append
 * adapter items, show the no-network page and record the current page. CommentAdapter binds each
 * comment into a CommentViewHolder, and a tap on one of the holder's three images goes back
 * through the adapter to open the image pager. start builds the intent that onCreate reads.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.shoppingmall.model.CommentItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.vm.ShopLifeCommodityCommentViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.willy.ratingbar.ScaleRatingBar;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import java.util.List;

import unnamed.AndroidUtils;
import unnamed.ImageLoader2;
import unnamed.ListUtils2;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class ShopLifeCommodityCommentListActivity extends BaseActivity {
    private ContentViews views;

    private ShopLifeCommodityCommentViewModel viewModel;

    @Nullable
    private String commodityId;

    /**
     * Shared result channel: the view model posts each load result here. handleResult reads param
     * 0 as the error text, param 1 as the page index and param 2 as the completed flag.
     */
    private final EventLiveData<List<CommentItemModel>> commentsLiveData = new EventLiveData<>();

    private CommentAdapter adapter;

    /**
     * Last page index that loaded successfully, taken from each REFRESH or APPEND result. For
     * example, after a refresh page is 1, so the next load-more asks for page 2.
     */
    private int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before calling super.onCreate, so their values are already in place when the base
        // class's onCreate runs.
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);

        commodityId = getIntent().getStringExtra("commodityId");
        // A null or empty id finishes the activity and returns before views, view model or adapter
        // are created.
        if (TextUtils.isEmpty(commodityId)) {
            showDebugToast("商品Id 为空");
            finish();
            return;
        }

        views = new ContentViews(this);

        setStatusBarForView(views.titleBar, true);

        viewModel = getViewModel(ShopLifeCommodityCommentViewModel.class);
        observeModel(viewModel);

        // The adapter is kept in a field because handleResult replaces and extends its items
        // directly.
        views.recyclerView.setAdapter(adapter = new CommentAdapter());

        views.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always asks for page 1; the page index echoed back in the result lets
                // handleResult tell first-page failures from load-more failures.
                viewModel.loadComments(commodityId, 1, commentsLiveData);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page only advances when a result arrives, so a failed load-more leaves page
                // unchanged and the next attempt asks for the same page again.
                viewModel.loadComments(commodityId, page + 1, commentsLiveData);
            }
        });

        commentsLiveData.observe(this, data -> handleResult(data));

        // Load-more stays off until the first successful refresh turns it on; autoRefresh fires
        // onRefresh, which starts the page 1 load.
        views.refreshLayout.setEnableLoadMore(false);
        views.refreshLayout.autoRefresh();
    }

    /**
     * The unboxing casts mean every event, success or error, must carry an Integer at index 1 and
     * a Boolean at index 2.
     */
    private void handleResult(EventLiveData.EventData<List<CommentItemModel>> data) {
        String error = (String) data.getParam(0);
        int pageIndex = (Integer) data.getParam(1);
        boolean isCompleted = (Boolean) data.getParam(2);
        switch (data.getType()) {
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                showShortToast(error);
                //显示网络错误
                if (1 == pageIndex) {
                    views.refreshLayout.finishRefresh(false);
                    if (views.inflateNoNetworkView()) {
                        views.noNetworkView.setOnClickReloadListener(views.refreshLayout::autoRefresh);
                    } else {
                        views.noNetworkView.setVisibility(View.VISIBLE);
                    }
                } else {
                    //显示加载更多错误
                    views.refreshLayout.finishLoadMore(false);
                }
                break;
            case REFRESH:
                //关闭提示页面
                if (null != views.noNetworkView) {
                    views.noNetworkView.setVisibility(View.GONE);
                }
                //重置列表状态为可刷新、可加载更多
                views.refreshLayout.finishRefresh(true);
                views.refreshLayout.setEnableLoadMore(true);

                //刷新后如未加载完成，则提示用户有可加载更多数据
                views.refreshLayout.setEnableAutoLoadMore(!isCompleted);

                //设置新列表项
                adapter.items = data.getData();
                adapter.notifyDataSetChanged();
                page = pageIndex;
                break;
            case APPEND:
                //加载更多完成
                views.refreshLayout.finishLoadMore(true);
                //显示是否有更多项
                views.refreshLayout.setEnableAutoLoadMore(!isCompleted);
                // start is read before addAll, so it is the old size. For example, 10 existing
                // items plus 10 new ones gives notifyItemRangeInserted(10, 10).
                int start = ListUtils2.size(adapter.items);
                int count = ListUtils2.size(data.getData());
                //追加新项到列表内
                adapter.items.addAll(data.getData());
                adapter.notifyItemRangeInserted(start, count);
                page = pageIndex;
                break;
            default:
                break;
        }
    }

    /**
     * Holds the views found after setting the layout. The no-network page sits in a ViewStub and
     * is only created when needed.
     */
    private static class ContentViews implements View.OnClickListener, AutoCloseable {
        private CommonTitleBar titleBar;
        private SmartRefreshLayout refreshLayout;
        private RecyclerView recyclerView;
        @Nullable
        private ViewStub noNetworkStub;
        @Nullable
        private CustomNoNetworkView noNetworkView;

        private ContentViews(Activity activity) {
            activity.setContentView(R.layout.activity_shop_life_commodity_comments);
            titleBar = activity.findViewById(R.id.tb_title_container);
            refreshLayout = activity.findViewById(R.id.refreshLayout);
            recyclerView = activity.findViewById(R.id.recyclerView);
            noNetworkStub = activity.findViewById(R.id.vs_no_network_stub);
        }

        @Override
        public void close() {
            titleBar = null;
            refreshLayout = null;
            recyclerView = null;
            noNetworkStub = null;
            noNetworkView = null;
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
        }

        /**
         * A ViewStub can be inflated only once, so the stub reference is cleared afterwards. Each
         * later call returns false, and callers then reuse noNetworkView instead.
         */
        private boolean inflateNoNetworkView() {
            if (null == noNetworkStub) {
                return false;
            }

            View view = noNetworkStub.inflate();
            noNetworkStub = null;

            noNetworkView = view.findViewById(R.id.cs_no_network_view);
            return true;
        }
    }

    /**
     * A non-static inner class, so it can use the activity's getString and getHostActivity.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {
        private List<CommentItemModel> items;

        @NonNull
        @Override
        public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return CommentViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
            // Positions with no matching item are skipped and leave the holder as it was.
            CommentItemModel item = ListUtils2.getOrNull(items, position);
            if (null == item) {
                return;
            }

            ImageLoader2.loadWithPlaceholder(holder.avatarView, item.getAvatar(), R.drawable.ic_default_avatar_1);
            holder.fromView.setText(item.getFrom());
            // The star value arrives as text. For example, "4.5" shows four and a half stars,
            // while text that is not a number falls back to five stars.
            try {
                float rating = Float.parseFloat(item.getStar());
                holder.ratingBar.setRating(rating);
            } catch (NumberFormatException e) {
                holder.ratingBar.setRating(5);
            }
            holder.contentView.setText(item.getContent());

            holder.specView.setText(getString(R.string.shop_life_commodity_comment_spec, item.getSpec()));

            // A date of 0 is treated as absent and shows empty text.
            String dateString = (0 == item.getDate()) ? "" : AndroidUtils.formatDatePart(item.getDate());
            holder.dateView.setText(dateString);

            // At most three images are shown, in list order, and every image view's visibility is
            // set on each bind because holders are reused. For example, a list of two images shows
            // views 1 and 2 and hides view 3.
            String image = ListUtils2.getOrNull(item.getImageList(), 0);
            if (null == image) {
                holder.imageView1.setVisibility(View.GONE);
                holder.imageView2.setVisibility(View.GONE);
                holder.imageView3.setVisibility(View.GONE);
            } else {
                holder.imageView1.setVisibility(View.VISIBLE);
                ImageLoader2.load(holder.imageView1, image);

                image = ListUtils2.getOrNull(item.getImageList(), 1);
                if (null == image) {
                    holder.imageView2.setVisibility(View.GONE);
                    holder.imageView3.setVisibility(View.GONE);
                } else {
                    holder.imageView2.setVisibility(View.VISIBLE);
                    ImageLoader2.load(holder.imageView2, image);
                    image = ListUtils2.getOrNull(item.getImageList(), 2);
                    if (null == image) {
                        holder.imageView3.setVisibility(View.GONE);
                    } else {
                        holder.imageView3.setVisibility(View.VISIBLE);
                        ImageLoader2.load(holder.imageView3, image);
                    }
                }
            }

            // The divider is hidden only under the last item, matched by reference against the
            // list's last element. Visibility is compared first, so it is only changed when it
            // differs.
            if (item == ListUtils2.getLast(items)) {
                if (View.GONE != holder.divider.getVisibility()) {
                    holder.divider.setVisibility(View.GONE);
                }
            } else if (View.VISIBLE != holder.divider.getVisibility()) {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(items);
        }

        /**
         * Sends the comment's whole image list and the tapped index to the pager, so images beyond
         * the third are still reachable there.
         */
        void openBigImage(int position, int imageIndex) {
            CommentItemModel item = ListUtils2.getOrNull(items, position);
            if (null == item) {
                return;
            }

            BigImagePagerActivity.start(getHostActivity(), item.getImageList(), imageIndex);
        }
    }

    private static class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        private AppCompatImageView avatarView;
        private AppCompatTextView fromView;
        private ScaleRatingBar ratingBar;
        private AppCompatTextView contentView;
        private AppCompatImageView imageView1;
        private AppCompatImageView imageView2;
        private AppCompatImageView imageView3;
        private AppCompatTextView specView;
        private AppCompatTextView dateView;
        private View divider;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_icon_avatar);
            fromView = itemView.findViewById(R.id.tv_comment_from);
            ratingBar = itemView.findViewById(R.id.rb_store_rating_bar);
            contentView = itemView.findViewById(R.id.tv_comment_content);
            imageView1 = itemView.findViewById(R.id.iv_image_1);
            // The holder is the click listener for all three images; onClick turns the clicked
            // view's id into image index 0, 1 or 2.
            imageView1.setOnClickListener(this);
            imageView2 = itemView.findViewById(R.id.iv_image_2);
            imageView2.setOnClickListener(this);
            imageView3 = itemView.findViewById(R.id.iv_image_3);
            imageView3.setOnClickListener(this);
            specView = itemView.findViewById(R.id.tv_commodity_spec);
            dateView = itemView.findViewById(R.id.tv_comment_date);
            divider = itemView.findViewById(R.id.v_divider);
        }

        /**
         * Detaches the image click listeners before dropping the references, so the views no
         * longer point back to this holder.
         */
        @Override
        public void close() {
            avatarView = null;
            fromView = null;
            ratingBar = null;
            contentView = null;
            if (null != imageView1) {
                imageView1.setOnClickListener(null);
                imageView1 = null;
            }
            if (null != imageView2) {
                imageView2.setOnClickListener(null);
                imageView2 = null;
            }
            if (null != imageView3) {
                imageView3.setOnClickListener(null);
                imageView3 = null;
            }
            specView = null;
            dateView = null;
            divider = null;
        }

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            // getBindingAdapter returns null when the holder is not bound to an adapter, and the
            // click is then ignored.
            CommentAdapter adapter = (CommentAdapter) getBindingAdapter();
            if (null == adapter) {
                return;
            }

            if (R.id.iv_image_1 == vId) {
                adapter.openBigImage(getBindingAdapterPosition(), 0);
            } else if (R.id.iv_image_2 == vId) {
                adapter.openBigImage(getBindingAdapterPosition(), 1);
            } else if (R.id.iv_image_3 == vId) {
                adapter.openBigImage(getBindingAdapterPosition(), 2);
            }
        }

        static CommentViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_life_commodity_comment, parent, false);
            return new CommentViewHolder(view);
        }
    }

    /**
     * The extra key must match the one onCreate reads; an empty id makes the activity close at
     * once.
     */
    public static void start(Context context, String commodityId) {
        Intent intent = new Intent(context, ShopLifeCommodityCommentListActivity.class);
        intent.putExtra("commodityId", commodityId);
        context.startActivity(intent);
    }
}
