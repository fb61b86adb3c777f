/*
 * Backs the login screen with three ways to sign in (by SMS code, by password, or by a stored
 * token) and an SMS-code sender with a 60-second resend countdown. Each login call subscribes a
 * new SmsLoginCallback, which posts the login data or an error on loginState. The code sender
 * posts START on codeState, and SmsSendCodeCallback calls startCountdown only once the server
 * accepts. After that, codeState carries UPDATE each second and COMPLETE at zero.
 */
package com.selsaro.wateraffairs.modules.main.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.entity.LoginInfoModel;

import glong.libs.util.EventLiveData;

import java.util.concurrent.TimeUnit;

import unnamed.ApiResponse;
import unnamed.EncryptUtil;
import unnamed.HttpApi;
import unnamed.LoginUtils;
import io.reactivex.rxjava3.core.Observer;
import unnamed.RxObservable;
import unnamed.SchedulerUtil;

import io.reactivex.rxjava3.disposables.Disposable;

public class SmsCodeLoginViewModel extends BaseViewModel {

    /**
     * The method has no body, so calling it changes no state.
     */
    public void reset() {
    }

    public final EventLiveData<LoginInfoModel> loginState = new EventLiveData<>();
    public final EventLiveData<Integer> codeState = new EventLiveData<>();

    public final long countdownSeconds = 60;

    public SmsCodeLoginViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns true only while the last codeState event is UPDATE; START, COMPLETE and
     * ERROR_CONTENT all read as not running.
     */
    public boolean isCountdownRunning() {
        return codeState.getValue() != null &&
                EventLiveData.EventType.UPDATE.equals(codeState.getValue().getType());
    }

    public void sendLoginCode(String mobile) {
        codeState.postEvent(EventLiveData.EventType.START, (int) countdownSeconds);
        // The purpose key sent with the request is fixed here, unlike RegisterViewModel, which
        // takes it as a parameter.
        HttpApi.getApiService(getApplication()).getVerificationCode(mobile, "loginConfirmation").subscribe(new SmsSendCodeCallback(this, true));
    }

    public void loginWithSmsCode(String phone, String smsCode, String company) {
        HttpApi.getApiService(getApplication()).loginByPhone(phone, smsCode, company).subscribe(new SmsLoginCallback());
    }

    public void loginWithPassword(String phone, String pwd) {
        // Only the password is encrypted before sending; the phone number goes as given.
        String p = EncryptUtil.encrypt(pwd);
        HttpApi.getApiService(getApplication()).loginByAccount(phone, p).subscribe(new SmsLoginCallback());
    }

    public void loginWithStoredToken(String token) {
        // The registration id stored through LoginUtils is sent along with the token.
        String registrationId = LoginUtils.getRegistrationId(getApplication());
        HttpApi.getApiService(getApplication()).getWechatLoginInfo(token, registrationId).subscribe(new SmsLoginCallback());
    }

    public final void startCountdown() {
        // Ticks run from 1 to 60, once a second with no initial delay, and are observed on the
        // main thread.
        RxObservable.intervalRange(1, countdownSeconds, 0,
                1, TimeUnit.SECONDS)
                .observeOn(SchedulerUtil.mainThread())
                .subscribe(new Observer<Long>() {

                    int closeableId;

                    @Override
                    public void onSubscribe(Disposable d) {
                        closeableId = addCloseable(d::dispose);
                        codeState.postEvent(EventLiveData.EventType.START,
                                (int) countdownSeconds,
                                getApplication().getResources().getString(R.string.resend));
                    }

                    @Override
                    public void onNext(Long count) {
                        // Posts the remaining seconds, so tick 1 gives 59 and tick 60 gives 0,
                        // just before COMPLETE.
                        codeState.postEvent(EventLiveData.EventType.UPDATE,
                                (int) (countdownSeconds - count));
                    }

                    @Override
                    public void onError(Throwable e) {
                        removeCloseable(closeableId);
                    }

                    @Override
                    public void onComplete() {
                        removeCloseable(closeableId);
                        codeState.postEvent(EventLiveData.EventType.COMPLETE, 0);

                    }
                });
    }

    // Lets the callback classes reach the protected error helpers of BaseViewModel.
    String networkErrorText() {
        return getNetworkErrorText();
    }

    public void postNetworkError(EventLiveData data, Object value, Object[] args) {
        super.postNetworkError(data, value, args);
    }

    /**
     * Being an inner class, it binds to this view model implicitly. It can post to loginState and
     * call the protected network helpers without a reference field.
     */
    public class SmsLoginCallback extends ResultObserver<LoginInfoModel> {

        public SmsLoginCallback() {
            super(true);
        }

        @Override
        public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<LoginInfoModel> response) {
            super.onSuccess(response);
            if (response.hasData()) {
                loginState.postDefault(response.data);
            } else {
                // For code 11009 the server message is replaced by the app's account_null string
                // before the error is posted.
                if (11009 == response.code) {
                    response.message = getApplication().getString(R.string.account_null);
                }
                loginState.postEvent(EventLiveData.EventType.ERROR_CONTENT, null,
                        response.message);
            }
        }

        @Override
        public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
            super.onError(e);
            postNetworkError(loginState, null, new Object[]{getNetworkErrorText()});
        }


    }
}
