/*
 * Lifecycle callback that records each activity when it is created and drops it when it is
 * destroyed; the finish methods work on a snapshot of that list. This object's lock guards the
 * list and is held by the recording callbacks and both readers.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the application's live activities, in the order they were created, so the app can close
 * them together: on logout all but the home page, on exit or after an uncaught error all of them.
 */
public class AppComponent implements Application.ActivityLifecycleCallbacks {

    public final Application application;
    public final LinkedList<Activity> activities = new LinkedList<>();

    public AppComponent(Application application) {
        this.application = application;
        // Registration happens here, so only activities created after construction are tracked.
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * A copy of the live activities, oldest first.
     */
    public synchronized List<Activity> getActivities() {
        // A copy lets callers finish activities while destruction callbacks change the list,
        // without a ConcurrentModificationException.
        return new ArrayList<>(activities);
    }

    public synchronized Activity getTopActivity() {
        // The newest created activity still alive, which need not be the one on screen.
        return activities.isEmpty() ? null : activities.getLast();
    }

    /**
     * Finishes every live activity that is not of the given class (subclasses of it stay too).
     */
    public void finishAllExcept(Class<? extends Activity> keep) {
        for (Activity activity : getActivities()) {
            // A null keep matches nothing, which is how finishAll finishes every activity.
            if (keep != null && keep.isInstance(activity)) {
                continue;
            }
            // Skips activities that are already finishing, so finish is not requested twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishAll() {
        finishAllExcept(null);
    }

    /**
     * Leaves the app: every activity is finished.
     */
    public void exit() {
        finishAll();
    }

    /**
     * After an uncaught error on the main thread the screens may be in any state, so all are
     * closed.
     */
    public void onError() {
        finishAll();
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
