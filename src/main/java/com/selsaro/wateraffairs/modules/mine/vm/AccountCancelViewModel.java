/*
 * Cancels the signed-in user's account and loads the agreement shown for that step. Each public
 * method sends one request through the API service and subscribes a private callback that turns
 * the response into an event on an EventLiveData. The agreement goes to the shared protocols
 * field. The cancel result goes to whichever EventLiveData the caller passes in. For each request,
 * server-side failures and network errors are posted to the same target as the success result, so
 * an observer reads one stream per request.
 */
package com.selsaro.wateraffairs.modules.mine.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.entity.LoginInfoModel;
import com.selsaro.wateraffairs.modules.main.model.ProtocolModel;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.HttpApi;
import unnamed.LoginUtils;

public class AccountCancelViewModel extends BaseViewModel {

    /**
     * Holds one agreement, not the list the server returns; ProtocolListCallback publishes only
     * the first entry.
     */
    public final EventLiveData<ProtocolModel> protocols = new EventLiveData<>();

    public AccountCancelViewModel(@NonNull Application application) {
        super(application);
    }

    //注销账号
    public void cancelAccount(EventLiveData<Boolean> eventData) {
        // The stored user id and mobile are sent together, so login info must be present before
        // this is called.
        LoginInfoModel loginInfo = LoginUtils.getLoginInfo(getApplication());
        String id = loginInfo.getUserId();
        String mobile = loginInfo.getMobile();
        HttpApi.getApiService(getApplication())
                .cancelUser(id, mobile)
                .subscribe(new CancelAccountCallback(this, true, eventData));
    }

    //加载注销账号的协议
    public void loadCancelProtocol() {
        // The key "userCancel" selects which agreement the server returns.
        HttpApi.getApiService(getApplication())
                .getAgreement("userCancel")
                .subscribe(new ProtocolListCallback(this, true));
    }

    private class ProtocolListCallback extends ResultObserver<List<ProtocolModel>> {

        private final AccountCancelViewModel viewModel;

        public ProtocolListCallback(AccountCancelViewModel viewModel, boolean showLoading) {
            super(showLoading);
            this.viewModel = viewModel;
        }

        @Override
        public void onSuccess(@NonNull ApiResponse<List<ProtocolModel>> result) {
            super.onSuccess(result);
            if (result.isSuccessWithData()) {
                // Only the first agreement of the returned list is posted; any further entries are
                // dropped.
                viewModel.protocols.postDefault(result.data.get(0));
            } else {
                viewModel.protocols.postEvent(EventLiveData.EventType.ERROR_CONTENT, null, result.message);
            }
        }

        @Override
        public void onError(@NonNull Throwable ex) {
            super.onError(ex);
            // Posts a null payload with the network error text, just as the server-failure branch
            // posts null with the server message.
            viewModel.postNetworkError(viewModel.protocols, null, viewModel.getNetworkErrorText());
        }
    }

    private class CancelAccountCallback extends ResultObserver<Object> {

        private final AccountCancelViewModel viewModel;
        private final EventLiveData eventData;

        public CancelAccountCallback(AccountCancelViewModel viewModel, boolean showLoading, EventLiveData eventData) {
            super(showLoading);
            this.viewModel = viewModel;
            this.eventData = eventData;
        }

        @Override
        public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<Object> result) {
            super.onSuccess(result);
            // Only isSuccess is checked, because nothing from the body is read; the caller gets
            // true here, or false with a message otherwise.
            if (result.isSuccess()) {
                eventData.postDefault(true);
            } else {
                eventData.postEvent(EventLiveData.EventType.ERROR_CONTENT, false, result.message);
            }
        }

        @Override
        public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable ex) {
            super.onError(ex);
            // A network failure also reaches the caller's eventData as false, so the screen needs
            // only this one observer.
            viewModel.postNetworkError(eventData, false, viewModel.getNetworkErrorText());
        }
    }
}
