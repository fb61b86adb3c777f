/*
 * Converts an Editable to a trimmed String, returning an empty string for null.
 */
package unnamed;

import android.text.Editable;

public class EditableUtils {

    public static String toTrimmedString(Editable editable) {
        if (editable == null) {
            return "";
        }
        return editable.toString().trim();
    }
}
