/*
 * Searches goods for one shop type ("shop", "pin" or "chou"), keeps a per-type search history in
 * shared preferences, shows hot keywords, and pages through the results. Each user action (enter
 * key, history tag, hot keyword, sort header, load-more) sets the keyword, sort and page fields
 * and then calls presenter.searchGoods with the same argument order. The presenter answers through
 * onHotKeysLoaded, onGoodsListLoaded and onLoadError, and handleGoodsList uses the current page to
 * choose between a first page and appended results. History is stored under "searchHistory-" +
 * shopType, so shopType must be set before setupHistoryView runs.
 */
package com.selsaro.wateraffairs.modules.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.dialog.SearchHistoryDialog;
import com.selsaro.wateraffairs.modules.crowdfunding.ui.CrowdProductDetailsActivity;
import com.selsaro.wateraffairs.modules.groups.ui.GroupProductDetailsActivity;
import com.selsaro.wateraffairs.modules.search.custom.FlowLayout;
import com.selsaro.wateraffairs.modules.search.custom.TagFlowLayout;
import com.selsaro.wateraffairs.modules.search.custom.TagAdapter;
import com.selsaro.wateraffairs.modules.search.model.SearchHotKeyModel;
import com.selsaro.wateraffairs.modules.search.ui.adapter.SearchHotAdapter;
import com.selsaro.wateraffairs.modules.search.ui.adapter.SearchResultAdapter;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.GoodsDetailsActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.SearchGoodPresenter;
import unnamed.SearchGoodView;
import unnamed.SharedPrefsHelper;
import unnamed.StringUtils;

/**
 * 搜索商品
 */
@Deprecated
public class SearchGoodActivity extends BaseActivity implements SearchGoodView {

	@BindView(R.id.edt_search)
	public EditText mEdtSearch;
	@BindView(R.id.rv_search_histroy)
	public TagFlowLayout mRvSearchHistroy;
	@BindView(R.id.rv_search_hot)
	public RecyclerView mRvSearchHot;
	@BindView(R.id.rv_search_result)
	public RecyclerView mRvSearchResult;
	@BindView(R.id.view_line1)
	public View mViewLine1;
	@BindView(R.id.view_line2)
	public View mViewLine2;
	@BindView(R.id.rl_search_history_title)
	public RelativeLayout mRlSearchHistoryTitle;
	@BindView(R.id.rl_search_hot_title)
	public RelativeLayout mRlSearchHotTitle;
	@BindView(R.id.rl_search_root)
	public LinearLayout mRlSearchRoot;
	@BindView(R.id.img_search_keyword_delete)
	public ImageView mImgSearchKeywordDelete;
	@BindView(R.id.no_content_view)
	public CustomNoContentView noContentView;
	@BindView(R.id.smartRefreshLayout)
	public SmartRefreshLayout mSmartRefreshLayout;
	/**
	 * Page numbers start at 1. Every new search resets the page to 1, onLoadMore increments it,
	 * and onLoadError rolls it back when a later page fails.
	 */
	public int page = 1;
	public int pageSize = 10;
	public String shopType = "";// shop, pin or chou

	public String keyword = "";
	public String categoryId = "";

	// 选择排序字段，0默认,1价格,2新品,3销量
	@BindViews({ R.id.tv_sort_default, R.id.tv_sort_price, R.id.tv_sort_new, R.id.tv_sort_sell })
	public TextView[] mTvSort;
	@BindViews({ R.id.img_sort_default, R.id.img_sort_price, R.id.img_sort_new, R.id.img_sort_sell })
	public ImageView[] mImgSort;
	/**
	 * Index 0 to 3 into mTvSort and mImgSort. The value is sent to the presenter as a string.
	 */
	public int sortType = 0;
	/**
	 * Set to 1 when the last tap on the current column flipped that column's default direction.
	 * The next tap on the same column restores the default.
	 */
	public int sortReversed = 0;

	public String sortAscValue = "ASC";
	public String sortDescValue = "DESC";
	/**
	 * Starts empty, so searches send "" until a price, new or sell column is tapped.
	 */
	public String orderBy = "";// 排序方式 ASC 或 DESC

	public SearchGoodPresenter presenter;
	public List<String> searchHistory;
	public int maxHistorySize = 10;
	public TagAdapter<String> tagAdapter;
	public SearchHotAdapter hotAdapter;
	public SearchResultAdapter resultAdapter;
	public List<SearchHotKeyModel> hotKeys = new ArrayList<>();
	/**
	 * Mirrors the rows the result adapter shows, because onResultItemClick looks rows up here by
	 * adapter position.
	 */
	public ArrayList<GoodsListItemModel> goodsList = new ArrayList<GoodsListItemModel>();
	/**
	 * Codes returned by resolveResultState and switched on in handleGoodsList.
	 */
	public final int stateEmptyRefresh = 1;
	public final int stateRefresh = 2;
	public final int stateEmptyLoadMore = 3;
	public final int stateLoadMore = 4;
	public List<String> tempKeywords = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_good);

		// Built before the setup calls, because setupHotView already calls presenter.loadHotKeys.
		presenter = new SearchGoodPresenter(this, this);
		Intent intent = getIntent();
		categoryId = intent.getStringExtra("categoryId");
		// A missing type falls back to "shop". The value also keys the stored history and picks
		// the detail screen.
		shopType = intent.getStringExtra("ShopType");
		if (StringUtils.isEmpty(shopType)) {
			shopType = "shop";
		}
		categoryId = getIntent().getStringExtra("categoryId");
		if (StringUtils.isEmpty(categoryId)) {
			categoryId = "";
		}
		// Order matters: the history setup needs shopType, and the hot view starts the network
		// load.
		setupSearchInput();
		setupHistoryView();
		setupHotView();
		setupResultView();
		setupRefresh();
	}

	public final void setupSearchInput() {
		// onSearchKey always returns false, so the EditText still receives every key event.
		mEdtSearch.setOnKeyListener((v, keyCode, event) -> onSearchKey(v, keyCode, event));
		mEdtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String tips = s.toString().trim();
				// Emptying the field hides both the result list and the no-content view, leaving
				// the history and hot panels visible.
				if (tips.isEmpty()) {
					clearResultsFor(SearchGoodActivity.this);
					mImgSearchKeywordDelete.setVisibility(View.GONE);
				} else {
					mImgSearchKeywordDelete.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public final void setupHistoryView() {
		LayoutInflater mInflater = LayoutInflater.from(getHostActivity());
		// 读取搜索记录
		searchHistory = SharedPrefsHelper.getList(this, "searchHistory-" + shopType, String.class);
		if (searchHistory == null) {
			searchHistory = new ArrayList<>();
		}
		tagAdapter = new TagAdapter<String>(searchHistory) {
			@Override
			public View getView(FlowLayout parent, int position, String s) {
				View view = mInflater.inflate(R.layout.search_histroy_item, mRvSearchHistroy, false);
				TextView tv = (TextView) view.findViewById(R.id.tv_key);
				// Reads searchHistory rather than s. refreshHistoryView assigns searchHistory the
				// same list it passes to setTagList, so both stay aligned.
				tv.setText(searchHistory.get(position));
				return view;
			}
		};
		mRvSearchHistroy.setOnTagClickListener((view, position, parent) -> onHistoryTagClick(view, position, parent));
		mRvSearchHistroy.setAdapter(tagAdapter);
		// An empty history hides the history section and rewrites the empty list. Otherwise the
		// list is reloaded and shown.
		if (searchHistory.size() == 0) {
			clearSearchHistory();
		} else {
			refreshHistoryView();
		}
	}

	public final void setupHotView() {
		hotAdapter = new SearchHotAdapter(this, hotKeys, position -> onHotKeyClick(position));
		// 列表显示
		final GridLayoutManager gridLayoutManager = new GridLayoutManager(SearchGoodActivity.this, 2) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		mRvSearchHot.setLayoutManager(gridLayoutManager);
		mRvSearchHot.setAdapter(hotAdapter);

		// Asynchronous; the keywords arrive in onHotKeysLoaded.
		presenter.loadHotKeys(shopType);
	}

	public final void setupResultView() {
		resultAdapter = new SearchResultAdapter(this, shopType);
		resultAdapter.setOnItemClickListener((holder, view, position) -> onResultItemClick(holder, view, position));
		mRvSearchResult.setAdapter(resultAdapter);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SearchGoodActivity.this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRvSearchResult.setLayoutManager(linearLayoutManager);
	}

	public final void setupRefresh() {
		// Pull-to-refresh is off; the layout only drives load-more paging.
		mSmartRefreshLayout.setEnableRefresh(false);
		mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
	}

	private void onResultItemClick(RecyclerHolder holder, View view, int position) {
		GoodsListItemModel data = goodsList.get(position);
		Intent intent;
		// "pin" opens the group detail screen, "chou" the crowd detail screen, and any other type
		// the goods detail screen. The id is passed as a string built by concatenation.
		if ("pin".equals(shopType)) {
			intent = new Intent(this, GroupProductDetailsActivity.class);
		} else if ("chou".equals(shopType)) {
			intent = new Intent(this, CrowdProductDetailsActivity.class);
		} else {
			intent = new Intent(this, GoodsDetailsActivity.class);
		}
		intent.putExtra("ProductId", data.getId() + "");
		startActivity(intent);
	}

	@OnClick(R.id.img_search_keyword_delete)
	public void keywordDelete() {
		keyword = "";
		// Clearing the text fires afterTextChanged, which resets the results and hides this icon.
		mEdtSearch.setText("");
	}

	@OnClick(R.id.img_delete)
	public void searchHistoryDelete() {
		// History is cleared only from the dialog's confirm callback.
		SearchHistoryDialog.showDialog(this,
			() -> SearchGoodActivity.this.clearHistory());
	}

	private void clearHistory() {
		clearSearchHistory();
		updateEmptyState();
	}
	
	/**
	 * Shows the no-content view only when both the history and the hot keywords are empty. It
	 * never hides the view itself.
	 */
	public void updateEmptyState(){
		if (searchHistory.size() == 0 && hotKeys.size() == 0) {
			noContentView.setContent(getResources().getString(R.string.no_content_view));
			noContentView.setLogo(R.drawable.zwnr_icon);
			noContentView.setBackgroundColor(getResources().getColor(R.color.bg_gray_f3));
			mSmartRefreshLayout.setVisibility(View.GONE);
			noContentView.setVisibility(View.VISIBLE);
		}
	}


	@OnClick(R.id.tv_close)
	public void close() {
		finish();
	}

	@OnClick(R.id.ll_sort_default)
	public void sortDefault() {
		// The codes 0 to 3 match the order of views in mTvSort and mImgSort.
		updateSortOrder(0);
	}

	@OnClick(R.id.ll_sort_price)
	public void sortPrice() {
		updateSortOrder(1);
	}

	@OnClick(R.id.tv_sort_new)
	public void sortNew() {
		updateSortOrder(2);
	}

	@OnClick(R.id.tv_sort_sell)
	public void sortSell() {
		updateSortOrder(3);
	}

	private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down of Enter triggers a search; the key-up of the same press falls
		// through.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			hideKeyboard();
			keyword = mEdtSearch.getText().toString().trim();
			// An empty keyword shows a toast and leaves both the search and the history untouched.
			if (StringUtils.isEmpty(keyword)) {
				showShortToast("输入信息为空，请重新输入");
				return false;
			}
			page = 1;
			// Arguments are all strings: page size, page, an always-empty third value, shop type,
			// keyword, category, hot-key id (non-empty only in onHotKeyClick), sort type and
			// order.
			presenter.searchGoods(pageSize + "", page + "", "", shopType, keyword, categoryId, "", sortType + "",
				orderBy);
		
			saveSearchHistory(keyword);
		}
		return false;
	}

	private boolean onHistoryTagClick(View view, int position, FlowLayout parent) {
		// Searching from history re-saves the word, which moves it to the front of the list.
		keyword = searchHistory.get(position);
		mEdtSearch.setText(keyword);
		
		page = 1;
		presenter.searchGoods(pageSize + "", page + "", "", shopType, keyword, categoryId, "", sortType + "", orderBy);
	
		saveSearchHistory(keyword);
		return false;
	}

	private void onHotKeyClick(int position) {
		SearchHotKeyModel item = hotKeys.get(position);
		String searchId = item.getId();
		keyword = item.getWord();
		mEdtSearch.setText(keyword);
		mEdtSearch.setSelection(keyword.length());
		
		page = 1;
		// Only a hot-keyword search passes the hot key's id.
		presenter.searchGoods(pageSize + "", page + "", "", shopType, keyword, categoryId, searchId, sortType + "",
			orderBy);
	
		saveSearchHistory(keyword);
	}

	private void onLoadMore(RefreshLayout refreshLayout) {
		// The page advances before the request and reuses the last keyword and sort. onLoadError
		// undoes the increment if the request fails.
		page++;
		presenter.searchGoods(pageSize + "", page + "", "", shopType, keyword, categoryId, "", sortType + "", orderBy);
	}

	public final boolean isEmptyList(List<GoodsListItemModel> goodsList) {
		return goodsList == null || goodsList.size() == 0;
	}

	public final void refreshUi() {
	}

	public final void hideKeyboard() {
		// The input method is first asked to show, then hidden using the root layout's window
		// token.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mRlSearchRoot, InputMethodManager.SHOW_FORCED);
		imm.hideSoftInputFromWindow(mRlSearchRoot.getWindowToken(), 0);
	}

	/**
	 * Reads the stored list, removes an earlier copy of the keyword, drops the last entry when the
	 * list is at maxHistorySize, inserts the keyword at the front, writes the list back and
	 * redraws. For example, ten entries without "a" become nine and then ten with "a" first; ten
	 * entries containing "a" lose that copy and need no trim.
	 */
	public final void saveSearchHistory(String keyword) {
		List<String> list = SharedPrefsHelper.getList(SearchGoodActivity.this,
			"searchHistory-" + shopType, String.class);
		for (int i = 0; i < list.size(); i++) {
			if (keyword.equals(list.get(i))) {
				list.remove(i);
			}
		}

		if (list.size() >= maxHistorySize) {
			list.remove(list.size() - 1);
		}

		list.add(0, keyword);
		SharedPrefsHelper.putList(SearchGoodActivity.this, "searchHistory-" + shopType, list);
		refreshHistoryView();
	}

	/**
	 * Sets only the text, logo and colour; callers decide visibility.
	 */
	public final void showEmptySearchView() {
		noContentView.setContent(getResources().getString(R.string.search_no_result));
		noContentView.setLogo(R.drawable.no_history_icon);
		noContentView.setBackgroundColor(getResources().getColor(R.color.bg_gray_f3));
	}

	/**
	 * Used for an empty first page or a null model. It shows the no-result message and hides the
	 * result list.
	 */
	public final void showEmptyGoods() {
		showEmptySearchView();
		page = 1;
		tempKeywords.clear();
		resultAdapter.setData(goodsList);
		mSmartRefreshLayout.finishRefresh(true);
		mSmartRefreshLayout.setVisibility(View.GONE);
		noContentView.setVisibility(View.VISIBLE);
		refreshUi();
		hideKeyboard();
	}

	/**
	 * The adapter receives only the new page plus the isLoadMore flag, while goodsList is cleared
	 * on a first page and appended otherwise, so positions stay in step. resetNoMoreData
	 * re-enables load-more after an earlier no-more-data state.
	 */
	public final void showGoods(List<GoodsListItemModel> list, Boolean isLoadMore) {
		resultAdapter.setData(list, isLoadMore);
		tagAdapter.notifyDataChanged();
		mSmartRefreshLayout.resetNoMoreData();
		if (isLoadMore) {
			mSmartRefreshLayout.finishLoadMore(200);
		} else {
			goodsList.clear();
			mSmartRefreshLayout.finishRefresh(true);
		}
		goodsList.addAll(list);
		mSmartRefreshLayout.setVisibility(View.VISIBLE);
		noContentView.setVisibility(View.GONE);
		refreshUi();
		hideKeyboard();
	}

	/**
	 * Hides both the result list and the no-content view, exposing the history and hot panels.
	 */
	public final void resetResults() {
		tempKeywords.clear();
		resultAdapter.setData(goodsList);
		mSmartRefreshLayout.setVisibility(View.GONE);
		noContentView.setVisibility(View.GONE);
		refreshUi();
	}

	/**
	 * Empties the in-memory list, persists the empty list for this shop type, then hides the
	 * history section.
	 */
	public void clearSearchHistory() {
		searchHistory.clear();
		SharedPrefsHelper.putList(this, "searchHistory-" + shopType, searchHistory);
		if (tagAdapter != null) {
			tagAdapter.setTagList(searchHistory);
		}
		mRvSearchHistroy.setVisibility(View.GONE);
		mRlSearchHistoryTitle.setVisibility(View.GONE);
		mViewLine2.setVisibility(View.GONE);
	}

	/**
	 * The chosen column turns red and the others turn grey with a neutral icon. A new column
	 * starts at its default (price ASC, new and sell DESC), and repeated taps alternate. For
	 * example, price after default gives ASC, price again gives DESC, and a third tap gives ASC.
	 * Column 0 leaves orderBy unchanged.
	 */
	public void updateSortOrder(int findType) {
		for (int i = 0; i < mTvSort.length; i++) {
			if (i == findType) {
				mTvSort[i].setTextColor(getResources().getColor(R.color.red));
				if (this.sortType == findType && this.sortReversed != 1) {
					switch (i) {
						case 1:// 价格
							mImgSort[i].setImageResource(R.drawable.icon_sp_list_down);
							this.orderBy = this.sortDescValue;
							break;
						case 2:// 新品
						case 3:// 销量
							mImgSort[i].setImageResource(R.drawable.icon_sp_list_up);
							this.orderBy = this.sortAscValue;
							break;
					}
					this.sortReversed = 1;
				} else {
					switch (i) {
						case 1:// 价格
							mImgSort[i].setImageResource(R.drawable.icon_sp_list_up);
							this.orderBy = this.sortAscValue;
							break;
						case 2:// 新品
						case 3:// 销量
							mImgSort[i].setImageResource(R.drawable.icon_sp_list_down);
							this.orderBy = this.sortDescValue;
							break;
					}
					this.sortReversed = 0;
				}
			} else {
				mTvSort[i].setTextColor(getResources().getColor(R.color.grey_66));
				mImgSort[i].setImageResource(R.drawable.icon_sp_list_normal);
			}
		}
		this.page = 1;
		// Updated only after the loop, so the comparison inside the loop still sees the previous
		// column.
		this.sortType = findType;
		presenter.searchGoods(pageSize + "", page + "", "", shopType, keyword, categoryId, "", sortType + "", orderBy);
	}

	public void refreshHistoryView() {
		// Reloads from preferences and reassigns searchHistory, so the adapter, getView and
		// onHistoryTagClick all use the stored order.
		List<String> list = searchHistory = SharedPrefsHelper.getList(this,
			"searchHistory-" + shopType, String.class);
		if (tagAdapter != null) {
			tagAdapter.setTagList(list);
		}
		mRvSearchHistroy.setVisibility(View.VISIBLE);
		mRlSearchHistoryTitle.setVisibility(View.VISIBLE);
		mViewLine2.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHotKeysLoaded(List<SearchHotKeyModel> list) {
		if (list == null) {
			mRlSearchHotTitle.setVisibility(View.GONE);
			mRvSearchHot.setVisibility(View.GONE);
			return;
		} else {
			if (list.size() == 0) {
				mRlSearchHotTitle.setVisibility(View.GONE);
				mRvSearchHot.setVisibility(View.GONE);
			} else {
				hotKeys.clear();
				mRlSearchHotTitle.setVisibility(View.VISIBLE);
				mRvSearchHot.setVisibility(View.VISIBLE);
				hotKeys.addAll(list);
				hotAdapter.notifyDataSetChanged();
			}
		}
		
		updateEmptyState();
	}

	@Override
	public void onGoodsListLoaded(GoodsListModel goodsListModel) {
		if (goodsListModel == null) {
			showEmptyGoods();
			return;
		}

		List<GoodsListItemModel> goodsList = goodsListModel.getProductList();
		handleGoodsList(goodsList);
	}

	/**
	 * For example, page 1 with no items gives stateEmptyRefresh, page 3 with no items gives
	 * stateEmptyLoadMore, page 1 with 10 items gives stateRefresh, and page 3 with 10 items gives
	 * stateLoadMore.
	 */
	public final int resolveResultState(List<GoodsListItemModel> goodsList) {
		boolean isEmpty = isEmptyList(goodsList);
		if (isEmpty && page == 1) {
			return stateEmptyRefresh;
		}
		if (isEmpty && page != 1) {
			return stateEmptyLoadMore;
		}
		if (!isEmpty && page == 1) {
			return stateRefresh;
		}
		return stateLoadMore;
	}

	public final void handleGoodsList(List<GoodsListItemModel> goodsList) {
		switch (resolveResultState(goodsList)) {
			case stateEmptyRefresh:
				showEmptyGoods();
				break;
			// The shown rows stay in place and the page stays advanced.
			case stateEmptyLoadMore:
				mSmartRefreshLayout.finishLoadMoreWithNoMoreData();// 不再刷新
				break;
			case stateRefresh:
				showGoods(goodsList, false);
				break;
			case stateLoadMore:
				showGoods(goodsList, true);
				break;
			default:
				break;
		}
	}

	@Override
	public void onLoadError(int errorCode, String errorMsg) {
		// Only a failed later page rolls back; a failed first page leaves the current view as it
		// is.
		if (page > 1) {
			page--;
			mSmartRefreshLayout.finishLoadMore(false);
		}
		updateEmptyState();
	}

	/**
	 * Static entry used from the TextWatcher, whose inner class reaches the activity through
	 * SearchGoodActivity.this.
	 */
	public static void clearResultsFor(SearchGoodActivity activity) {
		activity.resetResults();
	}
}
