/*
 * Drives a shopping-cart screen that shows the cart from a ShopLifeViewModel as one flat
 * RecyclerView list of store-group headers, their product rows and null separators, with a bottom
 * bar for select-all, total price and a checkout-or-delete button. Data flows in through
 * viewModel.cartData into onCartResult, which hands the model's listData to CartAdapter and
 * recomputes the bottom bar through updateSummary. Taps on group, item and select-all checkboxes
 * change the checked flags on the shared group and item models, send the affected ids to
 * updateCartChecked, and then refresh the rows and the summary. The editMode flag is shared by
 * every part: it switches the bottom button between checkout and delete, and it decides whether
 * items of "expire" or "useless" groups can be checked and counted. CartLayout is built in
 * createContentView, and every lifecycle and callback method depends on it.
 */
package com.selsaro.wateraffairs.modules.shoplife.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.NumberView;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeCommodityListActivity;
import com.selsaro.wateraffairs.modules.shoplife.vm.ShopLifeViewModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.CartOutsideModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.PreOrderInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartGroupModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeCommodityDetailActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeOrderCommitActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import java.lang.ref.Reference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import unnamed.AndroidUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.PriceFormatter;
import unnamed.ListUtils2;
import unnamed.ImageLoader2;
import unnamed.MessageDialog2;

/**
 * Extends BaseFragment, so its lifecycle hooks (createContentView, initData, getViewModel,
 * showToast, setStatusBarForView) are driven by that base class; views are reached only through
 * CartLayout's static getters.
 */
public class ShopLifeCartFragment extends BaseFragment {

    /**
     * Holds every view of the screen; assigned in createContentView, and initData and later
     * callbacks depend on it.
     */
    public CartLayout layout;
    public CartAdapter cartAdapter;
    /**
     * Either the hosting ShopLifeActivity's current view model or this fragment's own (see
     * initData), so the cart can share its data with the activity.
     */
    public ShopLifeViewModel viewModel;

    /**
     * Passed to deleteCartItems and observed in initData; its data is true on success, and param 0
     * carries the failure message.
     */
    public final EventLiveData<Boolean> deleteEvent = new EventLiveData<>();
    /**
     * Passed to prepareOrder; a REFRESH event carries the PreOrderInfoModel used to open the
     * order-commit screen.
     */
    public final EventLiveData<PreOrderInfoModel> orderEvent = new EventLiveData<>();

    /**
     * In edit mode the bottom button deletes instead of checking out, the total is hidden, and
     * items in "expire" or "useless" groups can be checked and are counted.
     */
    public boolean editMode = false;
    /**
     * Set only by newInstance before the fragment is attached; when true, initData restyles the
     * title bar with a back button, white text and a green background.
     */
    public boolean showBackButton = false;

    /**
     * Built on the first delete request and reused afterwards, so repeated deletes don't stack up
     * dialogs.
     */
    public MessageDialog2 confirmDialog;

    /**
     * Sets the flag on the instance rather than in arguments, so the value exists only on this
     * object and is read later by initData, onResume and onHiddenChanged.
     */
    public static ShopLifeCartFragment newInstance(boolean showBackButton) {
        ShopLifeCartFragment fragment = new ShopLifeCartFragment();
        fragment.showBackButton = showBackButton;
        return fragment;
    }

    /**
     * Inflates the layout through CartLayout and keeps the instance in the layout field, which
     * every later method reads.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        bindViewsEnabled = false;
        return CartLayout.getRoot(layout = new CartLayout(inflater, container));
    }

    /**
     * Wires the screen in order: title-bar styling, view model, adapter, refresh listener,
     * LiveData observers, edit toggle, then the first load. The adapter must exist before cartData
     * is observed, because onCartResult writes to cartAdapter.items.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (showBackButton) {
            CartLayout.getTitleBar(layout)
                    .setBackButtonImage(R.drawable.default_top_back_img)
                    .setTitleColor(ContextCompat.getColor(getContext(), R.color.white))
                    .setRightButtonTextColor(ContextCompat.getColor(getContext(), R.color.white))
                    .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.font_green_green));
        }

        // Reuses the activity's view model when one is available, so cart changes made there
        // appear here; otherwise it falls back to a fragment-scoped one.
        viewModel = ShopLifeActivity.getCurrentViewModel();
        if (viewModel == null) viewModel = getViewModel(ShopLifeViewModel.class);

        // The adapter starts with null items, which gives a count of zero through ListUtils2.size
        // until the first REFRESH or DELETE result arrives.
        CartLayout.getRecyclerView(layout).setAdapter(cartAdapter = new CartAdapter());
        CartLayout.getRefreshLayout(layout).setOnRefreshListener(this::onRefresh);

        // Observers use the fragment as lifecycle owner, so results delivered while the fragment
        // is stopped are handled on its return.
        viewModel.cartData.observe(this, this::onCartResult);
        deleteEvent.observe(this, this::onDeleteResult);
        orderEvent.observe(this, this::onOrderResult);

        CartLayout.getTitleBar(layout).setListener(new CommonTitleBar.TitleBarListener() {
            @Override
            public void onRightButtonClick() {
                // Each tap on the right title button flips the mode; the text shown afterwards
                // names the action that leaves the new mode.
                editMode = !editMode;

                if (editMode) {
                    MobclickAgent.onEvent(getActivity(), "4057", "完成");
                    CartLayout.getTitleBar(layout).setRightButtonText(getString(R.string.complete));
                } else {
                    CartLayout.getTitleBar(layout).setRightButtonText(getString(R.string.manage));
                    MobclickAgent.onEvent(getActivity(), "4054", "管理");
                }

                // Recounts the checked items under the new mode's rules (expired items only count
                // while editing), switches the button label between delete and checkout, and
                // rebinds expired rows so their check images appear or disappear.
                updateSelectAllState();
            }
        });
        // Hidden until a REFRESH result shows the cart has content; EMPTY hides it again.
        CartLayout.getTitleBar(layout).setRightButtonVisible(false);

        // Starts the first load; onStart's autoRefresh also reaches loadCart through onRefresh.
        viewModel.loadCart();
    }

    /**
     * Coming back into view reapplies the status bar and reloads the cart. Being hidden while
     * editing fakes a tap on the right button, so the listener turns edit mode off, restores the
     * label and recounts before the user returns.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBarForView(CartLayout.getTitleBar(layout), showBackButton);
            CartLayout.getRefreshLayout(layout).autoRefresh();
        } else {
            if (editMode) {
                CartLayout.getTitleBar(layout).getRightBtnTextView().performClick();
            }
        }
    }

    /**
     * The status bar is styled to match the title bar each time the fragment resumes, using the
     * back-button flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        setStatusBarForView(CartLayout.getTitleBar(layout), showBackButton);
    }

    /**
     * Triggers the refresh animation, which calls onRefresh and reloads the cart whenever the
     * fragment becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        CartLayout.getRefreshLayout(layout).autoRefresh();
    }

    /**
     * Recomputes the select-all box, button state, button label and total price from the checked
     * flags in model.cartList. Each normal group adds the sum of promotion × count over its
     * checked items, adjusted by the group's promotion; expired groups add nothing to the price.
     * It reads cartData.getData() without a null check, so it is only called after data has
     * arrived.
     */
    public final void updateSummary() {
        BigDecimal totalPrice = BigDecimal.valueOf(0L);
        CartOutsideModel model = viewModel.cartData.getData();

        boolean isAll = true;
        int checkedItems = 0;
        // An empty cartList leaves isAll true and checkedItems 0, which gives an unchecked
        // select-all box, a disabled button and a total of 0.
        if (ListUtils2.isNotEmpty(model.cartList)) {
            for (ShopLifeCartGroupModel group : model.cartList) {

                // 失效组合: 仅编辑模式下计入全选状态和选中个数
                if (TextUtils.equals("expire", group.getMarketType()) ||
                        TextUtils.equals("useless", group.getMarketType())) {
                    // Outside edit mode, expired groups are skipped entirely, so they neither
                    // block select-all nor add to the count or the price.
                    if (editMode) {
                        isAll = isAll && group.getChecked();
                        if (ListUtils2.isNotEmpty(group.getProductList())) {
                            for (ShopLifeCartItemModel item : group.getProductList()) {
                                if (item.getChecked()) {
                                    checkedItems++;
                                }
                            }
                        }
                    }
                    // Expired groups never reach the price step, even in edit mode, because they
                    // can only be deleted.
                    continue;
                }

                // Select-all depends on group flags, not item flags, so a group whose items were
                // all checked must also have its own flag set, as onItemCheck does.
                isAll = isAll && group.getChecked();
                BigDecimal groupPrice = BigDecimal.valueOf(0L);

                if (ListUtils2.isNotEmpty(group.getProductList())) {
                    for (ShopLifeCartItemModel item : group.getProductList()) {
                        if (item.getChecked()) {
                            checkedItems++;

                            // Uses BigDecimal to avoid double rounding drift in the running sum;
                            // e.g. a promotion price of 30 with count 2 adds 60 to groupPrice.
                            BigDecimal cost = BigDecimal.valueOf(item.getPromotion()).multiply(BigDecimal.valueOf(item.getCount()));
                            groupPrice = groupPrice.add(cost);
                        }
                    }
                }

                // 店铺促销
                if (!TextUtils.isEmpty(group.getMarketType()) && group.getChecked()) {
                    switch (group.getMarketType()) {
                        case "reduce":
                            // Only groups with the "reduce" type whose checked total reaches
                            // minPrice get the reduction; e.g. checked items of 60 + 50 = 110 with
                            // minPrice 100 and discount 20 give 90, while 95 stays 95.
                            if (groupPrice.doubleValue() >= group.getMinPrice()) {
                                groupPrice = groupPrice.subtract(BigDecimal.valueOf(group.getDiscount()));
                            }
                            break;
                        case "product":
                            // A "product" group always subtracts its discount once per group,
                            // whatever the checked total.
                            groupPrice = groupPrice.subtract(BigDecimal.valueOf(group.getDiscount()));
                            break;
                        // The discount is a percentage to pay, rounded to two decimals; e.g. 110 ×
                        // 85 / 100 = 93.50. Other group types, such as "ms" or "seckill", fall
                        // through and add their sum unchanged.
                        case "discount":
                            // 计算折扣
                            groupPrice = groupPrice.multiply(BigDecimal.valueOf(group.getDiscount()))
                                    .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
                            break;
                    }
                }

                // 计算总价
                totalPrice = totalPrice.add(groupPrice);
            }
        }

        // Select-all is shown checked only when every counted group is checked and at least one
        // item is, so an all-expired cart outside edit mode shows it unchecked.
        CartLayout.getSelectAllBox(layout).setChecked(isAll && checkedItems != 0);
        CartLayout.getCheckoutButton(layout).setActivated(checkedItems != 0);
        CartLayout.getCheckoutButton(layout).setClickable(checkedItems != 0);
        // The total is formatted from a double, so the BigDecimal sum is converted only at display
        // time.
        CartLayout.getTotalText(layout).setText(getString(R.string.total_price_m, PriceFormatter.format(totalPrice.doubleValue())));

        // The label carries the checked count in both modes; only the wording changes with
        // editMode.
        if (editMode) {
            CartLayout.getCheckoutButton(layout).setText(getString(R.string.delete_m, checkedItems));
        } else {
            CartLayout.getCheckoutButton(layout).setText(getString(R.string.check_out_m, checkedItems));
        }
    }

    /**
     * Recounts checked items from the flat listData rather than cartList, and also requests a
     * rebind of each expired group's item rows. It does not touch the price, so it is used when
     * only the mode changes.
     */
    public final void updateSelectAllState() {
        CartOutsideModel model = viewModel.cartData.getData();

        boolean isAll = true;
        int checkedItems = 0;
        // Unlike updateSummary, this tolerates a null model, because the edit toggle can be tapped
        // before any data has arrived.
        if (model != null && ListUtils2.isNotEmpty(model.listData)) {
            for (int i = 0; i < model.listData.size(); i++) {
                Object data = model.listData.get(i);

                if (data instanceof ShopLifeCartGroupModel) {
                    // 判断组合考虑失效
                    ShopLifeCartGroupModel groupModel = (ShopLifeCartGroupModel) data;

                    if ("expire".equals(groupModel.getMarketType())
                            || "useless".equals(groupModel.getMarketType())) {
                        // The rebind covers the rows right after the header, one per product;
                        // binding then hides or shows their check image and, outside edit mode,
                        // clears their checked flags. The clearing happens at bind time, so it
                        // takes effect after this count.
                        cartAdapter.notifyItemRangeChanged(i + 1, ListUtils2.size(groupModel.getProductList()));
                        // Outside edit mode an expired group's header does not affect select-all.
                        if (!editMode) {
                            continue;
                        }
                    }

                    isAll = isAll && groupModel.getChecked();
                } else if (data instanceof ShopLifeCartItemModel) {
                    ShopLifeCartItemModel itemModel = (ShopLifeCartItemModel) data;
                    // Each item reaches its group through a reference held in parent, so the
                    // expired test is made on the group and not the item.
                    ShopLifeCartGroupModel groupModel = itemModel.parent.get();

                    if ("expire".equals(groupModel.getMarketType())
                            || "useless".equals(groupModel.getMarketType())) {
                        if (!editMode) {
                            continue;
                        }

                        // In edit mode an unchecked expired item blocks select-all, and a checked
                        // one is counted like any other item.
                        isAll = isAll && itemModel.getChecked();
                        if (!itemModel.getChecked()) {
                            continue;
                        }
                    } else {
                        // A normal item counts only when checked; any unchecked one keeps
                        // select-all off.
                        isAll = isAll && itemModel.getChecked();
                        if (!itemModel.getChecked()) {
                            continue;
                        }
                    }
                    // Reached only by checked items that count in the current mode.
                    checkedItems++;
                }
            }
        }

        // The total is hidden in edit mode because a delete has no price.
        if (editMode) {
            CartLayout.getTotalText(layout).setVisibility(View.INVISIBLE);
            CartLayout.getCheckoutButton(layout).setText(getString(R.string.delete_m, checkedItems));
        } else {
            CartLayout.getTotalText(layout).setVisibility(View.VISIBLE);
            CartLayout.getCheckoutButton(layout).setText(getString(R.string.check_out_m, checkedItems));
        }

        CartLayout.getCheckoutButton(layout).setActivated(checkedItems != 0);
        CartLayout.getCheckoutButton(layout).setClickable(checkedItems != 0);

        // Matches updateSummary's rule: select-all needs at least one counted checked item.
        CartLayout.getSelectAllBox(layout).setChecked(isAll && checkedItems != 0);
    }

    /**
     * Wired to the bottom button through CartLayout; editMode decides whether it deletes or checks
     * out, and each branch logs its own analytics event.
     */
    public final void onCheckoutOrDelete() {
        if (editMode) {
            showDeleteDialog();
            MobclickAgent.onEvent(getActivity(), "4055", "删除所选");
        } else {
            requestOrder();
            MobclickAgent.onEvent(getActivity(), "4053", "结算");
        }
    }

    /**
     * The first call builds the confirm dialog through showConfirm; later calls reuse that
     * instance and call show on it again.
     */
    public final void showDeleteDialog() {
        if (confirmDialog == null) {
            // Confirming hands deleteEvent to the view model, so the outcome arrives in
            // onDeleteResult.
            confirmDialog = MessageDialog2.showConfirm(getActivity(),
                    getString(R.string.tip), getString(R.string.delete_sure_p), new MessageDialog2.DialogListener() {
                        @Override
                        public void onPositiveClick(MessageDialog2 dialog) {
                            viewModel.deleteCartItems(deleteEvent);
                        }
                    });
            // Makes the dialog dismissible, for example with the back button, without deleting
            // anything.
            confirmDialog.setCancelable(true);
        } else {
            // Reuses the dialog; the positive action still sends deleteEvent to the view model.
            confirmDialog.show();
        }
    }

    /**
     * The result arrives asynchronously in onOrderResult through orderEvent.
     */
    public final void requestOrder() {
        viewModel.prepareOrder(orderEvent);
    }

    /**
     * Opens the shop activity with a source label and logs an analytics event; it is reached from
     * the empty-cart view's link.
     */
    public final void goShopping() {
        ShopLifeActivity.start(getActivity(), "购物车-空页面(去逛逛)");
        MobclickAgent.onEvent(getActivity(), "4058", "去逛逛");
    }

    /**
     * Flips every group and item to the opposite of the select-all box, then sends the joined ids
     * of the changed items in one updateCartChecked call, refreshes the summary and rebinds the
     * whole list.
     */
    public final void toggleAllChecked() {
        // The target state is read from the box before anything changes it; updateSummary sets the
        // box afterwards.
        boolean all = !CartLayout.getSelectAllBox(layout).isChecked();

        CartOutsideModel model = viewModel.cartData.getData();
        if (model != null && ListUtils2.isNotEmpty(model.cartList)) {
            boolean limited = false;
            StringBuilder stringBuilder = new StringBuilder();
            for (ShopLifeCartGroupModel group : model.cartList) {
                // Groups without products are skipped, so their own flag is left unchanged.
                if (!ListUtils2.isNotEmpty(group.getProductList())) continue;

                // In edit mode every item, expired or not, is set, but only ids from non-expired
                // groups are sent, because expired checks stay local and serve only for deletion.
                if (editMode) {
                    for (ShopLifeCartItemModel item : group.getProductList()) {
                        item.setChecked(all);
                        // Expired ids are left out of the update request; their checked flag
                        // exists only on the client.
                        if (!"useless".equals(group.getMarketType()) &&
                                !"expire".equals(group.getMarketType())) {
                            stringBuilder.append(item.getId()).append(",");
                        }
                    }
                    group.setChecked(all);
                } else if ("useless".equals(group.getMarketType()) ||
                        "expire".equals(group.getMarketType())) {
                    continue;
                } else {
                    // Tracks whether every item could be checked; one over-limit item keeps the
                    // group's own flag off.
                    boolean allItemsOfGroup = true;
                    for (ShopLifeCartItemModel item : group.getProductList()) {
                        // Checking skips items whose count exceeds min(stock, buy limit); e.g.
                        // amount 5, buylimit 3 and count 4 is over 3, so that item stays as it was
                        // and the warning toast is set up. Unchecking never skips.
                        if (all && item.getCount() > Math.min(item.getAmount(), item.getBuylimit())) {
                            limited = true;
                            allItemsOfGroup = false;
                            continue;
                        }

                        item.setChecked(all);
                        stringBuilder.append(item.getId()).append(",");
                    }

                    // When unchecking, the group is always cleared; when checking, it is set only
                    // if no item was skipped.
                    group.setChecked(all && allItemsOfGroup);
                }
            }

            // One toast covers all skipped items, not one per item.
            if (limited) {
                showToast(getString(R.string.greater_stock_tip));
            }

            // 提交选中状态
            if (stringBuilder.length() > 1) {
                // Drops the trailing comma, so ids 12 and 15 become "12,15".
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            // Sent even when no id was collected, in which case the id string is empty.
            viewModel.updateCartChecked(stringBuilder.toString(), all);

            // 更新列表
            updateSummary();
            // Every row is rebound so group and item check images follow the changed flags.
            cartAdapter.notifyItemRangeChanged(0, ListUtils2.size(cartAdapter.items));
        }
    }

    /**
     * Pull-to-refresh and every autoRefresh call end here; the result comes back through cartData
     * into onCartResult, which stops the refresh animation.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        viewModel.loadCart();
    }

    /**
     * Dispatches on the event type. Error types show the message and the empty or no-network view;
     * REFRESH and DELETE replace the adapter's list and summary; EMPTY shows the empty view and
     * hides the manage button.
     */
    public final void onCartResult(@NonNull EventLiveData.EventData<CartOutsideModel> eventData) {
        // Param 0 is read for every event type but only the error branches show it.
        String message = (String) eventData.getParam(0);

        // Re-enabled on every result, whatever its type.
        CartLayout.getRefreshLayout(layout).setEnableAutoLoadMore(true);
        switch (eventData.getType()) {
            case ERROR_CONTENT: {
                CartLayout.getRefreshLayout(layout).finishRefresh(false);

                showToast(message);
                // ensureEmptyView returns true only when it has just inflated the stub, which
                // already makes the view visible, so visibility is set only on later calls.
                if (!CartLayout.ensureEmptyView(layout)) {
                    CartLayout.getEmptyLayout(layout).setVisibility(View.VISIBLE);
                }
            }
            break;

            case ERROR_NETWORK: {
                CartLayout.getRefreshLayout(layout).finishRefresh(false);

                showToast(message);

                // The reload listener is attached only on the first inflation, because later calls
                // reuse the same view and just show it.
                if (CartLayout.ensureNoNetworkView(layout)) {
                    CartLayout.getNoNetworkView(layout).setOnClickReloadListener(this::reloadData);
                } else {
                    CartLayout.getNoNetworkView(layout).setVisibility(View.VISIBLE);
                }
            }
            break;

            case REFRESH: {
                // 恢复: 空页面, 无网络页面
                CartLayout.getRefreshLayout(layout).finishRefresh(true);
                // A null stub means the empty view has been inflated and can be hidden; before
                // that there is nothing to hide.
                if (CartLayout.getEmptyStub(layout) == null) {
                    CartLayout.getEmptyLayout(layout).setVisibility(View.GONE);
                }
                if (CartLayout.getNoNetworkStub(layout) == null) {
                    CartLayout.getNoNetworkView(layout).setVisibility(View.GONE);
                }

                // 更新购物车列表
                CartOutsideModel data = eventData.getData();
                // The adapter shares the model's list rather than copying it, so flag changes made
                // through the adapter are seen by updateSummary and updateSelectAllState.
                cartAdapter.items = data.listData;

                // 更新底部摘要信息
                updateSummary();

                // 通知更新
                cartAdapter.notifyDataSetChanged();

                // Manage is offered only once real cart content exists.
                CartLayout.getTitleBar(layout).setRightButtonVisible(true);
            }
            break;

            case EMPTY: {
                // 显示空数据布局
                CartLayout.getRefreshLayout(layout).finishRefresh(true);
                CartLayout.getTitleBar(layout).setRightButtonVisible(false);

                // Same inflate-or-show rule as the content-error branch.
                if (!CartLayout.ensureEmptyView(layout)) {
                    CartLayout.getEmptyLayout(layout).setVisibility(View.VISIBLE);
                }

                // Hides a previously shown no-network view so it doesn't cover the empty view.
                if (CartLayout.getNoNetworkStub(layout) == null) {
                    CartLayout.getNoNetworkView(layout).setVisibility(View.GONE);
                }
            }
            break;

            case DELETE: {
                // 更新购物车列表
                CartOutsideModel data = eventData.getData();
                // A DELETE result replaces the list without touching the refresh layout, title bar
                // or empty views.
                cartAdapter.items = data.listData;

                // 更新底部摘要信息
                updateSummary();

                // 通知更新
                cartAdapter.notifyDataSetChanged();
            }
            break;
        }
    }

    /**
     * Only a failure is reported here, with the message from param 0; success shows nothing in
     * this method.
     */
    public final void onDeleteResult(@NonNull EventLiveData.EventData<Boolean> eventData) {
        String message = (String) eventData.getParam(0);
        // getData is unboxed, so the event is expected to always carry a Boolean.
        if (!eventData.getData()) {
            showToast(message);
        }
    }

    /**
     * Error results show the message. A REFRESH result opens the order-commit screen with the
     * "shop" source and the pre-order data; other types do nothing.
     */
    public final void onOrderResult(@NonNull EventLiveData.EventData<PreOrderInfoModel> eventData) {
        String message = (String) eventData.getParam(0);
        switch (eventData.getType()) {
            case ERROR_CONTENT:
            case ERROR_NETWORK: {
                showToast(message);
            }
            break;

            case REFRESH: {
                // The pre-order model is passed on as it came from the view model.
                ShopLifeOrderCommitActivity.startOrder(getActivity(), "shop", eventData.getData());
            }
            break;
        }
    }

    /**
     * Called from the no-network view's reload action; it checks connectivity first, so an offline
     * tap only shows a toast instead of starting a refresh that would fail.
     */
    public final void reloadData() {
        if (AndroidUtils.isNetworkConnected(getActivity())) {
            CartLayout.getRefreshLayout(layout).autoRefresh();
        } else {
            showToast(getResources().getString(R.string.network_error_tip));
        }
    }

    /**
     * Owns the inflated views and is the click listener for the select-all box, the bottom button
     * and the empty view's shopping link. The empty and no-network views start as ViewStubs and
     * are inflated at most once.
     */
    public class CartLayout implements View.OnClickListener {
        public View root;
        public CommonTitleBar titleBar;

        public ConstraintLayout bottomBar;
        public AppCompatCheckedTextView selectAllBox;
        public AppCompatTextView totalText;
        public AppCompatTextView checkoutButton;

        public SmartRefreshLayout refreshLayout;
        public RecyclerView recyclerView;

        public LinearLayoutCompat emptyLayout;
        public AppCompatTextView emptyText;

        /**
         * Set to null once inflated; a null stub is the signal, used across the fragment, that
         * emptyLayout and emptyText exist.
         */
        public ViewStub emptyStub;
        public CustomNoNetworkView noNetworkView;
        public ViewStub noNetworkStub;

        /**
         * Inflates without attaching, since the fragment framework attaches the returned root to
         * the container.
         */
        public CartLayout(LayoutInflater inflater, ViewGroup container) {
            this(inflater.inflate(R.layout.frag_shop_life_cart, container, false));
        }

        /**
         * Looks up the always-present views and registers this object as click listener for the
         * select-all box and the bottom button; stub-backed views stay null until inflated.
         */
        public CartLayout(View root) {
            this.root = root;

            titleBar = root.findViewById(R.id.common_title_bar);

            bottomBar = root.findViewById(R.id.bottom_container);

            selectAllBox = root.findViewById(R.id.check_box);
            selectAllBox.setOnClickListener(this);

            checkoutButton = root.findViewById(R.id.check_out_button);
            checkoutButton.setOnClickListener(this);

            totalText = root.findViewById(R.id.total_price_text);

            refreshLayout = root.findViewById(R.id.shop_cart_srl);

            recyclerView = root.findViewById(R.id.rv);

            emptyStub = root.findViewById(R.id.empty_stub);

            noNetworkStub = root.findViewById(R.id.no_network_stub);
        }

        /**
         * Dispatches by view id: select-all toggles all items, the bottom button checks out or
         * deletes, and the empty view's link opens the shop.
         */
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (R.id.check_box == id) {
                toggleAllChecked();
            } else if (R.id.check_out_button == id) {
                onCheckoutOrDelete();
            } else if (R.id.go_shopping_text == id) {
                goShopping();
            }
        }

        public static View getRoot(CartLayout layout) {
            return layout.root;
        }

        public static CommonTitleBar getTitleBar(CartLayout layout) {
            return layout.titleBar;
        }

        public static SmartRefreshLayout getRefreshLayout(CartLayout layout) {
            return layout.refreshLayout;
        }

        public static RecyclerView getRecyclerView(CartLayout layout) {
            return layout.recyclerView;
        }

        public static ViewStub getEmptyStub(CartLayout layout) {
            return layout.emptyStub;
        }

        public static LinearLayoutCompat getEmptyLayout(CartLayout layout) {
            return layout.emptyLayout;
        }

        /**
         * Returns true only on the call that performs the inflation, and false when the stub was
         * already consumed.
         */
        public final boolean inflateEmpty() {
            if (emptyStub == null) return false;

            View view = emptyStub.inflate();
            // Clearing the stub prevents a second inflate, which a ViewStub rejects once it has
            // been replaced.
            emptyStub = null;

            emptyLayout = view.findViewById(R.id.empty_layout);
            emptyText = view.findViewById(R.id.go_shopping_text);
            emptyText.setOnClickListener(this);

            return true;
        }

        /**
         * Static wrapper around inflateEmpty, in the same style as the other getters.
         */
        public static boolean ensureEmptyView(CartLayout layout) {
            return layout.inflateEmpty();
        }

        public static ViewStub getNoNetworkStub(CartLayout layout) {
            return layout.noNetworkStub;
        }

        public static CustomNoNetworkView getNoNetworkView(CartLayout layout) {
            return layout.noNetworkView;
        }

        /**
         * Same one-shot pattern as inflateEmpty: it returns true once, then false, with
         * noNetworkView set from then on.
         */
        public final boolean inflateNoNetwork() {
            if (noNetworkStub == null) return false;

            View view = noNetworkStub.inflate();
            noNetworkStub = null;

            noNetworkView = view.findViewById(R.id.no_network_view);

            return true;
        }

        /**
         * Static wrapper around inflateNoNetwork; onCartResult uses its result to attach the
         * reload listener only once.
         */
        public static boolean ensureNoNetworkView(CartLayout layout) {
            return layout.inflateNoNetwork();
        }

        public static AppCompatCheckedTextView getSelectAllBox(CartLayout layout) {
            return layout.selectAllBox;
        }

        public static AppCompatTextView getCheckoutButton(CartLayout layout) {
            return layout.checkoutButton;
        }

        public static AppCompatTextView getTotalText(CartLayout layout) {
            return layout.totalText;
        }
    }

    /**
     * Renders the flat items list shared with the cart model and turns taps on its rows into
     * checked-state changes, count updates and navigation. Each handler resolves its row again by
     * bound adapter position, so a tap is applied to the data currently at that position.
     */
    public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Null until the first REFRESH or DELETE result; ListUtils2 helpers are used for all
         * access so that a null list reads as empty.
         */
        public List<Object> items;

        @Override
        public int getItemCount() {
            return ListUtils2.size(items);
        }

        /**
         * Type 1 is a group header with an active promotion; type 4 is a group with an empty,
         * "common", "expire" or "useless" type, drawn with the footer layout; type 2 is a product
         * row; type 3 is a null separator; type 0 is anything else.
         */
        @Override
        public int getItemViewType(int position) {
            Object data = ListUtils2.get(items, position);
            if (data instanceof ShopLifeCartGroupModel) {

                final String groupType = ((ShopLifeCartGroupModel) data).getMarketType();
                // These groups take no promotion tip or checkbox binding, because onBindViewHolder
                // binds only group and item holders.
                if (TextUtils.isEmpty(groupType) || TextUtils.equals("expire", groupType) ||
                        TextUtils.equals("useless", groupType) ||
                        TextUtils.equals("common", groupType)) {
                    return 4;
                } else {
                    return 1;
                }
            } else if (data instanceof ShopLifeCartItemModel) {
                // Items are not split by group type here; expired items use the same layout and
                // are adjusted at bind time.
                return 2;
            } else if (data == null) {
                // A null entry gets its own type, mapped to the empty-row layout below.
                return 3;
            }

            // Any other object type falls back to the empty-row layout through the default case.
            return 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final RecyclerView.ViewHolder viewHolder;
            // Types 3 and 0 share the default case, so separators and unknown entries both use
            // EmptyViewHolder.
            switch (viewType) {
                case 1: {
                    viewHolder = GroupViewHolder.create(parent);
                }
                break;

                case 2: {
                    viewHolder = ItemViewHolder.create(parent);
                }
                break;

                case 4: {
                    viewHolder = FooterViewHolder.create(parent);
                }
                break;

                // Reached by the null-separator type 3 and the unknown type 0.
                default: {
                    viewHolder = EmptyViewHolder.create(parent);
                }
                break;
            }

            return viewHolder;
        }

        /**
         * Binds only group headers and product rows; footer and empty holders need no data.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // 店铺促销
            if (holder instanceof GroupViewHolder) {

                // A null entry at this position leaves the holder as it was.
                final ShopLifeCartGroupModel shopLifeCartGroupModel =
                        (ShopLifeCartGroupModel) ListUtils2.get(items, position);
                if (shopLifeCartGroupModel == null) {
                    return;
                }

                final GroupViewHolder groupHolder = (GroupViewHolder) holder;

                final String marketType = shopLifeCartGroupModel.getMarketType();

                // 标题信息
                GroupViewHolder.getTitleText(groupHolder).setText(shopLifeCartGroupModel.getMarketName());
                // The header checkbox mirrors the group flag through its selected state, which
                // onGroupCheck reads back to decide the next state.
                GroupViewHolder.getCheckBox(groupHolder).setSelected(shopLifeCartGroupModel.getChecked());

                // product 类型隐藏跳转入口
                if (TextUtils.equals("product", marketType)) {
                    // The arrow that opens the market list is hidden for "product" groups.
                    GroupViewHolder.getArrowImage(groupHolder).setVisibility(View.GONE);
                } else {
                    GroupViewHolder.getArrowImage(groupHolder).setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(shopLifeCartGroupModel.getMarketType())) {
                    GroupViewHolder.getTipText(groupHolder).setText(shopLifeCartGroupModel.getMarketTips());
                } else {
                    // 促销提示信息
                    switch (marketType) {
                        default:
                            break;

                        case "reduce": {

                            // The tip is based on every item in the group, checked or not; e.g.
                            // items 30 × 2 and 25 × 1 give 85, so with minPrice 100 the "less" tip
                            // shows 15 still needed and the reduction.
                            double all = sumPromotion(shopLifeCartGroupModel.getProductList());
                            double need = shopLifeCartGroupModel.getMinPrice();
                            // Once the group total reaches minPrice, the "more" tip shows the
                            // threshold itself instead of the remaining amount.
                            if (all < need) {
                                String needStr = PriceFormatter.format(need - all);
                                String reduceStr = PriceFormatter.format(shopLifeCartGroupModel.getDiscount());
                                GroupViewHolder.getTipText(groupHolder).setText(getString(R.string.cart_promotion_less_m, needStr, reduceStr));
                            } else {
                                String needStr = PriceFormatter.format(need);
                                String reduceStr = PriceFormatter.format(shopLifeCartGroupModel.getDiscount());
                                GroupViewHolder.getTipText(groupHolder).setText(getString(R.string.cart_promotion_more_m, needStr, reduceStr));
                            }
                        }
                        break;

                        case "product": {

                            String reduceStr = PriceFormatter.format(shopLifeCartGroupModel.getDiscount());
                            GroupViewHolder.getTipText(groupHolder).setText(getString(R.string.cart_promotion_direct_m, reduceStr));
                        }
                        break;

                        case "discount": {

                            double discount = shopLifeCartGroupModel.getDiscount();
                            String save = PriceFormatter.format(sumPromotion(shopLifeCartGroupModel.getProductList()) * (100 - shopLifeCartGroupModel.getDiscount()) / 100);
                            // A whole tenth is shown as an integer, e.g. 80 gives 8, while 85
                            // shows 8.5; the saving is sum × (100 − discount) / 100, e.g. 110 × 15
                            // / 100 = 16.5.
                            if (discount % 10 == 0) {
                                GroupViewHolder.getTipText(groupHolder).setText(getString(R.string.cart_promotion_discount_k_m, ((int) discount / 10), save));
                            } else {
                                GroupViewHolder.getTipText(groupHolder).setText(getString(R.string.cart_promotion_discount_m, discount / 10, save));
                            }
                        }
                        break;

                        // Clears any tip left over from a recycled holder.
                        case "seckill":
                            GroupViewHolder.getTipText(groupHolder).setText("");
                            break;

                        // Same less/more structure as "reduce" but with the limited-offer strings;
                        // the remaining amount is minPrice minus the whole group's sum.
                        case "ms": {

                            double need = shopLifeCartGroupModel.getMinPrice();
                            double discount = shopLifeCartGroupModel.getDiscount();
                            double all = sumPromotion(shopLifeCartGroupModel.getProductList());

                            String reduceStr = PriceFormatter.format(discount);
                            if (all < need) {
                                String needStr = PriceFormatter.format(need - all);
                                GroupViewHolder.getTipText(groupHolder).setText(getString(R.string.cart_promotion_less_limited_m, needStr, reduceStr));
                            } else {
                                String needStr = PriceFormatter.format(need);
                                GroupViewHolder.getTipText(groupHolder).setText(getString(R.string.cart_promotion_more_limited_m, needStr, reduceStr));
                            }
                        }
                        break;
                    }
                }
            }

            // 购物车列表
            else if (holder instanceof ItemViewHolder) {

                final ShopLifeCartItemModel shopLifeCartItemModel =
                        (ShopLifeCartItemModel) ListUtils2.get(items, position);
                if (shopLifeCartItemModel == null) {
                    return;
                }

                final ItemViewHolder itemHolder = (ItemViewHolder) holder;

                // The group is needed below to decide whether this item belongs to an expired
                // group.
                final ShopLifeCartGroupModel groupModel = shopLifeCartItemModel.parent.get();

                // 商品图片
                ImageLoader2.load(ItemViewHolder.getDeleteImage(itemHolder),
                        ListUtils2.get(shopLifeCartItemModel.getImageUrl(), 0));

                ItemViewHolder.getNameText(itemHolder).setText(shopLifeCartItemModel.getProductName());

                // 优惠价格
                if (0 == shopLifeCartItemModel.getPromotion()) {
                    // A zero promotion price shows the no-price text instead of a formatted 0.
                    ItemViewHolder.getPromotionText(itemHolder).setText(R.string.no_price);
                } else {
                    ItemViewHolder.getPromotionText(itemHolder).setText(PriceFormatter.formatPrice(getContext(),
                            shopLifeCartItemModel.getPromotion()));
                }

                // 商品原价
                if (0 == shopLifeCartItemModel.getPrice()) {
                    ItemViewHolder.getPriceText(itemHolder).setVisibility(View.GONE);
                } else {
                    ItemViewHolder.getPriceText(itemHolder).setVisibility(View.VISIBLE);
                    // Adds strike-through to the original price while keeping the view's other
                    // paint flags.
                    ItemViewHolder.getPriceText(itemHolder).setPaintFlags(ItemViewHolder.getPriceText(itemHolder).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    ItemViewHolder.getPriceText(itemHolder).setText(PriceFormatter.formatPrice(getActivity(), shopLifeCartItemModel.getPrice()));
                }

                // 商品规格
                ItemViewHolder.getSpecText(itemHolder).setText(shopLifeCartItemModel.getUnit());

                // 分隔线
                if (ListUtils2.get(items, position + 1) == null) {
                    // The divider is hidden on the last product before a null entry, so the
                    // separator row isn't preceded by a line.
                    ItemViewHolder.getDivider(itemHolder).setVisibility(View.INVISIBLE);
                } else {
                    ItemViewHolder.getDivider(itemHolder).setVisibility(View.VISIBLE);
                }

                // 非编辑模式下失效商品隐藏勾选并取消勾选
                if (!editMode &&
                        (TextUtils.equals("expire", groupModel.getMarketType()) ||
                                TextUtils.equals("useless", groupModel.getMarketType()))) {
                    // Outside edit mode, expired items lose their check image, and binding clears
                    // both the item and group flags, so they can't stay selected for checkout.
                    ItemViewHolder.getCheckImage(itemHolder).setVisibility(View.INVISIBLE);
                    shopLifeCartItemModel.setChecked(false);
                    shopLifeCartItemModel.parent.get().setChecked(false);
                } else {
                    ItemViewHolder.getCheckImage(itemHolder).setVisibility(View.VISIBLE);
                }

                ItemViewHolder.getCheckImage(itemHolder).setSelected(shopLifeCartItemModel.getChecked());

                // 商品状态
                if (shopLifeCartItemModel.getAmount() == 0) {
                    // Zero stock is reported first, ahead of any status check; the "yqg" status
                    // chooses a different text from a plain out-of-stock.
                    if (TextUtils.equals("yqg", shopLifeCartItemModel.getStatus())) {
                        ItemViewHolder.getStatusText(itemHolder).setText(R.string.can_not_buy_goods);
                    } else {
                        ItemViewHolder.getStatusText(itemHolder).setText(R.string.no_stock);
                    }
                    ItemViewHolder.getNumberView(itemHolder).setVisibility(View.INVISIBLE);
                    ItemViewHolder.getStatusText(itemHolder).setVisibility(View.VISIBLE);
                } else if (TextUtils.equals("offline", shopLifeCartItemModel.getStatus()) ||
                        TextUtils.equals("wait", shopLifeCartItemModel.getStatus()) ||
                        TextUtils.equals("edit", shopLifeCartItemModel.getStatus())) {
                    ItemViewHolder.getNumberView(itemHolder).setVisibility(View.INVISIBLE);
                    ItemViewHolder.getStatusText(itemHolder).setVisibility(View.VISIBLE);
                    ItemViewHolder.getStatusText(itemHolder).setText(R.string.goods_offshelves);
                } else if (TextUtils.equals("wks", shopLifeCartItemModel.getStatus())) {
                    ItemViewHolder.getNumberView(itemHolder).setVisibility(View.INVISIBLE);
                    ItemViewHolder.getStatusText(itemHolder).setVisibility(View.VISIBLE);
                    ItemViewHolder.getStatusText(itemHolder).setText(R.string.not_start);
                } else if (TextUtils.equals("yjs", shopLifeCartItemModel.getStatus())) {
                    ItemViewHolder.getNumberView(itemHolder).setVisibility(View.INVISIBLE);
                    ItemViewHolder.getStatusText(itemHolder).setVisibility(View.VISIBLE);
                    ItemViewHolder.getStatusText(itemHolder).setText(R.string.finish);
                } else {
                    ItemViewHolder.getNumberView(itemHolder).setVisibility(View.VISIBLE);
                    ItemViewHolder.getStatusText(itemHolder).setVisibility(View.GONE);
                    // The listener is detached while range and number are set and reattached
                    // afterwards, so a callback fired by these setters doesn't reach
                    // onCountChange.
                    ItemViewHolder.getNumberView(itemHolder).setOnInputNumberListener(null);

                    // 允许最大库存量
                    ItemViewHolder.getNumberView(itemHolder).setRange(1,
                            Math.min(shopLifeCartItemModel.getAmount(), shopLifeCartItemModel.getBuylimit()));

                    // Stock is checked before the buy limit: with count 6 and amount 4 the stock
                    // tip shows 4; otherwise a buy limit other than Integer.MAX_VALUE shows the
                    // limit tip.
                    if (shopLifeCartItemModel.getCount() > shopLifeCartItemModel.getAmount()) {
                        ItemViewHolder.getTipText(itemHolder).setText(getString(R.string.cart_item_stock_limited_m, shopLifeCartItemModel.getAmount()));
                        ItemViewHolder.getTipText(itemHolder).setVisibility(View.VISIBLE);
                    } else if (shopLifeCartItemModel.getBuylimit() != Integer.MAX_VALUE) {
                        // Integer.MAX_VALUE in buylimit means no limit, so no tip is shown for it.
                        ItemViewHolder.getTipText(itemHolder).setText(getString(R.string.cart_item_max_mount_limit_m, shopLifeCartItemModel.getBuylimit()));
                        ItemViewHolder.getTipText(itemHolder).setVisibility(View.VISIBLE);
                    } else {
                        ItemViewHolder.getTipText(itemHolder).setVisibility(View.GONE);
                    }

                    // The range set just before bounds the NumberView input to 1..min(stock, buy
                    // limit).
                    ItemViewHolder.getNumberView(itemHolder).setNumber(shopLifeCartItemModel.getCount(), false, false);
                    ItemViewHolder.getNumberView(itemHolder).setOnInputNumberListener(itemHolder);
                }

                // msstatus 为 "2" 时显示标签
                if (("2").equals(shopLifeCartItemModel.getMsstatus())) {
                    // The tag shows only when msstatus is exactly the string "2".
                    ItemViewHolder.getTagText(itemHolder).setVisibility(View.VISIBLE);
                } else {
                    ItemViewHolder.getTagText(itemHolder).setVisibility(View.GONE);
                }
            }
        }

        /**
         * Sums promotion × count in double over all items given, whatever their checked state; an
         * empty or null list gives 0. Only the header tips use it.
         */
        public final double sumPromotion(List<ShopLifeCartItemModel> items) {
            double all = 0;
            if (ListUtils2.isNotEmpty(items)) {
                for (ShopLifeCartItemModel item : items) {
                    all += item.getPromotion() * item.getCount();
                }
            }

            return all;
        }

        /**
         * Opens the market's commodity list using the market fields of the group's first product;
         * a group with no products does nothing.
         */
        public final void onGroupTitleClick(GroupViewHolder holder) {
            final ShopLifeCartGroupModel group = (ShopLifeCartGroupModel) ListUtils2.get(items, holder.getBindingAdapterPosition());
            if (group == null) {
                return;
            }

            final List<ShopLifeCartItemModel> itemModels = group.getProductList();
            // Market details are read from the item, not the group, so a group without products
            // has no target.
            final ShopLifeCartItemModel item = ListUtils2.get(itemModels, 0);

            if (item == null) {
                return;
            }

            ShopLifeCommodityListActivity.createMarketIntent(getActivity(), item.getMarketName(),
                    "shop", item.getMarketType(), item.getMarketId(), item.getDesc(), null, false);
        }

        /**
         * Toggles one item's check image and flag, keeps the group flag consistent (set when all
         * siblings are checked, cleared when any is not), reports non-expired items to the server,
         * then refreshes the summary.
         */
        public final void onItemCheck(ItemViewHolder holder) {
            final ShopLifeCartItemModel item = (ShopLifeCartItemModel) ListUtils2.get(items, holder.getBindingAdapterPosition());
            if (item == null) return;

            // Outside edit mode an over-limit item can't be toggled at all, checked or unchecked;
            // in edit mode it can, so it can be selected for deletion.
            if (!editMode &&
                    item.getCount() > Math.min(item.getAmount(), item.getBuylimit())) {
                showToast(getString(R.string.greater_amount));
                return;
            }

            // The image's selected state is the source of the new value, and it is written back
            // into the model just after.
            ItemViewHolder.getCheckImage(holder).setSelected(!ItemViewHolder.getCheckImage(holder).isSelected());

            final boolean value = ItemViewHolder.getCheckImage(holder).isSelected();

            // 变更选定状态
            item.setChecked(value);

            // 刷新组合的状态
            final ShopLifeCartGroupModel group = item.parent.get();

            if (value) {
                boolean all = true;
                // Scans every sibling, including this item, which is now set.
                for (ShopLifeCartItemModel itemModel : group.getProductList()) {

                    // 有一个未勾上, 组合就不算全选
                    if (!itemModel.getChecked()) {
                        all = false;
                    }
                }

                // 所有的子对象都被勾上了, 标识组合已经勾上
                if (all) {
                    group.setChecked(true);

                    // 刷新组合项
                    notifyItemChanged(items.indexOf(group));
                }
            } else {
                // 子对象取消勾选, 同时取消组合的勾选状态
                if (group.getChecked()) {
                    group.setChecked(false);

                    // 刷新组合项
                    notifyItemChanged(items.indexOf(group));
                }
            }

            // 提交选中状态
            if (!TextUtils.equals("expire", group.getMarketType()) &&
                    !TextUtils.equals("useless", group.getMarketType())) {
                // Expired items are only checked locally, for deletion, so no server update is
                // sent for them.
                viewModel.updateCartChecked(String.valueOf(item.getId()), value);
            }

            // Recomputes the price and select-all from the updated flags.
            updateSummary();
        }

        /**
         * Tapping the product image opens the product detail with the "shop" source and logs an
         * analytics event.
         */
        public final void onItemClick(ItemViewHolder holder) {
            final ShopLifeCartItemModel item = (ShopLifeCartItemModel) ListUtils2.get(items, holder.getBindingAdapterPosition());
            if (item == null) return;

            ShopLifeCommodityDetailActivity.createIntent(getActivity(),
                    "shop", item.getProductId(), null, false);
            MobclickAgent.onEvent(getActivity(), "4052", "购物车商品点击");
        }

        /**
         * Sends the new count to the view model but leaves the item's count unchanged until
         * onCountResult confirms it.
         */
        public final void onCountChange(ItemViewHolder holder, int newCount) {
            final ShopLifeCartItemModel item = (ShopLifeCartItemModel) ListUtils2.get(items, holder.getBindingAdapterPosition());
            if (item == null) return;

            // The callback is created once per item and kept on it, so repeated changes don't add
            // more observers.
            if (item.changeCountCallback == null) {
                item.changeCountCallback = new EventLiveData<>();
                item.changeCountCallback.observe(ShopLifeCartFragment.this, this::onCountResult);
            }

            // The change direction is measured against the confirmed count; e.g. 3 to 2 is
            // "reduce", and 3 to 4, or an unchanged value, is "add".
            String type = newCount < item.getCount() ? "reduce" : "add";
            viewModel.updateCartItem(item, newCount, type, item.changeCountCallback);
        }

        /**
         * Params follow the order used by the view model: 0 is the message, 1 the item and 2 the
         * requested count.
         */
        public final void onCountResult(@NonNull EventLiveData.EventData<Boolean> eventData) {
            String message = (String) eventData.getParam(0);
            ShopLifeCartItemModel item = (ShopLifeCartItemModel) eventData.getParam(1);
            int count = (int) eventData.getParam(2);

            // Only on success is the count written into the model, after which the totals and the
            // group header are refreshed.
            if (eventData.getData()) {
                item.setCount(count);
                updateSummary();

                // The group header is rebound because its promotion tip is based on the sum of
                // promotion × count.
                final Object parent = item.parent;
                if (parent != null) {
                    final ShopLifeCartGroupModel group = (ShopLifeCartGroupModel) ((Reference) parent).get();
                    if (group != null) {
                        int groupIndex = items.indexOf(group);
                        if (-1 != groupIndex) {
                            notifyItemChanged(groupIndex);
                        }
                    }
                }
            } else {
                // On failure the item's row is rebound from the unchanged model, which returns the
                // NumberView to the confirmed count.
                int index = items.indexOf(item);
                if (-1 != index) {
                    notifyItemChanged(index);
                }
                showToast(message);
            }
        }

        /**
         * Called when the NumberView reports its maximum; the holder argument is not used.
         */
        public final void showMaxReachedMessage(ItemViewHolder holder) {
            showToast(getString(R.string.max_buy_count_tip));
        }

        /**
         * Sets every product of a group to the opposite of the header checkbox and sends their
         * ids. When checking, over-limit items are skipped and the header is left unchanged, which
         * keeps the group unchecked. The item rows after the header are then rebound and the
         * summary refreshed.
         */
        public final void onGroupCheck(GroupViewHolder holder) {
            final ShopLifeCartGroupModel group = (ShopLifeCartGroupModel) ListUtils2.get(items, holder.getBindingAdapterPosition());
            if (group == null) {
                return;
            }

            // A group with no products just refreshes the summary without changing any flag.
            if (!ListUtils2.isNotEmpty(group.getProductList())) {
                updateSummary();
                return;
            }

            // 目标勾选状态
            boolean value = !GroupViewHolder.getCheckBox(holder).isSelected();
            // Records whether any item was skipped, so the header won't claim the whole group is
            // checked.
            boolean limit = false;

            final StringBuilder stringBuilder = new StringBuilder();
            for (ShopLifeCartItemModel model : group.getProductList()) {

                // 检测勾选
                if (value && model.getCount() > Math.min(model.getAmount(), model.getBuylimit())) {
                    // Same rule as select-all: count > min(amount, buylimit) can't be checked, but
                    // unchecking always goes through.
                    limit = true;
                    continue;
                }

                model.setChecked(value);

                stringBuilder.append(model.getId()).append(",");
            }
            // Drops the trailing comma; with every item skipped the builder is empty and the
            // update is sent with an empty id string.
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }

            // 库存不足
            if (limit) {
                // When an item is skipped, the header and the group flag keep their previous
                // state.
                showToast(getString(R.string.greater_stock_tip));
            } else {

                // 点选状态更新到UI
                GroupViewHolder.getCheckBox(holder).setSelected(value);
                // Only when every item followed does the group flag change, so summary and
                // select-all see the group as fully checked or unchecked.
                group.setChecked(value);
            }

            // 提交选中状态
            viewModel.updateCartChecked(stringBuilder.toString(), value);

            // 刷新组合项
            notifyItemRangeChanged(holder.getBindingAdapterPosition() + 1, ListUtils2.size(group.getProductList()));

            // 刷新当前金额
            updateSummary();
        }
    }

    /**
     * Row for null separators and unknown entries; it binds nothing and has no clickable view
     * registered.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        public EmptyViewHolder(View view) {
            super(view);
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();

            CartAdapter adapter = (CartAdapter) getBindingAdapter();
        }

        @Override
        public void close() {

        }

        public static EmptyViewHolder create(ViewGroup parent) {
            return inflate(parent);
        }

        public static EmptyViewHolder inflate(ViewGroup parent) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_shop_life_cart_empty, parent, false));
        }
    }

    /**
     * Row for groups whose type is empty, "common", "expire" or "useless"; it binds no group data.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        public FooterViewHolder(View view) {
            super(view);
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();

            CartAdapter adapter = (CartAdapter) getBindingAdapter();
        }

        @Override
        public void close() {

        }

        public static FooterViewHolder create(ViewGroup parent) {
            return inflate(parent);
        }

        public static FooterViewHolder inflate(ViewGroup parent) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_shop_life_cart_footer, parent, false));
        }
    }

    /**
     * Product row. Its check image and product image report to CartAdapter through onClick, and
     * its NumberView reports count changes and the maximum through the NumberInputListener
     * methods.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable, NumberView.NumberInputListener {

        public ConstraintLayout root;
        public AppCompatImageView deleteImage;
        public AppCompatTextView nameText;
        public AppCompatTextView promotionText;
        public AppCompatTextView priceText;
        public AppCompatTextView specText;
        public View divider;
        public AppCompatImageView checkImage;
        public AppCompatTextView statusText;
        public NumberView numberView;
        public AppCompatTextView tipText;
        public AppCompatTextView tagText;

        /**
         * Registers this holder as click listener on the check image and the product image; the
         * NumberView listener is set at bind time instead.
         */
        public ItemViewHolder(View view) {
            super(view);

            root = view.findViewById(R.id.root_layout);

            divider = view.findViewById(R.id.divider);

            this.checkImage = view.findViewById(R.id.check_img);
            this.checkImage.setOnClickListener(ItemViewHolder.this);

            this.deleteImage = view.findViewById(R.id.delete_img);
            this.deleteImage.setOnClickListener(ItemViewHolder.this);

            this.numberView = view.findViewById(R.id.number_view);

            this.tipText = view.findViewById(R.id.cart_item_tips_text);

            this.nameText = view.findViewById(R.id.goods_name_text);
            this.specText = view.findViewById(R.id.goods_spec_text);
            this.promotionText = view.findViewById(R.id.goods_price_text);
            this.priceText = view.findViewById(R.id.origin_price_text);

            this.tagText = view.findViewById(R.id.label_text);

            this.statusText = view.findViewById(R.id.cart_item_status_text);
        }

        /**
         * Detaches its listeners and clears every view reference, so nothing is reachable from the
         * holder after the call.
         */
        @Override
        public void close() {
            this.root = null;
            this.divider = null;

            if (this.checkImage != null) {
                checkImage.setOnClickListener(null);
                checkImage = null;
            }

            if (this.deleteImage != null) {
                deleteImage.setOnClickListener(null);
                deleteImage = null;
            }

            if (this.numberView != null) {
                numberView.setOnInputNumberListener(null);
                numberView = null;
            }

            this.tipText = null;

            this.nameText = null;
            this.specText = null;
            this.promotionText = null;
            this.priceText = null;

            this.tagText = null;

            this.statusText = null;
        }

        /**
         * getBindingAdapter is null once the holder is detached from an adapter, so a late click
         * is ignored.
         */
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            CartAdapter adapter = (CartAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }

            if (R.id.check_img == id) {
                adapter.onItemCheck(ItemViewHolder.this);
            } else if (R.id.delete_img == id) {
                adapter.onItemClick(ItemViewHolder.this);
            }
        }

        /**
         * Forwards NumberView input to onCountChange, which sends it to the server before the
         * model changes.
         */
        @Override
        public void onNumberChanged(NumberView view, int value) {
            CartAdapter adapter = (CartAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }

            adapter.onCountChange(ItemViewHolder.this, value);
        }

        /**
         * Forwards to the adapter, which shows a toast about the maximum count.
         */
        @Override
        public void onMaxReached(NumberView view, int maxValue) {
            CartAdapter adapter = (CartAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }

            adapter.showMaxReachedMessage(ItemViewHolder.this);
        }

        public static AppCompatImageView getDeleteImage(ItemViewHolder holder) {
            return holder.deleteImage;
        }

        public static AppCompatTextView getNameText(ItemViewHolder holder) {
            return holder.nameText;
        }

        public static AppCompatTextView getPromotionText(ItemViewHolder holder) {
            return holder.promotionText;
        }

        public static AppCompatTextView getPriceText(ItemViewHolder holder) {
            return holder.priceText;
        }

        public static AppCompatTextView getSpecText(ItemViewHolder holder) {
            return holder.specText;
        }

        public static View getDivider(ItemViewHolder holder) {
            return holder.divider;
        }

        public static AppCompatImageView getCheckImage(ItemViewHolder holder) {
            return holder.checkImage;
        }

        public static AppCompatTextView getStatusText(ItemViewHolder holder) {
            return holder.statusText;
        }

        public static NumberView getNumberView(ItemViewHolder holder) {
            return holder.numberView;
        }

        public static AppCompatTextView getTipText(ItemViewHolder holder) {
            return holder.tipText;
        }

        public static AppCompatTextView getTagText(ItemViewHolder holder) {
            return holder.tagText;
        }

        public static ItemViewHolder create(ViewGroup parent) {
            return inflate(parent);
        }

        public static ItemViewHolder inflate(ViewGroup parent) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_shop_life_cart_item, parent, false));
        }
    }

    /**
     * Group header row with a checkbox and an arrow to the market list, both reporting to
     * CartAdapter through onClick.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        public ConstraintLayout root;
        public AppCompatImageView checkBox;
        public AppCompatTextView arrowImage;
        public AppCompatTextView titleText;
        public AppCompatTextView tipText;

        /**
         * Listeners are registered once here; binding only updates text, selection and visibility.
         */
        public GroupViewHolder(View view) {
            super(view);

            root = view.findViewById(R.id.root_layout);

            this.checkBox = view.findViewById(R.id.check_img);
            this.checkBox.setOnClickListener(GroupViewHolder.this);

            this.arrowImage = view.findViewById(R.id.market_to_market);
            this.arrowImage.setOnClickListener(GroupViewHolder.this);

            this.titleText = view.findViewById(R.id.market_name_text);

            this.tipText = view.findViewById(R.id.market_tips_text);
        }

        /**
         * Releases the two listeners and every view reference held by the holder.
         */
        @Override
        public void close() {
            this.root = null;

            if (this.checkBox != null) {
                this.checkBox.setOnClickListener(null);
                this.checkBox = null;
            }

            if (this.arrowImage != null) {
                this.arrowImage.setOnClickListener(null);
                this.arrowImage = null;
            }

            this.titleText = null;

            this.tipText = null;
        }

        /**
         * A holder no longer bound to an adapter ignores the tap; otherwise the checkbox toggles
         * the group and the arrow opens the market list.
         */
        @Override
        public void onClick(View v) {
            final int id = v.getId();

            CartAdapter adapter = (CartAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }

            if (R.id.check_img == id) {
                adapter.onGroupCheck(GroupViewHolder.this);
            } else if (R.id.market_to_market == id) {
                adapter.onGroupTitleClick(GroupViewHolder.this);
            }
        }

        public static AppCompatTextView getTitleText(GroupViewHolder holder) {
            return holder.titleText;
        }

        public static AppCompatImageView getCheckBox(GroupViewHolder holder) {
            return holder.checkBox;
        }

        public static AppCompatTextView getArrowImage(GroupViewHolder holder) {
            return holder.arrowImage;
        }

        public static AppCompatTextView getTipText(GroupViewHolder holder) {
            return holder.tipText;
        }

        public static GroupViewHolder create(ViewGroup parent) {
            return inflate(parent);
        }

        public static GroupViewHolder inflate(ViewGroup parent) {
            return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_shop_life_cart_group, parent, false));
        }
    }
}
