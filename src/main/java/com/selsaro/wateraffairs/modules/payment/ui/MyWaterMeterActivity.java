/*
 * Shows the user's bound water meters in a pull-to-refresh list, loading each meter's balance and
 * bills lazily and adding ad rows after them. onCreate routes view model results, which arrive
 * through EventLiveData channels, to handler methods, then autoRefresh requests the list; the list
 * result replaces the adapter's meters. The adapter flattens each meter into a header row,
 * optional month-bill rows and an optional pay row, and getItemCount, getItem, getItemViewType and
 * findWaterMeter each walk that same layout. Binding a header in NO_DATA state starts per-meter
 * loads, and their results come back through onWaterMeterInfoResult and onBillInfoResult, which
 * use the position recorded by findWaterMeter to notify row changes.
 */
package com.selsaro.wateraffairs.modules.payment.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.LoadingImageView;
import com.selsaro.wateraffairs.modules.payment.model.MyWaterMeterListItemModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterBillInfoModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterMonthBillModel;
import com.selsaro.wateraffairs.modules.payment.vm.MyWaterMeterViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;
import glong.libs.widget.CommonTitleBar;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdTracker;
import unnamed.AdvertisementJumper;
import unnamed.AndroidUtils;
import unnamed.EventBusHelper;
import unnamed.FlagHolder2;
import unnamed.ImageLoader2;
import unnamed.ListUtils2;
import unnamed.LoginUtils;
import unnamed.MessageDialog;
import unnamed.MessageDialog2;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import unnamed.ToastEvent;

/**
 * The adapter and popup are inner classes that read and write this activity's fields directly, so
 * the fields below are the shared state of the whole screen.
 */
public class MyWaterMeterActivity extends BaseActivity {
    /**
     * Views found once after setContentView; the rest of the class reaches them only through
     * ActivityViews' static accessors.
     */
    private ActivityViews layoutHolder;
    private WaterMeterAdapter adapter;
    private MyWaterMeterViewModel viewModel;
    /**
     * Created on the first floating ad result and reused for later ones, which only update its
     * image and type and show it again.
     */
    private MessageDialog floatingAd;
    /**
     * Carries list results from loadWaterMeterList; getItemCount also reads its last event type to
     * decide whether the empty-list footer row is shown.
     */
    private final EventLiveData<List<MyWaterMeterListItemModel>> listLiveData = new EventLiveData<>();
    /**
     * Carries the ad list that becomes the trailing ad rows.
     */
    private final EventLiveData<List<AdvertisementModel>> adLiveData = new EventLiveData<>();
    /**
     * Carries the single ad handled by handleFloatingAdResult.
     */
    private final EventLiveData<AdvertisementModel> fixedAdLiveData = new EventLiveData<>();
    /**
     * Read from the launch intent and passed unchanged to every list reload; when it and
     * waterMeterNo are both empty, the floating ad is requested.
     */
    private String waterCompanyId;
    private String waterMeterNo;
    /**
     * Built on the first menu click and reused, so its views are inflated once.
     */
    private ActionPopup actionPopup;
    /**
     * Built on the first long press; each later long press only swaps its subtitle and tag.
     */
    private MessageDialog2 unbindDialog;
    /**
     * Carries unbind outcomes: the data tells success, param 0 holds a message and param 1 the
     * meter that was unbound.
     */
    private final EventLiveData<Boolean> unbindResultLiveData = new EventLiveData<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        swipeBackEnabled = false;
        super.onCreate(savedInstanceState);
        // The layout must be in place before ActivityViews is built, because its constructor looks
        // views up in it.
        setContentView(2131492956);

        layoutHolder = new ActivityViews(this);
        setStatusBarForView(ActivityViews.getTitleBar(layoutHolder), true);

        viewModel = getViewModel(MyWaterMeterViewModel.class);
        observeModel(viewModel);

        // Hidden until getItemCount sees at least one meter; getItemCount and the network error
        // branch toggle it from then on.
        ActivityViews.getTitleBar(layoutHolder).setRightButtonVisible(false);
        // Either extra may be absent, which yields null; the TextUtils.isEmpty test below treats
        // null and empty alike.
        waterCompanyId = getIntent().getStringExtra("waterCompanyId");

        waterMeterNo = getIntent().getStringExtra("waterMeterNo");
        ActivityViews.getTitleBar(layoutHolder).setListener(new CommonTitleBar.TitleBarListener() {
            @Override
            public void onRightButtonClick() {
                //绑定水表
                MyWaterMeterBindWaterMeterActivity.start(getHostActivity());
                // Logs an analytics event with a code and a label; the other onEvent calls in this
                // class work the same way.
                MobclickAgent.onEvent(getHostActivity(), "4177", "右上角绑定水表");
            }
        });

        listLiveData.observe(this, this::handleWaterMeterListResult);
        adLiveData.observe(this, this::handleAdsResult);
        fixedAdLiveData.observe(this, this::handleFloatingAdResult);

        unbindResultLiveData.observe(this, this::handleUnbindResult);

        // Load-more is off; the whole list arrives in one refresh.
        ActivityViews.getRefreshLayout(layoutHolder).setEnableLoadMore(false);
        // Both pulls and autoRefresh calls go through this listener, and since the two fields are
        // only set in onCreate, reloads reuse the intent's meter number and company id.
        ActivityViews.getRefreshLayout(layoutHolder).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                viewModel.loadWaterMeterList(waterMeterNo, waterCompanyId, listLiveData);
            }
        });
        adapter = new WaterMeterAdapter();
        ActivityViews.getRecyclerView(layoutHolder).setAdapter(adapter);
        ActivityViews.getRecyclerView(layoutHolder).setItemAnimator(new DefaultItemAnimator());

        // Checked first so that a second register call for the same subscriber does not happen;
        // the matching unregister is in onStop once the activity is finishing.
        if (!EventBusHelper.getBus().isRegistered(this)) {
            EventBusHelper.getBus().register(this);
        }

        // Ads are requested before the list; handleAdsResult copes with them arriving before or
        // after the meters.
        viewModel.loadAdvertisements(adLiveData);
        //没有传入水司和水表时才加载悬浮框广告
        if (TextUtils.isEmpty(waterCompanyId) && TextUtils.isEmpty(waterMeterNo)) {

            viewModel.loadFloatAdvertisement(fixedAdLiveData);
        }
        //最后请求水表列表
        ActivityViews.getRefreshLayout(layoutHolder).autoRefresh();
    }

    /**
     * A FlagHolder2 with flag true makes the list reload through the refresh layout; a false flag
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(FlagHolder2 e) {
        if (e.flag) {
            ActivityViews.getRefreshLayout(layoutHolder).autoRefresh();
        }
    }

    /**
     * Unregistering waits until the activity is finishing, so a stopped but still alive screen
     * keeps receiving events and reloads when a FlagHolder2 arrives.
     */
    @Override
    public void onStop() {
        if (isFinishing()) {
            if (EventBusHelper.getBus().isRegistered(this)) {
                EventBusHelper.getBus().unregister(this);
            }
        }
        super.onStop();
    }

    /**
     * Shows the message as a long toast centred on screen when shouldShow is set; otherwise
     * nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ToastEvent e) {
        if (e.shouldShow) {
            Toast toast = Toast.makeText(this, e.message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }


    /**
     * With no meters yet the ads are only stored: getItemCount returns before counting ads while
     * the meter list is empty, so no row change has to be announced, and the ads appear with the
     * full redraw that follows the list result.
     */
    private void handleAdsResult(EventLiveData.EventData<List<AdvertisementModel>> e) {
        if (ListUtils2.isEmpty(adapter.waterMeters)) {
            adapter.ads = e.getData();
        } else {
            // Row count taken before the ads are attached, so new ad rows start here; two meters
            // with header rows only give 2, and three new ads are inserted at positions 2 to 4.
            int start = adapter.getItemCount();
            if (ListUtils2.isEmpty(adapter.ads)) {
                adapter.ads = e.getData();
                //全部插入
                adapter.notifyItemRangeInserted(start, e.getData().size());
            } else {
                // Ads already on screen: the whole list is redrawn rather than tracking individual
                // row changes.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The first result builds the dialog with click and close callbacks that open and track the
     * ad; later results reuse that dialog.
     */
    private void handleFloatingAdResult(EventLiveData.EventData<AdvertisementModel> e) {
        final AdvertisementModel ad = e.getData();
        if (floatingAd == null) {
            floatingAd = MessageDialog.showDialog(this, ad.getImageUrl(), ad.getType(), new MessageDialog.DialogCallback() {
                @Override
                public void onConfirm() {
                    //点击广告
                    AdvertisementJumper.openAdvertisement(MyWaterMeterActivity.this, ad, "shop", "广告位-我的水表(悬浮)");
                    AdTracker.trackClick(getHostActivity(), "广告位-我的水表(悬浮)");
                }

                @Override
                public void onClose() {
                    AdTracker.trackClose(getHostActivity(), "广告位-我的水表(悬浮)");
                }
            });
        } else {
            floatingAd.updateMessage(ad.getImageUrl(), ad.getType());
            floatingAd.show();
        }
    }

    /**
     * Param 0 is the message shown on either error.
     */
    private void handleWaterMeterListResult(EventLiveData.EventData<List<MyWaterMeterListItemModel>> e) {
        String message = (String) e.getParam(0);
        ActivityViews.getRefreshLayout(layoutHolder).setEnableAutoLoadMore(true);
        switch (e.getType()) {
            // A content error ends the refresh as failed and keeps the rows already shown.
            case ERROR_CONTENT:
                ActivityViews.getRefreshLayout(layoutHolder).finishRefresh(false);
                showShortToast(message);
                break;
            // A network error also hides the top-right button and shows the no-network view.
            case ERROR_NETWORK:
                ActivityViews.getRefreshLayout(layoutHolder).finishRefresh(false);
                ActivityViews.getTitleBar(layoutHolder).setRightButtonVisible(false);
                showShortToast(message);
                // The stub starts out as a ViewStub; the first network error inflates it, stores
                // the inflated view in its place and hooks the reload action, and later errors
                // only make that view visible again.
                if (ActivityViews.getStubView(layoutHolder) instanceof ViewStub) {
                    ActivityViews.setStubView(layoutHolder, ((ViewStub) ActivityViews.getStubView(layoutHolder)).inflate());
                    ((CustomNoNetworkView) ActivityViews.getStubView(layoutHolder)).setOnClickReloadListener(
                            () -> reloadWaterMeters()
                    );
                } else {
                    ActivityViews.getStubView(layoutHolder).setVisibility(View.VISIBLE);
                }
                break;
            // A new list, or the empty event posted after the last unbind, replaces the current
            // meters.
            case REFRESH:
            case EMPTY:
                // setVisibility works on the ViewStub itself as well as on the inflated view, so
                // this line is valid before any network error.
                ActivityViews.getStubView(layoutHolder).setVisibility(View.GONE);
                ActivityViews.getRefreshLayout(layoutHolder).finishRefresh(true);
                // Before the lists are swapped, each old meter's observers are removed and its
                // pending loads cancelled, so late results for replaced meters do not reach the
                // adapter's handlers.
                if (adapter.waterMeters != null) {
                    List<MyWaterMeterListItemModel> waterMeters = adapter.waterMeters;
                    adapter.waterMeters = null;
                    for (MyWaterMeterListItemModel waterMeter : waterMeters) {
                        waterMeter.waterMeterInfo.removeObservers(this);
                        waterMeter.billInfoModel.removeObservers(this);
                        waterMeter.waterMeterInfo.cancel();
                        waterMeter.billInfoModel.cancel();
                    }
                    waterMeters.clear();
                }
                // With EMPTY, getItemCount then finds no meters and the EMPTY event type, and
                // returns the single bind footer row.
                adapter.waterMeters = e.getData();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Param 0 carries the message for the failure toast and param 1 the meter the unbind was
     * requested for.
     */
    private void handleUnbindResult(EventLiveData.EventData<Boolean> e) {
        String message = (String) e.getParam(0);
        MyWaterMeterListItemModel waterMeter = (MyWaterMeterListItemModel) e.getParam(1);
        if (e.getData()) {
            //成功后刷新界面
            MyWaterMeterListItemModel operationWaterMeter = adapter.findWaterMeter(waterMeter.getWaterMeterNo(), waterMeter.getWaterCompanyId(), waterMeter.uuid);
            // findWaterMeter also stores the meter's header row position, which is where the row
            // removal below starts.
            if (operationWaterMeter != null) {
                adapter.waterMeters.remove(operationWaterMeter);

                // Removing the last meter posts an empty event on the list channel, so
                // handleWaterMeterListResult swaps the list and the bind footer can show.
                if (ListUtils2.isEmpty(adapter.waterMeters)) {
                    //列表为空时发送空数据事件
                    listLiveData.postEmpty();
                } else {
                    // Removes the header row plus, when bill info has loaded, its month bills and
                    // pay row, or else the pay row that getItemCount gives an intelligent meter.
                    // For example, 3 bills give count 4, so 5 rows are removed from position.
                    int count = 0;
                    WaterMeterBillInfoModel billInfoModel = operationWaterMeter.billInfoModel.getData();
                    if (billInfoModel != null) {
                        count += ListUtils2.size(billInfoModel.getBill()) + 1;
                    } else if (operationWaterMeter.waterMeterInfo.getEventType() == EventLiveData.EventType.COMPLETE
                            && "1".equals(operationWaterMeter.getSystemType()) && operationWaterMeter.isIntelligent() && operationWaterMeter.payBtnInList) {
                        count++;
                    }
                    adapter.notifyItemRangeRemoved(operationWaterMeter.position, count + 1);
                }
                // The success toast appears only when the meter was still in the list.
                showShortToast(getString(2131756420));
            }
            // Runs on every successful unbind, even when the meter was no longer listed, and drops
            // the company id from what LoginUtils keeps if no remaining meter uses it.
            openWaterCompanyIfMissing(waterMeter.getWaterCompanyId(), adapter.waterMeters);
        } else {
            showShortToast(message);
        }
    }

    /**
     * Reload action of the no-network view: it hides that view and reloads only when a connection
     * is present; otherwise a toast is shown and the view stays.
     */
    private void reloadWaterMeters() {
        // 检查网络
        BaseActivity activity = getHostActivity();
        // Without a host activity there is nothing to check or reload.
        if (activity == null) {
            return;
        }

        if (AndroidUtils.isNetworkConnected(activity)) {
            ActivityViews.getStubView(layoutHolder).setVisibility(View.GONE);
            ActivityViews.getRefreshLayout(layoutHolder).autoRefresh();
        } else {
            showShortToast(getResources().getString(2131755112));
        }
    }

    /**
     * Scans the remaining meters for one with the same company id, using TextUtils.equals so two
     * nulls match; without a match, or with no meters left, the id is removed. For example, with
     * remaining ids "12" and "15", unbinding a "12" meter keeps 12, while unbinding the only "20"
     * meter removes 20.
     */
    private void openWaterCompanyIfMissing(String waterCompanyId, List<MyWaterMeterListItemModel> waterMeters) {
        boolean hasCompanyId = false;
        if (ListUtils2.isNotEmpty(waterMeters)) {
            for (int i = 0; i < waterMeters.size(); i++) {
                MyWaterMeterListItemModel item = waterMeters.get(i);
                if (TextUtils.equals(waterCompanyId, item.getWaterCompanyId())) {
                    hasCompanyId = true;
                }
            }
        } else {
            hasCompanyId = false;
        }
        if (!hasCompanyId) {
            // The id has to parse as an int here; null or non-numeric text throws
            // NumberFormatException.
            LoginUtils.removeWaterCompanyId(this, Integer.parseInt(waterCompanyId));
        }
    }

    /**
     * Holds the four screen views found once in the constructor; the static accessors take the
     * holder explicitly, and setStubView replaces the error stub with its inflated view.
     */
    private static class ActivityViews implements View.OnClickListener, AutoCloseable {
        private CommonTitleBar titleBar;
        private View stubView;
        private SmartRefreshLayout refreshLayout;
        private RecyclerView recyclerView;

        public ActivityViews(Activity activity) {
            titleBar = activity.findViewById(R.id.my_water_meter_title_bar);
            refreshLayout = activity.findViewById(R.id.my_water_meter_refresh);
            recyclerView = activity.findViewById(R.id.my_water_meter_list);
            // Stored as a ViewStub so that the network error branch can tell by instanceof whether
            // it has been inflated yet.
            stubView = (ViewStub) activity.findViewById(R.id.my_water_meter_error_stub);
        }

        @Override
        public void onClick(View view) {
            view.getId();
        }

        @Override
        public void close() {
            titleBar = null;
            refreshLayout = null;
            recyclerView = null;
            stubView = null;
        }

        public static CommonTitleBar getTitleBar(ActivityViews viewHolder) {
            return viewHolder.titleBar;
        }

        public static View getStubView(ActivityViews viewHolder) {
            return viewHolder.stubView;
        }

        public static View setStubView(ActivityViews viewHolder, View view) {
            viewHolder.stubView = view;
            return view;
        }

        public static SmartRefreshLayout getRefreshLayout(ActivityViews viewHolder) {
            return viewHolder.refreshLayout;
        }

        public static RecyclerView getRecyclerView(ActivityViews viewHolder) {
            return viewHolder.recyclerView;
        }
    }

    /**
     * Flattens meters into rows: a header (type 2), month bill rows (type 3) once bill info is
     * loaded and billInList is set, a pay row (type 4) under the conditions below, then one row
     * per ad (type 5); an empty list may show one bind footer (type 1). getItemCount, getItem,
     * getItemViewType and findWaterMeter each repeat this walk, so a change to one needs the same
     * change in the others.
     */
    class WaterMeterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Replaced as a whole by the list handler and shrunk by the unbind handler; may be null
         * before the first list arrives.
         */
        private List<MyWaterMeterListItemModel> waterMeters;
        /**
         * Placed after all meter rows; stored even while there are no meters.
         */
        private List<AdvertisementModel> ads;

        /**
         * Also shows or hides the title bar's right button as a side effect, and RecyclerView
         * calls this method often.
         */
        @Override
        public int getItemCount() {
            int count = 0;
            // With no meters the count is 1 only when the last list event was EMPTY, giving the
            // bind footer; before the first list or after an error it is 0, and ads are not
            // counted.
            if (ListUtils2.size(waterMeters) == 0) {
                //空布局时隐藏右上角按钮
                if (EventLiveData.EventType.EMPTY.equals(listLiveData.getEventType())) {
                    ActivityViews.getTitleBar(layoutHolder).setRightButtonVisible(false);
                    return 1;
                }
                return 0;
            } else {
                //有数据时显示右上角按钮
                ActivityViews.getTitleBar(layoutHolder).setRightButtonVisible(true);
            }
            // Example: meter A with bill info of 2 bills, billInList and payBtnInList gives 1 + 2
            // + 1 = 4; an intelligent system type "1" meter B with info COMPLETE, payBtnInList and
            // no bill data gives 1 + 1 = 2; with one ad the total is 7.
            for (MyWaterMeterListItemModel waterMeter : waterMeters) {
                count++;
                WaterMeterBillInfoModel billInfo = waterMeter.billInfoModel.getData();
                if (billInfo != null) {
                    if (waterMeter.billInList) {
                        count += ListUtils2.size(billInfo.getBill());
                    }
                    if (waterMeter.payBtnInList) {
                        count++;
                    }
                } else if (waterMeter.waterMeterInfo.getEventType() == EventLiveData.EventType.COMPLETE
                        && "1".equals(waterMeter.getSystemType()) && waterMeter.isIntelligent() && waterMeter.payBtnInList) {
                    count++;
                }
            }
            return count + ListUtils2.size(ads);
        }

        /**
         * Maps a position back to its object by walking the same layout, with start ending just
         * past the current meter's rows. Header and pay rows both return the meter itself: in
         * getItemCount's example, positions 0 and 3 give A, 1 and 2 its bills, 4 and 5 give B, and
         * 6 gives the first ad.
         */
        public synchronized Object getItem(int position) {
            if (ListUtils2.isEmpty(waterMeters)) {
                return null;
            }
            int start = 0;
            for (MyWaterMeterListItemModel waterMeter : waterMeters) {
                start++;
                if (position < start) {
                    return waterMeter;
                }
                WaterMeterBillInfoModel billInfo = waterMeter.billInfoModel.getData();
                if (billInfo != null) {
                    if (waterMeter.billInList) {
                        // start now sits past this meter's bills; for position 2 with 2 bills,
                        // start is 3 and the bill index is 2 - (3 - 2) = 1.
                        start += ListUtils2.size(billInfo.getBill());
                        if (position < start) {
                            //把中间的账单绑定到这个模型数据上
                            WaterMeterMonthBillModel billModel = billInfo.getBill().get(position - (start - ListUtils2.size(billInfo.getBill())));
                            // The weak link lets a bill row's click reach the meter that owns it
                            // without the bill holding the meter strongly.
                            billModel.waterMeterListItemModel = new WeakReference<>(waterMeter);
                            return billModel;
                        }
                    }
                    // ++start sits after &&, so start only grows when the pay row exists, matching
                    // getItemCount.
                    if (waterMeter.payBtnInList && position < ++start) {
                        return waterMeter;
                    }
                } else if (waterMeter.waterMeterInfo.getEventType() == EventLiveData.EventType.COMPLETE
                        && "1".equals(waterMeter.getSystemType()) && waterMeter.isIntelligent()) {
                    if (waterMeter.payBtnInList && position < ++start) {
                        return waterMeter;
                    }
                }
            }
            // Positions past all meter rows index into ads, since start then equals the number of
            // meter rows.
            return ads.get(position - start);
        }

        /**
         * Matches on meter number, company id and uuid together, and writes the meter's header row
         * position into its position field, which the result handlers and the unbind handler use
         * for row notices. Returns null once the meter is no longer listed, so results for removed
         * meters are dropped.
         */
        public synchronized MyWaterMeterListItemModel findWaterMeter(String waterMeterNo, String waterCompanyId, String uuid) {
            if (ListUtils2.isEmpty(waterMeters)) {
                return null;
            }
            int start = 0;
            for (MyWaterMeterListItemModel waterMeter : waterMeters) {
                if (TextUtils.equals(waterMeter.getWaterMeterNo(), waterMeterNo)
                        && TextUtils.equals(waterMeter.getWaterCompanyId(), waterCompanyId)
                        && TextUtils.equals(waterMeter.uuid, uuid)) {
                    waterMeter.position = start;
                    return waterMeter;
                }
                // Rows are added after the match test, so start is the header position of the
                // meter being tested; in getItemCount's example B gets position 4.
                start++;
                WaterMeterBillInfoModel billInfo = waterMeter.billInfoModel.getData();
                if (billInfo != null) {
                    if (waterMeter.billInList) {
                        start += ListUtils2.size(billInfo.getBill());
                    }
                    if (waterMeter.payBtnInList) {
                        start++;
                    }
                } else if (waterMeter.waterMeterInfo.getEventType() == EventLiveData.EventType.COMPLETE
                        && "1".equals(waterMeter.getSystemType()) && waterMeter.isIntelligent() && waterMeter.payBtnInList) {
                    start++;
                }
            }
            return null;
        }

        /**
         * Types: 1 bind footer, 2 meter header, 3 month bill, 4 pay row, 5 ad; onCreateViewHolder
         * maps them back to holders.
         */
        @Override
        public int getItemViewType(int position) {
            // When there are no meters getItemCount returns at most 1, so only position 0 can
            // reach this method then, and it returns here before the loop.
            if (position == 0 && ListUtils2.isEmpty(waterMeters)) {
                return 1;
            }

            int start = 0;
            for (MyWaterMeterListItemModel waterMeter : waterMeters) {
                start++;
                if (position < start) {
                    return 2;
                }
                WaterMeterBillInfoModel billInfo = waterMeter.billInfoModel.getData();
                if (billInfo != null) {
                    if (waterMeter.billInList) {
                        start += ListUtils2.size(billInfo.getBill());
                    }
                    // When billInList is false start has not moved, so this test cannot match and
                    // no bill rows are reported.
                    if (position < start) {
                        return 3;
                    }
                    if (waterMeter.payBtnInList) {
                        start++;
                    }
                    if (position < start) {
                        return 4;
                    }
                } else if (waterMeter.waterMeterInfo.getEventType() == EventLiveData.EventType.COMPLETE
                        && "1".equals(waterMeter.getSystemType()) && waterMeter.isIntelligent()) {
                    // Intelligent system type "1" meters with loaded info get a pay row without
                    // any bill data.
                    if (waterMeter.payBtnInList) {
                        start++;
                    }
                    if (position < start) {
                        return 4;
                    }
                }
            }
            // Every position after the meter rows is an ad.
            return 5;
        }

        /**
         * Fills each holder from getItem; for headers it also starts the lazy loads and updates
         * the bill state that later decides the extra rows.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The bind footer has nothing to fill in.
            if (holder instanceof BindFooterHolder) {
                return;
            }
            if (holder instanceof WaterMeterHolder) {
                WaterMeterHolder viewHolder = (WaterMeterHolder) holder;
                final MyWaterMeterListItemModel item = viewHolder.waterMeter = (MyWaterMeterListItemModel) getItem(position);
                if (item == null) {
                    return;
                }
                // Business type "1" picks one background drawable, any other value the other.
                if ("1".equals(item.getBusinessType())) {
                    viewHolder.contentLayout.setBackgroundResource(2131231285);
                } else {
                    viewHolder.contentLayout.setBackgroundResource(2131231284);
                }
                viewHolder.meterNoText.setText("NO. " + item.getWaterMeterNo());
                viewHolder.ownerText.setText(item.getOwner());
                viewHolder.addressText.setText(item.getAddress());
                viewHolder.companyText.setText(item.getWaterCompanyName());

                // System type "1" shows the status area; its card height and warning text depend
                // on intelligence, balance and arrears as below.
                if ("1".equals(item.getSystemType())) {
                    viewHolder.statusLayout.setVisibility(View.VISIBLE);
                    if (item.isIntelligent()) {
                        // Intelligent meters judge by balance alone: an empty balance counts as 0,
                        // 0 or more keeps the shorter card with no warning, and a negative value
                        // such as -3.5 gives the taller card, the warning text and a selected bill
                        // area.
                        if (item.waterMeterInfo.getEventType() == EventLiveData.EventType.COMPLETE) {
                            WaterMeterModel waterMeterModel = item.waterMeterInfo.getData();
                            String statusText = null;
                            double balance = 0d;
                            if (!TextUtils.isEmpty(waterMeterModel.getBalance())) {
                                balance = Double.parseDouble(waterMeterModel.getBalance());
                            }

                            if (balance >= 0) {
                                ViewGroup.LayoutParams layoutParams = viewHolder.contentLayout.getLayoutParams();
                                layoutParams.height = getResources().getDimensionPixelOffset(2131165713);
                                viewHolder.contentLayout.setLayoutParams(layoutParams);
                                viewHolder.balanceText.setVisibility(View.GONE);
                                viewHolder.billLayout.setSelected(false);
                                statusText = getString(2131756152);
                            } else {
                                ViewGroup.LayoutParams layoutParams = viewHolder.contentLayout.getLayoutParams();
                                layoutParams.height = getResources().getDimensionPixelOffset(2131165711);
                                viewHolder.contentLayout.setLayoutParams(layoutParams);
                                viewHolder.balanceText.setText(2131756566);
                                viewHolder.balanceText.setVisibility(View.VISIBLE);
                                viewHolder.billLayout.setSelected(true);
                                statusText = getString(2131756154);
                            }
                            // Intelligent meters do not start a bill load on bind; instead the
                            // bill model is marked COMPLETE with null data and the status text as
                            // param 0, which the bill switch below shows. This happens only while
                            // the bill model is not yet COMPLETE.
                            if (item.billInfoModel.getEventType() != EventLiveData.EventType.COMPLETE) {
                                item.billInfoModel.setEvent(EventLiveData.EventType.COMPLETE, null, statusText);
                            }
                        } else {
                            ViewGroup.LayoutParams layoutParams = viewHolder.contentLayout.getLayoutParams();
                            layoutParams.height = getResources().getDimensionPixelOffset(2131165713);
                            viewHolder.contentLayout.setLayoutParams(layoutParams);
                            viewHolder.balanceText.setVisibility(View.GONE);
                            viewHolder.billLayout.setSelected(false);
                            // Until meter info completes, the bill model takes the same event type
                            // with the default status text, so the bill switch shows the same
                            // stage.
                            item.billInfoModel.setEvent(item.waterMeterInfo.getEventType(), null, getString(2131756152));
                        }
                    } else {
                        // Non-intelligent meters compare balance with total arrears once both
                        // loads are COMPLETE: balance 10 against arrears 25.3 gives the taller
                        // card with the warning, while equal values keep the shorter card.
                        viewHolder.billLayout.setSelected(false);
                        if (item.waterMeterInfo.getEventType() == EventLiveData.EventType.COMPLETE
                                && item.billInfoModel.getEventType() == EventLiveData.EventType.COMPLETE) {
                            WaterMeterModel waterMeterModel = item.waterMeterInfo.getData();
                            WaterMeterBillInfoModel billInfo = item.billInfoModel.getData();
                            double balance = 0d, arrears = 0d;
                            if (!TextUtils.isEmpty(waterMeterModel.getBalance())) {
                                balance = Double.parseDouble(waterMeterModel.getBalance());
                            }
                            if (!TextUtils.isEmpty(billInfo.getTotalArrears())) {
                                arrears = Double.parseDouble(billInfo.getTotalArrears());
                            }
                            if (balance >= arrears) {
                                ViewGroup.LayoutParams layoutParams = viewHolder.contentLayout.getLayoutParams();
                                layoutParams.height = getResources().getDimensionPixelOffset(2131165713);
                                viewHolder.contentLayout.setLayoutParams(layoutParams);
                                viewHolder.balanceText.setVisibility(View.GONE);
                            } else {
                                ViewGroup.LayoutParams layoutParams = viewHolder.contentLayout.getLayoutParams();
                                layoutParams.height = getResources().getDimensionPixelOffset(2131165711);
                                viewHolder.contentLayout.setLayoutParams(layoutParams);
                                viewHolder.balanceText.setText(2131756566);
                                viewHolder.balanceText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ViewGroup.LayoutParams layoutParams = viewHolder.contentLayout.getLayoutParams();
                            layoutParams.height = getResources().getDimensionPixelOffset(2131165713);
                            viewHolder.contentLayout.setLayoutParams(layoutParams);
                            viewHolder.balanceText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Other system types hide the status area and use a different pair of card
                    // heights and warning text, with the same balance-against-arrears rule.
                    viewHolder.billLayout.setSelected(false);
                    viewHolder.statusLayout.setVisibility(View.GONE);
                    if (item.waterMeterInfo.getEventType() == EventLiveData.EventType.COMPLETE
                            && item.billInfoModel.getEventType() == EventLiveData.EventType.COMPLETE) {
                        WaterMeterModel waterMeterModel = item.waterMeterInfo.getData();
                        WaterMeterBillInfoModel billInfo = item.billInfoModel.getData();
                        double balance = 0d, arrears = 0d;
                        if (!TextUtils.isEmpty(waterMeterModel.getBalance())) {
                            balance = Double.parseDouble(waterMeterModel.getBalance());
                        }
                        if (!TextUtils.isEmpty(billInfo.getTotalArrears())) {
                            arrears = Double.parseDouble(billInfo.getTotalArrears());
                        }
                        if (balance >= arrears) {
                            ViewGroup.LayoutParams layoutParams = viewHolder.contentLayout.getLayoutParams();
                            layoutParams.height = getResources().getDimensionPixelOffset(2131165712);
                            viewHolder.contentLayout.setLayoutParams(layoutParams);
                            viewHolder.balanceText.setVisibility(View.GONE);
                        } else {
                            ViewGroup.LayoutParams layoutParams = viewHolder.contentLayout.getLayoutParams();
                            layoutParams.height = getResources().getDimensionPixelOffset(2131165710);
                            viewHolder.contentLayout.setLayoutParams(layoutParams);
                            viewHolder.balanceText.setText(2131756565);
                            viewHolder.balanceText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ViewGroup.LayoutParams layoutParams = viewHolder.contentLayout.getLayoutParams();
                        layoutParams.height = getResources().getDimensionPixelOffset(2131165712);
                        viewHolder.contentLayout.setLayoutParams(layoutParams);
                        viewHolder.balanceText.setVisibility(View.GONE);
                    }
                }

                // The meter info stage decides the text and clickability of the two buttons.
                switch (item.waterMeterInfo.getEventType()) {
                    case LOADING:
                        viewHolder.waterMeterButton.setText(2131756303);
                        viewHolder.billButton.setText(2131756303);
                        break;
                    // The first bind of a meter starts its info load; the observer is added before
                    // the call so the result reaches onWaterMeterInfoResult, and both buttons stay
                    // unclickable until a result arrives.
                    case NO_DATA:
                        item.waterMeterInfo.observe(MyWaterMeterActivity.this, this::onWaterMeterInfoResult);

                        viewModel.loadWaterMeter(item.getWaterMeterNo(), item.getWaterCompanyId(), item.getBusinessType(), item.getSystemType(), item.uuid, item.waterMeterInfo);

                        viewHolder.waterMeterButton.setClickable(false);
                        viewHolder.billButton.setClickable(false);
                        viewHolder.waterMeterButton.setText(2131756303);
                        viewHolder.billButton.setText(2131756303);
                        break;
                    case COMPLETE:
                        // Shows the balance with a yuan sign; for system type "1" the second
                        // button shows getYul with an L suffix, while for others it keeps its
                        // previous text.
                        viewHolder.waterMeterButton.setText("￥ " + item.waterMeterInfo.getData().getBalance());
                        if ("1".equals(item.getSystemType())) {
                            viewHolder.billButton.setText(item.waterMeterInfo.getData().getYul() + " L");
                        }
                        viewHolder.waterMeterButton.setClickable(true);
                        viewHolder.billButton.setClickable(true);
                        break;
                    case ERROR_CONTENT:
                        // Param 0 of the info event holds the message, falling back to a string
                        // resource when it is absent.
                        String errorMessage = item.waterMeterInfo.getParamOrDefault(0, getString(2131755421));
                        viewHolder.waterMeterButton.setText(errorMessage);
                        if ("1".equals(item.getSystemType())) {
                            viewHolder.billButton.setText(errorMessage);
                        }
                        // Error states stay clickable so that a tap retries through
                        // onWaterMeterClick.
                        viewHolder.waterMeterButton.setClickable(true);
                        viewHolder.billButton.setClickable(true);
                        break;
                    case ERROR_NETWORK:
                        viewHolder.waterMeterButton.setText(2131755427);
                        viewHolder.waterMeterButton.setClickable(true);
                        viewHolder.billButton.setText(2131755427);
                        viewHolder.billButton.setClickable(true);
                        break;
                }

                // The bill info stage decides the bill area under the header.
                switch (item.billInfoModel.getEventType()) {
                    case COMPLETE:
                        // For intelligent system type "1" meters the area shows the status text
                        // that the balance code above put in param 0.
                        if ("1".equals(item.getSystemType()) && item.isIntelligent()) {
                            viewHolder.billLayout.setVisibility(View.VISIBLE);
                            viewHolder.billLayout.setActivated(false);
                            viewHolder.loadingView.setLoadingStatus(false);
                            viewHolder.billStatusText.setText((String) item.billInfoModel.getParam(0));
                            viewHolder.billLayout.setClickable(false);
                        } else {
                            // Other meters hide the area when there is no data or when bills
                            // exist, since the bills then appear as rows of their own; with zero
                            // bills it shows a clickable message instead.
                            if (item.billInfoModel.getData() == null || !ListUtils2.isEmpty(item.billInfoModel.getData().getBill())) {
                                viewHolder.billLayout.setVisibility(View.GONE);
                            } else {
                                viewHolder.billLayout.setVisibility(View.VISIBLE);
                                viewHolder.billLayout.setActivated(false);
                                viewHolder.loadingView.setLoadingStatus(false);
                                viewHolder.billStatusText.setText(2131756151);
                                viewHolder.billLayout.setClickable(true);
                            }
                        }
                        break;
                    case NO_DATA:
                        // Intelligent meters wait for their meter info, so nothing is loaded here.
                        if ("1".equals(item.getSystemType()) && item.isIntelligent()) {
                            viewHolder.billLayout.setActivated(false);
                            viewHolder.loadingView.setLoadingStatus(false);
                            viewHolder.billLayout.setClickable(false);
                            break;
                        } else {
                            // Other meters start the bill load on first bind and then fall through
                            // into LOADING, as there is no break, to show the loading state.
                            item.billInfoModel.observe(MyWaterMeterActivity.this, this::onBillInfoResult);

                            viewModel.loadBillInfo(item.getWaterMeterNo(), item.getWaterCompanyId(), item.getBusinessType(), item.getSystemType(), item.uuid, item.billInfoModel);
                        }
                    case LOADING:
                        viewHolder.billLayout.setVisibility(View.VISIBLE);
                        viewHolder.billLayout.setActivated(false);
                        viewHolder.billLayout.setSelected(false);
                        viewHolder.loadingView.setLoadingStatus(true);
                        viewHolder.billStatusText.setText(2131756164);
                        viewHolder.billLayout.setClickable(false);
                        break;
                    // Intelligent meters show the message from param 0; others show a clickable
                    // retry area whose tap reaches onLoadBillClick.
                    case ERROR_CONTENT:
                    case ERROR_NETWORK:
                        if ("1".equals(item.getSystemType()) && item.isIntelligent()) {
                            viewHolder.billLayout.setVisibility(View.VISIBLE);
                            viewHolder.billLayout.setActivated(false);
                            viewHolder.loadingView.setLoadingStatus(false);
                            viewHolder.billStatusText.setText((String) item.billInfoModel.getParam(0));
                            viewHolder.billLayout.setClickable(false);
                        } else {
                            viewHolder.billLayout.setVisibility(View.VISIBLE);
                            viewHolder.billLayout.setActivated(true);
                            viewHolder.billLayout.setSelected(false);
                            viewHolder.loadingView.setLoadingStatus(false);
                            viewHolder.billStatusText.setText(2131756166);
                            viewHolder.billLayout.setClickable(true);
                        }
                        break;
                }
            } else if (holder instanceof BillMonthHolder) {
                BillMonthHolder viewHolder = (BillMonthHolder) holder;
                // getItem also attaches the owning meter to the bill model, which onBillMonthClick
                // reads later.
                WaterMeterMonthBillModel billModel = viewHolder.bill = (WaterMeterMonthBillModel) getItem(position);
                // The date is followed by a suffix resource, and the arrears get a yuan sign.
                viewHolder.dateText.setText(billModel.getBillDate() + getString(2131755133));
                viewHolder.arrearsText.setText("￥ " + billModel.getArrears());
            } else if (holder instanceof BillPaymentHolder) {
                BillPaymentHolder viewHolder = (BillPaymentHolder) holder;
                MyWaterMeterListItemModel waterMeter = viewHolder.waterMeter = (MyWaterMeterListItemModel) getItem(position);
                // Intelligent system type "1" meters hide the detail area and show the pay button
                // only after meter info completes, with text chosen by the balance sign as in the
                // header.
                if ("1".equals(waterMeter.getSystemType())) {
                    if (waterMeter.isIntelligent()) {
                        viewHolder.detailLayout.setVisibility(View.GONE);
                        if (EventLiveData.EventType.COMPLETE.equals(waterMeter.waterMeterInfo.getEventType())) {
                            viewHolder.payButton.setVisibility(View.VISIBLE);
                            double balance = 0d;
                            if (!TextUtils.isEmpty(waterMeter.waterMeterInfo.getData().getBalance())) {
                                balance = Double.parseDouble(waterMeter.waterMeterInfo.getData().getBalance());
                            }
                            if (balance >= 0) {
                                viewHolder.payButton.setText(2131756205);
                            } else {
                                viewHolder.payButton.setText(2131756175);
                            }
                        } else {
                            viewHolder.payButton.setVisibility(View.GONE);
                        }
                    } else {
                        // Other meters show the button once bill info is COMPLETE. Their pay row
                        // exists only after bill data was loaded, so getData is expected to be
                        // non-null here. No bills selects the prepay wording with the detail
                        // hidden; otherwise the total arrears are shown.
                        if (EventLiveData.EventType.COMPLETE.equals(waterMeter.billInfoModel.getEventType())) {
                            viewHolder.payButton.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.payButton.setVisibility(View.GONE);
                        }
                        if (ListUtils2.isEmpty(waterMeter.billInfoModel.getData().getBill())) {
                            viewHolder.detailLayout.setVisibility(View.GONE);
                            viewHolder.payButton.setText(2131756205);
                        } else {
                            viewHolder.detailLayout.setVisibility(View.VISIBLE);
                            viewHolder.arrearsText.setText("￥ " + waterMeter.billInfoModel.getData().getTotalArrears());
                            viewHolder.payButton.setText(2131756175);
                        }
                    }
                } else {
                    // Same rule as above for other system types, except that a different resource
                    // labels the pay button when bills are owed.
                    if (EventLiveData.EventType.COMPLETE.equals(waterMeter.billInfoModel.getEventType())) {
                        viewHolder.payButton.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.payButton.setVisibility(View.GONE);
                    }
                    if (ListUtils2.isEmpty(waterMeter.billInfoModel.getData().getBill())) {
                        viewHolder.detailLayout.setVisibility(View.GONE);
                        viewHolder.payButton.setText(2131756205);
                    } else {
                        viewHolder.detailLayout.setVisibility(View.VISIBLE);
                        viewHolder.arrearsText.setText("￥ " + waterMeter.billInfoModel.getData().getTotalArrears());
                        viewHolder.payButton.setText(2131756174);
                    }
                }
            } else if (holder instanceof AdHolder) {
                AdHolder viewHolder = (AdHolder) holder;
                viewHolder.ad = (AdvertisementModel) getItem(position);
                // Loads the ad's image URL into the row's image view.
                ImageLoader2.loadImage(AdHolder.getAdImage(viewHolder), viewHolder.ad.getImageUrl());
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any type other than 1 to 4 builds an ad row.
            if (1 == viewType) {
                return new BindFooterHolder(LayoutInflater.from(getHostActivity()).inflate(2131493076, parent, false));
            }
            if (2 == viewType) {
                return WaterMeterHolder.createViewHolder(parent);
            }
            if (3 == viewType) {
                return new BillMonthHolder(LayoutInflater.from(getHostActivity()).inflate(2131493077, parent, false));
            }
            if (4 == viewType) {
                return new BillPaymentHolder(LayoutInflater.from(getHostActivity()).inflate(2131493100, parent, false));
            }
            return new AdHolder(LayoutInflater.from(getHostActivity()).inflate(2131493105, parent, false));
        }

        /**
         * Both header buttons land here: the info load is restarted on the meter's own
         * EventLiveData, and the buttons show the loading text and ignore taps until a result is
         * bound. The result reaches onWaterMeterInfoResult through the observer added on first
         * bind.
         */
        public void onWaterMeterClick(WaterMeterHolder holder) {
            MyWaterMeterListItemModel waterMeter = holder.waterMeter;
            viewModel.loadWaterMeter(waterMeter.getWaterMeterNo(), waterMeter.getWaterCompanyId(), waterMeter.getBusinessType(), waterMeter.getSystemType(), waterMeter.uuid, waterMeter.waterMeterInfo);

            holder.waterMeterButton.setText(2131756303);
            holder.billButton.setText(2131756303);
            holder.waterMeterButton.setClickable(false);
            holder.billButton.setClickable(false);
        }

        /**
         * Retry from the bill area: the loading state is shown right away, without waiting for a
         * rebind, and the bill load is restarted.
         */
        public void onLoadBillClick(WaterMeterHolder holder) {
            MyWaterMeterListItemModel waterMeter = holder.waterMeter;
            holder.billLayout.setVisibility(View.VISIBLE);
            holder.billLayout.setActivated(true);
            holder.loadingView.setLoadingStatus(true);
            holder.billStatusText.setText(2131756164);
            holder.billLayout.setClickable(false);
            viewModel.loadBillInfo(waterMeter.getWaterMeterNo(), waterMeter.getWaterCompanyId(), waterMeter.getBusinessType(), waterMeter.getSystemType(), waterMeter.uuid, waterMeter.billInfoModel);
        }

        /**
         * Reuses one popup and points it at the tapped meter and its menu button.
         */
        public void onMenuClick(WaterMeterHolder meterHolder) {
            //弹窗
            if (actionPopup == null) {
                actionPopup = new ActionPopup(LayoutInflater.from(getHostActivity()), null);
            }
            actionPopup.showPopup(meterHolder.waterMeter, meterHolder.menuButton);
        }

        /**
         * Reads the owner through the weak link that getItem stored. System type "1" bills open
         * the recharge page with a formatted date; others open the bill details page.
         */
        public void onBillMonthClick(BillMonthHolder billHolder) {
            final WaterMeterMonthBillModel billModel = billHolder.bill;
            final MyWaterMeterListItemModel waterMeter = billModel.waterMeterListItemModel.get();
            if ("1".equals(waterMeter.getSystemType())) {
                String date = billModel.getBillDate();
                if (TextUtils.isEmpty(date)) {
                    date = getString(2131755145);
                } else {
                    // Dashes are dropped before the suffix is added, so a value like 12-34 becomes
                    // 1234 plus the suffix; an empty date uses a fallback string instead.
                    date = date.replace("-", "") + getString(2131755153);
                }
                WaterMeterBillInfoModel billInfo = waterMeter.billInfoModel.getData();
                MyWaterMeterDrinkBillRechargeActivity.startFromBill(getHostActivity(), date, waterMeter.getWaterCompanyName(), billInfo, billModel);
            } else {
                MyWaterMeterBillDetailsActivity.startFromMeterBill(getHostActivity(), billModel.waterMeterListItemModel.get(), billModel);
            }
            MobclickAgent.onEvent(getHostActivity(), "4176", "账单记录点击");
        }

        /**
         * System type "1" opens the drink payment page with the meter's identifiers; other meters
         * open the payment page, in prepay mode when there are no bills and in pay-now mode
         * otherwise. That branch reads bill data, which a pay row for these meters has only once
         * bill info loaded.
         */
        public void onPayClick(BillPaymentHolder paymentHolder) {
            final MyWaterMeterListItemModel waterMeter = paymentHolder.waterMeter;
            if ("1".equals(waterMeter.getSystemType())) {
                MyWaterMeterDrinkPaymentActivity.start(getHostActivity(), waterMeter.getWaterMeterNo(), waterMeter.getWaterCompanyId(), waterMeter.getWaterCompanyCode(), waterMeter.getBusinessType(), waterMeter.getSystemType());
            } else {
                if (ListUtils2.isEmpty(waterMeter.billInfoModel.getData().getBill())) {
                    //预存水费
                    MyWaterMeterPaymentActivity.start(getHostActivity(), waterMeter, true);

                    MobclickAgent.onEvent(getHostActivity(), "4017", "预存水费");
                } else {
                    //立即缴费
                    MyWaterMeterPaymentActivity.start(getHostActivity(), waterMeter, false);

                    MobclickAgent.onEvent(getHostActivity(), "4018", "立即缴费");
                }
            }
        }

        /**
         * Opens the tapped fixed ad and logs the click.
         */
        public void onAdClick(AdHolder holder) {
            final AdvertisementModel ad = holder.ad;
            AdvertisementJumper.openAdvertisement(getHostActivity(), ad, "shop", "广告位-我的水表(固定)");
            MobclickAgent.onEvent(getHostActivity(), "4236", "我的水表-固定广告位");
        }

        /**
         * Footer action shown when the list is empty.
         */
        public void onBindClick() {
            //跳转到绑定水表页面
            MyWaterMeterBindWaterMeterActivity.start(getHostActivity());
            MobclickAgent.onEvent(getHostActivity(), "4014", "绑定水表");
        }

        /**
         * Builds the unbind dialog once; its positive click unbinds whatever meter is in the tag,
         * so the subtitle and tag are set on every call, at the end. The result comes back through
         * unbindResultLiveData to handleUnbindResult.
         */
        public void showUnbindDialog(WaterMeterHolder holder) {
            if (unbindDialog == null) {
                unbindDialog = MessageDialog2.create(getHostActivity(), getString(2131756523), "", getString(2131755182), getString(2131756522), new MessageDialog2.DialogListener() {
                    @Override
                    public void onPositiveClick(MessageDialog2 dialog) {
                        MyWaterMeterListItemModel waterMeter = (MyWaterMeterListItemModel) dialog.getTag();
                        viewModel.unbindWaterMeter(waterMeter, unbindResultLiveData);
                        MobclickAgent.onEvent(getHostActivity(), "4016", "解绑弹窗-解绑");
                    }
                });
                unbindDialog.setCancelable(true);
            } else {
                // Later long presses only show the existing dialog again.
                unbindDialog.show();
            }

            final MyWaterMeterListItemModel waterMeter = holder.waterMeter;
            // The subtitle lists the meter number, owner and address through a format resource.
            String content = getString(2131755546,
                    waterMeter.getWaterMeterNo(),
                    waterMeter.getOwner(),
                    waterMeter.getAddress());
            unbindDialog.setSubtitle(content);
            unbindDialog.setTag(waterMeter);
        }

        /**
         * Params carry the request's origin, the meter number, company id and uuid that identify
         * the row, and an update flag that decides between changing and inserting the pay row.
         * LOADING and NO_DATA events fall through the switch and are ignored.
         */
        private void onWaterMeterInfoResult(EventLiveData.EventData<WaterMeterModel> e) {
            final String from = (String) e.getParam(0);
            final String waterMeterNo = (String) e.getParam(1);
            final String waterCompanyId = (String) e.getParam(2);
            final Boolean isUpdate = (Boolean) e.getParam(3);
            final String uuid = (String) e.getParam(4);

            switch (e.getType()) {
                case COMPLETE:
                case ERROR_CONTENT:
                case ERROR_NETWORK: {
                    // findWaterMeter refreshes the header position used by the notices below; null
                    // means the meter is gone from the list.
                    MyWaterMeterListItemModel item = findWaterMeter(waterMeterNo, waterCompanyId, uuid);
                    if (item == null) {
                        return;
                    }
                    try {
                        //设置余额
                        WaterMeterModel model = item.waterMeterInfo.getData();
                        if (model != null && !TextUtils.isEmpty(model.getBalance())) {
                            // Stores the balance scaled by 100, so "5.5" becomes 550.0; a parse
                            // failure is logged and the rest of the handler still runs.
                            item.setBalance(Double.parseDouble(model.getBalance()) * 100);
                        }
                    } catch (Exception err) {
                        Logger.errorWithThrowable(tag, err);
                    }
                    // Notifying RecyclerView while it computes a layout throws
                    // IllegalStateException, so the event is reposted to be handled on a later
                    // delivery.
                    if (ActivityViews.getRecyclerView(layoutHolder).isComputingLayout()) {
                        Logger.debug(tag, "isComputingLayout-onRequestWaterMeterInfoResult:%d,%s,%s", item.position, item.getOwner(), item.getWaterMeterNo());
                        //还原事件，来下一次刷新
                        item.waterMeterInfo.repost();
                    } else {
                        Logger.debug(tag, "onRequestWaterMeterInfoResult:%d,%s,%s", item.position, item.getOwner(), item.getWaterMeterNo());
                        notifyItemChanged(item.position);
                        // Intelligent system type "1" meters gain a pay row right under the header
                        // once info completes; when isUpdate is set that row is changed instead of
                        // inserted again.
                        if (item.waterMeterInfo.getEventType() == EventLiveData.EventType.COMPLETE
                                && "1".equals(item.getSystemType()) && item.isIntelligent()) {
                            item.payBtnInList = true;
                            if (isUpdate) {
                                notifyItemChanged(item.position + 1);
                            } else {
                                notifyItemInserted(item.position + 1);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Uses the same parameter layout and layout-pass guard as onWaterMeterInfoResult, but
         * looks the meter up before the event type is checked.
         */
        private void onBillInfoResult(EventLiveData.EventData<WaterMeterBillInfoModel> e) {
            final String from = (String) e.getParam(0);
            final String waterMeterNo = (String) e.getParam(1);
            final String waterCompanyId = (String) e.getParam(2);
            final Boolean isUpdate = (Boolean) e.getParam(3);
            final String uuid = (String) e.getParam(4);

            MyWaterMeterListItemModel item = findWaterMeter(waterMeterNo, waterCompanyId, uuid);
            if (item == null) {
                return;
            }
            if (ActivityViews.getRecyclerView(layoutHolder).isComputingLayout()) {
                Logger.debug(tag, "isComputingLayout-onRequestWaterMeterBillResult:%d,%s,%s", item.position, item.getOwner(), item.getWaterMeterNo());
                //还原事件，来下一次刷新
                item.billInfoModel.repost();
            } else {
                switch (e.getType()) {
                    // Turns on the bill and pay rows, redraws the header, inserts one row per bill
                    // right after it, then the pay row after the last bill. For a header at
                    // position 4 with 3 bills, the bills take positions 5 to 7 and the pay row 8.
                    case COMPLETE: {
                        Logger.info(tag, "onRequestWaterMeterBillResult:%d,%s,%s", item.position, item.getOwner(), item.getWaterMeterNo());
                        item.billInList = true;
                        item.payBtnInList = true;

                        notifyItemChanged(item.position);
                        int count = ListUtils2.size(((WaterMeterBillInfoModel) e.getData()).getBill());
                        if (count > 0) {
                            notifyItemRangeInserted(item.position + 1, count);
                        }
                        // With isUpdate set the pay row already exists and is only changed.
                        if (isUpdate) {
                            notifyItemChanged(item.position + count + 1);
                        } else {
                            notifyItemInserted(item.position + count + 1);
                        }
                        break;
                    }
                    // Errors only redraw the header, whose bill area then offers a retry.
                    case ERROR_CONTENT:
                    case ERROR_NETWORK:
                        notifyItemChanged(item.position);
                        break;
                }
            }
        }
    }

    /**
     * Header row holder: the meter it shows is set on every bind, and each click asks
     * getBindingAdapter for the adapter, which is null once the holder is unbound, so such clicks
     * are ignored.
     */
    static class WaterMeterHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        private LinearLayoutCompat itemLayout;
        private LinearLayoutCompat contentLayout;
        private AppCompatTextView meterNoText;
        private AppCompatTextView menuButton;
        private AppCompatTextView ownerText;
        private AppCompatTextView addressText;
        private AppCompatTextView companyText;
        private LinearLayoutCompat statusLayout;
        private AppCompatTextView balanceText;
        private LinearLayoutCompat billLayout;
        private LoadingImageView loadingView;
        private AppCompatTextView billStatusText;
        private AppCompatTextView waterMeterButton;
        private AppCompatTextView billButton;
        /**
         * Set by onBindViewHolder; the click handlers read it to know which meter was tapped.
         */
        private MyWaterMeterListItemModel waterMeter;

        public WaterMeterHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.my_water_meter_list_item_item);
            // A long press anywhere on the card opens the unbind dialog.
            itemLayout.setOnLongClickListener(this);

            contentLayout = itemView.findViewById(R.id.my_water_meter_list_item_layout);
            meterNoText = itemView.findViewById(R.id.my_water_meter_list_item_no);
            menuButton = itemView.findViewById(R.id.my_water_meter_list_item_menu);
            menuButton.setOnClickListener(this);
            ownerText = itemView.findViewById(R.id.my_water_meter_list_item_owner);
            addressText = itemView.findViewById(R.id.my_water_meter_list_item_address);
            companyText = itemView.findViewById(R.id.my_water_meter_list_item_company);
            waterMeterButton = itemView.findViewById(R.id.my_water_meter_list_item_water_meter);
            waterMeterButton.setOnClickListener(this);
            statusLayout = itemView.findViewById(R.id.my_water_meter_list_item_status_layout);
            billLayout = itemView.findViewById(R.id.my_water_meter_list_item_bill);
            billLayout.setOnClickListener(this);
            billButton = itemView.findViewById(R.id.my_water_meter_list_item_water_meter_book);
            billButton.setOnClickListener(this);
            balanceText = itemView.findViewById(R.id.my_water_meter_list_item_balance);
            loadingView = itemView.findViewById(R.id.my_water_meter_list_item_bill_loading);
            billStatusText = itemView.findViewById(R.id.my_water_meter_list_item_bill_status);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            WaterMeterAdapter adapter = (WaterMeterAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }

            if (R.id.my_water_meter_list_item_menu == id) {
                adapter.onMenuClick(this);
            } else if (R.id.my_water_meter_list_item_bill == id) { // bill button
                adapter.onLoadBillClick(this);
            } else if (R.id.my_water_meter_list_item_water_meter == id) { // water meter button
                adapter.onWaterMeterClick(this);
            } else if (R.id.my_water_meter_list_item_water_meter_book == id) { // 与上面的按钮相同
                adapter.onWaterMeterClick(this);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int id = v.getId();

            WaterMeterAdapter adapter = (WaterMeterAdapter) getBindingAdapter();
            if (adapter == null) {
                // Returning true consumes the long press, so no click is performed after it.
                return true;
            }

            if (R.id.my_water_meter_list_item_item == id) {
                adapter.showUnbindDialog(this);
            }
            return true;
        }

        /**
         * Inflates with the parent for layout parameters without attaching, as RecyclerView
         * requires.
         */
        public static WaterMeterHolder createViewHolder(ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View itemView = inflater.inflate(2131493094,
                    viewGroup, false);
            return new WaterMeterHolder(itemView);
        }
    }

    /**
     * Month bill row; bill is set on bind and carries the weak link to its meter that the click
     * handler uses.
     */
    static class BillMonthHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        private ConstraintLayout container;
        private AppCompatTextView dateText;
        private AppCompatTextView arrearsText;
        private WaterMeterMonthBillModel bill;

        public BillMonthHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(2131296846);
            container.setOnClickListener(this);
            dateText = itemView.findViewById(R.id.my_water_meter_list_item_bill_item_date);
            arrearsText = itemView.findViewById(R.id.my_water_meter_list_item_bill_item_arrears);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            WaterMeterAdapter _adapter = (WaterMeterAdapter) getBindingAdapter();

            if (_adapter == null) {
                return;
            }

            // Only clicks on the container view set up in the constructor are routed to the
            // adapter.
            if (2131296846 == id) {
                _adapter.onBillMonthClick(this);
            }
        }

        @Override
        public void close() {
            if (container != null) {
                container.setOnClickListener(null);
                container = null;
            }
            dateText = null;
            arrearsText = null;
        }
    }

    /**
     * The single footer row shown when the list is empty; a click on its layout opens the bind
     * page.
     */
    static class BindFooterHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        private LinearLayoutCompat bindLayout;

        public BindFooterHolder(@NonNull View itemView) {
            super(itemView);
            bindLayout = itemView.findViewById(2131296846);
            bindLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            WaterMeterAdapter _adapter = (WaterMeterAdapter) getBindingAdapter();

            if (_adapter == null) {
                return;
            }

            if (2131296846 == id) {
                _adapter.onBindClick();
            }
        }

        @Override
        public void close() {
            if (bindLayout != null) {
                bindLayout.setOnClickListener(null);
                bindLayout = null;
            }
        }
    }

    /**
     * Pay row holder; waterMeter is set on bind and read by onPayClick.
     */
    static class BillPaymentHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        private MyWaterMeterListItemModel waterMeter;
        private LinearLayoutCompat detailLayout;
        private AppCompatTextView arrearsText;
        private AppCompatTextView payButton;

        public BillPaymentHolder(@NonNull View itemView) {
            super(itemView);
            detailLayout = itemView.findViewById(R.id.my_water_meter_list_item_bill_payment_item);
            arrearsText = itemView.findViewById(R.id.my_water_meter_list_item_bill_item_arrears);
            payButton = itemView.findViewById(R.id.my_water_meter_list_item_bill_payment_button);
            payButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            WaterMeterAdapter _adapter = (WaterMeterAdapter) getBindingAdapter();
            if (_adapter == null) {
                return;
            }

            if (R.id.my_water_meter_list_item_bill_payment_button == id) {
                _adapter.onPayClick(this);
            }
        }

        @Override
        public void close() {
            detailLayout = null;
            arrearsText = null;
            if (payButton != null) {
                payButton.setOnClickListener(null);
                payButton = null;
            }
        }
    }

    /**
     * Ad row holder; the ad is set on bind and opened by onAdClick when the image is tapped.
     */
    static class AdHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        private AdvertisementModel ad;
        private AppCompatImageView adImage;

        public AdHolder(@NonNull View itemView) {
            super(itemView);
            adImage = itemView.findViewById(R.id.my_water_meter_list_ad_image);
            adImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();

            WaterMeterAdapter _adapter = (WaterMeterAdapter) getBindingAdapter();

            if (_adapter == null) {
                return;
            }

            if (R.id.my_water_meter_list_ad_image == id) {
                _adapter.onAdClick(this);
            }
        }

        @Override
        public void close() {
            if (adImage != null) {
                adImage.setOnClickListener(null);
                adImage = null;
            }
        }

        public static AppCompatImageView getAdImage(AdHolder holder) {
            return holder.adImage;
        }
    }

    /**
     * Menu popup for one meter: the view is inflated and wrapped once, showPopup relabels it for
     * the chosen meter and anchors it, and onClick opens the matching page for that meter and then
     * dismisses.
     */
    class ActionPopup implements View.OnClickListener {
        private PopupWindow popupWindow;
        private View contentView;
        private AppCompatTextView billRecordView;
        private AppCompatTextView billHistoryView;
        private AppCompatTextView drinkRecordView;
        private AppCompatTextView drinkQualityView;
        private AppCompatTextView invoiceView;
        private MyWaterMeterListItemModel selectedItem;

        public ActionPopup(LayoutInflater inflater, ViewGroup root) {
            // Inflated with a null root, since a popup window hosts it rather than a parent view.
            this(inflater.inflate(2131493274, root, false));
        }

        public ActionPopup(View view) {
            contentView = view;

            billRecordView = view.findViewById(R.id.my_water_meter_list_item_menu_bill_record);
            billRecordView.setOnClickListener(this);
            billHistoryView = view.findViewById(R.id.my_water_meter_list_item_menu_bill_history);
            billHistoryView.setOnClickListener(this);
            drinkRecordView = view.findViewById(R.id.my_water_meter_list_item_menu_drink_water);
            drinkRecordView.setOnClickListener(this);
            drinkQualityView = view.findViewById(R.id.my_water_meter_list_item_menu_drink_quality);
            drinkQualityView.setOnClickListener(this);
            invoiceView = view.findViewById(R.id.my_water_meter_list_item_menu_invoice);
            invoiceView.setOnClickListener(this);
            createPopup();
        }

        private void createPopup() {
            // Sized to its content; the last argument makes the window focusable.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        public void showPopup(MyWaterMeterListItemModel waterMeter, View touch) {
            // System type "1" shows the quality entry and hides the invoice entry, labelling the
            // usage entry by intelligence; other types hide quality and show invoice only for
            // system type "0", business type "0" and invoice status "1".
            if ("1".equals(waterMeter.getSystemType())) {
                billRecordView.setText(2131756464);
                if (waterMeter.isIntelligent()) {
                    drinkRecordView.setText(2131756466);
                } else {
                    drinkRecordView.setText(2131756533);
                }
                drinkQualityView.setVisibility(View.VISIBLE);
                invoiceView.setVisibility(View.GONE);
            } else {
                if ("0".equals(waterMeter.getSystemType()) && "0".equals(waterMeter.getBusinessType()) && "1".equals(waterMeter.getInvoiceStatus())) {
                    invoiceView.setVisibility(View.VISIBLE);
                } else {
                    invoiceView.setVisibility(View.GONE);
                }

                billRecordView.setText(2131756180);
                drinkRecordView.setText(2131756533);
                drinkQualityView.setVisibility(View.GONE);
            }
            // Stored for onClick, which can only run after the popup has been shown.
            selectedItem = waterMeter;
            //向左偏移锚点宽度的一半
            int xOffset = -(touch.getMeasuredWidth() >> 1);
            // Shifts the popup left by half the anchor's measured width, then 10 pixels back to
            // the right: a 60 pixel anchor gives an offset of -20.
            popupWindow.showAsDropDown(touch, xOffset + 10, 0);

            MobclickAgent.onEvent(getHostActivity(), "4231", "我的水表-历史记录");
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            // Each entry works on the meter saved by showPopup.
            final String waterMeterNo = selectedItem.getWaterMeterNo();
            final String waterCompanyId = selectedItem.getWaterCompanyId();
            final String businessType = selectedItem.getBusinessType();
            final String systemType = selectedItem.getSystemType();
            final String waterCompanyName = selectedItem.getWaterCompanyName();
            final String waterMeterOwner = selectedItem.getWaterCompanyName();
            if (R.id.my_water_meter_list_item_menu_bill_record == id) { //缴费记录
                MyWaterMeterBillRecordListActivity.launchPayment(getHostActivity(), waterMeterNo, waterCompanyId, waterCompanyName, businessType, systemType);
                MobclickAgent.onEvent(getHostActivity(), "4232", "我的水表-缴费记录");
            } else if (R.id.my_water_meter_list_item_menu_bill_history == id) { //历史账单
                MyWaterMeterBillRecordListActivity.launchBill(getHostActivity(), waterMeterNo, waterCompanyId, waterCompanyName, businessType, systemType);
                MobclickAgent.onEvent(getHostActivity(), "4233", "我的水表-历史账单");
            } else if (R.id.my_water_meter_list_item_menu_drink_water == id) {
                // Intelligent meters open the drink record page, others the trend page.
                if (selectedItem.isIntelligent()) {
                    MyWaterMeterDrinkRecordActivity.launch(getHostActivity(), selectedItem);
                } else {
                    MyWaterMeterTendencyActivity.start(getHostActivity(), selectedItem);
                }
            } else if (R.id.my_water_meter_list_item_menu_drink_quality == id) {
                MyWaterMeterDrinkQualityActivity.launch(getHostActivity(), selectedItem);
            } else if (R.id.my_water_meter_list_item_menu_invoice == id) {
                //电子发票
                MyWaterMeterInvoiceMainActivity.createIntent(getHostActivity(), false, waterMeterNo, waterCompanyId, waterMeterOwner, selectedItem.getServicePhone(), 0, null);
            }
            // Closes the popup after any tapped entry.
            popupWindow.dismiss();
        }
    }
}
