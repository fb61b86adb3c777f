/*
 * Reports whether the current thread owns the main looper, and creates event posters bound to the
 * main looper for a given bus.
 */
package unnamed;

import android.os.Looper;

public class AndroidSchedulerProvider implements MainThreadBridge {

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public ValueConsumer createPoster(EventBusHelper bus) {
        return new EventPoster(bus, Looper.getMainLooper(), 10);
    }
}
