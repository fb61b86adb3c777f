package unnamed;

import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.PublishedApi;
import kotlin.jvm.JvmName;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public class MapExtensionsKt {

    /**
     * Returns the value for the given key. A {@link MapWithDefault} answers with its implicit default;
     * any other map throws {@link NoSuchElementException} when the key is missing.
     */
    @PublishedApi
    @JvmName(name = "getOrImplicitDefaultNullable")
    public static final <K, V> V getOrImplicitDefaultNullable(@NotNull Map<K, ? extends V> $this$getOrImplicitDefault, K key) {
        // A null map fails at once here, before any lookup.
        Intrinsics.checkNotNullParameter($this$getOrImplicitDefault, "<this>");
        if ($this$getOrImplicitDefault instanceof MapWithDefault) {
            return (V) ((MapWithDefault) $this$getOrImplicitDefault).getOrImplicitDefault(key);
        } else {
            V value = $this$getOrImplicitDefault.get(key);
            // A null value counts as missing only when the key is absent. A key mapped to null
            // returns null.
            if (value == null && !$this$getOrImplicitDefault.containsKey(key)) {
                throw new NoSuchElementException("Key " + key + " is missing in the map.");
            } else {
                return value;
            }
        }
    }

}
