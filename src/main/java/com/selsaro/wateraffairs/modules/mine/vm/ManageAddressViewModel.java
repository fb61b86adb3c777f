/*
 * Lists, adds, edits and deletes the user's saved addresses, and toggles which one is the default.
 * Each public method takes what it needs from LoginUtils or the given address, sends one API
 * request, and subscribes a private callback that reports back. The list load reports through the
 * shared addresses field. Writes report through an EventLiveData the caller passes in: DELETE,
 * INSERT or UPDATE on success, and ERROR_CONTENT on failure. Where the caller supplies a row
 * position, it is echoed back so the screen can patch that row without reloading.
 */
package com.selsaro.wateraffairs.modules.mine.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.modules.mine.model.AddressInfoModel;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.HttpApi;
import unnamed.ListUtils2;
import unnamed.LoginUtils;

public class ManageAddressViewModel extends BaseViewModel {

    /**
     * Receives the whole list on each load; a successful but empty result is posted as an empty
     * state instead of an empty refresh.
     */
    public final EventLiveData<List<AddressInfoModel>> addresses = new EventLiveData<>();

    public ManageAddressViewModel(@NonNull Application application) {
        super(application);
    }

    //加载地址列表
    public void loadAddresses() {
        // The list load passes false for showLoading, while every write below passes true.
        String userId = LoginUtils.getUserId2(getApplication());
        HttpApi.getApiService(getApplication())
                .getAddresses(userId)
                .subscribe(new AddressListCallback(this, false));
    }

    //删除一条地址
    public void deleteAddress(AddressInfoModel address, int position, EventLiveData<Boolean> eventData) {
        // Only the id is sent; position rides along to the callback unchanged, so the event names
        // the row that was removed.
        HttpApi.getApiService(getApplication())
                .deleteAddress(address.getId())
                .subscribe(new DeleteAddressCallback(this, true, eventData, position));
    }

    //添加地址
    public void addAddress(AddressInfoModel address, EventLiveData<AddressInfoModel> eventData) {
        // New addresses are keyed by getUserId2, whereas updateAddress sends the value from
        // getAccount2.
        String userId = LoginUtils.getUserId2(getApplication());

        // Every field comes from the passed address, but the caller's eventData later receives the
        // model the server returns, not this argument.
        HttpApi.getApiService(getApplication())
                .addAddress(userId, address.getContact(), address.getProvince(), address.getCity(), address.getDistrict(), address.getAddress(), address.getPhone(), address.getZipcode(), address.getIsDefault())
                .subscribe(new AddAddressCallback(this, true, eventData));
    }

    //更新地址
    public void updateAddress(AddressInfoModel address, EventLiveData<AddressInfoModel> eventData) {
        // Updates send getAccount2 rather than the user id that addAddress uses.
        String account = LoginUtils.getAccount2(getApplication());
        HttpApi.getApiService(getApplication())
                .updateAddress(address.getId(), account, address.getContact(), address.getProvince(), address.getCity(), address.getDistrict(), address.getAddress(), address.getPhone(), address.getZipcode(), address.getIsDefault())
                .subscribe(new UpdateAddressCallback(this, true, eventData, address));
    }

    //设为默认或取消默认
    public void setDefaultAddress(AddressInfoModel address, boolean setDefault, int position, EventLiveData<Boolean> eventData) {
        // Reuses the update endpoint with every text field blank and only the default flag set.
        // For example, setDefault true sends "1" and false sends "0".
        HttpApi.getApiService(getApplication())
                .updateAddress(address.getId(), "", "", "", "", "", "", "", "", setDefault ? "1" : "0")
                .subscribe(new SetDefaultAddressCallback(this, true, address, setDefault, eventData, position));
    }

    private class AddressListCallback extends ResultObserver<List<AddressInfoModel>> {

        private final ManageAddressViewModel viewModel;

        public AddressListCallback(ManageAddressViewModel viewModel, boolean showLoading) {
            super(showLoading);
            this.viewModel = viewModel;
        }

        @Override
        public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<List<AddressInfoModel>> result) {
            super.onSuccess(result);
            // On a successful response, ListUtils2.isEmpty splits the outcome into an empty state
            // or a refresh carrying the list.
            if (result.isSuccess()) {
                if (ListUtils2.isEmpty(result.data)) {
                    viewModel.addresses.postEmpty();
                } else {
                    viewModel.addresses.postRefresh(result.data);
                }
            } else {
                viewModel.addresses.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, result.message);
            }
        }

        @Override
        public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable ex) {
            super.onError(ex);
            viewModel.postNetworkError(viewModel.addresses, null, viewModel.getNetworkErrorText());
        }
    }

    private class DeleteAddressCallback extends ResultObserver<Object> {

        private final ManageAddressViewModel viewModel;
        private final EventLiveData eventData;
        /**
         * Index in the caller's list, returned untouched in every event this callback posts.
         */
        private final int position;

        public DeleteAddressCallback(ManageAddressViewModel viewModel, boolean showLoading, EventLiveData eventData, int position) {
            super(showLoading);
            this.viewModel = viewModel;
            this.eventData = eventData;
            this.position = position;
        }

        @Override
        public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<Object> result) {
            super.onSuccess(result);
            if (result.isSuccess()) {
                if (eventData != null) {
                    // Posts true with an empty message and the original position, so the observer
                    // can drop that row.
                    eventData.postEvent(EventLiveData.EventType.DELETE, true, "", position);
                }
            } else {
                if (eventData != null) {
                    eventData.postEvent(EventLiveData.EventType.ERROR_CONTENT, false, result.message, position);
                }
            }
        }

        @Override
        public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable ex) {
            super.onError(ex);
            // The network-failure event carries the position too, matching the server-failure
            // branch.
            viewModel.postNetworkError(eventData, false, viewModel.getNetworkErrorText(), position);
        }
    }

    private class AddAddressCallback extends ResultObserver<AddressInfoModel> {

        private final ManageAddressViewModel viewModel;
        private final EventLiveData eventData;

        public AddAddressCallback(ManageAddressViewModel viewModel, boolean showLoading, EventLiveData eventData) {
            super(showLoading);
            this.viewModel = viewModel;
            this.eventData = eventData;
        }

        @Override
        public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<AddressInfoModel> result) {
            super.onSuccess(result);
            // Requires data as well as success, since result.data becomes the INSERT payload.
            if (result.isSuccessWithData()) {
                if (eventData != null) {
                    eventData.postEvent(EventLiveData.EventType.INSERT, result.data);
                }
            } else {
                if (eventData != null) {
                    eventData.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, result.message);
                }
            }
        }

        @Override
        public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable ex) {
            super.onError(ex);
            viewModel.postNetworkError(eventData, null, viewModel.getNetworkErrorText());
        }
    }

    private class UpdateAddressCallback extends ResultObserver<Object> {

        private final ManageAddressViewModel viewModel;
        private final EventLiveData eventData;
        /**
         * The address that was sent; because the response body is not read, every event reuses
         * this object as its payload.
         */
        private final AddressInfoModel address;

        public UpdateAddressCallback(ManageAddressViewModel viewModel, boolean showLoading, EventLiveData eventData, AddressInfoModel address) {
            super(showLoading);
            this.viewModel = viewModel;
            this.eventData = eventData;
            this.address = address;
        }

        @Override
        public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<Object> result) {
            super.onSuccess(result);
            if (result.isSuccess()) {
                if (eventData != null) {
                    // The payload is the caller's own edited model, so what the screen shows is
                    // what was sent, not a copy reloaded from the server.
                    eventData.postEvent(EventLiveData.EventType.UPDATE, address, "");
                }
            } else {
                if (eventData != null) {
                    eventData.postEvent(EventLiveData.EventType.ERROR_CONTENT, address, result.message);
                }
            }
        }

        @Override
        public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable ex) {
            super.onError(ex);
            viewModel.postNetworkError(eventData, address, viewModel.getNetworkErrorText());
        }
    }

    private class SetDefaultAddressCallback extends ResultObserver<Object> {

        private final ManageAddressViewModel viewModel;
        private final AddressInfoModel address;
        /**
         * The requested flag; it is copied onto the address only after the server accepts it.
         */
        private final boolean isDefault;
        private final EventLiveData eventData;
        private final int position;

        public SetDefaultAddressCallback(ManageAddressViewModel viewModel, boolean showLoading, AddressInfoModel address, boolean setDefault, EventLiveData eventData, int position) {
            super(showLoading);
            this.viewModel = viewModel;
            this.address = address;
            this.isDefault = setDefault;
            this.eventData = eventData;
            this.position = position;
        }

        @Override
        public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<Object> result) {
            super.onSuccess(result);
            if (result.isSuccess()) {
                // The local model changes only on success, so a failed request leaves the old flag
                // in place. Only this address is touched; other entries in the caller's list keep
                // their flags.
                address.setDefaultAddress(isDefault);
                if (eventData != null) {
                    eventData.postEvent(EventLiveData.EventType.UPDATE, true, "", position);
                }
            } else {
                if (eventData != null) {
                    eventData.postEvent(EventLiveData.EventType.ERROR_CONTENT, false, result.message, position);
                }
            }
        }

        @Override
        public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable ex) {
            super.onError(ex);
            // A network failure posts false with the position, so the screen can revert that row.
            viewModel.postNetworkError(eventData, false, viewModel.getNetworkErrorText(), position);
        }
    }

}
