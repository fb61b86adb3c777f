/*
 * Runs a search screen for announcement articles: a caller-supplied page type goes to
 * AnnouncementViewModel, and the screen shows saved search history as wrapping chips, a two-column
 * grid of hot keywords, and a results fragment. Pressing the keyboard search action, tapping a
 * history chip or tapping a hot key all end in doSearch. doSearch writes the query into the input,
 * moves it to the front of a history capped at ten entries, saves that history through the view
 * model, and shows or adds the AnnouncementListFragment. Emptying the input hides the fragment
 * again. updateEmptyViews reads both adapters' counts, so it needs both adapters created first.
 */
package com.selsaro.wateraffairs.modules.articlesearch.ui;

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
import com.selsaro.wateraffairs.modules.announcement.fragment.AnnouncementListFragment;
import com.selsaro.wateraffairs.modules.announcement.vm.AnnouncementViewModel;
import com.selsaro.wateraffairs.modules.search.model.SearchHotKeyModel;

import glong.libs.util.EventLiveData;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils2;
import unnamed.MessageDialog2;
import unnamed.StringUtils;

/**
 * Holds the screen's state across callbacks: the view model, the adapters, the reused results
 * fragment and the lazily created confirm dialog, all created in onCreate or on first use.
 */
public class ArticleSearchActivity extends BaseActivity {

    private AnnouncementViewModel announcementViewModel;

    /**
     * Carries hot-key results from the view model to onHotKeysChanged; the observer is registered
     * before the load starts so the first result is received.
     */
    private final EventLiveData<List<SearchHotKeyModel>> hotKeysLiveData = new EventLiveData<>();

    /**
     * One fragment instance serves every search; doSearch adds it on the first search and
     * afterwards only shows it or updates its query.
     */
    private AnnouncementListFragment announcementFragment;

    private HistoryAdapter historyAdapter;

    private HotKeyAdapter hotKeyAdapter;

    /**
     * Created on the first clear-history tap and kept, so later taps call show() on the same
     * dialog instead of building a new one.
     */
    private MessageDialog2 confirmDialog;

    private ViewRefs viewRefs;

    /**
     * The pageType extra is required, because onCreate finishes the activity when it is missing or
     * empty.
     */
    public static void start(Activity activity, String pageType) {
        Intent intent = new Intent(activity, ArticleSearchActivity.class);
        intent.putExtra("pageType", pageType);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both flags are assigned before super.onCreate, so any use of them by BaseActivity during
        // its own onCreate sees false.
        bindViewsEnabled = false;

        immersionBarEnabled = false;

        super.onCreate(savedInstanceState);

        // Get pageType
        String type = getIntent().getStringExtra("pageType");

        // Without a type there is nothing to search, so the activity closes before any layout is
        // set and before any field is initialised.
        if (TextUtils.isEmpty(type)) {
            // Must be started by type
            finish();
            return;
        }

        setContentView(R.layout.article_search_activity);

        viewRefs = new ViewRefs(this);

        // ViewRefs must be built after setContentView, since its constructor looks up views in the
        // layout just set.
        setStatusBarForView(viewRefs.rootLayout, true);

        announcementViewModel = getViewModel(AnnouncementViewModel.class);

        // The type is given to the view model before anything loads history or hot keys, so those
        // calls use it.
        announcementViewModel.setType(type);

        // A results fragment restored after a recreation is removed; a new one is added by the
        // first search.
        Fragment restored = getSupportFragmentManager().findFragmentById(viewRefs.fragmentContainer.getId());
        if (restored != null) {
            // commitNow removes the restored fragment at once, so the new instance created next is
            // the only one that can sit in the container.
            getSupportFragmentManager().beginTransaction().remove(restored).commitNow();
        }

        announcementFragment = AnnouncementListFragment.newInstance(null, null);

        // Set the hint
        announcementFragment.setEmptyHint(getResources().getString(R.string.search_empty_hint),
                R.drawable.no_search);

        // Order matters: setupHistory and setupHotKeys create the two adapters that
        // updateEmptyViews reads, so updateEmptyViews must run last.
        setupListeners();

        setupHistory();

        setupHotKeys();

        updateEmptyViews();
    }

    private void setupHotKeys() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        viewRefs.hotKeysList.setLayoutManager(layoutManager);
        hotKeyAdapter = new HotKeyAdapter();
        viewRefs.hotKeysList.setAdapter(hotKeyAdapter);

        // Observing before calling loadHotKeys ensures the result lands in onHotKeysChanged, which
        // fills the adapter and recomputes panel visibility.
        hotKeysLiveData.observe(this, this::onHotKeysChanged);
        announcementViewModel.loadHotKeys(hotKeysLiveData);
    }

    private void setupHistory() {
        HistoryAdapter adapter = new HistoryAdapter();
        // The adapter keeps the list object returned by loadSearchHistory; doSearch later edits
        // that same list in place.
        HistoryAdapter.setHistoryItems(adapter, announcementViewModel.loadSearchHistory());
        this.historyAdapter = adapter;

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        viewRefs.historyList.setLayoutManager(flexboxLayoutManager);
        viewRefs.historyList.setAdapter(historyAdapter);

        // Hides the history header when no saved history was loaded; updateEmptyViews recomputes
        // the same rule later.
        viewRefs.historyHeader.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void setupListeners() {
        // Handle search
        viewRefs.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action is handled and consumed; returning false for other
                // actions lets the editor apply its default behaviour.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    CharSequence query = v.getText();

                    // An empty query only shows a toast and records nothing in history, but the
                    // keyboard is hidden in both branches.
                    if (TextUtils.isEmpty(query)) {
                        showShortToast(getString(R.string.search_hint_input));
                    } else {
                        doSearch(query.toString(), null);
                    }

                    // Hide keyboard
                    InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(viewRefs.searchInput.getWindowToken(), 0);
                    return true;
                }

                return false;
            }
        });

        viewRefs.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input made only of spaces counts as empty: the panels return, the
                // results are hidden and the clear button disappears.
                String text = s.toString().trim();
                if (text.isEmpty()) {
                    updateEmptyViews();

                    // The fragment may never have been added if no search has run yet, so it is
                    // hidden only when it is both added and currently visible.
                    if (announcementFragment.isAdded()) {
                        if (!announcementFragment.isHidden()) {
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .hide(announcementFragment)
                                    .commitAllowingStateLoss();
                        }
                    }

                    viewRefs.clearButton.setVisibility(View.GONE);
                } else {
                    viewRefs.clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void updateEmptyViews() {
        // Each panel is shown only when its adapter has items; the empty view is shown only when
        // both are empty, for example 0 history items and 0 hot keys.
        boolean historyEmpty = historyAdapter.getItemCount() == 0;
        if (historyEmpty) {
            viewRefs.historyHeader.setVisibility(View.GONE);
        } else {
            viewRefs.historyHeader.setVisibility(View.VISIBLE);
        }

        boolean hotkeysEmpty = hotKeyAdapter.getItemCount() == 0;
        if (hotkeysEmpty) {
            viewRefs.hotKeysContainer.setVisibility(View.GONE);
        } else {
            viewRefs.hotKeysContainer.setVisibility(View.VISIBLE);
        }

        if (historyEmpty && hotkeysEmpty) {
            viewRefs.emptyView.setVisibility(View.VISIBLE);
        } else {
            viewRefs.emptyView.setVisibility(View.GONE);
        }
    }

    private void showClearHistoryDialog() {
        // On the first call the dialog is built and kept in confirmDialog; later calls reuse it
        // through show().
        if (confirmDialog == null) {
            (confirmDialog = MessageDialog2.showConfirm(this,
                            getString(R.string.confirm_clear_history),
                            getString(R.string.confirm_content_clear_history),
                            new MessageDialog2.DialogListener() {
                                @Override
                                public void onPositiveClick(MessageDialog2 dialog) {
                                    // Clear history
                                HistoryAdapter.setHistoryItems(historyAdapter, null);
                                // The list is set to null and the adapter refreshed, so
                                // getItemCount returns 0 and the chips disappear; saving null
                                // clears the stored history too.
                                historyAdapter.notifyDataSetChanged();
                                // Save
                                announcementViewModel.saveSearchHistory(null);

                                    // Recomputes visibility so the history header hides and, if
                                    // there are also no hot keys, the empty view appears.
                                    updateEmptyViews();
                                }

                                @Override
                                public void onNegativeClick(MessageDialog2 dialog) {
                                    // Cancelling keeps the listener's default negative behaviour
                                    // and leaves the history unchanged.
                                    MessageDialog2.DialogListener.super.onNegativeClick(dialog);
                                }
                            }))
                    .setCancelable(true);
        } else {
            confirmDialog.show();
        }
    }

    private void onHotKeysChanged(EventLiveData.EventData<List<SearchHotKeyModel>> event) {
        // An EMPTY event hides the hot-key panel; any other event type stores its data in the
        // adapter and shows the panel.
        switch (event.getType()) {
            case EMPTY:
                viewRefs.hotKeysContainer.setVisibility(View.GONE);
                break;
            default:
                viewRefs.hotKeysContainer.setVisibility(View.VISIBLE);
                HotKeyAdapter.setHotKeys(hotKeyAdapter, event.getData());
                hotKeyAdapter.notifyDataSetChanged();
                break;
        }

        // Runs after either branch and can override the visibility set above; for example, a
        // non-EMPTY event carrying zero items still ends with the panel hidden because the adapter
        // count is 0.
        updateEmptyViews();
    }

    private void finishActivity() {
        finish();
    }

    private void clearInputText() {
        viewRefs.searchInput.setText("");
    }

    private void doSearch(String query, String id) {
        // The input is rewritten only when it differs, as when a history chip or hot key was
        // tapped; a non-empty setText makes the text watcher show the clear button.
        if (!TextUtils.equals(query, StringUtils.getText(viewRefs.searchInput))) {
            viewRefs.searchInput.setText(query);
        }

        // A fresh ArrayList is installed when ListUtils2 reports the list empty, so the add below
        // has a list to go into, including after the clear dialog set it to null.
        if (ListUtils2.isEmpty(HistoryAdapter.getHistoryItems(historyAdapter))) {
            HistoryAdapter.setHistoryItems(historyAdapter, new ArrayList<>());
        }

        // The query is inserted at the front first; the loop below then removes at most one older
        // copy, skipping index 0, which is the new entry.
        HistoryAdapter.getHistoryItems(historyAdapter).add(0, query);

        // Check repeatable
        for (int i = HistoryAdapter.getHistoryItems(historyAdapter).size() - 1; i > 0; --i) {
            // 0 is the initial
            if (TextUtils.equals(query, HistoryAdapter.getHistoryItems(historyAdapter).get(i))) {
                HistoryAdapter.getHistoryItems(historyAdapter).remove(i);
                break;
            }
        }

        // Check max size
        if (ListUtils2.size(HistoryAdapter.getHistoryItems(historyAdapter)) > 10) {
            // Each search adds at most one entry, so dropping the item at index 10 brings an
            // 11-item list back to 10; getItemCount also caps the display at 10.
            HistoryAdapter.getHistoryItems(historyAdapter).remove(10);
        }

        // Save history
        announcementViewModel.saveSearchHistory(HistoryAdapter.getHistoryItems(historyAdapter));

        historyAdapter.notifyDataSetChanged();

        // The query and the hot-key id (null for typed or history searches) are passed through
        // setDateRange before the fragment is shown or added.
        announcementFragment.setDateRange(query, id);
        // An added but hidden fragment, hidden earlier by clearing the input, is shown again; a
        // fragment not yet added is put into the container.
        if (announcementFragment.isAdded()) {
            if (announcementFragment.isHidden()) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .show(announcementFragment)
                        .commitAllowingStateLoss();
            }
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(viewRefs.fragmentContainer.getId(), announcementFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Looks up all views once and acts as the single click listener for the clear, cancel and
     * clear-history buttons, telling them apart by view id.
     */
    private class ViewRefs implements View.OnClickListener, AutoCloseable {

        // Root layout
        LinearLayoutCompat rootLayout;

        AppCompatEditText searchInput;
        AppCompatImageView clearButton;
        AppCompatTextView cancelButton;
        FrameLayout fragmentContainer;
        LinearLayoutCompat historyHeader;
        AppCompatImageView clearHistoryButton;
        RecyclerView historyList;

        LinearLayoutCompat hotKeysContainer;
        RecyclerView hotKeysList;
        LinearLayoutCompat emptyView;

        /**
         * Each lookup uses the activity's current layout, so the constructor must run after
         * setContentView; any id missing from the layout would throw on the setOnClickListener
         * calls.
         */
        ViewRefs(Activity activity) {
            rootLayout = activity.findViewById(R.id.search_root_layout);
            searchInput = activity.findViewById(R.id.search_input);
            clearButton = activity.findViewById(R.id.search_input_clear);
            clearButton.setOnClickListener(this);
            cancelButton = activity.findViewById(R.id.cancel);
            cancelButton.setOnClickListener(this);
            fragmentContainer = activity.findViewById(R.id.fragment_container);
            historyHeader = activity.findViewById(R.id.history_header);
            clearHistoryButton = activity.findViewById(R.id.clearHistory);
            clearHistoryButton.setOnClickListener(this);
            historyList = activity.findViewById(R.id.history_list);
            hotKeysContainer = activity.findViewById(R.id.hotKeys_container);
            hotKeysList = activity.findViewById(R.id.hot_key_list);
            emptyView = activity.findViewById(R.id.empty_view);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (R.id.search_input_clear == id) {
                clearInputText();
            } else if (R.id.cancel == id) {
                finishActivity();
            } else if (R.id.clearHistory == id) {
                showClearHistoryDialog();
            }
        }

        @Override
        public void close() {
            rootLayout = null;

            searchInput = null;

            if (null != clearButton) {
                clearButton.setOnClickListener(null);
                clearButton = null;
            }

            if (null != cancelButton) {
                cancelButton.setOnClickListener(null);
                cancelButton = null;
            }

            fragmentContainer = null;

            historyHeader = null;

            if (null != clearHistoryButton) {
                clearHistoryButton.setOnClickListener(null);
                clearHistoryButton = null;
            }

            historyList = null;

            hotKeysContainer = null;
            hotKeysList = null;

            emptyView = null;
        }
    }

    /**
     * Each history chip forwards its click to the adapter it is bound to, using the holder's
     * current bound position.
     */
    private class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        TextView historyText;

        HistoryViewHolder(View itemView) {
            super(itemView);

            historyText = itemView.findViewById(R.id.word);
            historyText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (R.id.word == id) {
                // getBindingAdapter is null when the holder is not bound, in which case the click
                // is ignored.
                HistoryAdapter adapter = (HistoryAdapter) getBindingAdapter();

                if (adapter != null) {
                    adapter.onHistoryItemClick(getBindingAdapterPosition());
                }
            }
        }

        @Override
        public void close() {
            if (null != historyText) {
                historyText.setOnClickListener(null);
                historyText = null;
            }
        }
    }

    /**
     * Shows at most ten saved query strings as chips; a tap reruns that query through doSearch.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {

        private List<String> historyItems;

        @NonNull
        @Override
        public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HistoryViewHolder(
                    LayoutInflater.from(getHostActivity()).inflate(R.layout.article_search_history_item, parent, false)
            );
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
            holder.historyText.setText(ListUtils2.get(historyItems, position));
        }

        @Override
        public int getItemCount() {
            // The display is capped at ten even if the stored list is longer.
            return Math.min(ListUtils2.size(historyItems), 10);
        }

        void onHistoryItemClick(int position) {
            // Searching a history item moves it to the front of history, since doSearch inserts it
            // at index 0 and removes the older copy.
            String query = ListUtils2.get(historyItems, position);

            doSearch(query, null);
        }

        static List<String> getHistoryItems(HistoryAdapter adapter) {
            return adapter.historyItems;
        }

        static List<String> setHistoryItems(HistoryAdapter adapter, List<String> items) {
            adapter.historyItems = items;
            return items;
        }
    }

    /**
     * Hot-key rows react to taps on the whole row root rather than on the word text.
     */
    private static class HotKeyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable{

        LinearLayoutCompat itemRoot;
        TextView wordText;
        AppCompatImageView hotIcon;

        HotKeyViewHolder(View itemView) {
            super(itemView);

            itemRoot = itemView.findViewById(R.id.item_root);
            itemRoot.setOnClickListener(this);

            wordText = itemView.findViewById(R.id.word);

            hotIcon = itemView.findViewById(R.id.hotIcon);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (R.id.item_root == id) {
                // A holder not bound to any adapter has a null binding adapter, so the tap does
                // nothing.
                HotKeyAdapter adapter = (HotKeyAdapter) getBindingAdapter();

                if (adapter != null) {
                    adapter.onHotKeyClick(getBindingAdapterPosition());
                }
            }
        }

        @Override
        public void close() {
            if (null != itemRoot) {
                itemRoot.setOnClickListener(null);
                itemRoot = null;
            }

            wordText = null;

            hotIcon = null;
        }
    }

    /**
     * Shows hot keywords in the two-column grid; a tap searches the word and passes the hot key's
     * id along.
     */
    private class HotKeyAdapter extends RecyclerView.Adapter<HotKeyViewHolder> {

        private List<SearchHotKeyModel> hotKeys;

        @NonNull
        @Override
        public HotKeyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HotKeyViewHolder(
                    LayoutInflater.from(getHostActivity()).inflate(R.layout.announcement_hot_key_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HotKeyViewHolder holder, int position) {
            final SearchHotKeyModel model = ListUtils2.get(hotKeys, position);

            if (model != null) {
                holder.wordText.setText(model.getWord());
                // Only the first position shows the hot icon; setting GONE for every other
                // position is needed because recycled holders may still show the icon from an
                // earlier bind.
                holder.hotIcon.setVisibility(0 == position ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(hotKeys);
        }

        void onHotKeyClick(int position) {
            SearchHotKeyModel hotKey = ListUtils2.get(hotKeys, position);

            // A null model at the tapped position is skipped, so no search runs.
            if (hotKey != null) {
                doSearch(hotKey.getWord(), hotKey.getId());
            }
        }

        static List<SearchHotKeyModel> setHotKeys(HotKeyAdapter adapter, List<SearchHotKeyModel> hotKeys) {
            // Only replaces the list; callers must call notifyDataSetChanged afterwards, as
            // onHotKeysChanged does.
            adapter.hotKeys = hotKeys;
            return hotKeys;
        }
    }
}
