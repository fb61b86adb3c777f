/*
 * A thin static facade: every method forwards to the matching ListUtils2 method, so both classes
 * always agree on null and bounds handling.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

/**
 * Null-safe list helpers: a null list counts as empty and an index outside the list gives null.
 * Same rules as {@link ListUtils2}, which does the work.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static int size(Collection<?> list) {
        return ListUtils2.size(list);
    }

    public static int size(Object[] array) {
        return ListUtils2.size(array);
    }

    /**
     * Another name for size(Collection).
     */
    public static int getSize(Collection<?> list) {
        return ListUtils2.size(list);
    }

    public static boolean isEmpty(Collection<?> list) {
        return ListUtils2.isEmpty(list);
    }

    public static boolean isEmpty(Object[] array) {
        return ListUtils2.isEmpty(array);
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return ListUtils2.isNotEmpty(list);
    }

    public static boolean isNotEmpty(Object[] array) {
        return ListUtils2.isNotEmpty(array);
    }

    /**
     * getOrNull and getItem are the same call. Both give null for a null list, a negative index,
     * or an index at or past the size, for example index 3 of a three-element list.
     */
    public static <T> T getOrNull(List<T> list, int index) {
        return ListUtils2.get(list, index);
    }

    public static <T> T getItem(List<T> list, int index) {
        return ListUtils2.get(list, index);
    }

    public static <T> T getLast(List<T> list) {
        return ListUtils2.getLast(list);
    }

    /**
     * A new list holding the elements from start to end (exclusive), clamped to the list's size,
     * so subList(list, 0, 2) gives at most the first two. Null for a null list.
     */
    public static <T> List<T> subList(List<T> list, int start, int end) {
        // The result is a new list, so changing it leaves the source untouched.
        return ListUtils2.subList(list, start, end);
    }
}
