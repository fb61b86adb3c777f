package unnamed;

import java.util.Iterator;

import kotlin.BuilderInference;
import kotlin.SinceKotlin;
import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;

import org.jetbrains.annotations.NotNull;

public class SequenceBuilderKt {
    @SinceKotlin(version = "1.3")
    @NotNull
    public static final <T> Iterator<T> buildIterator(@BuilderInference @NotNull TwoArgFunction<? super YieldScope<? super T>, ? super SuspendContinuation<? super KotlinUnit>, ? extends Object> block) {
        ParamChecks.checkNotNull(block, "block");
        // The iterator serves as both the yield scope and the completion continuation. The
        // coroutine is created unstarted and first runs when the iterator is first advanced.
        YieldIterator iterator = new YieldIterator<>();
        iterator.setNextStep(IntrinsicsKt__IntrinsicsJvmKt.createCoroutineUnintercepted(block, iterator, iterator));
        return iterator;
    }

    @SinceKotlin(version = "1.3")
    @NotNull
    public static final <T> IterableSequence<T> buildSequence(@BuilderInference @NotNull TwoArgFunction<? super YieldScope<? super T>, ? super SuspendContinuation<? super KotlinUnit>, ? extends Object> block) {
        ParamChecks.checkNotNull(block, "block");
        return new IterableSequence<T>() {
            @Override
            @NotNull
            public Iterator<T> iterator() {
                // Each iterator() call starts the block afresh, so the sequence can be iterated
                // more than once.
                return SequenceBuilderKt.buildIterator(block);
            }
        };
    }
}
