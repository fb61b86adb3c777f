/*
 * Wraps one CallAdapter.Factory taken from a throwaway Retrofit instance and forwards every get
 * call to it unchanged.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * The call adapter factory that Retrofit adds last by default: it adapts Call&lt;T&gt; and, with an
 * executor, runs enqueue callbacks on it. Retrofit's own class for this is not public, so this
 * takes it from a Retrofit built with the same executor and delegates to it.
 */
public final class ExecutorCallTransformerFactory extends CallAdapter.Factory {

    private final CallAdapter.Factory delegate;

    public ExecutorCallTransformerFactory(@Nullable Executor callbackExecutor) {
        // build requires a base URL, but the throwaway instance never sends a request, so the
        // value is never used.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl("http://localhost/");
        // With a null executor the builder keeps its own default, and the delegate takes whatever
        // Retrofit picks then.
        if (callbackExecutor != null) {
            builder.callbackExecutor(callbackExecutor);
        }
        // With no factories added, the list holds Retrofit's defaults only, this one last.
        List<CallAdapter.Factory> defaults = builder.build().callAdapterFactories();
        delegate = defaults.get(defaults.size() - 1);
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // The retrofit passed in is the caller's own instance rather than the throwaway, so
        // adapters are built against the real configuration.
        return delegate.get(returnType, annotations, retrofit);
    }
}
