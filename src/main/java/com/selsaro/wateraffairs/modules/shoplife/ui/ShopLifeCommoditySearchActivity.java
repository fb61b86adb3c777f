/*
 * Runs a commodity search screen for one shop type: the user types a word, picks a past search or
 * taps a recommended keyword, and each of these goes through recordAndSearch. recordAndSearch
 * updates the stored history through ShopLifeViewModel and shows a ShopLifeCommodityListFragment
 * filtered by that word. When the input is cleared, the fragment is hidden again and the history,
 * hot-key and empty panels are switched by updateEmptyViews from the two adapters' item counts.
 * onCreate must build SearchViews and both adapters before updateEmptyViews or any input handler
 * runs, since all of them read these fields.
 */
package com.selsaro.wateraffairs.modules.shoplife.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.search.model.SearchHotKeyModel;
import com.selsaro.wateraffairs.modules.shoplife.ui.fragment.ShopLifeCommodityListFragment;
import com.selsaro.wateraffairs.modules.shoplife.vm.ShopLifeViewModel;

import glong.libs.util.EventLiveData;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils2;
import unnamed.MessageDialog2;
import unnamed.StringUtils;

/**
 * Both adapters, the view holder and the dialog are fields set in onCreate and its setup helpers,
 * and the nested adapter classes read and write them directly.
 */
public class ShopLifeCommoditySearchActivity extends BaseActivity {
    private SearchViews views;
    private HistoryAdapter historyAdapter;
    private HotKeyAdapter hotKeyAdapter;
    private String shopType;
    /**
     * Carries hot-key results from the view model to onHotKeysChanged as typed events, so an EMPTY
     * result can be told apart from a list.
     */
    private final EventLiveData<List<SearchHotKeyModel>> hotKeyLiveData = new EventLiveData<>();
    private ShopLifeViewModel viewModel;
    private ShopLifeCommodityListFragment commodityFragment;
    /**
     * Kept once created, so that later clear-history taps reuse the same dialog.
     */
    private MessageDialog2 clearHistoryDialog;

    /**
     * Both values travel as intent extras that onCreate reads back; a null categoryId is stored
     * as-is and passed to the result fragment.
     */
    public static void launch(@NonNull Activity activity, @NonNull String shopType, @Nullable String categoryId) {
        Intent intent = new Intent(activity, ShopLifeCommoditySearchActivity.class);
        intent.putExtra("shopType", shopType);
        intent.putExtra("categoryId", categoryId);
        activity.startActivity(intent);
    }

    /**
     * Recomputes the three panels from the adapters' item counts. For example, no history and two
     * hot keys gives history GONE, hot keys VISIBLE and empty GONE. Only when both counts are 0 is
     * the empty layout shown.
     */
    private void updateEmptyViews() {
        boolean empty1 = historyAdapter.getItemCount() == 0;
        boolean empty2 = hotKeyAdapter.getItemCount() == 0;

        if (empty1) {
            SearchViews.getHistoryLayout(views).setVisibility(View.GONE);
        } else {
            SearchViews.getHistoryLayout(views).setVisibility(View.VISIBLE);
        }

        if (empty2) {
            SearchViews.getHotKeyLayout(views).setVisibility(View.GONE);
        } else {
            SearchViews.getHotKeyLayout(views).setVisibility(View.VISIBLE);
        }

        if (empty1 && empty2) {
            SearchViews.getEmptyLayout(views).setVisibility(View.VISIBLE);
        } else {
            SearchViews.getEmptyLayout(views).setVisibility(View.GONE);
        }
    }

    /**
     * Wires the search box: the keyboard's search action runs a search, and text edits toggle the
     * clear button and the results fragment.
     */
    private void setupSearchInput() {
        // 监听软键盘的搜索事件
        SearchViews.getSearchInput(views).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CharSequence text = v.getText();
                    // An empty box shows a toast instead of searching, but the keyboard is still
                    // hidden below in both cases.
                    if (TextUtils.isEmpty(text)) {
                        showShortToast(getString(R.string.input_cannot_empty));
                    } else {
                        recordAndSearch(text.toString(), null);
                    }
                    InputMethodManager imm = (InputMethodManager) getHostActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(SearchViews.getSearchInput(ShopLifeCommoditySearchActivity.this.views)
                            .getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        // 监听搜索框输入的内容
        SearchViews.getSearchInput(views).addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so text made only of spaces counts as empty here and brings back the
                // history and hot-key panels.
                String text = s.toString().trim();
                if (text.isEmpty()) {
                    updateEmptyViews();
                    // Hidden rather than removed, so recordAndSearch can show the same fragment
                    // again with a new filter.
                    if (commodityFragment.isAdded() && !commodityFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction()
                                .hide(commodityFragment)
                                .commitAllowingStateLoss();
                    }
                    SearchViews.getClearButton(views).setVisibility(View.GONE);
                } else {
                    SearchViews.getClearButton(views).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 搜索推荐关键词
     */
    private void setupHotKeys() {
        // Hot keys are laid out two per row.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        SearchViews.getHotKeyList(views).setLayoutManager(manager);
        SearchViews.getHotKeyList(views).setAdapter(hotKeyAdapter = new HotKeyAdapter());
        // The observer is registered before the load is requested, so a result posted during
        // loadSearchHotKeys reaches onHotKeysChanged.
        hotKeyLiveData.observe(this, this::onHotKeysChanged);
        viewModel.loadSearchHotKeys(shopType, hotKeyLiveData);
    }

    /**
     * 搜索历史
     */
    private void setupHistory() {
        // The adapter is created here and filled with the history the view model keeps for this
        // shopType; updateEmptyViews and recordAndSearch rely on this field being set.
        HistoryAdapter.setHistory(historyAdapter = new HistoryAdapter(), viewModel.getSearchHistory(shopType));
        // A wrapping flex row lets history chips of different widths flow onto as many lines as
        // needed.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        SearchViews.getHistoryList(views).setLayoutManager(manager);
        SearchViews.getHistoryList(views).setAdapter(historyAdapter);
        SearchViews.getHistoryLayout(views).setVisibility(historyAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void clearSearchInput() {
        // Emptying the text fires afterTextChanged, which hides the results and the clear button.
        SearchViews.getSearchInput(views).setText("");
    }

    private void closeActivity() {
        finish();
    }

    /**
     * The first call creates the dialog through MessageDialog2.showConfirm; later calls only call
     * show() on the kept instance.
     */
    private void showClearHistoryDialog() {
        if (clearHistoryDialog == null) {
            clearHistoryDialog = MessageDialog2.showConfirm(ShopLifeCommoditySearchActivity.this, getString(R.string.clear_history), getString(R.string.are_you_really_want_to_clear_history), new MessageDialog2.DialogListener() {
                @Override
                public void onConfirm(MessageDialog2 dialog) {
                    // Confirming clears the adapter's list and the saved history for this
                    // shopType, then refreshes the panels so the empty layout can appear.
                    HistoryAdapter.setHistory(historyAdapter, null);
                    historyAdapter.notifyDataSetChanged();
                    viewModel.saveSearchHistory(shopType, null);
                    updateEmptyViews();
                }
            });
            clearHistoryDialog.setCancelable(true);
        } else {
            clearHistoryDialog.show();
        }
    }

    /**
     * An EMPTY event only hides the hot-key panel. Every other event type sets its data on the
     * adapter. Either way the panels are then recomputed from the adapter counts.
     */
    private void onHotKeysChanged(EventLiveData.EventData<List<SearchHotKeyModel>> eventData) {
        switch (eventData.getType()) {
            case EMPTY:
                SearchViews.getHotKeyLayout(views).setVisibility(View.GONE);
                break;
            default:
                SearchViews.getHotKeyLayout(views).setVisibility(View.VISIBLE);
                HotKeyAdapter.setHotKeys(hotKeyAdapter, eventData.getData());
                hotKeyAdapter.notifyDataSetChanged();
        }
        updateEmptyViews();
    }

    /**
     * Records word at the front of the history, saves it, and shows the results fragment filtered
     * by word and catId. It is reached from the keyboard action, a history chip or a hot key,
     * which passes its id as catId.
     */
    private void recordAndSearch(@Nullable String word, @Nullable String catId) {
        // The text is set only when it differs, so a typed search does not rewrite the box and
        // fire the text watcher again.
        if (!TextUtils.equals(word, StringUtils.getText(SearchViews.getSearchInput(views)))) {
            SearchViews.getSearchInput(views).setText(word);
        }

        // When ListUtils2 reports the history empty, a new ArrayList is set so the add below has a
        // list to write to.
        if (ListUtils2.isEmpty(HistoryAdapter.getHistory(historyAdapter))) {
            HistoryAdapter.setHistory(historyAdapter, new ArrayList<>());
        }
        HistoryAdapter.getHistory(historyAdapter).add(0, word);
        // 清除掉重复的历史值
        for (int i = HistoryAdapter.getHistory(historyAdapter).size() - 1; i > 0; i--) {
            String item = HistoryAdapter.getHistory(historyAdapter).get(i);
            if (TextUtils.equals(word, item)) {
                HistoryAdapter.getHistory(historyAdapter).remove(i);
                break;
            }
        }
        // 保留最多10条历史值数据
        if (ListUtils2.size(HistoryAdapter.getHistory(historyAdapter)) > 10) {
            HistoryAdapter.getHistory(historyAdapter).remove(10);
        }

        viewModel.saveSearchHistory(shopType, HistoryAdapter.getHistory(historyAdapter));
        historyAdapter.notifyDataSetChanged();
        // 显示商品列表
        commodityFragment.updateFilter(word, catId);
        // The first search adds the fragment to the container; later searches only show it if the
        // cleared input had hidden it.
        if (commodityFragment.isAdded()) {
            if (commodityFragment.isHidden()) {
                getSupportFragmentManager().beginTransaction()
                        .show(commodityFragment)
                        .commitAllowingStateLoss();
            }
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(SearchViews.getFragmentContainer(views).getId(), commodityFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both flags are assigned before super.onCreate so their values are already set when it
        // runs.
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate, because the SearchViews constructor sets the content view
        // and looks up every view the other methods use.
        views = new SearchViews(this);
        setStatusBarForView(SearchViews.getRootLayout(views), true);
        // The view model held by ShopLifeActivity is reused when one is available; otherwise this
        // activity gets its own.
        viewModel = ShopLifeActivity.getCurrentViewModel();
        if (viewModel == null) viewModel = getViewModel(ShopLifeViewModel.class);
        shopType = getIntent().getStringExtra("shopType");
        // A missing or empty extra falls back to the shop type "shop".
        if (TextUtils.isEmpty(shopType)) shopType = "shop";
        final String catId = getIntent().getStringExtra("categoryId");
        // A results fragment restored after a recreation is removed. A new one is created here
        // but not attached until recordAndSearch runs.
        Fragment restored = getSupportFragmentManager().findFragmentById(SearchViews.getFragmentContainer(views).getId());
        // commitNow removes the restored fragment at once, before a new fragment for the same
        // container is created below.
        if (restored != null) {
            getSupportFragmentManager().beginTransaction().remove(restored).commitNow();
        }
        commodityFragment = ShopLifeCommodityListFragment.newInstance(shopType, catId, false, false, false, true, false, false);
        // Each time the fragment reports itself bound, it is refreshed.
        commodityFragment.setListener(new ShopLifeCommodityListFragment.FragmentListener() {
            @Override
            public void bindFragment(@NonNull ShopLifeCommodityListFragment fragment) {
                fragment.refresh();
            }
        });
        // The order matters: setupHistory and setupHotKeys create the adapters that
        // updateEmptyViews reads.
        setupSearchInput();
        setupHistory();
        setupHotKeys();
        updateEmptyViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Observing in onStart and stopping in onStop keeps the view model tied to the visible
        // part of the lifecycle.
        observeModel(viewModel);
    }

    @Override
    public void onStop() {
        super.onStop();
        unobserveModel(viewModel);
    }

    /**
     * Shows one history word as a clickable chip and forwards taps to the adapter that bound it.
     */
    private final class HistoryViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, AutoCloseable {
        private TextView textView;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textview);
            textView.setOnClickListener(this);
        }

        private static TextView getTextView(HistoryViewHolder holder) {
            return holder.textView;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.textview == id) {
                // The binding adapter and its current position are looked up at click time, so a
                // recycled holder reports the word it now shows.
                HistoryAdapter adapter = (HistoryAdapter) getBindingAdapter();
                if (adapter != null) adapter.onItemClick(getBindingAdapterPosition());
            }
        }

        /**
         * Detaches the click listener and drops the text view reference.
         */
        @Override
        public void close() {
            if (textView != null) {
                textView.setOnClickListener(null);
                textView = null;
            }
        }
    }

    /**
     * Holds the history list shared with recordAndSearch and the clear dialog; the list may be
     * replaced, cleared to null, or changed in place by those callers.
     */
    private final class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {
        private List<String> history;

        private static List<String> getHistory(HistoryAdapter adapter) {
            return adapter.history;
        }

        /**
         * Sets the list and returns the same value, so creation and assignment can happen in one
         * expression.
         */
        private static List<String> setHistory(HistoryAdapter adapter, List<String> value) {
            adapter.history = value;
            return value;
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
            HistoryViewHolder.getTextView(holder).setText(ListUtils2.get(history, position));
        }

        @NonNull
        @Override
        public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HistoryViewHolder(LayoutInflater.from(getHostActivity()).inflate(R.layout.item_history, parent, false));
        }

        /**
         * Displays at most 10 entries even if the stored list is longer.
         */
        @Override
        public int getItemCount() {
            // 只显示最多10条记录
            return Math.min(ListUtils2.size(history), 10);
        }

        /**
         * Tapping a chip searches that word again, which also moves it to the front of the
         * history.
         */
        public void onItemClick(int position) {
            final String word = ListUtils2.get(history, position);
            recordAndSearch(word, null);
        }
    }

    /**
     * Shows one recommended keyword with a badge; taps on the whole row are sent to the binding
     * adapter.
     */
    private static final class HotKeyViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, AutoCloseable {
        private LinearLayoutCompat layout;
        private TextView textView;
        private AppCompatImageView badgeView;

        public HotKeyViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            layout.setOnClickListener(this);
            textView = itemView.findViewById(R.id.textview);
            badgeView = itemView.findViewById(R.id.hot_badge);
        }

        private static TextView getTextView(HotKeyViewHolder holder) {
            return holder.textView;
        }

        private static AppCompatImageView getBadgeView(HotKeyViewHolder holder) {
            return holder.badgeView;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.layout == id) {
                HotKeyAdapter adapter = (HotKeyAdapter) getBindingAdapter();
                if (adapter != null) adapter.onItemClick(getBindingAdapterPosition());
            }
        }

        /**
         * Detaches the row's click listener and drops all view references.
         */
        @Override
        public void close() {
            if (layout != null) {
                layout.setOnClickListener(null);
                layout = null;
            }
            textView = null;
            badgeView = null;
        }
    }

    /**
     * Lists the recommended keywords from the latest non-EMPTY event; a tap searches the keyword's
     * word together with its id.
     */
    private final class HotKeyAdapter extends RecyclerView.Adapter<HotKeyViewHolder> {
        private List<SearchHotKeyModel> hotKeys;

        public void onItemClick(int position) {
            final SearchHotKeyModel keyModel = ListUtils2.get(hotKeys, position);
            // A position with no model is ignored.
            if (keyModel == null) return;
            recordAndSearch(keyModel.getWord(), keyModel.getId());
        }

        private static List<SearchHotKeyModel> setHotKeys(HotKeyAdapter adapter, List<SearchHotKeyModel> value) {
            adapter.hotKeys = value;
            return value;
        }

        @NonNull
        @Override
        public HotKeyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HotKeyViewHolder(LayoutInflater.from(getHostActivity())
                    .inflate(R.layout.item_hot_key, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HotKeyViewHolder holder, int position) {
            SearchHotKeyModel model = ListUtils2.get(hotKeys, position);
            if (model == null) return;
            HotKeyViewHolder.getTextView(holder).setText(model.getWord());
            // Only the first keyword shows the hot badge; the badge is set on every bind because
            // holders are recycled.
            HotKeyViewHolder.getBadgeView(holder).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(hotKeys);
        }
    }

    /**
     * Inflates the activity layout and holds its views. It also routes the clear-text, cancel and
     * clear-history taps to the activity's methods.
     */
    private final class SearchViews implements View.OnClickListener, AutoCloseable {
        private LinearLayoutCompat rootLayout;
        private AppCompatEditText searchInput;
        private AppCompatImageView clearButton;
        private AppCompatTextView cancelButton;
        private FrameLayout fragmentContainer;
        // 搜索历史
        private LinearLayoutCompat historyLayout;
        private AppCompatImageView clearHistoryButton;
        private RecyclerView historyList;
        // 搜索推荐
        private LinearLayoutCompat hotKeyLayout;
        private RecyclerView hotKeyList;
        // 空布局
        private LinearLayoutCompat emptyLayout;

        /**
         * Calling setContentView here means this object must be created before any of the views
         * are used.
         */
        public SearchViews(Activity activity) {
            activity.setContentView(R.layout.activity_shop_life_commodity_search);
            rootLayout = activity.findViewById(R.id.root_layout);
            // 搜索栏
            searchInput = activity.findViewById(R.id.search_input);
            clearButton = activity.findViewById(R.id.clear_button);
            clearButton.setOnClickListener(this);
            cancelButton = activity.findViewById(R.id.cancel_button);
            cancelButton.setOnClickListener(this);
            // 搜索结果Fragment
            fragmentContainer = activity.findViewById(R.id.fragment_container);
            // 搜索历史
            historyLayout = activity.findViewById(R.id.history_layout);
            clearHistoryButton = activity.findViewById(R.id.clear_history);
            clearHistoryButton.setOnClickListener(this);
            historyList = activity.findViewById(R.id.history_list);
            // 搜索推荐
            hotKeyLayout = activity.findViewById(R.id.hot_key_layout);
            hotKeyList = activity.findViewById(R.id.hot_key_list);
            // 空状态
            emptyLayout = activity.findViewById(R.id.empty_layout);
        }

        private static LinearLayoutCompat getRootLayout(SearchViews views) {
            return views.rootLayout;
        }

        private static LinearLayoutCompat getHotKeyLayout(SearchViews views) {
            return views.hotKeyLayout;
        }

        private static AppCompatEditText getSearchInput(SearchViews views) {
            return views.searchInput;
        }

        private static AppCompatImageView getClearButton(SearchViews views) {
            return views.clearButton;
        }

        private static LinearLayoutCompat getEmptyLayout(SearchViews views) {
            return views.emptyLayout;
        }

        private static FrameLayout getFragmentContainer(SearchViews views) {
            return views.fragmentContainer;
        }

        private static RecyclerView getHistoryList(SearchViews views) {
            return views.historyList;
        }

        private static LinearLayoutCompat getHistoryLayout(SearchViews views) {
            return views.historyLayout;
        }

        private static RecyclerView getHotKeyList(SearchViews views) {
            return views.hotKeyList;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.clear_button == id) {
                clearSearchInput();
            } else if (R.id.cancel_button == id) {
                closeActivity();
            } else if (R.id.clear_history == id) {
                showClearHistoryDialog();
            }
        }

        /**
         * Detaches the three click listeners it set and drops every view reference.
         */
        @Override
        public void close() {
            rootLayout = null;
            searchInput = null;
            if (clearButton != null) {
                clearButton.setOnClickListener(null);
                clearButton = null;
            }
            if (cancelButton != null) {
                cancelButton.setOnClickListener(null);
                cancelButton = null;
            }
            fragmentContainer = null;
            historyLayout = null;
            if (clearHistoryButton != null) {
                clearHistoryButton.setOnClickListener(null);
                clearHistoryButton = null;
            }
            historyList = null;
            hotKeyLayout = null;
            hotKeyList = null;
            emptyLayout = null;
        }
    }
}
