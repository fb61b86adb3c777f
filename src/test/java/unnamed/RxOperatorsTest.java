/*
 * Checks the completable, the error-supplying observable, the per-event side-effect operator and
 * the Retrofit call adapter. Each test subscribes a TestObserver and checks what reaches
 * downstream, which callbacks ran and in what order, and which errors went to RxJavaPlugins. The
 * undeliverable list is the shared state: @Before installs a handler that appends to it, and
 * @After removes that handler again. The call adapter tests use a fake Call that records whether
 * execute or enqueue was used, so the synchronous and asynchronous paths can be told apart.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.observers.TestObserver;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import io.reactivex.rxjava3.subjects.PublishSubject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.adapter.rxjava3.HttpException;
import retrofit2.adapter.rxjava3.Result;

/** The app's own Rx operators and call adapter: ActionCompletable, ErrorSupplierObservable, ObservableDoOnEach, RxCallAdapter. */
public class RxOperatorsTest {

    /** Errors that Rx could not deliver downstream (RxJavaPlugins.onError). */
    private final List<Throwable> undeliverable = new ArrayList<>();

    /**
     * Installed before each test so errors with no live downstream are collected here instead of
     * going to RxJava's default handling, which reports them to the thread's uncaught exception
     * handler.
     */
    @Before
    public void catchUndeliverable() {
        RxJavaPlugins.setErrorHandler(undeliverable::add);
    }

    @After
    public void resetPlugins() {
        // Without the reset, this handler would stay installed for every later test class in the
        // same JVM.
        RxJavaPlugins.reset();
    }

    // ActionCompletable

    @Test
    public void actionCompletableRunsTheActionPerSubscriberAndErrorsWhenItThrows() {
        AtomicInteger runs = new AtomicInteger();
        ActionCompletable completable = new ActionCompletable(runs::incrementAndGet);
        // The completable runs its action again for each subscriber, so two subscriptions give two
        // runs.
        completable.test().assertComplete();
        completable.test().assertComplete();
        assertEquals(2, runs.get());

        IllegalStateException failure = new IllegalStateException("action failed");
        // A throwing action becomes the subscriber's error and is not reported as completion.
        new ActionCompletable(() -> { throw failure; }).test().assertNotComplete().assertError(failure);
        // That error had a live subscriber to reach, so nothing is reported as undeliverable.
        assertTrue(undeliverable.isEmpty());
    }

    @Test
    public void actionCompletableSkipsTheActionForADisposedSubscriberAndSendsALateErrorToPlugins() {
        AtomicInteger runs = new AtomicInteger();
        TestObserver<Void> disposedFirst = new TestObserver<>();
        disposedFirst.dispose();
        // The observer was disposed before subscribing, so the action is skipped altogether.
        new ActionCompletable(runs::incrementAndGet).subscribe(disposedFirst);
        assertEquals(0, runs.get());

        TestObserver<Void> disposedInAction = new TestObserver<>();
        IllegalStateException failure = new IllegalStateException("after dispose");
        // The action disposes its own subscriber and then throws. The error can no longer go
        // downstream, so the completable hands it to RxJavaPlugins, and the list holds exactly
        // that exception.
        new ActionCompletable(() -> { disposedInAction.dispose(); throw failure; }).subscribe(disposedInAction);
        disposedInAction.assertNoErrors().assertNotComplete();
        assertEquals(Arrays.asList(failure), undeliverable);
    }

    // ErrorSupplierObservable

    @Test
    public void errorSupplierIsAskedPerSubscriberAndItsFailureOrNullBecomesTheError() {
        AtomicInteger calls = new AtomicInteger();
        ErrorSupplierObservable<String> single = new ErrorSupplierObservable<>(
                () -> new IllegalStateException("error " + calls.incrementAndGet()));
        single.test().assertError(e -> "error 1".equals(e.getMessage()));
        single.test().assertError(e -> "error 2".equals(e.getMessage()));

        UnsupportedOperationException thrown = new UnsupportedOperationException("supplier broke");
        // When the supplier itself throws, that thrown exception becomes the error.
        new ErrorSupplierObservable<String>(() -> { throw thrown; }).test().assertError(thrown);

        // A null from the supplier becomes a NullPointerException whose message starts with the
        // quoted text.
        new ErrorSupplierObservable<String>(() -> null).test().assertError(e -> e instanceof NullPointerException
                && e.getMessage().startsWith("Supplier returned a null Throwable."));
    }

    // ObservableDoOnEach

    @Test
    public void doOnEachThrowingOnNextDisposesUpstreamAndErrorsInsteadOfTheItem() {
        PublishSubject<String> source = PublishSubject.create();
        IllegalArgumentException bad = new IllegalArgumentException("bad item");
        List<Object> seen = new ArrayList<>();
        // Arguments in order: source, onNext callback, onError callback, onComplete callback,
        // after-terminate action. seen records both the errors passed to onError and the
        // after-terminate call.
        TestObserver<String> down = new ObservableDoOnEach<String>(source,
                s -> { if (s.equals("bad")) throw bad; },
                seen::add, () -> seen.add("complete"), () -> seen.add("after")).test();
        source.onNext("ok");
        // "ok" passes through. "bad" makes the onNext callback throw, so the item is dropped,
        // upstream is disposed and the exception goes downstream as the error.
        source.onNext("bad");
        down.assertValues("ok").assertError(bad);
        assertFalse(source.hasObservers());
        // The onError callback sees the callback's own exception, then the after-terminate action
        // runs. "complete" never appears because the stream ended in error.
        assertEquals(Arrays.asList(bad, "after"), seen);
    }

    @Test
    public void doOnEachThrowingOnErrorSendsBothErrorsThenRunsAfterTerminate() {
        PublishSubject<String> source = PublishSubject.create();
        IllegalStateException original = new IllegalStateException("upstream");
        IllegalArgumentException callback = new IllegalArgumentException("onError callback");
        List<Object> order = new ArrayList<>();
        TestObserver<String> down = new ObservableDoOnEach<String>(source, s -> { },
                e -> { throw callback; }, () -> { }, () -> order.add("after"))
                .doOnError(e -> order.add("downstream")).test();
        source.onError(original);
        // When the onError callback throws, downstream gets a CompositeException holding the
        // upstream error first and the callback's exception second.
        down.assertError(e -> e instanceof CompositeException
                && ((CompositeException) e).getExceptions().equals(Arrays.asList(original, callback)));
        // The downstream error handling runs before the after-terminate action.
        assertEquals(Arrays.asList("downstream", "after"), order);
    }

    @Test
    public void doOnEachThrowingOnCompleteTurnsCompletionIntoError() {
        PublishSubject<String> source = PublishSubject.create();
        IllegalStateException failure = new IllegalStateException("onComplete callback");
        List<Object> seen = new ArrayList<>();
        TestObserver<String> down = new ObservableDoOnEach<String>(source, s -> { },
                seen::add, () -> { throw failure; }, () -> seen.add("after")).test();
        // The onComplete callback throws, so completion turns into an error, and the onError
        // callback receives that exception before after-terminate runs.
        source.onComplete();
        down.assertNotComplete().assertError(failure);
        assertEquals(Arrays.asList(failure, "after"), seen);
    }

    @Test
    public void doOnEachSendsAfterTerminateFailuresAndLateErrorsToPlugins() {
        IllegalStateException afterFailure = new IllegalStateException("after terminate");
        IllegalStateException late = new IllegalStateException("error after completion");
        AtomicInteger onErrorCalls = new AtomicInteger();
        // This hand-written source breaks the protocol by signalling onError after onComplete, to
        // show how the operator handles a late error.
        TestObserver<String> down = new ObservableDoOnEach<String>(observer -> {
            observer.onSubscribe(Disposable.empty());
            observer.onComplete();
            observer.onError(late);
        }, s -> { }, e -> onErrorCalls.incrementAndGet(), () -> { }, () -> { throw afterFailure; }).test();
        down.assertComplete().assertNoErrors();
        assertEquals(0, onErrorCalls.get());
        // After-terminate runs on completion, and its failure cannot go downstream, so it is
        // reported first. The late error arrives afterwards, skips the onError callback and is
        // reported second.
        assertEquals(Arrays.asList(afterFailure, late), undeliverable);
    }

    // RxCallAdapter

    /** A call that answers the given response in place (execute) or through its callback (enqueue), noting which. */
    private static Call<String> call(Response<String> response, List<String> used) {
        // execute returns the canned response directly. enqueue calls onResponse at once on the
        // calling thread, so even the asynchronous path completes inside subscribe.
        return new Call<String>() {
            @Override public Response<String> execute() { used.add("execute"); return response; }
            @Override public void enqueue(Callback<String> callback) { used.add("enqueue"); callback.onResponse(this, response); }
            @Override public boolean isExecuted() { return !used.isEmpty(); }
            @Override public void cancel() { }
            @Override public boolean isCanceled() { return false; }
            // clone returns this instance, so if the adapter works on a clone its execute or
            // enqueue still lands in the same used list.
            @Override public Call<String> clone() { return this; }
            @Override public Request request() { return new Request.Builder().url("http://example.invalid/").build(); }
            @Override public Timeout timeout() { return Timeout.NONE; }
        };
    }

    @SuppressWarnings("unchecked")
    private static Observable<Object> adapt(boolean async, boolean result, boolean body, Response<String> response, List<String> used) {
        // The arguments are response type, scheduler, then the async, result and body flags, then
        // four flags that the return-type test shows choose Flowable, Single, Maybe and
        // Completable. All four are false here, so an Observable comes back.
        return (Observable<Object>) new RxCallAdapter<String>(String.class, null, async, result, body, false, false, false, false)
                .adapt(call(response, used));
    }

    @Test
    public void callAdapterResultWinsOverBodyAndBodyStripsTheResponse() {
        List<String> used = new ArrayList<>();
        Response<String> failed = Response.error(500, ResponseBody.create("oops", MediaType.get("text/plain")));

        TestObserver<Object> result = adapt(false, true, true, failed, used).test();
        // With both result and body set, result wins: a 500 response is emitted as a Result value
        // and the stream completes without an error.
        result.assertComplete().assertValue(r -> ((Result<?>) r).response().code() == 500);

        adapt(false, false, true, failed, used).test()
                .assertError(e -> e instanceof HttpException && ((HttpException) e).code() == 500);
        // A successful response is unwrapped to its body, "body".
        adapt(false, false, true, Response.success("body"), used).test().assertValue("body");

        Response<String> ok = Response.success("plain");
        // With neither flag set, the Response object itself is emitted.
        adapt(false, false, false, ok, used).test().assertValue(ok);
        // All four adapters above were synchronous, so each subscription used execute once.
        assertEquals(Arrays.asList("execute", "execute", "execute", "execute"), used);
    }

    @Test
    public void callAdapterAsyncEnqueuesTheCall() {
        List<String> used = new ArrayList<>();
        // The async flag makes the adapter enqueue the call. The fake answers at once, so the
        // value is already there when test() returns.
        adapt(true, false, true, Response.success("async"), used).test().assertValue("async");
        assertEquals(Arrays.asList("enqueue"), used);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void callAdapterFirstReturnTypeFlagWinsAndTheSchedulerCoversIt() {
        Call<String> call = call(Response.success("x"), new ArrayList<>());
        // With all four return-type flags set, Flowable wins. Each following line clears one more
        // flag, which shows the checks run in the order Flowable, Single, Maybe, Completable, with
        // Observable as the fallback.
        assertTrue(new RxCallAdapter<String>(String.class, null, false, false, true, true, true, true, true).adapt(call) instanceof Flowable);
        assertTrue(new RxCallAdapter<String>(String.class, null, false, false, true, false, true, true, true).adapt(call) instanceof Single);
        assertTrue(new RxCallAdapter<String>(String.class, null, false, false, true, false, false, true, true).adapt(call) instanceof Maybe);
        assertTrue(new RxCallAdapter<String>(String.class, null, false, false, true, false, false, false, true).adapt(call) instanceof Completable);
        assertTrue(new RxCallAdapter<String>(String.class, null, false, false, true, false, false, false, false).adapt(call) instanceof Observable);

        TestScheduler scheduler = new TestScheduler();
        // Given a scheduler, the adapter subscribes on it. The subscription sits queued on the
        // TestScheduler, so no value arrives until triggerActions runs it.
        TestObserver<String> single = ((Single<String>) new RxCallAdapter<String>(String.class, scheduler,
                false, false, true, false, true, false, false).adapt(call)).test();
        single.assertNoValues();
        scheduler.triggerActions();
        single.assertValue("x");
    }
}
