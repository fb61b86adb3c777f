/*
 * Static helpers that accept null: each one returns "" or a fixed boolean for null instead of
 * throwing. The three mask names share maskMiddle, and the text-reading names share getText, so
 * changing either rule changes it for every caller.
 */
package unnamed;

import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Small string helpers shared by the screens and models: empty checks, text of input views,
 * masking of phone numbers and money formatting.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null or a zero-length text.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for null, empty, or text of whitespace only.
     */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the text is made of decimal digits only (and is not empty).
     */
    public static boolean isNumeric(CharSequence text) {
        if (isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Character.isDigit also accepts non-ASCII digits, so full-width "１２" passes, while a
            // sign or a decimal point fails.
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * The text of an input or text view as a String; "" for a null view or text.
     */
    public static String getText(TextView view) {
        if (view == null || view.getText() == null) {
            return "";
        }
        return view.getText().toString();
    }

    /**
     * The text of the view with leading and trailing whitespace removed.
     */
    public static String getTrimmedText(TextView view) {
        return getText(view).trim();
    }

    /**
     * The trimmed text of an input, as typed values such as meter numbers are read.
     */
    public static String textOf(TextView view) {
        return getTrimmedText(view);
    }

    /**
     * Masks the middle of a phone number: "13812345678" gives "138****5678". Shorter texts keep
     * their first and last quarter. Null gives "".
     */
    public static String maskMiddle(String text) {
        if (text == null) {
            return "";
        }
        int length = text.length();
        // Eleven or more characters always give the first three, exactly four stars and the last
        // four, so "123456789012" becomes "123****9012".
        if (length >= 11) {
            return text.substring(0, 3) + "****" + text.substring(length - 4);
        }
        // Texts of one or two characters come back unmasked.
        if (length < 3) {
            return text;
        }
        // The quarter rounds down but is at least one: length 8 keeps 2 and gives "12****78",
        // length 5 gives "1***5", and length 3 gives "1*3".
        int keep = Math.max(1, length / 4);
        StringBuilder builder = new StringBuilder(text.substring(0, keep));
        for (int i = keep; i < length - keep; i++) {
            builder.append('*');
        }
        return builder.append(text.substring(length - keep)).toString();
    }

    /**
     * The masked phone number shown on the personal pages, the same as {@link #maskMiddle}.
     */
    public static String maskPhone(String mobile) {
        return maskMiddle(mobile);
    }

    /**
     * A mobile number shown with its middle masked, as in the change-password prompt.
     */
    public static String formatMobile(String mobile) {
        return maskMiddle(mobile);
    }

    /**
     * Null gives "", otherwise the text trimmed, with runs of whitespace (full-width spaces too)
     * made single spaces.
     */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        return text.replace('\u3000', ' ').trim().replaceAll("\\s+", " ");
    }

    /**
     * A title for one line of a list: line breaks and tabs removed, and trimmed. Null gives "".
     */
    public static String clean(String text) {
        if (text == null) {
            return "";
        }
        // Breaks and tabs are deleted, not turned into spaces, so "Line\none" gives "Lineone".
        return text.replaceAll("[\\r\\n\\t]", "").trim();
    }

    /**
     * A money amount with two decimals, rounded half up: 6 gives "6.00", 0.5 gives "0.50".
     */
    public static String format(double amount) {
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 2.675 rounds to
        // "2.68" rather than "2.67". toPlainString keeps 1e7 as "10000000.00" with no exponent.
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
