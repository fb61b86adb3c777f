/*
 * Gives null-tolerant size, emptiness, indexed access, removal, appending, slicing and sorting for
 * lists, arrays and maps. Most methods are aliases that lead into a few core methods (size,
 * isEmpty, get). A change to bounds handling belongs in those core methods, and every alias
 * follows it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Null-safe list and array helpers. A null list counts as empty, and an index outside the list
 * gives null instead of throwing, so adapters can call these with positions that may be stale.
 */
public final class ListUtils2 {

    /** setSortType: leave the order as it is. */
    public static final int SORT_NONE = 0;
    /** setSortType: natural order, smallest first. */
    public static final int SORT_ASCENDING = 1;
    /** setSortType: natural order, largest first. */
    public static final int SORT_DESCENDING = 2;

    private ListUtils2() {
    }

    // =================================================================================
    //  size
    // =================================================================================

    public static int size(Collection<?> list) {
        // A null collection counts as size 0, which isValidIndex and every size alias rely on.
        return list == null ? 0 : list.size();
    }

    public static int size(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static int size(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    /**
     * sizeOf, getSize and length all return exactly size(...).
     */
    public static int sizeOf(Collection<?> list) {
        return size(list);
    }

    public static int sizeOf(Object[] array) {
        return size(array);
    }

    public static int getSize(Collection<?> list) {
        return size(list);
    }

    public static int getSize(Object[] array) {
        return size(array);
    }

    public static int length(Collection<?> list) {
        return size(list);
    }

    public static int length(Object[] array) {
        return size(array);
    }

    // =================================================================================
    //  empty checks
    // =================================================================================

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    /**
     * True when list is not null and 0 <= index < size.
     */
    public static boolean isValidIndex(Collection<?> list, int index) {
        // Because size(null) is 0, every index is invalid for a null list. For example, index 2 of
        // a list of size 2 is false.
        return index >= 0 && index < size(list);
    }

    public static boolean isValidIndex(Object[] array, int index) {
        return index >= 0 && index < size(array);
    }

    // =================================================================================
    //  element access (null when the list is null or the index is out of range)
    // =================================================================================

    public static <T> T get(List<T> list, int index) {
        // The three checks run before list.get, so it never throws IndexOutOfBoundsException. A
        // null element stored at a valid index also comes back as null, so a null result alone
        // cannot tell the two cases apart.
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static <T> T get(T[] array, int index) {
        if (array == null || index < 0 || index >= array.length) {
            return null;
        }
        return array[index];
    }

    /**
     * getItem, getOrNull, getItemAt, getAt and getArrayItem all pass straight to get, with the
     * same rules.
     */
    public static <T> T getItem(List<T> list, int index) {
        return get(list, index);
    }

    public static <T> T getItem(T[] array, int index) {
        return get(array, index);
    }

    public static <T> T getOrNull(List<T> list, int index) {
        return get(list, index);
    }

    public static <T> T getOrNull(T[] array, int index) {
        return get(array, index);
    }

    public static <T> T getItemAt(List<T> list, int index) {
        return get(list, index);
    }

    public static <T> T getItemAt(T[] array, int index) {
        return get(array, index);
    }

    public static <T> T getAt(List<T> list, int index) {
        return get(list, index);
    }

    public static <T> T getAt(T[] array, int index) {
        return get(array, index);
    }

    public static <T> T getArrayItem(T[] array, int index) {
        return get(array, index);
    }

    public static <T> T getArrayItem(List<T> list, int index) {
        return get(list, index);
    }

    /**
     * The file url at index of a list of urls, or null when there is none.
     */
    public static String resolveFileUrl(List<String> fileUrls, int index) {
        // Nothing about the strings is checked; this is plain bounded access.
        return get(fileUrls, index);
    }

    public static String resolveFileUrl(String[] fileUrls, int index) {
        return get(fileUrls, index);
    }

    /**
     * The last element, or null for a null or empty list.
     */
    public static <T> T getLast(List<T> list) {
        // isEmpty keeps size() - 1 from being -1.
        return isEmpty(list) ? null : list.get(list.size() - 1);
    }

    public static <T> T getLast(T[] array) {
        return isEmpty(array) ? null : array[array.length - 1];
    }

    // =================================================================================
    //  changes
    // =================================================================================

    /**
     * Removes the element at index when the index is valid and returns it; otherwise returns null
     * and leaves the list unchanged.
     */
    public static <T> T remove(List<T> list, int index) {
        // index is an int, so list.remove removes by position, even on a List<Integer>. The list
        // must support removal.
        if (!isValidIndex(list, index)) {
            return null;
        }
        return list.remove(index);
    }

    /**
     * Adds every element of items to list and returns list. A null list is replaced by a new
     * ArrayList, so callers assign the result back.
     */
    public static <T> List<T> appendAll(List<T> list, Collection<? extends T> items) {
        // A non-null list passed in is changed in place, with items added after its existing
        // elements.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (items != null) {
            list.addAll(items);
        }
        return list;
    }

    /**
     * Same as appendAll: the first list grows in place (or is created when null) and is returned.
     */
    public static <T> List<T> concat(List<T> list, Collection<? extends T> items) {
        return appendAll(list, items);
    }

    /**
     * The list itself, or an empty immutable list for null.
     */
    public static <T> List<T> safeList(List<T> list) {
        // The empty list returned for null rejects additions, so use it only for reading or
        // iterating.
        return list == null ? Collections.<T>emptyList() : list;
    }

    /**
     * A new list with at most the elements from start (inclusive) to end (exclusive), clamped to
     * the list's size. Null for a null list.
     */
    public static <T> List<T> subList(List<T> list, int start, int end) {
        if (list == null) {
            return null;
        }
        // Example: for size 5, start -1 and end 3 give from 0 and to 3, so three elements. Start 4
        // and end 2 give from >= to, so an empty list.
        int from = Math.max(0, start);
        int to = Math.min(end, list.size());
        if (from >= to) {
            return new ArrayList<>();
        }
        // Copying the subList view makes the result independent, so later changes to either list
        // do not affect the other.
        return new ArrayList<>(list.subList(from, to));
    }

    /**
     * Sorts the list in place: {@link #SORT_ASCENDING} and {@link #SORT_DESCENDING} use the
     * elements' natural order. Lists whose elements are not all Comparable, and any other sort
     * type, keep their order.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> List<T> setSortType(List<T> list, int sortType) {
        // Fewer than two elements, including a null list, means there is nothing to sort, so the
        // list comes back untouched.
        if (size(list) < 2 || (sortType != SORT_ASCENDING && sortType != SORT_DESCENDING)) {
            return list;
        }
        for (T item : list) {
            // A null element fails instanceof, so a list containing null is never sorted.
            if (!(item instanceof Comparable)) {
                return list;
            }
        }
        // A raw Comparator lets naturalOrder apply to a List<T> whose T is not declared
        // Comparable. For example, [3, 1, 2] with SORT_DESCENDING becomes [3, 2, 1].
        Comparator comparator = Comparator.naturalOrder();
        if (sortType == SORT_DESCENDING) {
            comparator = comparator.reversed();
        }
        // Integer and String elements both pass the Comparable check but throw ClassCastException
        // when compared with each other, which is caught below.
        try {
            // Sorts in place, so the list must be modifiable; the same reference is returned
            // either way.
            list.sort(comparator);
        } catch (ClassCastException ignored) {
            // mixed element types that cannot be compared with each other: keep the order
        }
        return list;
    }
}
