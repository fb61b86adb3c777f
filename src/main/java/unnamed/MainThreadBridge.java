/*
 * Lets EventBusHelper test for the main thread and get a poster that delivers events onto it.
 */
package unnamed;

/**
 * How EventBusHelper reaches the main thread: whether the caller is on it, and a poster that
 * delivers events there (AndroidSchedulerProvider on Android).
 */
public interface MainThreadBridge {

    boolean isMainThread();

    ValueConsumer createPoster(EventBusHelper bus);
}
