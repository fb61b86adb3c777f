/*
 * Application base class that publishes itself as a static instance, creates an AppComponent, and
 * tracks whether the process is in the foreground. registerLifecycleObserver attaches one observer
 * to the process lifecycle. On ON_START or ON_STOP, that observer updates foreground and posts a
 * callback for each registered AppStateListener to the main thread. addListener and removeListener
 * lock the same list, so changes from any thread do not clash with the iteration in the observer.
 * It also supplies the loading dialog used by the base activity and fragment.
 */
package glong.libs.base;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.Iterator;
import java.util.LinkedList;

import unnamed.AppComponent;

public class GLongBaseApplication extends Application {

    public static GLongBaseApplication instance;
    public AppComponent component;
    /**
     * Starts true, so isInForeground reports true before the first lifecycle event arrives.
     */
    public boolean foreground = true;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final LinkedList<AppStateListener> listeners = new LinkedList<>();
    public LifecycleEventObserver lifecycleObserver;

    public static GLongBaseApplication getInstance() {
        return instance;
    }

    public final Handler getHandler() {
        return this.mainHandler;
    }

    public final boolean isInForeground() {
        return this.foreground;
    }

    public final AppComponent getComponent() {
        return this.component;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate and the component, so code running during startup can already
        // reach getInstance.
        instance = this;
        super.onCreate();
        this.component = new AppComponent(this);
        this.registerLifecycleObserver();
    }

    public final void registerLifecycleObserver() {
        // Guard makes the call idempotent, so one observer is ever added to the process lifecycle.
        if (this.lifecycleObserver != null) return;
        this.lifecycleObserver = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (Lifecycle.Event.ON_START == event) foreground = true;
                else {
                    // Events other than ON_START and ON_STOP change nothing and notify no one.
                    if (Lifecycle.Event.ON_STOP != event) {
                        return;
                    }

                    foreground = false;
                }

                synchronized (listeners) {
                    Iterator<AppStateListener> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        final AppStateListener listener = iterator.next();
                        // Each listener gets its own post. dispatch reads foreground when it runs,
                        // not when it was posted, so an ON_STOP followed quickly by ON_START can
                        // deliver true to listeners twice.
                        mainHandler.post(() -> {
                            this.dispatch(listener);
                        });
                    }
                }

            }

            private void dispatch(AppStateListener listener) {
                listener.onForegroundChanged(foreground);
            }
        };
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this.lifecycleObserver);
    }

    /**
     * Returns a non-cancelable ProgressDialog without showing it; callers show it, and a null
     * activity yields null.
     */
    public Dialog createLoadingDialog(Activity activity) {
        if (null == activity) return null;
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        return dialog;
    }

    public void addListener(AppStateListener listener) {
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(AppStateListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    public interface AppStateListener {
        void onForegroundChanged(boolean foreground);
    }
}
