/*
 * Runs the password-recovery flow: it requests a verification code, starts a resend countdown only
 * after that request succeeds, and submits the new password in encrypted form. Countdown progress
 * and code-request errors are posted on the shared events channel, while the reset outcome goes to
 * a channel that the caller passes in. isCountingDown answers from the latest event on events.
 */
package com.selsaro.wateraffairs.modules.main.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseViewModel;

import glong.libs.util.EventLiveData;
import glong.libs.util.EventLiveData.EventType;

import java.util.concurrent.TimeUnit;

import unnamed.ApiResponse;
import unnamed.EncryptUtil;
import unnamed.HttpApi;
import io.reactivex.rxjava3.core.Observer;
import unnamed.RxObservable;
import unnamed.SchedulerUtil;

import io.reactivex.rxjava3.disposables.Disposable;

public class FindPwdViewModel extends BaseViewModel
{
    final public EventLiveData<Integer> events;

    /**
     * Length of the countdown in seconds, and also the value carried by each START event.
     */
    final public long countdownSeconds  = 60;

    public FindPwdViewModel(@NonNull Application application)
    {
        super(application);
        events = new EventLiveData<>();
    }

    public final void startCountdown()
    {
        // Emits 1 through countdownSeconds on the io scheduler, the first value at once and then
        // one each second.
        RxObservable.intervalRange(1, countdownSeconds, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(SchedulerUtil.io())
                .subscribe(new Observer<Long>() {
                    public int observerId;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The returned id is kept so that onError and onComplete can unregister
                        // this same subscription.
                        observerId = addCloseable(d::dispose);
                        events.postEvent(EventType.START, (int) countdownSeconds, getApplication().getResources().getString(R.string.reget));
                    }

                    @Override
                    public void onNext(Long value)
                    {
                        // Posts the remaining seconds: value 1 gives 59, and the final value 60
                        // gives 0.
                        events.postEvent(EventType.UPDATE, (int) (countdownSeconds - value));
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        removeCloseable(observerId);
                    }

                    @Override
                    public void onComplete()
                    {
                        removeCloseable(observerId);
                        // COMPLETE replaces the last UPDATE as the latest event, so isCountingDown
                        // turns false.
                        events.postEvent(EventType.COMPLETE, 0);
                    }
                });
    }

    public void resetPassword(String phone, String pwd, String code, EventLiveData<Boolean> data)
    {
        // Only the encrypted form of the password is sent, while phone and code go as given.
        String newpwd = EncryptUtil.encrypt(pwd);

        getRepository().resetPassword(phone, code, newpwd).subscribe(new ResultObserver<Object>(true) {
            @Override
            public void onSuccess(ApiResponse<Object> resultValue)
            {
                super.onSuccess(resultValue);
                if(resultValue.isSuccess())
                {
                    data.postRefresh(true);
                }
                else
                {
                    data.postEvent(EventType.ERROR_CONTENT, false, resultValue.message);
                }
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
                // Network failures reach the caller's channel with a false payload and the network
                // error text.
                postNetworkError(data, false, new Object[]{getNetworkErrorText()});
            }
        });
    }

    public void sendAuthCode(String phone)
    {
        // START is posted before the request and without the resend text, and ticking begins only
        // after a successful response.
        events.postEvent(EventType.START, (int) countdownSeconds);

        HttpApi.getApiService(getApplication())
                .getVerificationCode(phone, "authentication")
                .subscribe(new ResultObserver<Object>(true) {
                    @Override
                    public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<Object> resultValue)
                    {
                        super.onSuccess(resultValue);
                        if(resultValue.isSuccess())
                        {
                            startCountdown();
                        }
                        else
                        {
                            // A rejected request posts the server message with a null payload, and
                            // no countdown starts.
                            events.postEvent(EventType.ERROR_CONTENT, null, resultValue.message);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e)
                    {
                        super.onError(e);
                        postNetworkError(events, null, new Object[]{getNetworkErrorText()});
                    }
                });
    }

    public boolean isCountingDown()
    {
        // True only while the latest event is an UPDATE, so it is false before the first tick,
        // after COMPLETE, and after an error event.
        return this.events.getValue() != null
                && EventType.UPDATE.equals(this.events.getValue().getType());
    }
}
