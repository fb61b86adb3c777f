/*
 * Shows a paged list of comments for one product, whose id is read as an int extra from the
 * launching intent. onCreate builds the presenter, registers the refresh and load-more listeners,
 * sets up the list, then requests page 1, and the presenter answers through showComments or
 * showError. The page field is shared state: the listeners set or advance it before each request,
 * resolveState reads it to decide whether a result replaces, extends or ends the list, and
 * showError steps it back when a later page fails. The comments list is handed to the adapter at
 * setup and refilled on each non-empty first-page result.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollLinearLayout;
import com.selsaro.wateraffairs.modules.shoppingmall.model.CommentItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter.CommentListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import unnamed.LoadingDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.StringUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import unnamed.CommentPresenter;
import unnamed.CommentView;

/**
 * 评论列表页面
 */
@Deprecated
public class CommentListActivity extends BaseActivity implements
        CommentView {

    @BindView(R.id.toolBar)
    public Toolbar mToolBar;
    @BindView(R.id.mRefreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.mRecyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.mNoContentView)
    public CustomNoContentView noContentView;

    public CommentListAdapter adapter;
    public List<CommentItemModel> comments = new ArrayList<>();
    public int pageSize = 10;
    public int page = 1;
    public String productId = "";
    public CommentPresenter presenter;

    /**
     * Codes returned by resolveState and switched on in showComments; they only need to be
     * distinct.
     */
    public final int STATE_EMPTY = 1;
    public final int STATE_REFRESH = 2;
    public final int STATE_NO_MORE = 3;
    public final int STATE_APPEND = 4;

    /**
     * 根据返回数据是否为空及当前页码判断列表状态
     */
    public final int resolveState(List<CommentItemModel> filter){
        // An empty result on page 1 means there is nothing to show, while an empty result on a
        // later page only means the end was reached; for example, a refresh returning 10 items
        // gives STATE_REFRESH, and a page-3 request returning none gives STATE_NO_MORE.
        if ((isListEmpty(filter) && page == 1)) {
            return STATE_EMPTY;
        } else if ((isListEmpty(filter) && page != 1)) {
            return STATE_NO_MORE;
        } else if ((!isListEmpty(filter) && page == 1)) {
            return STATE_REFRESH;
        } else {
            return STATE_APPEND;
        }
    }


    public final void initRecyclerView(){
        adapter = new CommentListAdapter(this);
        // The adapter starts from the same comments list that showComments later clears, refills
        // and passes back through setData.
        adapter.setData(comments);
        recyclerView.setAdapter(adapter);

        NoScrollLinearLayout layoutManager = new NoScrollLinearLayout(this);
        layoutManager.setScrollEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(this)
                .j(getResources().getColor(R.color.fff6f7fb))
                .p(R.dimen.borderSize)
                .s());

    }

    //刷新相关
    public final void initRefreshListeners(){

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout RefreshLayout) {
                if (presenter == null) {
                    return;
                }
                if (adapter != null) {
                    // Loading more needs at least one item in the adapter, otherwise no request
                    // is sent. The page is advanced before the request, so after page 1 the next
                    // call asks for page 2.
                    if (adapter.getItemCount() > 0) {

                        page++;
                        presenter.loadComments(productId,pageSize,page);
                    }
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout RefreshLayout) {
                // A pull-to-refresh restarts at page 1, so its result resolves to STATE_EMPTY or
                // STATE_REFRESH and replaces the list instead of extending it.
                page = 1;
                presenter.loadComments(productId,pageSize,page);
            }
        });
    }

    /**
     * 显示评论，按列表状态处理分页
     */
    @Override
    public void showComments(List<CommentItemModel> list) {
        switch (resolveState(list)){
            case STATE_EMPTY:
                // With no comments at all, the refresh layout is hidden behind the empty view, and
                // tapping that view brings the refresh layout back through onClickEmptyContent.
                noContentView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                refreshLayout.finishRefresh(true);
                break;
            case STATE_NO_MORE:
                // A later page came back empty, so the footer is put into the no-more-data state
                // until resetNoMoreData clears it.
                refreshLayout.finishLoadMoreWithNoMoreData();
                break;
            case STATE_REFRESH:
                comments.clear();
                comments.addAll(list);
                adapter.setData(comments);
                // A fresh first page may have further pages, so any earlier end-of-list state is
                // cleared here.
                refreshLayout.resetNoMoreData();
                refreshLayout.finishRefresh(true);
                break;
            case STATE_APPEND:
                comments.addAll(list);
                adapter.addAll(list);
                adapter.notifyDataSetChanged();
                // The footer's load-more state is finished after a 2000 ms delay.
                refreshLayout.finishLoadMore(2000);
                break;
        }
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        // Undoes the page++ made by the load-more listener so the same page is asked for again;
        // for example, a failed request for page 3 sets page back to 2, and the next load-more
        // requests page 3 again.
        if (page > 1) {
            page--;
            refreshLayout.finishLoadMore(false);
        } else {
            refreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void hideLoading() {

    }

    @OnClick(R.id.mNoContentView)
    public void onClickEmptyContent(){
        noContentView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 数据是否为空
     */
    public final boolean isListEmpty(List<CommentItemModel> list){
        // Null and empty are treated alike, so a null result from the presenter is handled as an
        // empty page.
        if( (list == null || list.size()==0) ){
            return true;
        }
        return false;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_comment_list);
        setupToolbar(mToolBar, true, "");
        
        // The id arrives as an int extra, defaulting to 0 when absent, and is kept as a string;
        // for example, 42 becomes "42".
        productId = getIntent().getIntExtra("productId",0) + "";
        presenter = new CommentPresenter(this, this);

        // Registered after the presenter exists, since both handlers call it.
        initRefreshListeners();//刷新的监听
        initRecyclerView();

         //首次加载数据
        if (!StringUtils.isEmpty(productId)) {
            // Only this first load shows the loading dialog; later loads are shown by the refresh
            // layout's own header and footer.
            LoadingDialog.show(this);
            presenter.loadComments(productId,pageSize,page);
        }
    }

}
