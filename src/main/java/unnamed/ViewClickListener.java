/*
 * Adapts ButterKnife's debouncing base class: doClick is routed to onViewClick, which does nothing
 * unless a subclass overrides one of the two.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener of the ButterKnife bindings: ButterKnife's debouncing listener (a second click in the
 * same frame is dropped). Bindings override either {@link #doClick(View)} or {@link #onViewClick(View)}.
 */
public abstract class ViewClickListener extends DebouncingOnClickListener {

    @Override
    public void doClick(View v) {
        onViewClick(v);
    }

    /** Called by the default {@link #doClick(View)}. */
    public void onViewClick(View v) {
    }
}
