/*
 * Set difference and union that keep the receiver's iteration order and always return a new
 * LinkedHashSet. minus picks a strategy based on what the elements argument is; plus sizes the
 * result up front from the known element counts.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public class SetsKt {

    @NotNull
    public static final <T> Set<T> minus(@NotNull Set<? extends T> $this$minus, @NotNull Iterable<? extends T> elements) {
        Intrinsics.checkNotNullParameter($this$minus, "<this>");
        Intrinsics.checkNotNullParameter(elements, "elements");
        // Turns a plain Iterable into a list so that it can be asked for emptiness and membership.
        Collection other = CollectionsKt.convertToListIfNotCollection(elements);
        // Nothing to remove, so the result is a copy of the receiver as a set.
        if (other.isEmpty()) {
            return CollectionsKt.toSet($this$minus);
        }
        // When the argument is a Set, each membership test is a hash lookup, so the receiver is
        // filtered element by element in order.
        if (other instanceof Set) {
            Collection<T> collection = new LinkedHashSet<>();
            for (T element : $this$minus) {
                if (!other.contains(element)) {
                    collection.add(element);
                }
            }
            return (Set<T>)collection;
        }
        // Otherwise the receiver is copied and removeAll drops every match, including elements
        // that appear several times in the argument.
        Collection result = new LinkedHashSet($this$minus);
        result.removeAll(other);
        return (Set<T>)result;
    }

    @NotNull
    public static final <T> Set<T> plus(@NotNull Set<? extends T> $this$plus, @NotNull Iterable<? extends T> elements) {
        Intrinsics.checkNotNullParameter($this$plus, "<this>");
        Intrinsics.checkNotNullParameter(elements, "elements");
        Number size = CollectionsKt.collectionSizeOrNull(elements);
        // When the argument's size is known, capacity comes from the sum: 3 + 5 gives
        // mapCapacity(8); otherwise twice the receiver's size is used as a guess.
        Collection result = new LinkedHashSet<>(MapsKt.mapCapacity(size != null ? $this$plus.size() + size.intValue() : $this$plus.size() * 2));
        result.addAll($this$plus);
        // Receiver elements come first, then new elements in argument order; duplicates keep their
        // first position.
        CollectionsKt.addAll(result, elements);
        return (Set<T>)result;
    }
}
