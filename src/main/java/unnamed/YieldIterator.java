/*
 * Drives a suspended producer block by pulling from it. The state field records what is pending: a
 * single value, an inner iterator, nothing yet, the end, or a failure. hasNext resumes the block
 * through nextStep until yield or yieldAll suspends it, or until resumeWith marks it done; next
 * then hands out the stored value or the inner iterator's next item. nextStep must hold the
 * block's first continuation before the first hasNext, since resuming reads it without a null
 * check.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.SequenceScope;

import org.jetbrains.annotations.NotNull;

/**
 * The iterator that {@link SequenceBuilderKt#buildIterator} returns: it is the scope the block
 * yields into and the continuation the block completes on. Each hasNext runs the block up to its
 * next yield; a yield stores the value (or an iterator of values) and suspends the block.
 */
public final class YieldIterator<T> extends SequenceScope<T>
        implements Iterator<T>, Continuation<Unit>, KMappedMarker {
    public static final int STATE_NOT_READY = 0;
    public static final int STATE_MANY_NOT_READY = 1;
    public static final int STATE_MANY_READY = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_DONE = 4;
    public static final int STATE_FAILED = 5;

    /**
     * Starts NOT_READY, so the first hasNext or next resumes the block.
     */
    public int state = STATE_NOT_READY;
    public T nextValue;
    public Iterator<? extends T> nextIterator;
    /**
     * Set at each suspension and cleared just before resuming, so this iterator cannot resume a
     * step twice.
     */
    public Continuation<? super Unit> nextStep;

    public Continuation<? super Unit> getNextStep() {
        return nextStep;
    }

    public void setNextStep(Continuation<? super Unit> nextStep) {
        this.nextStep = nextStep;
    }

    @Override
    public boolean hasNext() {
        while (true) {
            switch (state) {
                case STATE_NOT_READY:
                    // Nothing is buffered, so control leaves the switch and the block is resumed.
                    break;
                case STATE_MANY_NOT_READY:
                    if (nextIterator.hasNext()) {
                        state = STATE_MANY_READY;
                        return true;
                    }
                    // The inner iterator is used up: it is dropped, and the block resumes after
                    // its yieldAll.
                    nextIterator = null;
                    break;
                case STATE_DONE:
                    return false;
                case STATE_READY:
                case STATE_MANY_READY:
                    return true;
                default:
                    throw exceptionalState();
            }
            // Runs the block to its next yield or to its end; a throw leaves the iterator failed.
            state = STATE_FAILED;
            Continuation<? super Unit> step = nextStep;
            nextStep = null;
            // resumeWith runs on this thread until the block suspends in yield or yieldAll, which
            // set a new state, or until it finishes, which calls this iterator's resumeWith and
            // sets DONE. The loop then reads the state again.
            step.resumeWith(Unit.INSTANCE);
        }
    }

    @Override
    public T next() {
        switch (state) {
            case STATE_NOT_READY:
            case STATE_MANY_NOT_READY:
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                // Once hasNext has filled a value, the recursive call lands in READY or MANY_READY
                // and returns it.
                return next();
            case STATE_MANY_READY:
                state = STATE_MANY_NOT_READY;
                // Going back to MANY_NOT_READY makes the next hasNext ask the inner iterator
                // again. For example, yieldAll over [1, 2] gives 1, then 2; the third hasNext
                // finds the inner iterator empty and resumes the block.
                return nextIterator.next();
            case STATE_READY:
                state = STATE_NOT_READY;
                T result = nextValue;
                // Cleared so the iterator does not keep the handed-out value reachable.
                nextValue = null;
                return result;
            default:
                throw exceptionalState();
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * Picks the exception for a state that nothing can be read from: NoSuchElementException after
     * the end, IllegalStateException after a failure or for any other state value.
     */
    public RuntimeException exceptionalState() {
        if (state == STATE_DONE) {
            return new NoSuchElementException();
        } else if (state == STATE_FAILED) {
            return new IllegalStateException("Iterator has failed.");
        }
        return new IllegalStateException("Unexpected state of the iterator: " + state);
    }

    @Override
    public Object yield(T value, @NotNull Continuation<? super Unit> continuation) {
        nextValue = value;
        state = STATE_READY;
        nextStep = continuation;
        // Returning COROUTINE_SUSPENDED stops the block here, so the resumeWith call in hasNext
        // returns to its loop.
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

    @Override
    public Object yieldAll(@NotNull Iterator<? extends T> iterator, @NotNull Continuation<? super Unit> continuation) {
        if (!iterator.hasNext()) {
            // An empty iterator does not suspend: returning Unit lets the block run straight on to
            // its next yield.
            return Unit.INSTANCE;
        }
        nextIterator = iterator;
        // MANY_READY is set directly, because the iterator's hasNext was checked just above.
        state = STATE_MANY_READY;
        nextStep = continuation;
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

    /** The block has finished: a failure is thrown on to the caller of hasNext. */
    @Override
    public void resumeWith(@NotNull Object result) {
        // A failed result rethrows the block's exception out of resumeWith and hasNext, which
        // leaves the state at the FAILED that hasNext set before resuming.
        ResultKt.throwOnFailure(result);
        state = STATE_DONE;
    }

    @NotNull
    @Override
    public CoroutineContext getContext() {
        // There is no dispatcher or other context element, so the block runs on the thread that
        // calls hasNext.
        return EmptyCoroutineContext.INSTANCE;
    }
}
