/*
 * Permission helper that shows the rationale dialog through a FragmentManager supplied by the
 * subclass. It skips showing a new dialog when one is already attached under its tag.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import pub.devrel.easypermissions.RationaleDialogFragmentCompat;
import pub.devrel.easypermissions.helper.PermissionHelper;

public abstract class PermissionRationaleHost<T> extends PermissionHelper<T> {

    @Override
    public void showRequestPermissionRationale(@NonNull String rationale, @NonNull String positiveButton, @NonNull String negativeButton, @StyleRes int theme, int requestCode, @NonNull String... perms) {
        final FragmentManager fm = getFragmentManager();
        // Looking up the fixed tag keeps a second rationale dialog from stacking when permissions
        // are requested repeatedly.
        Fragment fragment = fm.findFragmentByTag("RationaleDialogFragmentCompat");
        if (fragment instanceof RationaleDialogFragmentCompat) {
            return;
        }
        // Allowing state loss lets the dialog show after the host's state has been saved, instead
        // of throwing.
        RationaleDialogFragmentCompat
                .newInstance(rationale, positiveButton, negativeButton, theme, requestCode, perms)
                .showAllowingStateLoss(fm, "RationaleDialogFragmentCompat");
    }

    public PermissionRationaleHost(@NonNull T host) {
        super(host);
    }

    public abstract FragmentManager getFragmentManager();
}
