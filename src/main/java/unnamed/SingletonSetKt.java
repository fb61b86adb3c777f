/*
 * Returns the immutable one-element set from Collections.singleton; a null element is accepted.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public class SingletonSetKt {

    @NotNull
    public static final <T> Set<T> singletonSet(T element) {
        Set set = Collections.singleton(element);
        Intrinsics.checkNotNullExpressionValue(set, "singleton(element)");
        return set;
    }


}
