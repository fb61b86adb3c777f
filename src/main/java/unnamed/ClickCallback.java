package unnamed;

import android.view.View;

/**
 * Callbacks of {@link ClickListenerAdapter}: a double tap is the primary action, a single tap the
 * secondary one.
 */
public interface ClickCallback {

    /** Two taps in quick succession. */
    void onPrimaryClick(View v);

    /** One tap, reported once no second tap has followed. */
    void onSecondaryClick(View v);
}
