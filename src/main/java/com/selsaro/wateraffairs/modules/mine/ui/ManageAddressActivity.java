/*
 * Lists the user's saved addresses in a pull-to-refresh list and lets them edit one, delete one or
 * mark one as default; in select mode, tapping a row hands that address back through the event bus
 * and closes the screen. Each refresh, started automatically in onStart or by pulling, asks
 * ManageAddressViewModel to load addresses, and handleAddressList applies the result to the
 * adapter and the empty and no-network views. Row clicks go from AddressViewHolder to
 * AddressAdapter, which calls the view model with the shared resultLiveData. The outcome comes
 * back through handleAddressResult to removeAddress or updateDefaultPosition, and the adapter
 * keeps selectedPosition as the index of the default row, or -1 when there is none.
 */
package com.selsaro.wateraffairs.modules.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.mine.model.AddressInfoModel;
import com.selsaro.wateraffairs.modules.mine.vm.ManageAddressViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import java.util.List;

import unnamed.AddressChooseEvent;
import unnamed.AndroidUtils;
import unnamed.DeleteAddressEvent;
import unnamed.EventBusHelper;
import unnamed.ListUtils2;
import unnamed.MessageDialog2;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 管理地址
 */
public class ManageAddressActivity extends BaseActivity {

    /**
     * Shared channel for delete and set-default outcomes: the view model posts to it, and
     * handleAddressResult reads the data as a success flag, param 0 as an error message and param
     * 1 as the row position.
     */
    public final EventLiveData<Boolean> resultLiveData = new EventLiveData<>();
    public ManageAddressViewModel viewModel;
    public AddressViews views;
    public AddressAdapter adapter;
    public MessageDialog2 dialog;

    /**
     * Read from the isSelectMode extra in onCreate; when true, tapping a row body picks that
     * address, and otherwise that tap does nothing.
     */
    public boolean selectMode;

    /**
     * Holds one row's views and sends every click inside the row to the adapter that bound it;
     * close drops the listeners and view references.
     */
    public static class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public ConstraintLayout itemRoot;
        public AppCompatTextView contactText;
        public AppCompatTextView phoneText;
        public AppCompatTextView addressText;
        public LinearLayoutCompat defaultCheck;
        public AppCompatTextView deleteView;
        public AppCompatTextView editView;

        /**
         * Registers itself as the click listener on the row root and on the three action views;
         * the three text views get no listener.
         */
        public AddressViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.item_root);
            itemRoot.setOnClickListener(this);
            addressText = itemView.findViewById(R.id.address_text);
            contactText = itemView.findViewById(R.id.contact_text);
            phoneText = itemView.findViewById(R.id.phone_text);
            defaultCheck = itemView.findViewById(R.id.default_check);
            defaultCheck.setOnClickListener(this);
            deleteView = itemView.findViewById(R.id.delete_view);
            deleteView.setOnClickListener(this);
            editView = itemView.findViewById(R.id.edit_view);
            editView.setOnClickListener(this);
        }

        @Override
        public void close() {
            if (itemRoot != null) {
                itemRoot.setOnClickListener(null);
                itemRoot = null;
            }
            addressText = null;
            contactText = null;
            phoneText = null;
            if (defaultCheck != null) {
                defaultCheck.setOnClickListener(null);
                defaultCheck = null;
            }
            if (deleteView != null) {
                deleteView.setOnClickListener(null);
                deleteView = null;
            }
            if (editView != null) {
                editView.setOnClickListener(null);
                editView = null;
            }
        }

        @Override
        public void onClick(View v) {
            // getBindingAdapter is null once the holder is no longer bound, so a click that lands
            // then is ignored.
            AddressAdapter adapter = (AddressAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }
            int id = v.getId();
            if (R.id.item_root == id) {
                adapter.onItemClick(this);
            } else if (R.id.default_check == id) {
                // The check's selected state mirrors the default flag set in onBindViewHolder, so
                // its inverse is the requested value: tapping a selected check asks to clear the
                // default.
                adapter.onDefaultChanged(this, !v.isSelected());
            } else if (R.id.delete_view == id) {
                adapter.showDeleteDialog(this);
            } else if (R.id.edit_view == id) {
                adapter.editAddress(this);
            }
        }
    }

    /**
     * Looks up the activity's top-level views once, after setContentView; emptyStub and
     * networkStub start as ViewStub placeholders and are replaced by their inflated views on first
     * use.
     */
    public static class AddressViews implements View.OnClickListener, AutoCloseable {
        public CommonTitleBar titleBar;
        public View emptyStub;
        public View networkStub;
        public SmartRefreshLayout refreshLayout;
        public RecyclerView recyclerView;

        public AddressViews(Activity activity) {
            titleBar = activity.findViewById(R.id.title);
            emptyStub = activity.findViewById(R.id.no_content);
            networkStub = activity.findViewById(R.id.no_network);
            refreshLayout = activity.findViewById(R.id.refresh);
            recyclerView = activity.findViewById(R.id.recycler_view);
        }

        @Override
        public void close() {
            titleBar = null;
            emptyStub = null;
            networkStub = null;
            refreshLayout = null;
            recyclerView = null;
        }

        @Override
        public void onClick(View v) {
            v.getId();
        }
    }

    /**
     * Non-static so that it can reach the activity's dialog, viewModel, resultLiveData and
     * selectMode.
     */
    public class AddressAdapter extends RecyclerView.Adapter<AddressViewHolder> {

        public List<AddressInfoModel> addresses;
        /**
         * Index of the row whose model is flagged default, or -1; handleAddressList sets it on
         * refresh, and updateDefaultPosition and removeAddress keep it in step with the list.
         */
        public int selectedPosition = -1;

        @NonNull
        @Override
        public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AddressViewHolder(
                    LayoutInflater.from(getHostActivity()).inflate(R.layout.item_rv_manage_address, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
            // If no model comes back for this position, the method returns and the holder keeps
            // what it showed before.
            AddressInfoModel addressInfoModel = ListUtils2.getItem(addresses, position);
            if (addressInfoModel == null) {
                return;
            }
            holder.contactText.setText(addressInfoModel.getContact());
            holder.phoneText.setText(addressInfoModel.getPhone());
            // Parts are joined with single spaces: province A, city B, district C and street D
            // give "A B C D".
            String fullAddress = addressInfoModel.getProvince() + " " + addressInfoModel.getCity()
                    + " " + addressInfoModel.getDistrict() + " " + addressInfoModel.getAddress();
            holder.addressText.setText(fullAddress);
            holder.defaultCheck.setSelected(addressInfoModel.isDefaultAddress());
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(addresses);
        }

        public final void editAddress(@NonNull AddressViewHolder holder) {
            // Opens AddOrEditAddressActivity with the model at the row's current binding position.
            AddressInfoModel model = ListUtils2.getItem(addresses, holder.getBindingAdapterPosition());
            AddOrEditAddressActivity.startForEdit(getHostActivity(), model);
        }

        /**
         * One confirm dialog is built lazily and reused. Each call stores the tapped row's
         * position as its tag, and the confirm handler reads that tag back, so the position
         * deleted is the one from the latest tap.
         */
        public final void showDeleteDialog(@NonNull AddressViewHolder holder) {
            if (dialog == null) {
                dialog = MessageDialog2.showConfirm(getHostActivity(), getString(R.string.tip), getString(R.string.address_delete_confirm), new MessageDialog2.DialogListener() {
                    @Override
                    public void onConfirm(MessageDialog2 dialog) {
                        // Reads back the tag written at the end of showDeleteDialog on each call.
                        int position = (int) dialog.getTag();
                        AddressInfoModel model = ListUtils2.getItem(addresses, position);
                        if (model != null) {
                            viewModel.deleteAddress(model, position, resultLiveData);
                        }
                    }
                });
                dialog.setCancelable(true);
            } else {
                // Later taps reopen the existing dialog instead of building a new one.
                dialog.show();
            }
            dialog.setTag(holder.getAbsoluteAdapterPosition());
        }

        /**
         * In select mode the chosen model is posted as an AddressChooseEvent for whichever screen
         * listens, and this screen finishes; outside select mode nothing happens.
         */
        public final void onItemClick(AddressViewHolder holder) {
            AddressInfoModel model = ListUtils2.getItem(addresses, holder.getBindingAdapterPosition());
            if (model == null) {
                return;
            }
            if (selectMode) {
                AddressChooseEvent event = new AddressChooseEvent(model);
                EventBusHelper.getInstance().post(event);
                finish();
            }
        }

        /**
         * Only sends the request; the row's flag and selectedPosition change later, in
         * updateDefaultPosition, once the view model reports success.
         */
        public final void onDefaultChanged(AddressViewHolder holder, boolean isDefault) {
            int position = holder.getBindingAdapterPosition();
            AddressInfoModel model = ListUtils2.getItem(addresses, position);
            if (model != null) {
                viewModel.setDefaultAddress(model, isDefault, position, resultLiveData);
            }
        }

        /**
         * Moves the default mark after a successful set-default call. First the previous default
         * row is cleared and redrawn; if it is the same row and its flag is already false, the
         * call was an unset. Example: default at 2, user sets row 4, so row 2 is cleared and row 4
         * is flagged, and selectedPosition becomes 4. If the user then unchecks row 4, it is
         * treated as an unset and selectedPosition becomes -1.
         */
        public final void updateDefaultPosition(int position) {
            AddressInfoModel defaultAddress = ListUtils2.getItem(addresses, selectedPosition);
            // The callback has already given the row its new flag, so a cleared flag means unset.
            boolean unset = position == selectedPosition && defaultAddress != null && !defaultAddress.isDefaultAddress();
            if (defaultAddress != null) {
                defaultAddress.setDefaultAddress(false);
                notifyItemChanged(selectedPosition);
            }
            if (unset) {
                selectedPosition = -1;
                return;
            }
            selectedPosition = position;
            defaultAddress = ListUtils2.getItem(addresses, position);
            if (defaultAddress != null) {
                defaultAddress.setDefaultAddress(true);
                notifyItemChanged(selectedPosition);
            }
        }

        /**
         * Removes a deleted row and keeps selectedPosition on the same default model: a removal
         * before it shifts it down by one, and removing it gives -1. Example: default at 3, delete
         * row 1, default is now at 2. The DeleteAddressEvent carries the id and "0" when the list
         * is now empty, "1" otherwise.
         */
        public final void removeAddress(int position) {
            AddressInfoModel model = ListUtils2.getItem(addresses, position);
            if (model == null) {
                return;
            }
            if (model.isDefaultAddress()) {
                // Deleting the default row still goes ahead; the toast only informs the user.
                showShortToast(getString(R.string.address_delete_default_tip));
            }
            addresses.remove(position);
            if (position < selectedPosition) {
                selectedPosition--;
            } else if (position == selectedPosition) {
                selectedPosition = -1;
            }
            notifyItemRemoved(position);
            boolean isEmpty = ListUtils2.isEmpty(addresses);
            if (isEmpty) {
                showEmptyView();
            }
            EventBusHelper.getInstance().post(new DeleteAddressEvent(model.getId(), isEmpty ? "0" : "1"));
        }
    }

    /**
     * Only the isSelectMode flag goes into the intent; onCreate reads it back under the same key.
     */
    public static void start(Activity activity, boolean isSelectMode, String displayInfo) {
        Intent intent = new Intent(activity, ManageAddressActivity.class);
        intent.putExtra("isSelectMode", isSelectMode);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both flags are cleared before super.onCreate runs; the views are then looked up by
        // AddressViews after setContentView.
        immersionBarEnabled = false;
        bindViewsEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_address);

        selectMode = getIntent().getBooleanExtra("isSelectMode", false);
        // Must follow setContentView, because AddressViews finds its views in the inflated layout.
        views = new AddressViews(this);
        setStatusBarForView(views.titleBar, true);
        viewModel = getViewModel(ManageAddressViewModel.class);
        observeModel(viewModel);
        views.titleBar.setListener(new CommonTitleBar.TitleBarListener() {
            @Override
            public void onRightButtonClick() {
                addAddressClick();
            }
        });
        views.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                viewModel.loadAddresses();
            }
        });
        viewModel.addresses.observe(this, this::handleAddressList);
        resultLiveData.observe(this, this::handleAddressResult);
        // The adapter's list stays null until the first REFRESH event arrives, so it shows no rows
        // until then.
        views.recyclerView.setAdapter(adapter = new AddressAdapter());
        views.recyclerView.setItemAnimator(new DefaultItemAnimator());
        views.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                .a(getHostActivity()).j(getResources().getColor(R.color.list_divider))
                .p(R.dimen.px_1).s());
    }

    public final void addAddressClick() {
        // The first address added becomes the default: isDefault is true only when the adapter
        // holds no addresses.
        boolean isDefault = ListUtils2.isEmpty(adapter.addresses);
        AddOrEditAddressActivity.startForDefault(getHostActivity(), isDefault);
        MobclickAgent.onEvent(getHostActivity(), "4183", "添加");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, so changes made in AddOrEditAddressActivity show up on return;
        // autoRefresh fires the onRefresh listener, which calls loadAddresses.
        views.refreshLayout.autoRefresh();
    }

    /**
     * REFRESH installs the new list and finds its default row, and EMPTY clears the list and shows
     * the empty view. ERROR_CONTENT toasts param 0, and ERROR_NETWORK shows the no-network view
     * only when no addresses are on screen.
     */
    public final void handleAddressList(EventLiveData.EventData<List<AddressInfoModel>> liveData) {
        switch (liveData.getType()) {
            case REFRESH:
                views.networkStub.setVisibility(View.GONE);
                views.emptyStub.setVisibility(View.GONE);
                views.refreshLayout.finishRefresh(true);
                adapter.addresses = liveData.getData();
                // Stops at the first row flagged as default.
                for (int i = 0; i < ListUtils2.size(adapter.addresses); i++) {
                    if (adapter.addresses.get(i).isDefaultAddress()) {
                        adapter.selectedPosition = i;
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case EMPTY:
                views.networkStub.setVisibility(View.GONE);
                showEmptyView();
                views.refreshLayout.finishRefresh(true);
                adapter.addresses = null;
                adapter.notifyDataSetChanged();
                break;
            case ERROR_CONTENT:
                showShortToast((String) liveData.getParam(0));
                views.refreshLayout.finishRefresh(false);
                break;
            case ERROR_NETWORK:
                // The first network error inflates the stub and wires its reload button; later
                // errors reuse the inflated view.
                if (views.networkStub instanceof ViewStub) {
                    views.networkStub = ((ViewStub) views.networkStub).inflate();
                    ((CustomNoNetworkView) views.networkStub).setOnClickReloadListener(
                            this::retryLoad
                    );
                }
                views.refreshLayout.finishRefresh(false);
                if (ListUtils2.isEmpty(adapter.addresses)) {
                    views.networkStub.setVisibility(View.VISIBLE);
                } else {
                    views.networkStub.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks connectivity before hiding the no-network view, so a tap made while still offline
     * only shows a toast.
     */
    public final void retryLoad() {
        if (AndroidUtils.isNetworkConnected(this)) {
            views.networkStub.setVisibility(View.GONE);
            views.refreshLayout.autoRefresh();
        } else {
            showShortToast(getResources().getString(R.string.no_network));
        }
    }

    /**
     * Inflates and fills the empty view on the first call only; later calls just make it visible
     * again, and the next REFRESH hides it.
     */
    public final void showEmptyView() {
        if (views.emptyStub instanceof ViewStub) {
            views.emptyStub = ((ViewStub) views.emptyStub).inflate();
            ((CustomNoContentView) views.emptyStub).setContent(getString(R.string.address_empty));
            ((CustomNoContentView) views.emptyStub).setLogo(R.drawable.img_address_empty);
        }
        views.emptyStub.setVisibility(View.VISIBLE);
    }

    /**
     * A failure shows param 0 as the message. On success, param 1 is the row position and the
     * event type chooses between delete and default update.
     */
    public final void handleAddressResult(EventLiveData.EventData<Boolean> liveData) {
        if (!liveData.getData()) {
            showShortToast((String) liveData.getParam(0));
            return;
        }
        int position = (Integer) liveData.getParam(1);
        switch (liveData.getType()) {
            case DELETE:
                adapter.removeAddress(position);
                break;
            case UPDATE:
                adapter.updateDefaultPosition(position);
                break;
            default:
                break;
        }
    }
}
