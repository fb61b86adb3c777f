/*
 * Drives the registration screen: it requests SMS codes, runs the resend countdown, and submits
 * either a phone binding or a new account. sendCode posts START and calls the code API, and
 * SendCodeCallback starts the countdown only when the server accepts. The countdown then posts
 * UPDATE each second and COMPLETE at zero on codeState. The two account calls report through the
 * caller's EventLiveData, via RegisterCallback or PasswordChangeCallback.
 */
package com.selsaro.wateraffairs.modules.main.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData;

import java.util.concurrent.TimeUnit;

import unnamed.EncryptUtil;
import unnamed.HttpApi;
import io.reactivex.rxjava3.core.Observer;
import unnamed.RxObservable;
import unnamed.SchedulerUtil;

import io.reactivex.rxjava3.disposables.Disposable;

public class RegisterViewModel extends BaseViewModel {

    public final EventLiveData<Integer> codeState = new EventLiveData<>();

    public final long countdownSeconds = 60;

    public RegisterViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns true only while the last event on codeState is UPDATE. It is false between the first
     * START and the first tick, after COMPLETE, and after an ERROR_CONTENT.
     */
    public boolean isCountdownRunning() {
        return codeState.getValue() != null &&
                EventLiveData.EventType.UPDATE.equals(codeState.getValue().getType());
    }

    public void sendRegisterCode(String mobile) {
        sendCode(mobile, "register");
    }

    public void sendAuthenticationCode(String mobile) {
        sendCode(mobile, "authentication");
    }

    public final void sendCode(String mobile, String model) {
        // START with the full 60 is posted before the request so the UI can react at once. If the
        // server refuses, SendCodeCallback replaces it with ERROR_CONTENT.
        codeState.postEvent(EventLiveData.EventType.START, (int) countdownSeconds);
        HttpApi.getApiService(getApplication()).getVerificationCode(mobile, model).subscribe(new SendCodeCallback(this, true));
    }

    public void registerAccount(String mobile, String code, String pwd, String company,
                                EventLiveData<Boolean> eventData) {
        HttpApi.getApiService(getApplication()).bindPhoneByWechat(mobile, code, pwd, company).subscribe(new RegisterCallback(this,true,eventData));
    }

    public void registerUser(String phone, String pwd, String code, String registrationId,
                             EventLiveData<Boolean> eventData) {
        // Only the new password is encrypted. The device's registrationId is sent as given.
        String p=EncryptUtil.encrypt(pwd);
        HttpApi.getApiService(getApplication()).registerUser(phone,code,p,registrationId).subscribe(new PasswordChangeCallback(this, true,eventData));
    }

    public final void startCountdown() {
        // A start of 1 and a count of countdownSeconds give ticks 1 to 60, one per second with no
        // initial delay, observed on the main thread.
        RxObservable.intervalRange(1, countdownSeconds, 0,
                1, TimeUnit.SECONDS)
                .observeOn(SchedulerUtil.mainThread())
                .subscribe(new Observer<Long>() {

                    int closeableId;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription's dispose is registered with the view model under an
                        // id, which onError and onComplete use to remove it again.
                        closeableId = addCloseable(d::dispose);
                        codeState.postEvent(EventLiveData.EventType.START,
                                (int) countdownSeconds,
                                getApplication().getResources().getString(R.string.resend));
                    }

                    @Override
                    public void onNext(Long count) {
                        // Posts the remaining seconds: tick 1 posts 59 and tick 60 posts 0, just
                        // before COMPLETE.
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
}
