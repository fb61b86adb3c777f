package unnamed;

/**
 * Runs the given action once for each subscriber and completes it when the action succeeds.
 */
public final class ActionCompletable extends gj {

    public final b1 action;

    public ActionCompletable(b1 action) {
        this.action = action;
    }

    @Override
    public void g(kj s) {
        xp d = io.reactivex.rxjava3.disposables.a.b();
        s.onSubscribe(d);
        // The action is skipped when the subscriber disposes during onSubscribe.
        if (!d.isDisposed()) {
            try {
                action.run();
            } catch (Throwable e) {
                ct.b(e);
                if (!d.isDisposed()) {
                    s.onError(e);
                } else {
                    // After disposal, the error is not delivered to s but passed to i01.p.
                    i01.p(e);
                }
                return;
            }
            if (!d.isDisposed()) {
                s.onComplete();
            }
        }
    }
}
