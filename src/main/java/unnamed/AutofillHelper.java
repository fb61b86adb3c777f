/*
 * Passes an autofill id straight to a ViewStructure, adding no checks or changes of its own.
 */
package unnamed;

import android.view.ViewStructure;
import android.view.autofill.AutofillId;

public final class AutofillHelper {
    public static void setAutofillId(ViewStructure structure, AutofillId autofillId) {
        structure.setAutofillId(autofillId);
    }
}
