/*
 * Retrofit call adapter that turns a Call into an RxJava type chosen by the constructor flags.
 * adapt picks an async or single-fetch source and optionally wraps it to emit Result or body
 * values. It then applies the scheduler and converts to the requested type.
 */
package unnamed;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.lang.reflect.Type;

import javax.annotation.Nullable;

import retrofit2.Call;
import retrofit2.CallAdapter;

public final class RxCallAdapter<R> implements CallAdapter<R, Object> {
	public final Type responseType;
	public final @Nullable Scheduler scheduler;
	public final boolean isAsync;
	public final boolean isResult;
	public final boolean isBody;
	public final boolean isFlowable;
	public final boolean isSingle;
	public final boolean isMaybe;
	public final boolean isCompletable;

	public RxCallAdapter(Type responseType, @Nullable Scheduler scheduler, boolean isAsync, boolean isResult,
	              boolean isBody, boolean isFlowable, boolean isSingle, boolean isMaybe,
								boolean isCompletable) {
		this.responseType = responseType;
		this.scheduler = scheduler;
		this.isAsync = isAsync;
		this.isResult = isResult;
		this.isBody = isBody;
		this.isFlowable = isFlowable;
		this.isSingle = isSingle;
		this.isMaybe = isMaybe;
		this.isCompletable = isCompletable;
	}

	@Override public Type responseType() {
		return responseType;
	}

	@Override public Object adapt(Call<R> call) {
		RxObservable responseObservable = isAsync
				? new AsyncCallObservable<>(call)
				: new SingleFetchObservable<>(call);

		Observable<?> observable;
		if (isResult) {
			observable = new ResultObservable<>(responseObservable);
		} else if (isBody) {
			observable = new ResponseObservable<>(responseObservable);
		} else {
			// With neither wrapper flag set, the source's own emissions pass through.
			observable = responseObservable;
		}

		if (scheduler != null) {
			observable = observable.subscribeOn(scheduler);
		}

		// Checks run in this order, so when several type flags are true the first one wins:
		// Flowable over Single over Maybe over Completable. Flowable keeps only the latest item
		// under backpressure.
		if (isFlowable) {
			return observable.toFlowable(BackpressureStrategy.LATEST);
		}
		if (isSingle) {
			return observable.singleOrError();
		}
		if (isMaybe) {
			return observable.singleElement();
		}
		if (isCompletable) {
			return observable.ignoreElements();
		}
		// Only the plain Observable path goes through the RxJava assembly hook.
		return RxJavaPlugins.onAssembly(observable);
	}
}
