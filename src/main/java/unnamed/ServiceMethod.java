package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

/**
 * 根据接口方法创建服务方法，返回类型不能含类型变量或通配符，也不能为 void
 */
public abstract class ServiceMethod<T> {
    /**
     * The request factory is built before the return type checks, so its errors are thrown first.
     * Type variables or wildcards are rejected before void.
     */
    public static <T> ServiceMethod<T> create(Retrofit retrofit, Method method) {
        RequestFactory requestFactory = RequestFactory.b(retrofit, method);

        Type returnType = method.getGenericReturnType();
        if (retrofit2.b.j(returnType)) {
            throw retrofit2.b.m(method,
                    "Method return type must not include a type variable or wildcard: %s", returnType);
        }
        // Compares only the primitive void.class; a boxed Void return type does not match here.
        if (returnType == void.class) {
            throw retrofit2.b.m(method, "Service methods cannot return void.");
        }

        return retrofit2.a.f(retrofit, method, requestFactory);
    }

    @Nullable
    public abstract T invoke(Object[] args);
}
