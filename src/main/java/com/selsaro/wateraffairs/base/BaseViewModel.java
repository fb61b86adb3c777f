/*
 * Base view model that tracks RxJava requests started through its observers. Each ResultObserver
 * or ValueObserver registers itself as a closeable on subscribe and can turn the loading flag on.
 * Success, failure or close undoes both. tryStartLoading lets a screen refuse a second job while
 * an EventLiveData still reports LOADING, and postNetworkError posts the network-error event to
 * such a container.
 */
package com.selsaro.wateraffairs.base;

import android.app.Application;

import com.selsaro.wateraffairs.R;

import glong.libs.base.GLongBaseViewModel;
import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import unnamed.ApiResponse;
import unnamed.HttpApi;
import unnamed.WaterAffairsApi;

public class BaseViewModel extends GLongBaseViewModel {

    /**
     * Shared observer that ignores subscription, result and error, for calls whose outcome is not
     * needed.
     */
    public static final SingleObserver<ApiResponse<?>> NO_OP_OBSERVER = new SingleObserver<ApiResponse<?>>() {
        @Override
        public void onSubscribe(@NonNull Disposable d) {

        }

        @Override
        public void onSuccess(@NonNull ApiResponse<?> result) {

        }

        @Override
        public void onError(@NonNull Throwable exception) {

        }
    };

    public BaseViewModel(@androidx.annotation.NonNull Application application) {
        super(application);
    }

    public final String tag = getClass().getSimpleName();

    @Override
    public void onCleared() {
        super.onCleared();
        Logger.debug(tag, "%s onCleared", getClass().getSimpleName());
    }

    /**
     * Acts as a guard per container: a LOADING state refuses the start and returns false. The
     * caller must later post another event type, or every later start on this container is
     * refused. Here tag is the parameter, which shadows the tag field.
     */
    public <TYPE> boolean tryStartLoading(final EventLiveData<TYPE> container, TYPE tag, Object... args) {

        // 如果有一个工作在进行，就不能启动另一个工作，这种模式下，启动其他工作需要等待这个工作完成
        if (container.getEventType() == EventLiveData.EventType.LOADING)
            return false;

        container.postEvent(EventLiveData.EventType.LOADING, tag, args);
        return true;
    }

    public WaterAffairsApi getRepository() {
        return HttpApi.getApiService(getApplication());
    }

    public String getNetworkErrorText() {
        return getApplication().getString(R.string.common_networkNotAvailable);
    }

    public <TYPE> void postNetworkError(EventLiveData<TYPE> data, TYPE tag, Object... args) {
        if (data != null)
            data.postEvent(EventLiveData.EventType.ERROR_NETWORK, tag, args);
    }

    /**
     * An inner class, not static, so it calls the enclosing view model's addCloseable,
     * removeCloseable and setLoading, and it must be created from a view model instance. A
     * subclass overriding onSuccess or onError has to call super, or the registry entry and the
     * loading flag stay set.
     */
    public class ResultObserver<T> implements SingleObserver<ApiResponse<T>>, AutoCloseable {

        public int observerId;
        public Disposable disposable;

        public final boolean showLoading;

        public ResultObserver(boolean showLoading) {
            this.showLoading = showLoading;
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {
            disposable = d;
            // The id returned here is the one every later removeCloseable call passes.
            observerId = addCloseable(this);
            if (showLoading) setLoading(true);
        }

        @Override
        public void onSuccess(@NonNull ApiResponse<T> result) {
            removeCloseable(observerId);
            if (showLoading) setLoading(false);

            disposable = null;
        }

        @Override
        public void onError(@NonNull Throwable exception) {
            removeCloseable(observerId);
            if (showLoading) setLoading(false);

            disposable = null;
        }

        @Override
        public void close() throws Exception {
            removeCloseable(observerId);
            if (showLoading) setLoading(false);

            // Only a request still in flight has a disposable here. Success and error already
            // cleared it, so closing afterward disposes nothing.
            if (disposable != null) {
                //noinspection ConstantConditions
                disposable.dispose();
            }

            disposable = null;
        }
    }

    /**
     * A ResultObserver under the name the API callbacks of some modules extend.
     */
    public class ApiObserver<T> extends ResultObserver<T> {

        public ApiObserver(boolean showLoading) {
            super(showLoading);
        }
    }

    /**
     * A ResultObserver under the name the API callbacks of other modules extend.
     */
    public class ResponseObserver<T> extends ResultObserver<T> {

        public ResponseObserver(boolean showLoading) {
            super(showLoading);
        }
    }

    /**
     * Same lifecycle as ResultObserver, for Singles that emit a plain value instead of an
     * ApiResponse.
     */
    public class ValueObserver<T> implements SingleObserver<T>, AutoCloseable {

        public int observerId;
        public Disposable disposable;

        public final boolean showLoading;

        public ValueObserver(boolean showLoading) {
            this.showLoading = showLoading;
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {
            disposable = d;
            observerId = addCloseable(this);
            if (showLoading) setLoading(true);
        }

        @Override
        public void onSuccess(@NonNull T result) {
            removeCloseable(observerId);
            if (showLoading) setLoading(false);

            disposable = null;
        }

        @Override
        public void onError(@NonNull Throwable exception) {
            removeCloseable(observerId);
            if (showLoading) setLoading(false);

            disposable = null;
        }

        @Override
        public void close() throws Exception {
            removeCloseable(observerId);
            if (showLoading) setLoading(false);

            if (disposable != null) {
                //noinspection ConstantConditions
                disposable.dispose();
            }

            disposable = null;
        }
    }

}
