/*
 * Shows the user's message list with pull-to-refresh and paging, plus confirm dialogs for clearing
 * all messages or deleting one. MessageListViewModel does the loading: MyRefreshLoadMoreListener
 * asks it for the first or next page, and results come back through viewModel.items into
 * onListState. onListState replaces or extends the adapter's list and shows the empty or
 * no-network stub. Deletes follow the same loop: the confirm dialog calls the view model with
 * eventLiveData, and onDeleteEvent removes the row when the result arrives. The activity registers
 * on an event bus in onStart and stays registered until it stops while finishing, so read-state
 * changes sent from elsewhere update the matching row.
 */
package com.selsaro.wateraffairs.modules.message.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.message.model.MessageItemModel;
import com.selsaro.wateraffairs.modules.message.vm.MessageListViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AndroidUtils;
import unnamed.CustomerServiceLauncher;
import unnamed.DensityUtils;
import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.ListUtils2;
import unnamed.MessageDialog2;
import unnamed.PushNotificationRouter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 消息界面
 */
public class MessageListActivity extends BaseActivity {

    @Nullable
    public MessageListViewModel viewModel;
    @Nullable
    public ListViews views;
    @Nullable
    public MessageAdapter adapter;
    @Nullable
    public MessageDialog2 dialog;

    /**
     * 消息删除结果
     */
    @NonNull
    public final EventLiveData<Boolean> eventLiveData = new EventLiveData<>();

    /**
     * Launches the list screen with no extras.
     */
    public static void start(@NonNull Activity activity) {
        activity.startActivity(new Intent(activity, MessageListActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);

        // The layout is set here because ListViews only looks views up, unlike the view holders of
        // the other message screens that inflate their own layout.
        setContentView(R.layout.activity_message_list);

        views = new ListViews(this);
        setStatusBarForView(views.titleBar, true);

        // The view model must exist before the refresh listener or autoRefresh below can call into
        // it.
        viewModel = getViewModel(MessageListViewModel.class);
        observeModel(viewModel);

        views.titleBar.setListener(new MyTitleBarListener(this));

        views.refreshLayout.setOnRefreshLoadMoreListener(new MyRefreshLoadMoreListener(this));
        // Load-more stays off until the first REFRESH or EMPTY result turns it on, so no next-page
        // request can start before the first page arrives.
        views.refreshLayout.setEnableLoadMore(false);
        viewModel.items.observe(this, this::onListState);
        eventLiveData.observe(this, this::onDeleteEvent);

        views.recyclerView.setAdapter(adapter = new MessageAdapter());
        // Adds a horizontal divider between rows coloured colorNewBG; the 14 dp value is converted
        // to pixels for the current screen density first.
        views.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                .a(getHostActivity())
                .t(DensityUtils.dp2px(getHostActivity(), 14.0F))
                .n(2)
                .colorResId(R.color.colorNewBG)
                .s());
        views.recyclerView.setItemAnimator(new DefaultItemAnimator());

        // autoRefresh shows the refresh header and fires onRefresh, which calls
        // viewModel.refreshMessages to load the first page.
        views.refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground while unregistering only happens on a
        // finishing stop, so this guard keeps the same subscriber from being registered again.
        if (!EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A stopped activity that is not finishing stays subscribed and keeps updating rows while
        // in the background.
        if (this.isFinishing()) {
            if (EventBusHelper.getDefault().isRegistered(this)) {
                EventBusHelper.getDefault().unregister(this);
            }
        }
    }

    /**
     * Delivered on the main thread. It is ignored when the event is null or the list is empty;
     * otherwise it scans for the first row whose id equals messageId, copies isRead onto it and
     * redraws that row only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(@Nullable EventMessage eventMessage) {
        if (null == eventMessage || ListUtils2.isEmpty(adapter.items)) {
            return;
        }

        for (int i = 0; i < adapter.items.size(); ++i) {
            MessageItemModel item = adapter.items.get(i);
            // TextUtils.equals treats two null ids as equal, so a null messageId matches the first
            // row with a null id.
            if (TextUtils.equals(item.getId(), eventMessage.messageId)) {
                MessageItemModel tempItem = adapter.items.get(i);
                tempItem.setIsRead(eventMessage.isRead);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Params carry, in order, an error message, whether the event concerns the first page, and
     * whether it was the last page; the Boolean values are unboxed in the branches that use them.
     */
    public final void onListState(@NonNull EventLiveData.EventData<List<MessageItemModel>> eventData) {
        final String message = (String) eventData.getParam(0);
        final Boolean first = (Boolean) eventData.getParam(1);
        final Boolean last = (Boolean) eventData.getParam(2);

        switch (eventData.getType()) {
            default:
                break;
            // A first page arrived: both stubs are hidden and load-more is allowed from now on.
            // When last is false, auto load-more is switched off, so further pages load only on an
            // explicit pull-up.
            case REFRESH: {
                views.errorStub.setVisibility(View.GONE);
                views.emptyStub.setVisibility(View.GONE);
                views.refreshLayout.setEnableLoadMore(true);

                if (last) {
                    views.refreshLayout.finishRefresh();
                } else {
                    views.refreshLayout.finishRefresh(true);
                    views.refreshLayout.setEnableAutoLoadMore(false);
                }

                // The adapter keeps this exact list instance, and APPEND adds into it later, so
                // the view model must hand over a mutable list.
                adapter.items = eventData.getData();
                adapter.notifyDataSetChanged();
            }
            break;
            case APPEND: {
                if (last) {
                    views.refreshLayout.finishLoadMore();
                } else {
                    views.refreshLayout.finishLoadMore(true);
                    views.refreshLayout.setEnableAutoLoadMore(false);
                }
                // The old size is the insert position, so with 20 rows and 10 new ones the call
                // becomes notifyItemRangeInserted(20, 10) and only the new rows are bound.
                int index = ListUtils2.size(adapter.items);
                adapter.items.addAll(eventData.getData());
                adapter.notifyItemRangeInserted(index, ListUtils2.size(eventData.getData()));
            }
            break;
            case EMPTY: {
                views.errorStub.setVisibility(View.GONE);
                // The stub is inflated only once: after inflate the field holds the
                // CustomNoContentView, so this instanceof check fails on later EMPTY events.
                if (views.emptyStub instanceof ViewStub) {
                    views.emptyStub = ((ViewStub) views.emptyStub).inflate();
                    ((CustomNoContentView) views.emptyStub).setContent(getString(R.string.string_empty_data));
                }

                views.emptyStub.setVisibility(View.VISIBLE);
                views.refreshLayout.finishRefresh(true);
                views.refreshLayout.setEnableLoadMore(true);
                views.refreshLayout.finishLoadMore();
                // The list reference is set to null rather than emptied, so a later REFRESH gives
                // the adapter a new list.
                adapter.items = null;
                adapter.notifyDataSetChanged();
            }
            break;
            // Ends whichever indicator is running: the refresh header for a first-page error, or
            // the load-more footer otherwise.
            case ERROR_CONTENT: {
                showShortToast(message);
                if (first) {
                    views.refreshLayout.finishRefresh(false);
                } else {
                    views.refreshLayout.finishLoadMore(false);
                }
            }
            break;
            case ERROR_NETWORK: {
                if (first) {

                    // Inflated once, like the empty stub; its reload button is wired to reload.
                    if (views.errorStub instanceof ViewStub) {
                        views.errorStub = ((ViewStub) views.errorStub).inflate();
                        ((CustomNoNetworkView) views.errorStub).setOnClickReloadListener(this::reload);
                    }

                    // The no-network view is shown only when there are no rows, so rows already
                    // loaded stay visible after a failed refresh.
                    if (ListUtils2.isEmpty(adapter.items)) {
                        views.errorStub.setVisibility(View.VISIBLE);
                    } else {
                        views.errorStub.setVisibility(View.GONE);
                    }

                    views.refreshLayout.finishRefresh(false);
                } else {
                    showShortToast(message);
                    views.refreshLayout.finishLoadMore(false);
                }
            }
            break;
        }
    }

    /**
     * Without a connection only a toast is shown; with one, the error view is hidden and a new
     * first-page refresh starts.
     */
    public final void reload() {
        if (AndroidUtils.isNetworkConnected(this)) {
            views.errorStub.setVisibility(View.GONE);
            views.refreshLayout.autoRefresh();
        } else {
            showShortToast(getResources().getString(R.string.tip_account_cannot_use_network_tip));
        }
    }

    public final void onDeleteEvent(@NonNull EventLiveData.EventData<Boolean> eventData) {
        // A false result shows the message in param 0 and stops; for a true result, any type other
        // than DELETE changes nothing here.
        if (!eventData.getData()) {
            showShortToast((String) eventData.getParam(0));
            return;
        }

        switch (eventData.getType()) {
            default:
                break;
            case DELETE: {
                int index = (int) eventData.getParam(1);
                String id = (String) eventData.getParam(2);

                // The row is removed only if the index is still in range and still holds the same
                // id, since the list may have been refreshed between confirming and getting the
                // result.
                if (ListUtils2.isValidIndex(adapter.items, index)
                        && TextUtils.equals(adapter.items.get(index).getId(), id)) {
                    adapter.items.remove(index);
                    adapter.notifyItemRemoved(index);
                }
            }
            break;
        }
    }

    /**
     * 提醒-默认
     */
    public final void showDefaultConfirm() {
        // -1 is the marker that the confirm dialog and its onConfirm read as clear all messages.
        showConfirm(-1);
    }

    /**
     * 提醒-子项
     *
     * @param removeIndex 删除的子项索引
     */
    public final void showItemConfirm(final int removeIndex) {
        showConfirm(removeIndex);
    }

    /**
     * 提醒
     *
     * @param removeIndex 删除的子项索引
     */
    public final void showConfirm(int removeIndex) {
        // The dialog is built once and reused: later calls only change the subtitle and show it
        // again. The title is fixed at first creation.
        final String title = getResources().getString(R.string.txt_message_confirm_title);
        String message;
        if (-1 == removeIndex) {
            message = getResources().getString(R.string.txt_message_confirm_tip_1);
        } else {
            message = getResources().getString(R.string.txt_message_confirm_tip_2);
        }

        if (null == dialog) {
            // The callback reads the dialog's tag at confirm time, so it always acts on the
            // removeIndex of the latest showConfirm call.
            dialog = MessageDialog2.showConfirm(this, title, message, new MessageDialog2.DialogListener() {
                @Override
                public void onConfirm(@NonNull MessageDialog2 dialog) {
                    Object tag = dialog.getTag();
                    int type = (int) tag;
                    if (-1 == type) {
                        viewModel.clearMessages(eventLiveData);
                    } else {
                        // The item is looked up again at confirm time; if none is found at that
                        // index, nothing is deleted.
                        MessageItemModel item = ListUtils2.getOrNull(adapter.items, type);
                        if (null == item) {
                            return;
                        }
                        // Sends the id together with the index so onDeleteEvent can check both
                        // before removing the row.
                        viewModel.deleteMessages(String.valueOf(item.getId()), type, eventLiveData);
                    }
                }
            });

            dialog.setCancelable(true);
        } else {
            dialog.setSubtitle(message);
            dialog.show();
        }
        // Set on both paths, after creation or reuse, so the tag always holds the current target
        // before the user can confirm.
        dialog.setTag(removeIndex);
    }

    /**
     * 打开 在线客服
     */
    public final void openOnlineService() {
        // Opens customer service with no extra arguments and records an analytics event through
        // MobclickAgent.
        CustomerServiceLauncher.launch(this, null, null);
        MobclickAgent.onEvent(getHostActivity(), "4159", "在线客服");
    }

    /**
     * 子项控件集合
     */
    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable, View.OnLongClickListener {

        @Nullable
        public ConstraintLayout itemLayout;

        @Nullable
        public TextView dateText;

        @Nullable
        public TextView titleText;

        @Nullable
        public TextView contentText;

        /**
         * The whole row is the target for both click and long click; because the holder is static,
         * it reaches the activity through its bound MessageAdapter.
         */
        public ItemHolder(@NonNull View view) {
            super(view);

            itemLayout = (ConstraintLayout) view.findViewById(R.id.itemLayout);
            itemLayout.setOnClickListener(this);
            itemLayout.setOnLongClickListener(this);

            dateText = (TextView) view.findViewById(R.id.dateText);
            titleText = (TextView) view.findViewById(R.id.titleText);
            contentText = (TextView) view.findViewById(R.id.contentText);
        }

        @Override
        public void onClick(@NonNull View view) {
            switch (view.getId()) {
                default:
                    break;
                case R.id.itemLayout: {
                    // getBindingAdapter is null when the holder is not bound to an adapter, and
                    // the click is then ignored.
                    MessageAdapter adapter = (MessageAdapter) getBindingAdapter();
                    if (null != adapter) {
                        adapter.onItemClick(this);
                    }
                }
                break;
            }
        }

        @Override
        public boolean onLongClick(@NonNull View view) {
            MessageAdapter adapter = (MessageAdapter) getBindingAdapter();
            if (null != adapter) {
                adapter.onItemLongClick(this);
            }
            // Returning true consumes the long press, so a normal click does not also fire for it.
            return true;
        }

        @Override
        public void close() {
            if (null != itemLayout) {
                itemLayout.setOnClickListener(null);
            }

            itemLayout = null;
            dateText = null;
            titleText = null;
            contentText = null;
        }
    }

    /**
     * 适配器
     */
    public class MessageAdapter extends RecyclerView.Adapter<ItemHolder> {

        /**
         * May be null after an EMPTY result; getItemCount goes through ListUtils2.size for that
         * case. The adapter is an inner class so it can reach getHostActivity and showItemConfirm.
         */
        @Nullable
        public List<MessageItemModel> items;

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(getHostActivity()).inflate(R.layout.layout_item_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            MessageItemModel item = ListUtils2.getOrNull(items, position);
            holder.contentText.setText(item.getContent());
            holder.titleText.setText(item.getTitle());
            // Only an isRead of exactly "1" puts the row in the selected state; any other value,
            // null included, leaves it unselected.
            holder.itemLayout.setSelected("1".equals(item.getIsRead()));
            // The relative time is computed against now at bind time, so the text only changes
            // when the row is bound again.
            final String fmHeader = AndroidUtils.formatTimeAgo(item.getCreateDate(), System.currentTimeMillis());
            holder.dateText.setText(fmHeader);
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(items);
        }

        public void onItemClick(@NonNull ItemHolder holder) {
            final int adapterPosition = holder.getBindingAdapterPosition();
            // The row's model is passed to PushNotificationRouter to open it, then an analytics
            // click event is recorded.
            PushNotificationRouter.dispatchMessage(getHostActivity(), ListUtils2.getOrNull(items, adapterPosition), false);
            MobclickAgent.onEvent(getHostActivity(), "4160", "消息点击");
        }

        public void onItemLongClick(@NonNull ItemHolder holder) {
            int adapterPosition = holder.getBindingAdapterPosition();
            // The long-pressed row's position becomes the dialog's delete target.
            showItemConfirm(adapterPosition);
        }
    }

    /**
     * 控件集合
     */
    public class ListViews implements View.OnClickListener, AutoCloseable {

        @Nullable
        public CommonTitleBar titleBar;

        @Nullable
        public SmartRefreshLayout refreshLayout;

        @Nullable
        public RecyclerView recyclerView;

        @Nullable
        public View emptyStub;

        @Nullable
        public View errorStub;

        @Nullable
        public RelativeLayout serviceLayout;

        /**
         * Expects setContentView to have run already. emptyStub and errorStub start as ViewStubs
         * and are later replaced by their inflated views in onListState, which is why they are
         * typed as View.
         */
        public ListViews(@NonNull Activity activity) {
            super();
            titleBar = (CommonTitleBar) activity.findViewById(R.id.titleBar);
            serviceLayout = (RelativeLayout) activity.findViewById(R.id.serviceLayout);
            serviceLayout.setOnClickListener(this);
            refreshLayout = (SmartRefreshLayout) activity.findViewById(R.id.refreshLayout);
            recyclerView = (RecyclerView) activity.findViewById(R.id.recyclerView);
            emptyStub = (ViewStub) activity.findViewById(R.id.emptyStub);
            errorStub = (ViewStub) activity.findViewById(R.id.errorStub);
        }

        @Override
        public void close() {
            titleBar = null;

            if (null != serviceLayout) {
                serviceLayout.setOnClickListener(null);
            }
            serviceLayout = null;

            refreshLayout = null;
            recyclerView = null;
            emptyStub = null;
            errorStub = null;
        }

        @Override
        public void onClick(@NonNull View view) {
            // Only serviceLayout registers this listener; its click opens online customer service.
            switch (view.getId()) {
                default: {
                }
                break;
                case R.id.serviceLayout: {
                    openOnlineService();
                }
                break;
            }
        }
    }

    /**
     * 下拉列表监听
     */
    private static class MyRefreshLoadMoreListener implements OnRefreshLoadMoreListener {

        /**
         * The listener is static and holds the activity explicitly.
         */
        @NonNull
        private MessageListActivity owner;

        public MyRefreshLoadMoreListener(@NonNull MessageListActivity owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Pull-down asks for the first page; the result returns through viewModel.items as
            // REFRESH, EMPTY or an error.
            owner.viewModel.refreshMessages();
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Pull-up asks for the next page, which comes back as APPEND or an error.
            owner.viewModel.loadNextPage();
        }
    }

    /**
     * 标题监听
     */
    private static class MyTitleBarListener implements CommonTitleBar.TitleBarListener {

        @NonNull
        private MessageListActivity owner;

        public MyTitleBarListener(@NonNull MessageListActivity owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void onRightButtonClick() {
            // The title bar's right button opens the clear-all confirm, using index -1.
            owner.showDefaultConfirm();
        }
    }
}
