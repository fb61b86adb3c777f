/*
 * Maps a Kotlin sequence lazily: nothing is transformed until the iterator is used, and each next
 * call applies the transformer to exactly one source element. Each call to iterator starts a new
 * pass over the underlying sequence. flatten passes both the source and the transformer to a
 * flattening sequence, so mapping and flattening happen in one pass.
 */
package unnamed;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.FlatteningSequence;
import kotlin.sequences.Sequence;

/**
 * A sequence which returns the results of applying the given [transformer] function to the values
 * in the underlying [sequence]
 */
public final class TransformingSequence<T, R> implements Sequence<R> {
    @NotNull
    public final Sequence<T> sequence;
    @NotNull
    public final Function1<T, R> transformer;

    public TransformingSequence(
            @NotNull Sequence<? extends T> sequence, @NotNull Function1<? super T, ? extends R> transformer) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        Intrinsics.checkNotNullParameter(transformer, "transformer");
        // The casts only narrow the wildcard types; the checkNotNullParameter calls above throw on
        // a null argument.
        this.sequence = (Sequence<T>) sequence;
        this.transformer = (Function1<T, R>) transformer;
    }

    public static final Sequence getSequence(TransformingSequence instance) {
        return instance.sequence;
    }

    public static final Function1 getTransformer(TransformingSequence instance) {
        return instance.transformer;
    }

    @NotNull
    public final <E> Sequence<E> flatten(
            @NotNull Function1<? super R, ? extends Iterator<? extends E>> iterator) {
        Intrinsics.checkNotNullParameter(iterator, "iterator");
        // Passes the underlying sequence, not this one, so each element is mapped and then
        // expanded by the iterator function in a single pass.
        return new FlatteningSequence<>(sequence, transformer, iterator);
    }

    @NotNull
    @Override
    public Iterator<R> iterator() {
        final class TransformingIterator implements Iterator<R>, KMappedMarker {
            @NotNull public final Iterator<T> source = getSequence(TransformingSequence.this).iterator();

            @Override
            public boolean hasNext() {
                return source.hasNext();
            }

            @Override
            public R next() {
                return (R) getTransformer(TransformingSequence.this).invoke(source.next());
            }

            @Override
            public void remove() {
                // The sequence is read-only, so removal always throws.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return new TransformingIterator();
    }
}
