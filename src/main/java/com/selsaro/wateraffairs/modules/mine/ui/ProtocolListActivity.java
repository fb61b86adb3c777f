/*
 * Lists the protocol articles of one category, chosen by the type extra, and loads them with
 * pull-to-refresh. start puts a Type's string under the TYPE key; onCreate reads it back, finishes
 * when it is empty, sets the title, and calls autoRefresh, whose listener calls
 * ProtocolViewModel.loadProtocol. Results return through protocolList into renderList, which
 * either shows a lazily inflated error overlay or hands the list to ProtocolListAdapter. Tapping a
 * row opens the article in ProtocolActivity and logs an analytics event chosen by the type.
 */
package com.selsaro.wateraffairs.modules.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.main.model.ProtocolModel;
import com.selsaro.wateraffairs.modules.main.ui.ProtocolActivity;
import com.selsaro.wateraffairs.modules.main.vm.ProtocolViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import java.util.List;

import unnamed.AndroidUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import unnamed.ListUtils2;

public class ProtocolListActivity extends BaseActivity {
    public ProtocolListViews views;
    /**
     * Category string from the intent; compared against the Type values for the title and for
     * analytics, and passed to each load.
     */
    public String type;
    public ProtocolViewModel viewModel;
    public ProtocolListAdapter adapter;

    /**
     * Each constant carries the string that travels in the intent and is sent to loadProtocol.
     */
    public enum Type {
        STATEMENT("statement"),
        APTITUDE("aptitude"),
        HELP("help");

        private final String type;

        Type(String t) {
            type = t;
        }
    }

    public class ProtocolListViews implements View.OnClickListener, AutoCloseable {
        public CommonTitleBar titleBar;
        public SmartRefreshLayout refreshLayout;
        public RecyclerView recyclerView;
        /**
         * Typed as View so renderList can swap in the view its stub inflates; networkView is typed
         * the same way for the same reason.
         */
        public View contentStub;
        public View networkView;

        public ProtocolListViews(Activity host) {
            titleBar = host.findViewById(R.id.pl_header);
            refreshLayout = host.findViewById(R.id.pl_refresh_layout);
            recyclerView = host.findViewById(R.id.pl_recycler_view);
            contentStub = (ViewStub) host.findViewById(R.id.pl_content_stub);
            networkView = (ViewStub) host.findViewById(R.id.pl_network_stub);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
        }

        /**
         * Only drops references, since this holder registers no listeners.
         */
        @Override
        public void close() {
            this.titleBar = null;
            this.refreshLayout = null;
            this.recyclerView = null;
            this.contentStub = null;
            this.networkView = null;
        }
    }

    /**
     * Handles three outcomes: ERROR_CONTENT and ERROR_NETWORK end the refresh as failed, and any
     * other type hides both overlays, replaces the adapter's list and ends the refresh as
     * successful.
     */
    public final void renderList(EventLiveData.EventData<List<ProtocolModel>> data) {
        switch (data.getType()) {
            case ERROR_CONTENT:
                // Hides the network overlay, whether it is still a stub or already inflated, so
                // the two overlays never show together.
                views.networkView.setVisibility(View.GONE);
                // The stub is replaced by its inflated view the first time it is shown
                if (views.contentStub instanceof ViewStub) {
                    views.contentStub = ((ViewStub) views.contentStub).inflate();
                }
                views.contentStub.setVisibility(View.VISIBLE);
                views.refreshLayout.finishRefresh(false);
                break;
            case ERROR_NETWORK:
                // The reload listener is attached only at inflation, so it is registered once
                // however often the network error recurs.
                if (views.networkView instanceof ViewStub) {
                    views.networkView = ((ViewStub) views.networkView).inflate();
                    ((CustomNoNetworkView) views.networkView).setOnClickReloadListener(() -> reloadData());
                }
                // This branch leaves the content overlay as it was.
                views.networkView.setVisibility(View.VISIBLE);
                views.refreshLayout.finishRefresh(false);
                break;
            default:
                views.networkView.setVisibility(View.GONE);
                views.contentStub.setVisibility(View.GONE);
                // The adapter keeps the list reference directly and rebinds every row.
                adapter.items = data.getData();
                adapter.notifyDataSetChanged();
                views.refreshLayout.finishRefresh(true);
                break;
        }
    }

    /**
     * Goes through autoRefresh rather than the view model, so the refresh indicator shows and the
     * OnRefreshListener issues the load. When offline, only a toast appears and the network
     * overlay stays visible.
     */
    public final void reloadData() {
        if (AndroidUtils.isNetworkConnected(ProtocolListActivity.this)) {
            views.refreshLayout.autoRefresh();
            views.networkView.setVisibility(View.GONE);
        } else {
            showShortToast(getResources().getString(R.string.net_connection_error));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        immersionBarEnabled = false;
        bindViewsEnabled = false;
        super.onCreate(savedInstanceState);

        // A missing or empty extra closes the screen before any layout is set, so views and
        // viewModel stay null for this instance.
        type = getIntent().getStringExtra(TYPE);
        if (TextUtils.isEmpty(type)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_protocol_list);
        views = new ProtocolListViews(this);
        setStatusBarForView(views.titleBar, true);

        viewModel = getViewModel(ProtocolViewModel.class);

        // A non-empty string that matches none of the three keeps the title bar's default title
        // but still loads.
        if (type.equals(Type.STATEMENT.type)) {
            views.titleBar.setTitle(getString(R.string.claims_platform));
        } else if (type.equals(Type.APTITUDE.type)) {
            views.titleBar.setTitle(getString(R.string.review_qualification));
        } else if (type.equals(Type.HELP.type)) {
            views.titleBar.setTitle(getString(R.string.help_center));
        }

        // Every refresh, whether pulled by the user or started by autoRefresh, reloads the same
        // type.
        views.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                viewModel.loadProtocol(type);
            }
        });

        views.recyclerView.setAdapter(adapter = new ProtocolListAdapter());
        views.recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .j(getResources().getColor(R.color.color_line))
                        .p(R.dimen.divider_thick)
                        .m()
                        .s()
        );
        // The observer and the refresh listener are both in place before the first autoRefresh
        // starts a load.
        viewModel.protocolList.observe(this, this::renderList);
        views.refreshLayout.autoRefresh();
    }

    /**
     * Static, so it reaches its adapter through getBindingAdapter rather than an outer instance;
     * that call returns null once the holder is no longer bound, and the click is then ignored.
     */
    public static class ProtocolItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public LinearLayout itemLayout;
        public TextView titleText;

        public ProtocolItemHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.protocol_list_item_layout);
            itemLayout.setOnClickListener(this);
            titleText = itemView.findViewById(R.id.protocol_list_item_title);
        }

        @Override
        public void onClick(View v) {
            if (R.id.protocol_list_item_layout == v.getId()) {
                ProtocolListAdapter adapter = (ProtocolListAdapter) getBindingAdapter();
                if (null != adapter) {
                    adapter.onItemClick(ProtocolItemHolder.this);
                }
            }
        }

        @Override
        public void close() {
            if (null != itemLayout) {
                itemLayout.setOnClickListener(null);
                itemLayout = null;
            }
            titleText = null;
        }
    }

    public class ProtocolListAdapter extends RecyclerView.Adapter<ProtocolItemHolder> {
        public List<ProtocolModel> items;

        @NonNull
        @Override
        public ProtocolItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getHostActivity());
            return new ProtocolItemHolder(inflater.inflate(R.layout.item_protocol_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ProtocolItemHolder holder, int position) {
            // When ListUtils2.get yields no model for the position, the row shows a placeholder of
            // three dashes.
            ProtocolModel model = ListUtils2.get(items, position);
            if (null != model) {
                holder.titleText.setText(model.getTitle());
            } else {
                holder.titleText.setText("---");
            }
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(items);
        }

        /**
         * Resolves the holder's current binding position and opens that item's content URL and
         * title in ProtocolActivity. It then logs an event whose id depends on type; a type
         * outside the three cases logs nothing.
         */
        public final void onItemClick(ProtocolItemHolder holder) {
            ProtocolModel model = ListUtils2.get(items, holder.getBindingAdapterPosition());
            if (null != model) {
                ProtocolActivity.start(getHostActivity(), 4, model.getContentUrl(), model.getTitle());
                switch (type) {
                    case "statement":
                        MobclickAgent.onEvent(getHostActivity(), "4181", "文章点击");
                        break;
                    case "aptitude":
                        MobclickAgent.onEvent(getHostActivity(), "4182", "文章点击");
                        break;
                    case "help":
                        MobclickAgent.onEvent(getHostActivity(), "4180", "文章点击");
                        break;
                }
            }
        }
    }

    /**
     * Intent extra key shared by start and onCreate.
     */
    private static final String TYPE = "type";

    /**
     * Sends the constant's string rather than its enum name, so onCreate compares against the same
     * values.
     */
    public static void start(Activity host, Type type) {
        Intent intent = new Intent(host, ProtocolListActivity.class);
        intent.putExtra(TYPE, type.type);
        host.startActivity(intent);
    }
}
