/*
 * A first click only schedules a delayed single-tap runnable on a main-thread Handler. A second
 * click that arrives while that runnable is still pending cancels it and reports the double tap
 * instead. pendingSingle is the only state, and whichever outcome happens clears it, so a third
 * click starts a new cycle.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Click listener that tells a double tap (two clicks within the double-tap timeout) from a single
 * one: {@link ClickCallback#onPrimaryClick} for the double tap, {@link ClickCallback#onSecondaryClick}
 * for a single tap once the timeout has passed without a second one.
 */
public class ClickListenerAdapter implements View.OnClickListener {

    private final ClickCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingSingle;

    public ClickListenerAdapter(ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(final View v) {
        if (pendingSingle != null) {
            handler.removeCallbacks(pendingSingle);
            pendingSingle = null;
            if (callback != null) {
                callback.onPrimaryClick(v);
            }
            return;
        }
        pendingSingle = new Runnable() {
            @Override
            public void run() {
                pendingSingle = null;
                if (callback != null) {
                    callback.onSecondaryClick(v);
                }
            }
        };
        // The delay is the platform double-tap timeout, so a second click that comes later than
        // that counts as a new single tap.
        handler.postDelayed(pendingSingle, ViewConfiguration.getDoubleTapTimeout());
    }
}
