package unnamed;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * A sequence which returns the results of applying the given [transformer] function to the values
 * in the underlying [sequence]
 */
public final class TransformingSequence<T, R> implements ValueSequence<R> {
    @NotNull
    public final ValueSequence<T> sequence;
    @NotNull
    public final Mapper<T, R> transformer;

    public TransformingSequence(
            @NotNull ValueSequence<? extends T> sequence, @NotNull Mapper<? super T, ? extends R> transformer) {
        NullChecks.checkParameterNotNull(sequence, "sequence");
        NullChecks.checkParameterNotNull(transformer, "transformer");
        // The casts are unchecked. They hold because the source is only read and the mapper only
        // takes T and yields R.
        this.sequence = (ValueSequence<T>) sequence;
        this.transformer = (Mapper<T, R>) transformer;
    }

    public static final ValueSequence getSequence(TransformingSequence instance) {
        return instance.sequence;
    }

    public static final Mapper getTransformer(TransformingSequence instance) {
        return instance.transformer;
    }

    @NotNull
    public final <E> ValueSequence<E> flatten(
            @NotNull Mapper<? super R, ? extends Iterator<? extends E>> iterator) {
        NullChecks.checkParameterNotNull(iterator, "iterator");
        // Fuses mapping and flattening by passing the original source and mapper, rather than
        // wrapping this sequence.
        return new FlattenedSequence<>(sequence, transformer, iterator);
    }

    @NotNull
    @Override
    public Iterator<R> iterator() {
        // Lazy: each next() maps one element on demand, and nothing is cached. Every iterator()
        // call starts over from a fresh source iterator.
        final class TransformingIterator implements Iterator<R>, ReadOnlyMarker {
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
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return new TransformingIterator();
    }
}
