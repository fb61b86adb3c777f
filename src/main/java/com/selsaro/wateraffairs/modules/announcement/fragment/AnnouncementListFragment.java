/*
 * Shows a paged list of announcement items, with an optional banner row on top, inside a
 * pull-to-refresh layout. The refresh layout's listener asks the view model for page 1 or for page
 * + 1, always handing it dataLiveData. Results come back as typed events that onListDataChanged
 * turns into adapter updates, page bookkeeping and the empty or no-network placeholders. The
 * fields type, startTime and endTime are shared between the public setters and every load call, so
 * the setters change them first and then call autoRefresh. The adapter shifts positions by one
 * slot when banners exist and picks a holder layout from each item's picture type.
 */
package com.selsaro.wateraffairs.modules.announcement.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.client.android.R;

import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.modules.announcement.model.AnnouncementBannerModel;
import com.selsaro.wateraffairs.modules.announcement.model.AnnouncementItemModel;
import com.selsaro.wateraffairs.modules.announcement.ui.AnnouncementArticleDetailsActivity;
import com.selsaro.wateraffairs.modules.announcement.vm.AnnouncementViewModel;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.utils.GlideImageLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;

import java.util.List;

import unnamed.AndroidUtils;
import unnamed.ImageLoader2;
import unnamed.ListUtils2;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 通告预防 列表页
 */
public class AnnouncementListFragment extends BaseFragment {

    /**
     * Assigned in createContentView and null before that, which is why the setters check it before
     * touching the refresh layout.
     */
    public ListViews views;
    public AnnouncementAdapter adapter;

    public String type;       // guide / article / notice
    public String keyword;
    public String startTime;
    public String endTime;
    /**
     * Last page that was loaded. It is reset to 1 by REFRESH and EMPTY events and set to the
     * event's next page by APPEND, never by the load-more request itself.
     */
    public int page = 1;
    public AnnouncementViewModel viewModel;

    /**
     * Single event channel passed to every loadItems call; its events carry extra parameters that
     * onListDataChanged reads by position.
     */
    public final EventLiveData<List<AnnouncementItemModel>> dataLiveData = new EventLiveData<>();
    /**
     * Stored so the hint can be applied when the empty view is first inflated, even if
     * setEmptyHint ran before any data arrived.
     */
    public String emptyContent;
    public Integer emptyLogo;

    /**
     * The values go straight into fields, not into fragment arguments, and are read later by the
     * load calls and by initData.
     */
    public static AnnouncementListFragment newInstance(String type, String keyword){
        AnnouncementListFragment fragment = new AnnouncementListFragment();
        fragment.type = type;
        fragment.keyword = keyword;
        return fragment;
    }
    @Override
    public void initData(Bundle savedInstance) {
        viewModel = getViewModel(AnnouncementViewModel.class);

        // Refresh always asks for page 1 whatever page holds. Load more asks for page + 1, but
        // page only advances when the APPEND event arrives, so two load-more requests before a
        // result would ask for the same page.
        views.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener(){
            // refresh: reload from the first page
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                viewModel.loadItems(type, startTime, endTime, 1, dataLiveData);
            }

            // load more: request the next page
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                viewModel.loadItems(type, startTime, endTime, page + 1, dataLiveData);
            }
        });
        views.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Load more stays off until the first REFRESH or EMPTY event enables it, so an untouched
        // list cannot fire onLoadMore.
        views.refreshLayout.setEnableLoadMore(false);
        adapter = new AnnouncementAdapter();
        views.recyclerView.setAdapter(adapter);
        // Both observers use this fragment as lifecycle owner, so events are delivered only while
        // it is in an active state.
        dataLiveData.observe(this, this::onListDataChanged);
        viewModel.bannersLiveData.observe(this, this::onBannerDataChanged);
        // The first load starts automatically only when a keyword or a start time is already set;
        // otherwise the list waits for a setter or a manual pull.
        if(!TextUtils.isEmpty(keyword) || !TextUtils.isEmpty(startTime)){
            views.refreshLayout.autoRefresh();
        }
    }

    /**
     * An empty or missing banner list is ignored, so an existing banner row stays on screen rather
     * than being removed.
     */
    public final void onBannerDataChanged(EventLiveData.EventData<List<AnnouncementBannerModel>> data){
        if(ListUtils2.isNotEmpty(data.getData())) {
            adapter.setBanners(data.getData());
        }
    }

    /**
     * Event parameters are read by position: message, refresh flag, hasMore and next page. They
     * are unboxed without null checks, so REFRESH and APPEND events must carry hasMore and the
     * error events must carry the refresh flag.
     */
    public final void onListDataChanged(EventLiveData.EventData<List<AnnouncementItemModel>> data) {
        String message = (String) data.getParam(0);
        Boolean refresh = (Boolean) data.getParam(1);
        Boolean hasMore = (Boolean) data.getParam(2);
        Integer nextPage = (Integer) data.getParam(3);
        switch(data.getType()) {
            case REFRESH:
                page = 1;
                views.refreshLayout.setEnableLoadMore(true);
                views.networkStub.setVisibility(View.GONE);
                views.emptyStub.setVisibility(View.GONE);
                // With no further pages the refresh still finishes successfully, and auto load
                // more is turned off so reaching the bottom no longer starts a request by itself,
                // while load more stays enabled.
                if (hasMore) {
                    views.refreshLayout.finishRefresh();
                } else {
                    views.refreshLayout.finishRefresh(true);
                    views.refreshLayout.setEnableAutoLoadMore(false);
                }
                // The whole list is replaced and a full change is reported, because the count can
                // jump from zero, which also brings the banner row in or out.
                adapter.itemList = data.getData();
                adapter.notifyDataSetChanged();
                break;
            case APPEND:
                // The page number comes from the event, not from page + 1, so it stays in step
                // with what the view model actually loaded.
                page = nextPage;
                if (hasMore) {
                    views.refreshLayout.finishLoadMore();
                } else {
                    views.refreshLayout.finishLoadMore(true);
                    views.refreshLayout.setEnableAutoLoadMore(false);
                }
                // Capture the old adapter count before concat replaces the list; it is the first
                // position of the appended range.
                int pos = adapter.getItemCount();
                // Example: with banners present and itemList empty, pos is 0; after 10 items are
                // appended the count is 11, so positions 0 to 10 are reported, including the
                // banner row that only now counts.
                adapter.itemList = ListUtils2.concat(adapter.itemList, data.getData());
                // The count is the growth of the adapter count; concat has already made the new
                // page part of itemList.
                adapter.notifyItemRangeInserted(pos, adapter.getItemCount() - pos);
                break;
            case ERROR_NETWORK:
                // Only a failed refresh can show the no-network view; a failed load more just
                // shows the message and keeps the list.
                if(refresh) {
                    // The stub is inflated once and the field is replaced by the inflated view, so
                    // later errors fail this check and reuse the same view and reload listener.
                    if(views.networkStub instanceof ViewStub){
                        views.networkStub = ((ViewStub) views.networkStub).inflate();
                        ((CustomNoNetworkView)views.networkStub).setOnClickReloadListener(this::reloadData);
                    }
                    // The no-network view covers the list only when there is nothing to show; with
                    // items already loaded they stay visible and the view is hidden.
                    if(ListUtils2.isEmpty(adapter.itemList)){
                        views.networkStub.setVisibility(View.VISIBLE);
                    }else{
                        views.networkStub.setVisibility(View.GONE);
                    }
                    views.refreshLayout.finishRefresh(false);
                }else{
                    showToast(message);
                    views.refreshLayout.finishLoadMore(false);
                }
                break;
            case ERROR_CONTENT:
                // Content errors always show the message and then end whichever operation the
                // refresh flag says was running.
                showToast(message);
                if(refresh) {
                    views.refreshLayout.finishRefresh(false);
                }else{
                    views.refreshLayout.finishLoadMore(false);
                }
                break;
            // An empty result clears the list, hides the no-network view and shows the empty view,
            // inflating it once with any stored hint.
            case EMPTY:
                views.networkStub.setVisibility(View.GONE);
                page = 1;
                if(views.emptyStub instanceof ViewStub){
                    views.emptyStub = ((ViewStub) views.emptyStub).inflate();
                    if(!TextUtils.isEmpty(emptyContent))
                        ((CustomNoContentView)views.emptyStub).setContent(emptyContent);
                    // A logo of 0 is treated like null, leaving the empty view's own logo in
                    // place.
                    if(emptyLogo != null && emptyLogo != 0)
                        ((CustomNoContentView)views.emptyStub).setLogo(emptyLogo);
                }
                views.emptyStub.setVisibility(View.VISIBLE);
                views.refreshLayout.setEnableLoadMore(true);
                views.refreshLayout.finishRefresh(true);
                views.refreshLayout.finishLoadMore();
                // With itemList null, getItemCount returns 0 even when banners exist, so the
                // banner row disappears together with the items.
                adapter.itemList = null;
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * A changed keyword is only stored; a reload happens only when the type changes, and only when
     * the views already exist.
     */
    public void setTypeAndKeyword(String type, String keyword){
        if(!TextUtils.equals(keyword, this.keyword)){
            this.keyword = keyword;
        }
        if(!TextUtils.equals(this.type, type)){
            this.type = type;
            dataLiveData.cancel();
            if(views != null) {
                // Any running refresh or load more is finished first so the layout is idle before
                // autoRefresh starts a new one.
                if (views.refreshLayout.isRefreshing()){
                    views.refreshLayout.finishRefresh();
                }else if(views.refreshLayout.isLoading()) {
                    views.refreshLayout.finishLoadMore();
                }
                views.refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * The hint is always stored for a later inflation; it is applied at once only when the empty
     * view has already replaced its stub.
     */
    public void setEmptyHint(String content, Integer logo){
        emptyContent = content;emptyLogo = logo;
        if(views != null && views.emptyStub instanceof CustomNoContentView){
            ((CustomNoContentView)views.emptyStub).setContent(content);
            if(logo != null && logo != 0)
                ((CustomNoContentView)views.emptyStub).setLogo(logo);
        }
    }
    /**
     * Setting a date range always cancels pending results and reloads, even when the values have
     * not changed.
     */
    public void setDateRange(String startTime, String endTime){
        this.startTime = startTime;this.endTime = endTime;
        dataLiveData.cancel();
        if(views != null) {
            if (views.refreshLayout.isRefreshing())
                views.refreshLayout.finishRefresh();
            else if (views.refreshLayout.isLoading())
                views.refreshLayout.finishLoadMore();
            views.refreshLayout.autoRefresh();
        }
    }

    /**
     * Used as the no-network view's reload listener. When offline it only shows a message and
     * leaves the no-network view in place.
     */
    public final void reloadData(){
        if(AndroidUtils.isNetworkConnected(getActivity())) {
            views.networkStub.setVisibility(View.GONE);
            views.refreshLayout.autoRefresh();
        }else{
            showToast(this.getResources().getString(2131755112));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When hidden, the date range is dropped and pending results are cancelled, but the loaded
        // list is kept; nothing here reloads when the fragment is shown again.
        Logger.info(tag, "onHiddenChanged:%s", String.valueOf(hidden));
        if(hidden) {
            startTime = null;endTime = null;
            dataLiveData.cancel();
            if(views != null)
                if (views.refreshLayout.isRefreshing())
                    views.refreshLayout.finishRefresh();
                else if (views.refreshLayout.isLoading())
                    views.refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // bannerHolder exists only after the banner row has been created, so banner start and stop
        // follow the fragment's start and stop only from then on.
        if(adapter != null && adapter.bannerHolder != null)
            adapter.bannerHolder.banner.start();
    }
    @Override
    public void onStop() {
        super.onStop();
        if(adapter != null && adapter.bannerHolder != null)
            adapter.bannerHolder.banner.stop();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        bindViewsEnabled = false;
        View view = inflater.inflate(2131493297, container, false);
        // ListViews looks up the refresh layout, the recycler view and the two stubs from the
        // inflated layout.
        views = new ListViews(view);
        return view;
    }

    public String getKeyword() {
        return keyword;
    }
    //=====================AnnouncementAdapter========================//

    public class AnnouncementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Types 1 and 2 match the values returned by the item's picture type; any other value,
         * including 0 for a missing item, gets the text layout.
         */
        private static final int VIEW_TYPE_SINGLE_IMAGE =1;
        private static final int VIEW_TYPE_TRIPLE_IMAGE =2;
        /**
         * Reserved for row 0 when banners exist; it must not clash with an item picture type.
         */
        private static final int VIEW_TYPE_BANNER =9999;

        public List<AnnouncementItemModel> itemList;
        public List<AnnouncementBannerModel> bannerList;
        /**
         * The most recently created banner holder, kept so setBanners and the fragment's start and
         * stop can drive its banner.
         */
        public BannerHolder bannerHolder;

        // the banner, when present, takes the first position
        public final AnnouncementItemModel getItem(int index){
            if(ListUtils2.isNotEmpty(bannerList)){
                index --;
            }
            return ListUtils2.getOrNull(itemList, index);
        }

        /**
         * The index is the banner's own position from the banner listener, so it indexes
         * bannerList directly with no shift. The analytics event is sent before the network check,
         * so it is counted even when offline.
         */
        public void onBannerClicked(int index) {
            switch (viewModel.getType()){
                case "article":
                    MobclickAgent.onEvent(getActivity(), "4260","分类轮播图");
                    break;
                case "guide":
                    MobclickAgent.onEvent(getActivity(), "4257","分类轮播图");
                    break;
                case "notice":
                    MobclickAgent.onEvent(getActivity(), "4264","分类轮播图");
                    break;
            }
            // Offline clicks show a message and open nothing.
            if(!AndroidUtils.isNetworkConnected(getActivity())) {showToast(getString(2131755112));return;}
            AnnouncementBannerModel banner = ListUtils2.getOrNull(bannerList, index);
            if(banner == null) {
                Logger.warning(tag, "轮播图为空,index=%d", index);
                return;
            }
            startActivity(AnnouncementArticleDetailsActivity.createIntent(getActivity(), banner.getArticleId(), null));
            MobclickAgent.onEvent(getActivity(), "4035","轮播图点击");
        }

        /**
         * The index is an adapter position that includes the banner row; getItem removes that
         * offset.
         */
        public void onItemClicked(int index) {
            if(!AndroidUtils.isNetworkConnected(getActivity())) {showToast(getString(2131755112));return;}
            AnnouncementItemModel item = getItem(index);
            // The numeric item id is passed to the details screen as a string.
            startActivity(AnnouncementArticleDetailsActivity.createIntent(getActivity(), String.valueOf(item.getId()), null));
            switch (viewModel.getType()){
                case "article":
                    MobclickAgent.onEvent(getActivity(), "4037","文章点击");
                    break;
                case "guide":
                    MobclickAgent.onEvent(getActivity(), "4038","文章点击");
                    break;
                case "notice":
                    MobclickAgent.onEvent(getActivity(), "4036","文章点击");
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Example: 0 items with 3 banners gives 0, so the banner is hidden; 5 items with
            // banners gives 6.
            int count = ListUtils2.size(itemList);
            if(count > 0) {
                return count + (ListUtils2.isEmpty(bannerList) ? 0 : 1);
            } else {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            if(position == 0 && ListUtils2.isNotEmpty(bannerList))
                return VIEW_TYPE_BANNER;
            AnnouncementItemModel item = getItem(position);
            // A position with no item falls back to type 0 and so to the text layout.
            return item != null ? item.getPictureType():0;
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            // Stops banner scrolling when its row is recycled; binding the holder again starts it.
            if(holder instanceof BannerHolder) {
                ((BannerHolder) holder).banner.stop();
            }
        }

        /**
         * The first non-empty list inserts row 0; later lists push new data into the existing
         * banner holder and report row 0 as changed.
         */
        public void setBanners(List<AnnouncementBannerModel> list){
            if(ListUtils2.isEmpty(bannerList)){
                bannerList = list;
                notifyItemInserted(0);
            }else{
                bannerList = list;
                // The holder may not exist yet; onCreateViewHolder then reads bannerList when it
                // builds the banner row.
                if(bannerHolder != null){
                    bannerHolder.banner.setDatas(bannerList);
                    bannerHolder.banner.start();
                }
                notifyItemChanged(0);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AnnouncementItemModel item;
            // Banner data is set in onCreateViewHolder and setBanners, so binding only restarts
            // scrolling.
            if(holder instanceof BannerHolder){
                ((BannerHolder)holder).banner.start();
            }else if(holder instanceof SingleImageHolder) {
                item = getItem(position);
                if(item == null){
                    return;
                }
                SingleImageHolder vh = (SingleImageHolder) holder;
                String path = ListUtils2.getOrNull(item.getPictureList(), 0);
                // Items with no first picture get a fixed placeholder drawable instead of a loaded
                // image.
                if(TextUtils.isEmpty(path)){
                    vh.image.setImageResource(2131230838);
                }else {
                    ImageLoader2.loadImage(vh.image, path);
                }
                vh.title.setText(item.getTitle());
                bindSource(vh.source, item);
                vh.date.setText(AndroidUtils.formatDatePart(item.getCreateTime()));
                // Both branches set visibility because holders are reused and must not keep a
                // previous item's sticky tag.
                if(item.getSticky() == 1){
                    vh.stickyTag.setVisibility(View.VISIBLE);
                }else{
                    vh.stickyTag.setVisibility(View.GONE);
                }
            }else if(holder instanceof ThreeImageHolder){
                item = getItem(position);
                if(item == null){
                    return;
                }
                ThreeImageHolder vh = (ThreeImageHolder)holder;
                String path = ListUtils2.getOrNull(item.getPictureList(), 0);
                // Missing pictures become INVISIBLE rather than GONE, keeping their slot's space,
                // and each present picture resets VISIBLE because the holder may be reused.
                if(TextUtils.isEmpty(path)){
                    vh.image1.setVisibility(View.INVISIBLE);
                }else {
                    vh.image1.setVisibility(View.VISIBLE);
                    ImageLoader2.loadImage(vh.image1, path);
                }
                path = ListUtils2.getOrNull(item.getPictureList(), 1);
                if(TextUtils.isEmpty(path)){
                    vh.image2.setVisibility(View.INVISIBLE);
                }else {
                    vh.image2.setVisibility(View.VISIBLE);
                    ImageLoader2.loadImage(vh.image2, path);
                }
                path = ListUtils2.getOrNull(item.getPictureList(), 2);
                if(TextUtils.isEmpty(path)){
                    vh.image3.setVisibility(View.INVISIBLE);
                }else {
                    vh.image3.setVisibility(View.VISIBLE);
                    ImageLoader2.loadImage(vh.image3, path);
                }
                vh.title.setText(item.getTitle());
                bindSource(vh.source, item);
                vh.date.setText(AndroidUtils.formatDatePart(item.getCreateTime()));
                if(item.getSticky() == 1){
                    vh.stickyTag.setVisibility(View.VISIBLE);
                }else{
                    vh.stickyTag.setVisibility(View.GONE);
                }
            }else if(holder instanceof TextHolder){
                item = getItem(position);
                if(item == null){
                    return;
                }
                TextHolder vh = (TextHolder) holder;
                vh.title.setText(item.getTitle());
                bindSource(vh.source, item);
                vh.date.setText(AndroidUtils.formatDatePart(item.getCreateTime()));
                if(item.getSticky() == 1){
                    vh.stickyTag.setVisibility(View.VISIBLE);
                }else{
                    vh.stickyTag.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Source text depends on the view model's type: company name for guide and notice, a fixed
         * string for article. Any other type leaves the text unchanged, so a reused holder keeps
         * its earlier text.
         */
        public final void bindSource(AppCompatTextView view, AnnouncementItemModel item){
            switch (viewModel.getType()){
                case "guide":
                case "notice":
                    view.setText(item.getCompanyName());
                    break;
                case "article":
                    view.setText(getString(2131756476));
                    break;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The banner holder gets the current banner data and starts scrolling when created,
            // and is remembered for later updates.
            if(VIEW_TYPE_BANNER == viewType){
                bannerHolder = new BannerHolder(LayoutInflater.from(getActivity()).inflate(2131493185, parent, false));
                bannerHolder.banner.setDatas(bannerList);
                bannerHolder.banner.start();
                return bannerHolder;
            }else if(VIEW_TYPE_SINGLE_IMAGE == viewType){
                return new SingleImageHolder(LayoutInflater.from(getActivity()).inflate(2131493187, parent, false));
            }else if(VIEW_TYPE_TRIPLE_IMAGE == viewType){
                return new ThreeImageHolder(LayoutInflater.from(getActivity()).inflate(2131493188, parent, false));
            }else {
                // Unknown non-zero types are reported and fall back to the text layout; type 0
                // falls back quietly.
                if(viewType != 0) {
                    showDebugToast("不支持的Item类型:" + viewType);
                    Logger.warning(tag, "不支持的Item类型:" + viewType);
                }
                return new TextHolder(LayoutInflater.from(getActivity()).inflate(2131493186, parent, false));
            }
        }
    }
    //=====================AnnouncementAdapter========================//

    public static class BannerHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable, OnBannerListener {

        @SuppressWarnings("EmptyMethod")
        @Override
        public void onClick(View v) {
            v.getId();
        }
        /**
         * Banner clicks come from the banner's own listener and are forwarded to the bound adapter
         * with the banner's position, not the adapter position.
         */
        public Banner banner;
        /**
         * Installs the image loader as the banner's adapter and registers this holder as the
         * banner click listener.
         */
        public BannerHolder(@NonNull View itemView) {
            super(itemView);
            banner = (Banner) itemView.findViewById(R.id.banner);
            banner.setAdapter(new GlideImageLoader());
            banner.setOnBannerListener(this);
        }

        @Override
        public void OnBannerClick(Object data, int position) {
            ((AnnouncementAdapter)getBindingAdapter()).onBannerClicked(position);
        }

        @Override
        public void close() {
            // Drops the banner reference; later use of banner in this holder would then fail.
            banner = null;
        }
    }

    /**
     * Only the container is clickable; the click passes the bound adapter position, which still
     * includes the banner offset for getItem to remove.
     */
    public static class SingleImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public ConstraintLayout container;
        public AppCompatImageView image;
        public AppCompatTextView title;
        public AppCompatTextView date;
        public FrameLayout stickyTag;
        public AppCompatTextView source;

        @SuppressWarnings("ConstantConditions")
        public SingleImageHolder(@NonNull View itemView) {
            super(itemView);
            container = (ConstraintLayout) itemView.findViewById(2131296846);
            image = (AppCompatImageView) itemView.findViewById(2131296891);
            title = (AppCompatTextView) itemView.findViewById(2131298172);
            date = (AppCompatTextView) itemView.findViewById(2131298161);
            stickyTag = (FrameLayout) itemView.findViewById(2131296711);
            source = (AppCompatTextView) itemView.findViewById(2131298125);
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case 2131296846:
                    ((AnnouncementAdapter)getBindingAdapter()).onItemClicked(getBindingAdapterPosition());
                    break;
            }
        }

        @Override
        public void close() {
            // Unregisters the click listener before dropping references, so the view no longer
            // calls back into this holder.
            if (container != null) {
                container.setOnClickListener(null);
                container = null;
            }
            image = null;
            title = null;
            date = null;
            stickyTag = null;
            source = null;
        }
    }

    /**
     * Like SingleImageHolder but with three image slots; the click is forwarded the same way.
     */
    public static class ThreeImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case 2131296846:
                    ((AnnouncementAdapter)getBindingAdapter()).onItemClicked(getBindingAdapterPosition());
                    break;
            }
        }

        public ConstraintLayout container;
        public AppCompatTextView title;
        public AppCompatImageView image1;
        public AppCompatImageView image2;
        public AppCompatImageView image3;
        public AppCompatTextView date;
        public FrameLayout stickyTag;
        public AppCompatTextView source;

        @SuppressWarnings("ConstantConditions")
        public ThreeImageHolder(@NonNull View itemView) {
            super(itemView);
            container = (ConstraintLayout) itemView.findViewById(2131296846);
            title = (AppCompatTextView) itemView.findViewById(2131298172);
            image1 = (AppCompatImageView) itemView.findViewById(2131296892);
            image2 = (AppCompatImageView) itemView.findViewById(2131296893);
            image3 = (AppCompatImageView) itemView.findViewById(2131296894);
            date = (AppCompatTextView) itemView.findViewById(2131298161);
            stickyTag = (FrameLayout) itemView.findViewById(2131296711);
            source = (AppCompatTextView) itemView.findViewById(2131298125);
            container.setOnClickListener(this);
        }

        @Override
        public void close() {
            if (container != null) {
                container.setOnClickListener(null);
                container = null;
            }
            title = null;
            image1 = null;
            image2 = null;
            image3 = null;
            date = null;
            stickyTag = null;
            source = null;
        }
    }

    /**
     * Layout for items without pictures and for any unknown picture type; clicks are forwarded
     * like the image holders.
     */
    public static class TextHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case 2131296846:
                    ((AnnouncementAdapter)getBindingAdapter()).onItemClicked(getBindingAdapterPosition());
                    break;
            }
        }

        public ConstraintLayout container;
        public AppCompatTextView title;
        public AppCompatTextView date;
        public FrameLayout stickyTag;
        public AppCompatTextView source;

        public TextHolder(@NonNull View itemView) {
            super(itemView);
            container = (ConstraintLayout) itemView.findViewById(2131296846);
            title = (AppCompatTextView) itemView.findViewById(2131298172);
            date = (AppCompatTextView) itemView.findViewById(2131298161);
            stickyTag = (FrameLayout) itemView.findViewById(2131296711);
            source = (AppCompatTextView) itemView.findViewById(2131298125);
            container.setOnClickListener(this);
        }

        @Override
        public void close() {
            if (container != null) {
                container.setOnClickListener(null);
                container = null;
            }
            title = null;
            date = null;
            stickyTag = null;
            source = null;
        }
    }

    /**
     * Holds the fragment's list views; the two placeholder fields start as stubs and are later
     * replaced by their inflated views.
     */
    public static class ListViews implements View.OnClickListener, AutoCloseable {

        public SmartRefreshLayout refreshLayout;
        public RecyclerView recyclerView;
        // view stubs, replaced by the inflated views once shown
        public View networkStub;
        public View emptyStub;

        public ListViews(@NonNull View itemView) {
            // The stubs are looked up as ViewStub; the fields are typed View so they can later
            // hold the inflated views in place of the stubs.
            emptyStub = (ViewStub) itemView.findViewById(2131296636);
            refreshLayout = (SmartRefreshLayout) itemView.findViewById(2131297645);
            recyclerView = (RecyclerView) itemView.findViewById(2131297533);
            networkStub = (ViewStub) itemView.findViewById(2131296637);
        }

        @Override
        public void close() {
            emptyStub = null;
            refreshLayout = null;
            recyclerView = null;
            networkStub = null;
        }

        @Override
        public void onClick(View v) {
            v.getId();
        }
    }
}
