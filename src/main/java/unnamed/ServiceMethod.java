/*
 * Turns an interface method into a callable service method by delegating to Retrofit's own,
 * package-private annotation parsing through reflection. create parses the request annotations,
 * checks that the generic return type holds no type variable or wildcard and is not void, and only
 * then builds the HTTP service method. The returned object forwards each invoke call to the
 * Retrofit delegate held for that method. Reflection failures become IllegalStateException, while
 * exceptions thrown inside Retrofit reach the caller unwrapped.
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

import javax.annotation.Nullable;

import retrofit2.Retrofit;

/**
 * 根据接口方法创建服务方法，返回类型不能含类型变量或通配符，也不能为 void
 */
public abstract class ServiceMethod<T> {
    /**
     * Request annotations are parsed first, so their errors surface before the return type is
     * checked.
     */
    public static <T> ServiceMethod<T> create(Retrofit retrofit, Method method) {
        Object requestFactory = parseRequestFactory(retrofit, method);

        Type returnType = method.getGenericReturnType();
        if (hasUnresolvableType(returnType)) {
            throw methodError(method,
                    "Method return type must not include a type variable or wildcard: %s", returnType);
        }
        if (returnType == void.class) {
            throw methodError(method, "Service methods cannot return void.");
        }

        return parseHttpServiceMethod(retrofit, method, requestFactory);
    }

    // Retrofit's RequestFactory and HttpServiceMethod are package-private: they are reached by
    // reflection, so the parsing and the calls are Retrofit's own.

    static Object parseRequestFactory(Retrofit retrofit, Method method) {
        // Calls the static parse method reflectively and returns Retrofit's request factory as an
        // opaque object.
        try {
            Method parse = Class.forName("retrofit2.RequestFactory")
                    .getDeclaredMethod("parseAnnotations", Retrofit.class, Method.class);
            parse.setAccessible(true);
            return parse.invoke(null, retrofit, method);
        } catch (InvocationTargetException e) {
            // The wrapped cause is unwrapped so Retrofit's own validation errors reach the caller
            // as thrown.
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> ServiceMethod<T> parseHttpServiceMethod(Retrofit retrofit, Method method, Object requestFactory) {
        try {
            Class<?> requestFactoryClass = Class.forName("retrofit2.RequestFactory");
            Method parse = Class.forName("retrofit2.HttpServiceMethod")
                    .getDeclaredMethod("parseAnnotations", Retrofit.class, Method.class, requestFactoryClass);
            parse.setAccessible(true);
            // The delegate is built once per method and captured by the returned object, so later
            // calls skip parsing.
            final Object delegate = parse.invoke(null, retrofit, method, requestFactory);
            final Method invoke = Class.forName("retrofit2.ServiceMethod")
                    .getDeclaredMethod("invoke", Object[].class);
            invoke.setAccessible(true);
            // The reflective invoke handle is looked up once and reused for every call.
            return new ServiceMethod<T>() {
                @SuppressWarnings("unchecked")
                @Nullable
                @Override
                public T invoke(Object[] args) {
                    try {
                        // Casting the array to Object makes it a single argument rather than
                        // spreading it as varargs.
                        return (T) invoke.invoke(delegate, (Object) args);
                    } catch (InvocationTargetException e) {
                        throw rethrow(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            };
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns runtime exceptions so callers can write throw rethrow(...), throws errors directly,
     * and wraps checked causes in a RuntimeException.
     */
    static RuntimeException rethrow(Throwable cause) {
        if (cause instanceof RuntimeException) return (RuntimeException) cause;
        if (cause instanceof Error) throw (Error) cause;
        return new RuntimeException(cause);
    }

    /**
     * Formats the message, then appends the declaring class's simple name and the method name.
     */
    static RuntimeException methodError(Method method, String message, Object... args) {
        message = String.format(message, args);
        return new IllegalArgumentException(message
                + "\n    for method "
                + method.getDeclaringClass().getSimpleName()
                + "."
                + method.getName());
    }

    /**
     * Recursively walks a type: List<String> gives false, while List<? extends Foo> and T[] both
     * give true because a wildcard or type variable is found.
     */
    static boolean hasUnresolvableType(@Nullable Type type) {
        if (type instanceof Class<?>) {
            return false;
        }
        if (type instanceof ParameterizedType) {
            for (Type typeArgument : ((ParameterizedType) type).getActualTypeArguments()) {
                if (hasUnresolvableType(typeArgument)) {
                    return true;
                }
            }
            return false;
        }
        if (type instanceof GenericArrayType) {
            return hasUnresolvableType(((GenericArrayType) type).getGenericComponentType());
        }
        if (type instanceof TypeVariable || type instanceof WildcardType) {
            return true;
        }
        // Null and any other Type implementation are rejected with IllegalArgumentException.
        String className = type == null ? "null" : type.getClass().getName();
        throw new IllegalArgumentException("Expected a Class, ParameterizedType, or "
                + "GenericArrayType, but <" + type + "> is of type " + className);
    }

    @Nullable
    public abstract T invoke(Object[] args);
}
