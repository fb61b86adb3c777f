/*
 * Shows a paged, pull-to-refresh list of business flow records and opens a record's detail screen
 * when its detail button is tapped. onCreate checks that the view model finds a company id, wires
 * the refresh layout's pull-down and pull-up gestures to the view model, and starts an automatic
 * refresh. The view model answers through the records LiveData, and handleRecordState turns each
 * event into list updates, empty or no-network placeholders, and the call that ends the running
 * gesture. RecordListViews owns the layout and the lazily inflated placeholders, RecordAdapter
 * holds the list from the latest REFRESH event, and RecordViewHolder routes detail clicks back to
 * the adapter.
 */
package com.selsaro.wateraffairs.modules.flow.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.flow.model.FlowRecordModel;
import com.selsaro.wateraffairs.modules.flow.vm.WaterBusinessRecordListViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import java.util.List;

import unnamed.AndroidUtils;
import unnamed.ImageLoader2;
import unnamed.ListUtils2;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.StringUtils;

public class WaterBusinessRecordListActivity extends BaseActivity {

    private RecordListViews views;
    private RecordAdapter adapter;

    private WaterBusinessRecordListViewModel viewModel;

    /**
     * Launches the screen with no extras; the company id is looked up by the view model rather
     * than passed in the intent.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WaterBusinessRecordListActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These flags are set before super.onCreate so that call already sees them; the content
        // view itself is set by RecordListViews below.
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);

        // RecordListViews calls setContentView, so it must run before anything touches a view,
        // including the status bar setup further down.
        views = new RecordListViews(this);
        viewModel = createViewModel(WaterBusinessRecordListViewModel.class);

        // A false result means no company id was found, so the screen toasts and finishes; the
        // return keeps the rest of setup from running on a finishing activity.
        if (!viewModel.loadCompanyId()) {
            showShortToast(getString(R.string.error_not_found_company_id));
            finish();
            return;
        }

        setStatusBarForView(views.titleBar, false);

        // Assigning inside the call keeps the field and the RecyclerView on the same adapter
        // instance, which handleRecordState later updates.
        views.recyclerView.setAdapter(adapter = new RecordAdapter());

        // Neither callback touches the list; results arrive later through viewModel.records and
        // are applied in handleRecordState.
        views.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout mx) {
                viewModel.refreshPage();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout mx) {
                viewModel.loadNextPage();
            }
        });

        viewModel.records.observe(this, eventState -> handleRecordState(eventState));

        // autoRefresh plays the header animation and fires onRefresh, so the first load takes the
        // same refreshPage path as a manual pull.
        views.refreshLayout.autoRefresh();
    }

    /**
     * Each event carries positional params: 0 a message, 1 whether it answers a refresh rather
     * than a load-more, 2 whether more pages exist, 3 the page. The event type picks which
     * placeholder shows, and isFirstLoad picks whether finishRefresh or finishLoadMore ends the
     * running gesture; passing false marks that gesture as failed.
     */
    private void handleRecordState(EventLiveData.EventData<List<FlowRecordModel>> eventState) {
        String msg = (String) eventState.getParam(0);
        Boolean isFirstLoad = (Boolean) eventState.getParam(1);
        Boolean hasMore = (Boolean) eventState.getParam(2);
        Integer page = (Integer) eventState.getParam(3);

        switch (eventState.getType()) {
            // A content error keeps whatever rows are already shown and only ends the gesture that
            // was running.
            case ERROR_CONTENT:
                showShortToast(msg);
                if (isFirstLoad) {
                    views.refreshLayout.finishRefresh(false);
                } else {
                    views.refreshLayout.finishLoadMore(false);
                }
                break;

            case ERROR_NETWORK:
                // 若是首次请求（刷新的时候失败），显示network-error-view -> 刷新重新请求
                // 若是加载更多请求失败，提示错误
                if (isFirstLoad) {
                    // tryInflateNoNetwork returns true only on the first inflation, so the reload
                    // listener is attached once and later errors reuse the same view.
                    if (views.tryInflateNoNetwork()) {
                        views.noNetworkView.setOnClickReloadListener(views.refreshLayout::autoRefresh);
                    }
                    // The no-network view only appears when there are no rows; if a refresh fails
                    // while rows are loaded, those rows stay visible.
                    if (ListUtils2.isEmpty(adapter.records)) {
                        views.noNetworkView.setVisibility(View.VISIBLE);
                    } else {
                        views.noNetworkView.setVisibility(View.GONE);
                    }
                    views.refreshLayout.finishRefresh(false);
                } else {
                    showShortToast(msg);
                    views.refreshLayout.finishLoadMore(false);
                }
                break;

            // The empty placeholder gets its text and logo only on the inflation call, and is
            // shown on every EMPTY event afterwards.
            case EMPTY:
                if (views.noNetworkView != null) {
                    views.noNetworkView.setVisibility(View.GONE);
                }
                if (views.tryInflateNoContent()) {
                    views.noContentView.setContent(getResources().getString(R.string.text_no_business));
                    views.noContentView.setLogo(R.drawable.icon_no_business);
                }

                views.noContentView.setVisibility(View.VISIBLE);

                views.refreshLayout.setEnableLoadMore(true);
                views.refreshLayout.finishRefresh(true);
                views.refreshLayout.finishLoadMore();

                // Clearing the list to null makes getItemCount and onBindViewHolder go through
                // ListUtils2 with a null list.
                adapter.records = null;
                adapter.notifyDataSetChanged();
                break;

            case REFRESH:
                // Load-more is re-enabled on each refresh; the placeholders are null until first
                // inflated, hence the null checks.
                views.refreshLayout.setEnableLoadMore(true);
                if (views.noNetworkView != null) {
                    views.noNetworkView.setVisibility(View.GONE);
                }
                if (views.noContentView != null) {
                    views.noContentView.setVisibility(View.GONE);
                }

                // With no more pages, auto load-more is switched off so reaching the bottom no
                // longer calls loadNextPage on its own, while manual pull-up stays enabled.
                if (hasMore) {
                    views.refreshLayout.finishRefresh();
                } else {
                    views.refreshLayout.finishRefresh(true);
                    views.refreshLayout.setEnableAutoLoadMore(false);
                }

                // The adapter keeps the list object carried by the event, and APPEND adds into
                // that same object. openRecord looks up positions in this same list, so it
                // matches the rows on screen.
                adapter.records = eventState.getData();
                adapter.notifyDataSetChanged();
                break;

            case APPEND:
                if (hasMore) {
                    views.refreshLayout.finishLoadMore();
                } else {
                    views.refreshLayout.finishLoadMore(true);
                    views.refreshLayout.setEnableAutoLoadMore(false);
                }

                // Example: 20 rows shown and 10 arrive, so the insert starts at 20 with a count of
                // 10 and only the new rows are bound; the rows are added to the list object the
                // adapter got from the last REFRESH.
                int preSize = ListUtils2.size(adapter.records);
                adapter.records.addAll(eventState.getData());
                adapter.notifyItemRangeInserted(preSize, ListUtils2.size(eventState.getData()));
                break;
        }
    }

    /**
     * Sets the content view and finds the fixed widgets; the two placeholders start as ViewStubs
     * and are inflated only when first needed.
     */
    private class RecordListViews {
        private CommonTitleBar titleBar;

        private SmartRefreshLayout refreshLayout;

        private RecyclerView recyclerView;

        private CustomNoNetworkView noNetworkView;
        private ViewStub networkErrorStub;

        private CustomNoContentView noContentView;
        private ViewStub emptyStub;

        public RecordListViews(Activity activity) {
            activity.setContentView(R.layout.activity_water_business_record_list);
            titleBar = activity.findViewById(R.id.title_action_bar);
            refreshLayout = activity.findViewById(R.id.refresh_layout);
            recyclerView = activity.findViewById(R.id.recycler_view);
            emptyStub = activity.findViewById(R.id.empty_stub);
            networkErrorStub = activity.findViewById(R.id.network_error_stub);
        }

        /**
         * A ViewStub can be inflated only once, so the stub reference is nulled afterwards; true
         * tells the caller this call did the inflation and one-time setup is due, false means
         * noContentView already exists.
         */
        private boolean tryInflateNoContent() {
            if (emptyStub == null) {
                return false;
            }
            View inflate = emptyStub.inflate();
            emptyStub = null;
            noContentView = inflate.findViewById(R.id.no_content_view);
            return true;
        }

        /**
         * Same one-shot pattern as tryInflateNoContent, for the no-network placeholder.
         */
        private boolean tryInflateNoNetwork() {
            if (networkErrorStub == null) {
                return false;
            }
            View inflate = networkErrorStub.inflate();
            networkErrorStub = null;
            noNetworkView = inflate.findViewById(R.id.no_network_view);
            return true;
        }
    }

    /**
     * records is null before the first load and after an EMPTY event; every read goes through
     * ListUtils2 instead of touching the list directly.
     */
    private class RecordAdapter extends RecyclerView.Adapter<RecordViewHolder> {

        private List<FlowRecordModel> records;

        @NonNull
        @Override
        public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return RecordViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
            // Binding is skipped entirely when no model is found at this position.
            FlowRecordModel model = ListUtils2.get(records, position);

            if (model != null) {
                // 流程名称
                holder.flowNameText.setText(model.getFlowName());

                // The shown status prefers the step alias and falls back to the raw step when the
                // alias is null or empty.
                String stepAlias = model.getStepAlias();
                String step = model.getStep();

                // 流程状态
                String status = TextUtils.isEmpty(stepAlias) ? step : stepAlias;
                holder.statusText.setText(status);

                // 流程发起日期
                holder.dateText.setText(AndroidUtils.formatDateTime(model.getCreateDate()));

                // 描述
                String desc = model.getDesc();
                // Both branches set visibility because holders are recycled and may still carry
                // the previous row's state.
                if (!TextUtils.isEmpty(desc)) {
                    holder.descText.setText(desc);
                    holder.descText.setVisibility(View.VISIBLE);
                } else {
                    holder.descText.setVisibility(View.GONE);
                }

                // 图标
                String url = model.getIcon();
                // Both branches set the image so a recycled holder never keeps another row's icon.
                if (!StringUtils.isEmpty(url)) {
                    ImageLoader2.load(holder.iconView, url);
                } else {
                    holder.iconView.setImageResource(R.drawable.icon_business_default);
                }

                // 状态颜色
                String flowStatus = model.getStatus();
                // Selected is true only when the status string equals "3", which lets state-based
                // styling on the status text differ for that value; every other value clears it
                // again.
                holder.statusText.setSelected("3".equals(flowStatus));

                // 显示离线标签
                if ("1".equals(model.getOffline())) {
                    holder.offlineBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.offlineBadge.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(records);
        }

        /**
         * Reads the adapter's list for the clicked position. A null model ignores the click.
         */
        public void openRecord(int position) {
            FlowRecordModel model = ListUtils2.get(records, position);
            if (model != null) {
                if ("1".equals(model.getOffline())) { // 离线提交的，跳转到离线流程详情界面
                    startActivity(WaterBusinessRecordDetailActivity.createIntent(getHostActivity(), model));
                } else {
                    // Records not marked offline open by id through createIntentForMessage, with
                    // null as the last argument.
                    startActivity(WaterBusinessRecordDetailActivity.createIntentForMessage(getHostActivity(), model.getId(), null));
                }
                // The analytics event is logged only when a record was found and its detail screen
                // was started.
                MobclickAgent.onEvent(getHostActivity(), "4275", "业务办理记录-点击");
            }
        }
    }

    /**
     * Static, so it holds no reference to the activity; it reaches the adapter through
     * getBindingAdapter when a click happens.
     */
    private static class RecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AppCompatImageView iconView;
        private AppCompatTextView flowNameText;
        private AppCompatTextView statusText;
        private AppCompatTextView dateText;
        private AppCompatTextView descText;
        private AppCompatTextView detailButton;
        private AppCompatImageView offlineBadge;

        public RecordViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.flow_icon_iv);
            detailButton = itemView.findViewById(R.id.flow_detail_tv);
            // Only the detail button listens for clicks; tapping elsewhere on the row does
            // nothing.
            detailButton.setOnClickListener(this);

            flowNameText = itemView.findViewById(R.id.flow_name_tv);
            descText = itemView.findViewById(R.id.flow_desc_tv);
            dateText = itemView.findViewById(R.id.start_date_tv);
            statusText = itemView.findViewById(R.id.flow_status_tv);
            offlineBadge = itemView.findViewById(R.id.flow_offline_submit_iv);
        }

        public static RecordViewHolder create(ViewGroup parent) {
            return inflateItem(parent);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // getBindingAdapter is null when the holder is no longer bound, and the click is then
            // dropped.
            RecordAdapter adapter = (RecordAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }

            if (R.id.flow_detail_tv == id) {
                adapter.openRecord(getBindingAdapterPosition());
                return;
            }
        }

        public static RecordViewHolder inflateItem(ViewGroup parent) {
            // attachToRoot is false so the RecyclerView attaches the row itself while the row
            // still gets the parent's layout params.
            return new RecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_water_business_record, parent, false));
        }
    }

}
