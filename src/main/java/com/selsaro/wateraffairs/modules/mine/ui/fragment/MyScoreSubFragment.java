/*
 * Shows one category of the user's score records in a pull-to-refresh list. The category comes
 * from the scoreType passed to newInstance, and a filter set later narrows it. Refresh and
 * load-more callbacks on the SmartRefreshLayout ask MyScoreViewModel.loadScores for a page, and
 * the result arrives in scoreData, which onScoreChanged observes. That handler switches on the
 * event type to replace or extend the adapter's list, track the current page, end the refresh or
 * load-more animation and show the empty or no-network placeholder, each inflated from a ViewStub
 * on first use. setFilter may be called before the views exist, and initData starts the first
 * refresh only if a filter was already set.
 */
package com.selsaro.wateraffairs.modules.mine.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.global.application.MyApplication;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.mine.model.ScoreModel;
import com.selsaro.wateraffairs.modules.mine.vm.MyScoreViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.AndroidUtils;
import unnamed.DensityUtils;
import unnamed.ListUtils2;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class MyScoreSubFragment extends BaseFragment {
    /**
     * Compared against "in", "out" and "expire" to pick the tab title and the empty-state text and
     * logo; it is set only through newInstance.
     */
    public String scoreType;
    /**
     * Null until setFilter is called, and passed unchanged to every loadScores call.
     */
    public String filter = null;
    public FragmentViews views;

    public MyScoreViewModel viewModel;
    public final EventLiveData<List<ScoreModel>> scoreData = new EventLiveData<>();
    /**
     * Last page shown: reset to 1 by REFRESH and EMPTY results and set to the reported page index
     * by each APPEND result.
     */
    public int page = 1;
    public ScoreAdapter adapter;

    @NonNull
    public static MyScoreSubFragment newInstance(String scoreType) {
        MyScoreSubFragment fragment = new MyScoreSubFragment();
        fragment.scoreType = scoreType;
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        bindViewsEnabled = false;
        View view = inflater.inflate(2131493053, container, false);
        this.views = new FragmentViews(view);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.viewModel = getViewModel(MyScoreViewModel.class);

        this.scoreData.observe(this, this::onScoreChanged);

        this.views.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always asks for page 1; the page field is reset only when the REFRESH
                // or EMPTY result arrives, not here.
                MyScoreSubFragment.this.viewModel.loadScores(MyScoreSubFragment.this.filter, MyScoreSubFragment.this.scoreType, 1, scoreData);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after the last one shown, so with page 2 the request is for
                // page 3; page advances only when the APPEND result arrives, so a failed load-more
                // asks for the same page again.
                MyScoreSubFragment.this.viewModel.loadScores(MyScoreSubFragment.this.filter, MyScoreSubFragment.this.scoreType, MyScoreSubFragment.this.page + 1, scoreData);
            }
        });

        // Load-more stays off until a REFRESH result turns it on, so paging cannot start before a
        // first page exists.
        this.views.refreshLayout.setEnableLoadMore(false);

        this.views.recyclerView.setAdapter(this.adapter = new ScoreAdapter());
        this.views.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.a(getActivity())
                .t(DensityUtils.dpToPx(getActivity(), 14f))
                .n(2)
                .colorResId(2131099684)
                .s());
        this.views.recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Without a filter the first load waits for setFilter, which calls autoRefresh itself.
        if (!TextUtils.isEmpty(this.filter)) { //已指定filter时，立即刷新加载数据
            this.views.refreshLayout.autoRefresh();
        }
    }

    @Override
    public String getTagName() {
        // Any other scoreType, including null, falls back to the base class title, because the
        // literal-first equals calls accept null.
        if ("in".equals(this.scoreType)) {
            return MyApplication.getInstance2().getString(2131755635);
        } else if ("out".equals(this.scoreType)) {
            return MyApplication.getInstance2().getString(2131755269);
        } else if ("expire".equals(this.scoreType)) {
            return MyApplication.getInstance2().getString(2131756073);
        } else {
            return super.getTagName();
        }
    }

    /**
     * Reads four positional parameters from the event, in this order: an error message, whether
     * the request was a refresh, whether no more pages remain, and the page index. The casts rely
     * on the view model posting them in that order and with these types.
     */
    public final void onScoreChanged(@NonNull EventLiveData.EventData<List<ScoreModel>> scoreData) {
        String errMessage = (String) scoreData.getParam(0);
        Boolean isRefresh = (Boolean) scoreData.getParam(1);
        Boolean noMoreData = (Boolean) scoreData.getParam(2);
        Integer pageIndex = (Integer) scoreData.getParam(3);

        //以下若想用switch，用getType()来识别
        switch (scoreData.getType()) {
            case ERROR_CONTENT:
                // A content error keeps the current list and only reports the message, closing
                // whichever gesture started the request as failed.
                showToast(errMessage);
                if (isRefresh) { //下拉刷新的结果
                    this.views.refreshLayout.finishRefresh(false);
                } else { //上拉加载的结果
                    this.views.refreshLayout.finishLoadMore(false);
                }
                break;
            case ERROR_NETWORK:
                if (isRefresh) { //下拉刷新的结果
                    // The stub field is replaced by its inflated view the first time, so the
                    // instanceof test limits inflation and listener wiring to one pass; a ViewStub
                    // can be inflated only once.
                    if (this.views.noNetworkView instanceof ViewStub) {
                        this.views.noNetworkView = ((ViewStub) this.views.noNetworkView).inflate();
                        ((CustomNoNetworkView) this.views.noNetworkView).setOnClickReloadListener(this::retryLoad);
                    }
                    // The placeholder covers the list only when nothing is loaded, so a failed
                    // refresh leaves items that are already shown visible.
                    if (ListUtils2.isEmpty(this.adapter.items)) { //无内容
                        this.views.noNetworkView.setVisibility(View.VISIBLE);
                    } else { //有内容
                        this.views.noNetworkView.setVisibility(View.GONE);
                    }
                    this.views.refreshLayout.finishRefresh(false);
                } else { //上拉加载的结果
                    showToast(errMessage);
                    this.views.refreshLayout.finishLoadMore(false);
                }
                break;
            case EMPTY: //为空
                // setVisibility works on both a ViewStub and its inflated view, so this call is
                // valid before the no-network stub has been inflated; the same holds for the
                // visibility calls in the REFRESH case.
                this.views.noNetworkView.setVisibility(View.GONE);
                page = 1;
                if (this.views.noContentView instanceof ViewStub) {
                    this.views.noContentView = ((ViewStub) this.views.noContentView).inflate();
                    // Text and logo are set only right after inflation, because they depend on
                    // scoreType alone.
                    this.updateNoContentView();
                }
                this.views.noContentView.setVisibility(View.VISIBLE);
                // Load-more is turned off because there is no page to continue from, and the
                // adapter's list is cleared so the old rows disappear.
                this.views.refreshLayout.setEnableLoadMore(false);
                this.views.refreshLayout.finishRefresh(true);
                this.views.refreshLayout.finishLoadMore();
                this.adapter.items = null;
                this.adapter.notifyDataSetChanged();
                break;
            case REFRESH: //下拉刷新
                page = 1;
                this.views.refreshLayout.setEnableLoadMore(true);
                this.views.noContentView.setVisibility(View.GONE);
                this.views.noNetworkView.setVisibility(View.GONE);
                // When more pages remain, auto load-more is turned off so the next page loads only
                // on an explicit pull up.
                if (noMoreData) {
                    this.views.refreshLayout.finishRefresh();
                } else {
                    this.views.refreshLayout.finishRefresh(true);
                    this.views.refreshLayout.setEnableAutoLoadMore(false);
                }
                // The event's list becomes the adapter's list, and later APPEND events add to this
                // same list object.
                this.adapter.items = scoreData.getData();
                this.adapter.notifyDataSetChanged();
                break;
            case APPEND: //上拉加载
                this.page = pageIndex;
                if (noMoreData) {
                    this.views.refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    this.views.refreshLayout.finishLoadMore(true);
                    this.views.refreshLayout.setEnableAutoLoadMore(false);
                }
                // Insertion starts at the old size: with 20 rows shown and 10 appended, this
                // notifies an insert of 10 items at position 20.
                int start = ListUtils2.size(this.adapter.items);
                this.adapter.items.addAll(scoreData.getData());
                this.adapter.notifyItemRangeInserted(start, ListUtils2.size(scoreData.getData()));
                break;
            default:
                break;
        }
    }

    public void setFilter(String filter) {
        this.filter = filter;

        this.scoreData.cancel();

        // Any running load-more or refresh is ended first, then autoRefresh loads page 1 again
        // with the new filter. Before the views exist, only the filter is stored, and initData
        // starts the load.
        if (this.views != null) {
            if (this.views.refreshLayout.isLoading()) {
                this.views.refreshLayout.finishLoadMore();
            } else if (this.views.refreshLayout.isRefreshing()) {
                this.views.refreshLayout.finishRefresh();
            }
            this.views.refreshLayout.autoRefresh();
        }
    }

    /**
     * Picks the empty-state message and logo by scoreType, starting from a default logo. Only
     * "out" and "expire" keep that default logo, and an unknown type gets the other logo with an
     * empty message.
     */
    public final void updateNoContentView() {
        String content = "";
        int logo = 2131230994;

        if ("in".equals(this.scoreType)) {
            content = getResources().getString(2131756009);
            logo = 2131230993;
        } else if ("out".equals(this.scoreType)) {
            content = getResources().getString(2131756010);
        } else if ("expire".equals(this.scoreType)) {
            content = getResources().getString(2131756011);
        } else {
            logo = 2131230993;
        }

        ((CustomNoContentView) this.views.noContentView).setContent(content);
        ((CustomNoContentView) this.views.noContentView).setLogo(logo);
    }

    /**
     * Serves as the no-network view's reload action; when getContext returns null the fragment is
     * not attached, so nothing happens.
     */
    public final void retryLoad() {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }

        if (AndroidUtils.isNetworkConnected(ctx)) {
            //只需要显示刷新状态即可，重新加载由刷新回调中的this.viewModel.loadScores()进行调度
            this.views.noNetworkView.setVisibility(View.GONE);
            this.views.refreshLayout.autoRefresh();
        } else { //无网络连接，弹窗警告
            showToast(getResources().getString(2131755112));
        }
    }

    /**
     * Holds the looked-up views. The two placeholder fields start as ViewStubs, and onScoreChanged
     * swaps each one for its inflated view.
     */
    public class FragmentViews implements View.OnClickListener, AutoCloseable {
        @NonNull
        public SmartRefreshLayout refreshLayout;
        @NonNull
        public RecyclerView recyclerView;
        @NonNull
        public View noContentView;
        @NonNull
        public View noNetworkView;

        public FragmentViews(@NonNull View rootView) {
            this.noContentView = (ViewStub) rootView.findViewById(R.id.content_nodata);
            this.refreshLayout = rootView.findViewById(R.id.pull);
            this.recyclerView = rootView.findViewById(R.id.recycler_view);
            this.noNetworkView = (ViewStub) rootView.findViewById(R.id.noNetwork);
        }

        @Override
        public void onClick(@NonNull View v) {
            switch (v.getId()) {
            }
        }

        @Override
        public void close() {
            this.noContentView = null;
            this.refreshLayout = null;
            this.recyclerView = null;
            this.noNetworkView = null;
        }
    }

    public class ScoreAdapter extends RecyclerView.Adapter<ScoreViewHolder> {
        public List<ScoreModel> items;
        /**
         * Color given to the digits after the sign in each score row.
         */
        public final int textColor = 0xFFEFA600;

        @Override
        @NonNull
        public ScoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ScoreViewHolder(LayoutInflater.from(getActivity()).inflate(2131493240, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ScoreViewHolder holder, int position) {
            // A null item leaves the row untouched, so a recycled holder keeps what it showed
            // before.
            ScoreModel item = ListUtils2.getItem(this.items, position);
            if (item == null) {
                return;
            }

            final String createDate = AndroidUtils.formatDateTime(item.getCreatedate());
            holder.dateView.setText(createDate);

            holder.methodView.setText(item.getMethod());

            final String type = item.getType(); //得分为in，减分为”out“
            final int count = item.getCount();
            // Any type other than "in", including null, is shown as a deduction.
            final String dis = "in".equals(type) ? "+" + count : "-" + count;

            SpannableString string = new SpannableString(dis);
            // The span starts at index 1 so the sign keeps the default color: type "in" with count
            // 15 gives "+15", with only "15" colored.
            string.setSpan(new ForegroundColorSpan(textColor), 1, dis.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.countView.setText(string);
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(this.items);
        }
    }

    /**
     * Static, so it holds no reference to the fragment; it only keeps the views of one score row
     * found in its constructor.
     */
    public static class ScoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public ConstraintLayout rootLayout;

        public AppCompatTextView methodView;
        public AppCompatTextView dateView;
        public AppCompatTextView countView;

        public ScoreViewHolder(@NonNull View itemView) {
            super(itemView);

            this.rootLayout = itemView.findViewById(R.id.item_root_layout);
            this.methodView = itemView.findViewById(R.id.method_item_label);
            this.dateView = itemView.findViewById(R.id.date_item);
            this.countView = itemView.findViewById(R.id.score_count_item);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
        }

        @Override
        public void close() {
            this.rootLayout = null;
            this.methodView = null;
            this.dateView = null;
            this.countView = null;
        }
    }
}
