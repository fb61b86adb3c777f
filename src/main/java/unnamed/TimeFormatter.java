/*
 * Turns second counts into countdown texts and epoch milliseconds into local date-times; format
 * picks between the two by the size of the value, so one call serves both kinds of value.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Texts of remaining times (countdowns of group buys and unpaid orders) and of record times.
 */
public final class TimeFormatter {

    /**
     * Values from here on are epoch milliseconds (any moment after 1973), smaller ones are
     * durations in seconds.
     */
    public static final long EPOCH_MILLIS_THRESHOLD = 100_000_000_000L;

    private TimeFormatter() {
    }

    /**
     * Remaining seconds as HH:mm:ss; hours may exceed 24. A negative value counts as 0.
     */
    public static String formatCountdown(long seconds) {
        long s = Math.max(0, seconds);
        // Hours are not wrapped at 24: 90061 seconds gives 25:01:01.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }

    /**
     * Remaining seconds for longer spans: "N天HH:mm:ss" from one day on, else HH:mm:ss.
     */
    public static String formatDuration(long seconds) {
        long s = Math.max(0, seconds);
        long days = s / 86400;
        String rest = formatCountdown(s % 86400);
        // For example, 90061 seconds is 1 day and 3661 seconds, which gives "1天01:01:01".
        return days > 0 ? days + "天" + rest : rest;
    }

    /**
     * A record time (epoch milliseconds) as yyyy-MM-dd HH:mm:ss; a smaller value is a remaining
     * time in seconds and is formatted as by formatCountdown.
     */
    public static String format(long value) {
        if (value >= EPOCH_MILLIS_THRESHOLD) {
            // A new SimpleDateFormat is made on each call, so no instance is shared between
            // threads; it uses the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(value));
        }
        return formatCountdown(value);
    }
}
