package unnamed;

import java.util.Map;

/**
 * A map that answers a missing key with a value of its own instead of failing, as
 * {@link MapExtensionsKt#getOrImplicitDefaultNullable} reads it (Kotlin's own interface of that
 * name is not visible from Java).
 */
public interface MapWithDefault<K, V> extends Map<K, V> {

    /** The value for key, or the map's default when key is missing. */
    V getOrImplicitDefault(K key);
}
