/*
 * Builds lazy iterators and sequences from a suspending block that yields values through
 * SequenceScope. buildIterator starts the block as an unintercepted coroutine whose receiver and
 * completion are both the YieldIterator. buildSequence defers that work until iterator() is
 * called.
 */
package unnamed;

import java.util.Iterator;

import kotlin.BuilderInference;
import kotlin.SinceKotlin;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.jetbrains.annotations.NotNull;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequenceScope;

public class SequenceBuilderKt {
    @SinceKotlin(version = "1.3")
    @NotNull
    public static final <T> Iterator<T> buildIterator(@BuilderInference @NotNull Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        YieldIterator iterator = new YieldIterator<>();
        iterator.setNextStep(IntrinsicsKt.createCoroutineUnintercepted((Function2) block, iterator, iterator));
        return iterator;
    }

    @SinceKotlin(version = "1.3")
    @NotNull
    public static final <T> Sequence<T> buildSequence(@BuilderInference @NotNull Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        return new Sequence<T>() {
            @Override
            @NotNull
            public Iterator<T> iterator() {
                // Each call starts a fresh coroutine, so the sequence can be iterated more than
                // once and reruns the block every time.
                return SequenceBuilderKt.buildIterator(block);
            }
        };
    }
}
