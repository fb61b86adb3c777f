/*
 * Single that asks the supplier for a Throwable anew on each subscription and signals it to that
 * observer as an error, together with an empty disposable.
 */
package unnamed;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

public final class ErrorSupplierObservable<T> extends ReactiveSingle<T> {

    public final Supplier<? extends Throwable> errorSupplier;

    public ErrorSupplierObservable(Supplier<? extends Throwable> errorSupplier) {
        this.errorSupplier = errorSupplier;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        Throwable error;

        // A null from the supplier becomes an exception carrying this message. If the supplier
        // throws, that exception is emitted instead, once throwIfFatal has rethrown any fatal
        // error.
        try {
            error = ExceptionHelper.nullCheck(errorSupplier.get(), "Supplier returned a null Throwable.");
        } catch (Throwable ex) {
            error = ex;
            Exceptions.throwIfFatal(error);
        }

        EmptyDisposable.error(error, observer);
    }
}
