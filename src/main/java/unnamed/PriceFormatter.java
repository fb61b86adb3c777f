/*
 * Turns money and counts into display strings through BigDecimal, so rounding works on the decimal
 * text of a value rather than on its binary form. Every money method, whatever its name, ends in
 * one of the two format overloads. The context-taking ones then put that two-decimal string into a
 * string resource. formatCount works on its own: it shortens large counts with 万 or 亿, truncating
 * to one decimal.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.selsaro.wateraffairs.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats money (yuan, two decimals, rounded half up) and counts for display.
 * The methods without a context give the bare number ("12.30"); those with a context put it in the
 * app's price texts ("¥12.30", "-¥12.30", ...). A text that is not a number is returned as it is
 * (an empty or null one as "0.00").
 */
public final class PriceFormatter {

    private PriceFormatter() {
    }

    // ---- bare numbers -------------------------------------------------------------------------

    /** 12.3 → "12.30". */
    public static String format(double value) {
        // BigDecimal.valueOf goes through Double.toString, so 2.675 becomes 2.68 and not 2.67.
        // HALF_UP rounds away from zero, so -1.005 gives -1.01. toPlainString never yields
        // exponent notation. NaN or infinity make BigDecimal.valueOf throw NumberFormatException.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** "12.3" → "12.30". */
    public static String format(String value) {
        // The text "null" is handled like an empty value, so both give "0.00".
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            return format(0D);
        }
        try {
            // Surrounding spaces are trimmed and exponent forms are accepted: " 12.345 " gives
            // "12.35", and "1e3" gives "1000.00".
            return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            // The untrimmed original comes back, so "abc" stays "abc"; the context overloads still
            // put it into their price text.
            return value;
        }
    }

    /**
     * This method and the aliases below only forward to format, so they round and fall back
     * exactly as it does.
     */
    public static String formatPrice(double value) {
        return format(value);
    }

    public static String formatPrice(String value) {
        return format(value);
    }

    public static String formatAmount(double value) {
        return format(value);
    }

    public static String formatAmount(String value) {
        return format(value);
    }

    public static String formatNumber(double value) {
        return format(value);
    }

    public static String formatNumber(String value) {
        return format(value);
    }

    public static String formatPlain(double value) {
        return format(value);
    }

    public static String formatPlain(String value) {
        return format(value);
    }

    public static String formatText(String value) {
        return format(value);
    }

    public static String formatAmountValue(double value) {
        return format(value);
    }

    public static String formatAmountValue(String value) {
        return format(value);
    }

    public static String formatRawAmount(double value) {
        return format(value);
    }

    public static String formatRawAmount(String value) {
        return format(value);
    }

    /** An amount option's label: "50.00元". */
    public static String formatAmountLabel(double value) {
        // The suffix is appended in code rather than taken from a resource.
        return format(value) + "元";
    }

    public static String formatAmountLabel(String value) {
        return format(value) + "元";
    }

    /** Sales or other counts: 9999 → "9999", 12345 → "1.2万", 123456789 → "1.2亿". */
    public static String formatCount(long count) {
        // Below 10000, negatives included, the count is shown whole.
        if (count < 10000L) {
            return String.valueOf(count);
        }
        if (count < 100000000L) {
            // 12345 / 10000 = 1.2345, which shortDecimal cuts to 1.2. 99999999 gives 9999.9万 and
            // never rounds up to 10000万.
            return shortDecimal(count / 10000D) + "万";
        }
        // 123456789 gives 1.23456789, which is cut to "1.2亿".
        return shortDecimal(count / 100000000D) + "亿";
    }

    public static String formatCount(String count) {
        try {
            // A null count throws on trim, and a non-integer such as "12.5" fails to parse; both
            // land in the catch.
            return formatCount(Long.parseLong(count.trim()));
        } catch (RuntimeException e) {
            // null becomes "0"; any other unparsable text comes back as given.
            return count == null ? "0" : count;
        }
    }

    public static String formatSalesVolume(long count) {
        return formatCount(count);
    }

    public static String formatSalesVolume(String count) {
        return formatCount(count);
    }

    private static String shortDecimal(double value) {
        // DOWN truncates, so a shortened count is never larger than the real one.
        // stripTrailingZeros drops ".0", and toPlainString undoes the exponent that this can
        // leave: 200000 gives 20.0, stripped to 2E+1, printed as "20", so "20万".
        return BigDecimal.valueOf(value).setScale(1, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
    }

    // ---- with the currency sign ---------------------------------------------------------------

    /** 12.3 → "¥12.30". */
    public static String format(Context context, double value) {
        // The resource must take one string argument for the formatted number; the same holds for
        // every getString below.
        return context.getString(R.string.price_format_yuan, format(value));
    }

    public static String format(Context context, String value) {
        return context.getString(R.string.price_format_yuan, format(value));
    }

    public static String formatPrice(Context context, double value) {
        return format(context, value);
    }

    public static String formatPrice(Context context, String value) {
        return format(context, value);
    }

    public static String formatAmount(Context context, double value) {
        return format(context, value);
    }

    public static String formatAmount(Context context, String value) {
        return format(context, value);
    }

    public static String formatMoney(Context context, double value) {
        return format(context, value);
    }

    public static String formatMoney(Context context, String value) {
        return format(context, value);
    }

    public static String formatCurrency(Context context, double value) {
        return format(context, value);
    }

    public static String formatCurrency(Context context, String value) {
        return format(context, value);
    }

    public static String formatPriceText(Context context, double value) {
        return format(context, value);
    }

    public static String formatPriceText(Context context, String value) {
        return format(context, value);
    }

    public static String formatPromotion(Context context, double value) {
        return format(context, value);
    }

    public static String formatPromotion(Context context, String value) {
        return format(context, value);
    }

    public static String formatMarketPrice(Context context, double value) {
        return format(context, value);
    }

    public static String formatMarketPrice(Context context, String value) {
        return format(context, value);
    }

    public static String formatWithContext(Context context, double value) {
        return format(context, value);
    }

    public static String formatWithContext(Context context, String value) {
        return format(context, value);
    }

    /** A discount or deduction: 5 → "-¥5.00". */
    public static String formatDiscount(Context context, double value) {
        // The minus sign comes from the resource text, not from value.
        return context.getString(R.string.price_format_minus_yuan, format(value));
    }

    public static String formatDiscount(Context context, String value) {
        return context.getString(R.string.price_format_minus_yuan, format(value));
    }

    /** A negative amount given by its absolute value: 5 → "-¥5.00". */
    public static String formatNegativeAmount(Context context, double value) {
        return formatDiscount(context, value);
    }

    public static String formatNegativeAmount(Context context, String value) {
        return formatDiscount(context, value);
    }

    /** "余额：¥12.30". */
    public static String formatBalance(Context context, double value) {
        return context.getString(R.string.price_format_balance, format(value));
    }

    public static String formatBalance(Context context, String value) {
        return context.getString(R.string.price_format_balance, format(value));
    }

    /** The balance when it does not cover the arrears. */
    public static String formatCredit(Context context, double value) {
        // Gives the same text as formatBalance; only the name tells the two cases apart.
        return formatBalance(context, value);
    }

    public static String formatCredit(Context context, String value) {
        return formatBalance(context, value);
    }

    /** "欠费：¥12.30". */
    public static String formatArrears(Context context, double value) {
        return context.getString(R.string.price_format_arrears, format(value));
    }

    public static String formatArrears(Context context, String value) {
        return context.getString(R.string.price_format_arrears, format(value));
    }
}
