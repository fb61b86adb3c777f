/*
 * Retrofit call adapter factory that lets API methods return ReactiveSingle or RxSingle: it
 * rewrites the declared type as a Single of the same element, asks the factories after it for an
 * adapter, and wraps the Single that adapter builds. A factory that handles Single must be
 * registered after this one.
 */
package unnamed;

import androidx.annotation.Nullable;

import io.reactivex.rxjava3.core.Single;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Adapts the ReactiveSingle and RxSingle return types of WaterAffairsApi: it asks the next
 * factory (RxJava3CallAdapterFactory) for the matching Single&lt;X&gt; and wraps what it gives.
 */
public final class ApiCallAdapterFactory extends CallAdapter.Factory {

    @Nullable
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        final Class<?> rawType = getRawType(returnType);
        // Returning null tells Retrofit this factory does not handle the type, so Retrofit moves
        // on to the next factory.
        if (rawType != ReactiveSingle.class && rawType != RxSingle.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException(rawType.getSimpleName() + " return type must be parameterized as "
                    + rawType.getSimpleName() + "<Foo> or " + rawType.getSimpleName() + "<? extends Foo>");
        }
        // Resolves a wildcard to its bound, so RxSingle<? extends Foo> is treated as Single<Foo>.
        final Type innerType = getParameterUpperBound(0, (ParameterizedType) returnType);
        final Type singleType = new SingleType(innerType);
        @SuppressWarnings("unchecked")
        final CallAdapter<Object, Object> delegate =
                (CallAdapter<Object, Object>) retrofit.nextCallAdapter(this, singleType, annotations);
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                // The delegate's response type tells Retrofit's converter what to parse the body
                // into.
                return delegate.responseType();
            }

            @SuppressWarnings("unchecked")
            @Override
            public Object adapt(Call<Object> call) {
                Single<Object> single = (Single<Object>) delegate.adapt(call);
                // The delegate was asked for a Single, so this cast holds when the next factory
                // returns a Single for that type.
                return rawType == RxSingle.class ? RxSingle.wrap(single) : ReactiveSingle.wrap(single);
            }
        };
    }

    /**
     * Single&lt;innerType&gt;.
     */
    static final class SingleType implements ParameterizedType {
        /**
         * Holds the element type; Retrofit reads it through the accessors below.
         */
        final Type argument;

        SingleType(Type argument) {
            this.argument = argument;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{argument};
        }

        @Override
        public Type getRawType() {
            return Single.class;
        }

        @Nullable
        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public String toString() {
            return "io.reactivex.rxjava3.core.Single<" + argument.getTypeName() + ">";
        }
    }
}
