/*
 * Tests Logger's static configuration and output: message formatting, the fallback tag, the order
 * of levels, the caller-location prefix, and an extra printer that receives every logAll message
 * whatever the console threshold. Logger is shared static state, so each test resets the extra
 * printer and the configuration afterwards.
 */
package glong.libs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Logger's rules: messages are formatted only with arguments, the level threshold gates the
 * console, and the extra printer (the log file) gets every logAll message and is destroyed when
 * replaced.
 */
public class LoggerTest {

    /**
     * Records each print as "LEVEL/tag/message" and counts destroy calls, so a test can see both
     * what reached the printer and when it was released.
     */
    static final class RecordingPrinter implements Logger.LogPrinter {
        final List<String> lines = new ArrayList<>();
        int destroyed;

        @Override
        public void print(Logger.Level level, String tag, String message) {
            lines.add(level + "/" + tag + "/" + message);
        }

        @Override
        public void destroy() {
            destroyed++;
        }
    }

    @After
    public void restoreDefaults() {
        // Clearing the extra printer and restoring the configuration keeps one test's setup out of
        // the next.
        Logger.setExtraPrinter(null);
        Logger.configure(Logger.Level.ALL, true, false);
    }

    @Test
    public void formatsOnlyWithArgumentsAndGatesByLevel() {
        // without arguments a stray % is kept as it is; with arguments the text is formatted
        assertEquals("100%", Logger.formatMessage(false, "100%"));
        assertEquals("paid 12 yuan", Logger.formatMessage(false, "paid %d yuan", 12));
        // A null message becomes an empty string rather than the text "null".
        assertEquals("", Logger.formatMessage(false, null));
        // A null tag and an empty tag both fall back to "Glong".
        assertEquals("Glong", Logger.tagOrDefault(null));
        assertEquals("Glong", Logger.tagOrDefault(""));
        assertEquals("Pay", Logger.tagOrDefault("Pay"));

        // ALL ranks below VERBOSE, NONE ranks above ERROR, and no level counts as at least null.
        assertTrue(Logger.Level.ERROR.isAtLeast(Logger.Level.WARNING));
        assertFalse(Logger.Level.DEBUG.isAtLeast(Logger.Level.INFO));
        assertTrue(Logger.Level.VERBOSE.isAtLeast(Logger.Level.ALL));
        assertFalse(Logger.Level.ERROR.isAtLeast(Logger.Level.NONE));
        assertFalse(Logger.Level.ERROR.isAtLeast(null));

        // with the caller location on, the prefix names the code that called the logger
        Logger.configure(Logger.Level.NONE, true, false);
        RecordingPrinter file = new RecordingPrinter();
        Logger.setExtraPrinter(file);
        Logger.logAll(Logger.Level.INFO, "T", "hello");
        String located = file.lines.get(0);
        // The line reads the tag, a bracketed location naming LoggerTest.java and a line number,
        // then " -> " and the message.
        assertTrue(located, located.startsWith("INFO/T/[") && located.contains("(LoggerTest.java:")
                && located.endsWith(" -> hello"));
    }

    @Test
    public void extraPrinterGetsEveryLogAllAndIsDestroyedWhenReplaced() {
        // Location is off here, so the recorded lines can be matched exactly.
        Logger.configure(Logger.Level.NONE, false, false);
        RecordingPrinter file = new RecordingPrinter();
        Logger.setExtraPrinter(file);

        // the console threshold NONE does not hold back the extra printer
        Logger.logAll(Logger.Level.DEBUG, "Order", "order %s placed", "A1");
        // A null tag is printed as "Glong".
        Logger.logAll(Logger.Level.ERROR, null, "failed");
        assertEquals(2, file.lines.size());
        assertEquals("DEBUG/Order/order A1 placed", file.lines.get(0));
        assertEquals("ERROR/Glong/failed", file.lines.get(1));

        // setting the same printer again keeps it; another one destroys it
        Logger.setExtraPrinter(file);
        assertEquals(0, file.destroyed);
        RecordingPrinter next = new RecordingPrinter();
        // Replacing the printer destroys the old one once, and after that only the new one
        // receives messages.
        Logger.setExtraPrinter(next);
        assertEquals(1, file.destroyed);
        Logger.logAll(Logger.Level.INFO, "T", "x");
        assertEquals(2, file.lines.size());
        assertEquals(1, next.lines.size());
    }
}
