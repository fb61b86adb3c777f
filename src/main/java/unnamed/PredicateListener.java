/*
 * Callback interface that answers start, resume and cancel decisions for a given Disposable.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

public interface PredicateListener {
    boolean shouldStart(Disposable disposable);
    boolean shouldResume(Disposable disposable);
    boolean shouldCancel(Disposable disposable);
}
