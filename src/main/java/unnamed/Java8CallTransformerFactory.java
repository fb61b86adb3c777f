/*
 * Passes call adaptation to one of Retrofit's own default call adapter factories, picked once when
 * INSTANCE is created and reused for every service method.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * The call adapter factory for CompletableFuture return types that Retrofit adds by default where
 * Java 8 types are there. Retrofit's own class is not public, so this takes it from a Retrofit's
 * defaults (the one before the last) and delegates to it; where Retrofit has none, it adapts
 * nothing.
 */
public final class Java8CallTransformerFactory extends CallAdapter.Factory {

    public static final Java8CallTransformerFactory INSTANCE = new Java8CallTransformerFactory();

    private final CallAdapter.Factory delegate;

    private Java8CallTransformerFactory() {
        // This Retrofit exists only to read its default call adapter list; build() requires a base
        // URL.
        List<CallAdapter.Factory> defaults = new Retrofit.Builder().baseUrl("http://localhost/").build().callAdapterFactories();
        delegate = defaults.size() >= 2 ? defaults.get(defaults.size() - 2) : null;
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // A null result lets Retrofit try its next adapter factory.
        return delegate == null ? null : delegate.get(returnType, annotations, retrofit);
    }
}
