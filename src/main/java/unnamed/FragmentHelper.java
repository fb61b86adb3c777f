/*
 * Wraps single add and replace fragment transactions and silently ignores null arguments instead
 * of throwing.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment transactions used by the screens that host a single fragment.
 */
public final class FragmentHelper {

    private FragmentHelper() {
    }

    /**
     * Adds the fragment into the container unless it is already added. The commit allows state
     * loss, so it may run after onSaveInstanceState.
     */
    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId) {
        // Skipping a fragment that is already added avoids the FragmentManager's rejection of a
        // second add of the same instance, so repeated calls are harmless.
        if (manager == null || fragment == null || fragment.isAdded()) {
            return;
        }
        manager.beginTransaction()
                .add(containerId, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Replaces whatever the container holds with the fragment.
     */
    public static void replaceFragment(FragmentManager manager, Fragment fragment, int containerId) {
        if (manager == null || fragment == null) {
            return;
        }
        // replace removes every fragment currently in containerId before adding this one. Nothing
        // is put on the back stack, so Back does not bring the old fragment back.
        manager.beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }
}
