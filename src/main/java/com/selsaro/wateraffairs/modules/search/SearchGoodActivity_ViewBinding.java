/*
 * Connects SearchGoodActivity's annotated fields and click handlers to views found under a source
 * view, and undoes this in unbind. The constructor assigns each field through a lookup and
 * attaches a listener that forwards each click to the matching activity method. Every click view
 * is also kept in its own field so unbind can detach its listener. unbind nulls target first, so
 * the cleared target marks the binding as used up and a second call throws.
 */
package com.selsaro.wateraffairs.modules.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.search.custom.TagFlowLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class SearchGoodActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind and used as the already-unbound marker.
     */
    public SearchGoodActivity target;

    /**
     * Held only so unbind can remove the click listeners.
     */
    public View keywordDeleteView;
    public View closeView;
    public View historyDeleteView;
    public View sortDefaultView;
    public View sortPriceView;
    public View sortNewView;
    public View sortSellView;

    @UiThread
    public SearchGoodActivity_ViewBinding(final SearchGoodActivity target, View source) {
        this.target = target;

        View view;
        // Optional lookups leave the field null when the layout lacks the view, whereas
        // findRequiredView fails instead.
        target.mEdtSearch = Utils.findOptionalViewAsType(source, R.id.edt_search, "field 'mEdtSearch'", EditText.class);
        target.mRvSearchHistroy = Utils.findOptionalViewAsType(source, R.id.rv_search_histroy, "field 'mRvSearchHistroy'", TagFlowLayout.class);
        target.mRvSearchHot = Utils.findOptionalViewAsType(source, R.id.rv_search_hot, "field 'mRvSearchHot'", RecyclerView.class);
        target.mRvSearchResult = Utils.findOptionalViewAsType(source, R.id.rv_search_result, "field 'mRvSearchResult'", RecyclerView.class);
        target.mViewLine1 = Utils.findRequiredView(source, R.id.view_line1, "field 'mViewLine1'");
        target.mViewLine2 = Utils.findRequiredView(source, R.id.view_line2, "field 'mViewLine2'");
        target.mRlSearchHistoryTitle = Utils.findOptionalViewAsType(source, R.id.rl_search_history_title, "field 'mRlSearchHistoryTitle'", RelativeLayout.class);
        target.mRlSearchHotTitle = Utils.findOptionalViewAsType(source, R.id.rl_search_hot_title, "field 'mRlSearchHotTitle'", RelativeLayout.class);
        target.mRlSearchRoot = Utils.findOptionalViewAsType(source, R.id.rl_search_root, "field 'mRlSearchRoot'", LinearLayout.class);
        // One required lookup serves both a field and a click method, so its description names
        // both.
        view = Utils.findRequiredView(source, R.id.img_search_keyword_delete, "field 'mImgSearchKeywordDelete' and method 'keywordDelete'");
        target.mImgSearchKeywordDelete = Utils.castView(view, R.id.img_search_keyword_delete, "field 'mImgSearchKeywordDelete'", ImageView.class);
        keywordDeleteView = view;
        // The listener forwards to the activity's keywordDelete.
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View p0) {
                target.keywordDelete();
            }
        });
        target.noContentView = Utils.findOptionalViewAsType(source, R.id.no_content_view, "field 'noContentView'", CustomNoContentView.class);
        target.mSmartRefreshLayout = Utils.findOptionalViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        // These views are bound for clicks only and have no field in the activity.
        view = Utils.findRequiredView(source, R.id.tv_close, "method 'close'");
        closeView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View p0) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_delete, "method 'searchHistoryDelete'");
        historyDeleteView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View p0) {
                target.searchHistoryDelete();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sort_default, "method 'sortDefault'");
        sortDefaultView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View p0) {
                target.sortDefault();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sort_price, "method 'sortPrice'");
        sortPriceView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View p0) {
                target.sortPrice();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sort_new, "method 'sortNew'");
        sortNewView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View p0) {
                target.sortNew();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sort_sell, "method 'sortSell'");
        sortSellView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View p0) {
                target.sortSell();
            }
        });
        // arrayFilteringNull drops missing views, so positions match the sort codes 0 to 3 only
        // when all four views exist.
        target.mTvSort = Utils.arrayFilteringNull(new TextView[]{
            Utils.findOptionalViewAsType(source, R.id.tv_sort_default, "field 'mTvSort'", TextView.class),
            Utils.findOptionalViewAsType(source, R.id.tv_sort_price, "field 'mTvSort'", TextView.class),
            Utils.findOptionalViewAsType(source, R.id.tv_sort_new, "field 'mTvSort'", TextView.class),
            Utils.findOptionalViewAsType(source, R.id.tv_sort_sell, "field 'mTvSort'", TextView.class)});
        target.mImgSort = Utils.arrayFilteringNull(new ImageView[]{
            Utils.findOptionalViewAsType(source, R.id.img_sort_default, "field 'mImgSort'", ImageView.class),
            Utils.findOptionalViewAsType(source, R.id.img_sort_price, "field 'mImgSort'", ImageView.class),
            Utils.findOptionalViewAsType(source, R.id.img_sort_new, "field 'mImgSort'", ImageView.class),
            Utils.findOptionalViewAsType(source, R.id.img_sort_sell, "field 'mImgSort'", ImageView.class)});
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchGoodActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every view field so the activity no longer references the layout.
        target.mEdtSearch = null;
        target.mRvSearchHistroy = null;
        target.mRvSearchHot = null;
        target.mRvSearchResult = null;
        target.mViewLine1 = null;
        target.mViewLine2 = null;
        target.mRlSearchHistoryTitle = null;
        target.mRlSearchHotTitle = null;
        target.mRlSearchRoot = null;
        target.mImgSearchKeywordDelete = null;
        target.noContentView = null;
        target.mSmartRefreshLayout = null;
        target.mTvSort = null;
        target.mImgSort = null;

        // Each listener is detached before its view reference is dropped.
        keywordDeleteView.setOnClickListener(null);
        keywordDeleteView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        historyDeleteView.setOnClickListener(null);
        historyDeleteView = null;
        sortDefaultView.setOnClickListener(null);
        sortDefaultView = null;
        sortPriceView.setOnClickListener(null);
        sortPriceView = null;
        sortNewView.setOnClickListener(null);
        sortNewView = null;
        sortSellView.setOnClickListener(null);
        sortSellView = null;
    }
}
