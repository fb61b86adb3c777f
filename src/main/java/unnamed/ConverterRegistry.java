/*
 * Keeps ResourceDecoder entries in named buckets and answers lookups by data and resource class,
 * walking buckets in the order held by keys. register appends to a bucket that getOrCreateList
 * creates on demand, and setPriority reorders the buckets. getConverters and getTargetTypes scan
 * every bucket in that order. Each method that reads or changes the map and list is synchronized
 * on the registry.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.bumptech.glide.load.ResourceDecoder;

/**
 * 用于存储转换器的注册表
 */
public class ConverterRegistry {
    /**
     * Bucket name to entries, kept in registration order within a bucket.
     */
    public final Map<String, List<ConverterEntry<?, ?>>> converters = new HashMap<>();

    public static class ConverterEntry<T, R> {
        public final Class<T> sourceType;
        public final Class<R> targetType;
        public final ResourceDecoder<T, R> converter;

        public ConverterEntry(@NonNull Class<T> sourceType, @NonNull Class<R> targetType, ResourceDecoder<T, R> converter) {
            this.sourceType = sourceType;
            this.targetType = targetType;
            this.converter = converter;
        }

        /**
         * Matches when the queried data class is the source type or a subtype, and the target type
         * is the requested resource class or a subtype; e.g. an InputStream-to-Bitmap entry
         * matches a FileInputStream query asking for Object.
         */
        public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
            return sourceType.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(targetType);
        }
        
        
    }

    /**
     * Bucket lookup order; getOrCreateList appends new names at the end and setPriority rewrites
     * it.
     */
    public final List<String> keys = new ArrayList<>();

    public synchronized <T,R> void register(@NonNull String key, @NonNull ResourceDecoder<T, R> converter, @NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        List<ConverterEntry<?, ?>> list = getOrCreateList(key);
        list.add(new ConverterEntry<>(dataClass, resourceClass, converter));
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public synchronized <T, R> List<ResourceDecoder<T, R>> getConverters(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        // Results follow bucket order, then registration order inside a bucket, so earlier entries
        // come first.
        List<ResourceDecoder<T, R>> unsignedConverters = new ArrayList<>();

        for (String key : keys) {
            List<ConverterEntry<?, ?>> converterEntries = converters.get(key);
            if (converterEntries == null) {
                continue;
            }

            for (ConverterEntry<?, ?> entry : converterEntries) {
                if (entry.matches(dataClass, resourceClass)) {
                    unsignedConverters.add((ResourceDecoder<T, R>) entry.converter);
                }
            }
        }

        return unsignedConverters;
    }

    @NonNull
    public final synchronized List<ConverterEntry<?, ?>> getOrCreateList(@NonNull String key) {
        if (!keys.contains(key)) {
            keys.add(key);
        }
        List<ConverterEntry<?, ?>> converterEntries = converters.get(key);

        if (converterEntries == null) {
            converterEntries = new ArrayList<ConverterEntry<?, ?>>();
            converters.put(key, converterEntries);
        }

        return converterEntries;
    }

    
    @NonNull
    public synchronized <T, R> List<Class<R>> getTargetTypes(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        List<Class<R>> result = new ArrayList<>();
        for (String key : keys) {
            List<ConverterEntry<?, ?>> converterEntries = converters.get(key);
            if (converterEntries == null) {
                continue;
            }
            for (ConverterEntry<?, ?> entry : converterEntries) {
                if (entry.matches(dataClass, resourceClass)) {
                    Class<R> keyClass = (Class<R>) entry.targetType;
                    // Each target class is listed once even when several entries produce it.
                    if (!result.contains(keyClass)) {
                        result.add(keyClass);
                    }
                }
            }
        }
        return result;
    }

    public synchronized void setPriority(@NonNull List<String> priority) {
        // Re-add the given keys in order, followed by any previous keys that are not listed.
        List<String> previousKeys = new ArrayList<>(keys);
        // Example: keys [a, b, c] with priority [c, x] become [c, x, a, b]; listed names with no
        // bucket are kept, but lookups skip them through the null check.
        keys.clear();
        for (String key : priority) {
            keys.add(key);
        }
        for (String key : previousKeys) {
            if (!priority.contains(key)) {
                keys.add(key);
            }
        }
    }
}
