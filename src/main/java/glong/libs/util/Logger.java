/*
 * Static logging front end that filters messages by a minimum level. Each message may be prefixed
 * with the caller's thread and source position. Every level method checks minLevel, chooses the
 * tag (defaultTag when empty), builds the text with formatMessage and hands it to consolePrinter,
 * which writes to logcat. logAll also feeds an optional extra printer such as FileLogPrinter,
 * which appends lines to a file on the caller's thread or on its own HandlerThread. The static
 * fields hold shared settings; configure and setExtraPrinter change them and every call reads
 * them.
 */
package glong.libs.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;

import unnamed.LogFunction;

public class Logger {
    /**
     * Unlike the other level methods, the caller decides per call whether to add the location
     * prefix instead of following fullLocation; a null level logs nothing.
     */
    @SuppressWarnings("all")
    public static void log(Level level, boolean stackTrace, String TAG, String format, Object ...args) {
        if (level != null && level.isAtLeast(minLevel)) {
            consolePrinter.print(level, Logger.tagOrDefault(TAG), Logger.formatMessage(stackTrace, format, args));
        }
    }

    public static void debug(String TAG, String format, Object ...args) {
        if (Level.DEBUG.isAtLeast(minLevel)) {
            consolePrinter.print(Level.DEBUG, Logger.tagOrDefault(TAG), Logger.formatMessage(Logger.fullLocation, format, args));
        }
    }

    public static void error(String TAG, String format, Object ...args) {
        if (Level.ERROR.isAtLeast(minLevel)) {
            consolePrinter.print(Level.ERROR, Logger.tagOrDefault(TAG), Logger.formatMessage(Logger.fullLocation, format, args));
        }
    }

    /**
     * The trace is passed without format arguments, so % signs in it are not read as format
     * specifiers; a null throwable logs "no Exception".
     */
    public static void errorWithThrowable(String TAG, Throwable throwable) {
        if (Level.ERROR.isAtLeast(minLevel)) {
            consolePrinter.print(Level.ERROR, Logger.tagOrDefault(TAG), Logger.formatMessage(Logger.fullLocation, Logger.stackTraceOf(throwable)));
        }
    }

    public static String stackTraceOf(Throwable throwable) {
        String result = null;
        if (throwable == null) {
            result = "no Exception";
        } else {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            try {
                throwable.printStackTrace(printWriter);
                result = stringWriter.toString();
            } finally {
                try {
                    stringWriter.close();
                    printWriter.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    /**
     * The extra printer gets every call regardless of minLevel, even one with a null level. The
     * text is built once and reused when the console branch has already built it. No other method
     * here writes to extraPrinter.
     */
    public static void logAll(Level level, String TAG, String message, Object ...args) {
        String formatMessage = null;
        if (level != null && level.isAtLeast(minLevel)) {
            consolePrinter.print(level, Logger.tagOrDefault(TAG), (formatMessage = Logger.formatMessage(Logger.fullLocation, message, args)));
        }
        if (extraPrinter != null) {
            extraPrinter.print(level, Logger.tagOrDefault(TAG), formatMessage == null ? Logger.formatMessage(Logger.fullLocation, message, args) : formatMessage);
        }
    }

    public static void info(String TAG, String format, Object ...args) {
        if (Level.INFO.isAtLeast(minLevel)) {
            consolePrinter.print(Level.INFO, Logger.tagOrDefault(TAG), Logger.formatMessage(Logger.fullLocation, format, args));
        }
    }

    /**
     * stackTrace turns the location prefix on or off for every level method except log;
     * fixLocation switches that prefix to the long class.method form ending in a newline.
     */
    public static void configure(Level level, boolean stackTrace, boolean fixLocation) {
        Logger.minLevel = level;
        Logger.fullLocation = stackTrace;
        Logger.verboseLocation = fixLocation;
    }

    /**
     * Swapping in a different printer destroys the old one first; passing the current instance
     * again keeps it, and passing null destroys and removes it.
     */
    public static synchronized void setExtraPrinter(LogPrinter printer) {
        if (Logger.extraPrinter != null && printer != Logger.extraPrinter) {
            Logger.extraPrinter.destroy();
            Logger.extraPrinter = null;
        }
        Logger.extraPrinter = printer;
    }

    public static void verbose(String TAG, String format, Object ...args) {
        if (Level.VERBOSE.isAtLeast(minLevel)) {
            consolePrinter.print(Level.VERBOSE, Logger.tagOrDefault(TAG), Logger.formatMessage(Logger.fullLocation, format, args));
        }
    }

    public static void warning(String TAG, String format, Object ...args) {
        if (Level.WARNING.isAtLeast(minLevel)) {
            consolePrinter.print(Level.WARNING, Logger.tagOrDefault(TAG), Logger.formatMessage(Logger.fullLocation, format, args));
        }
    }

    public static void warningWithThrowable(String TAG, Throwable throwable) {
        if (Level.WARNING.isAtLeast(minLevel)) {
            consolePrinter.print(Level.WARNING, Logger.tagOrDefault(TAG), Logger.formatMessage(Logger.fullLocation, Logger.stackTraceOf(throwable)));
        }
    }

    /**
     * String.format runs only when arguments are given, so "50%" with no arguments is logged as
     * written; a null message becomes empty.
     */
    public static String formatMessage(boolean isFixed, String msg, Object ...args) {
        String message = msg;
        if (message == null) {
            message = "";
        }
        if (args != null && args.length > 0) {
            message = String.format(message, args);
        }
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        return (isFixed ? Logger.callerLocation() : "") + message;
    }

    public static String callerLocation() {
        Throwable throwable = new Throwable();
        StackTraceElement[] traces = throwable.getStackTrace();
        StackTraceElement traceElement = null;
        // skip this method, formatMessage and the logging entry point, then any further Logger frames
        for (int i = 3; i < traces.length; i += 1) {
            if (traces[i].getClassName().equals(Logger.class.getName()) == false) {
                traceElement = traces[i];
                break;
            }
        }
        String message = "";
        if (traceElement == null) {
            message = String.format("[%s] -> ", Thread.currentThread().getName());
        } else {
            if (Logger.verboseLocation) {
                message = String.format(Locale.ENGLISH, "[%s][%s.%s](%s:%d)\n", Thread.currentThread().getName(), traceElement.getClassName(), traceElement.getMethodName(), traceElement.getFileName(), traceElement.getLineNumber());
            } else {
                message = String.format(Locale.ENGLISH, "[%s](%s:%d) -> ", Thread.currentThread().getName(), traceElement.getFileName(), traceElement.getLineNumber());
            }
        }
        return message;
    }

    public static void errorLog(String TAG, String format, Object ...args) {
        if (Level.ERROR.isAtLeast(minLevel)) {
            consolePrinter.print(Level.ERROR, Logger.tagOrDefault(TAG), Logger.formatMessage(Logger.fullLocation, format, args));
        }
    }

    /**
     * Both null and empty tags fall back to defaultTag.
     */
    public static String tagOrDefault(String tag) {
        String t = "";
        if (TextUtils.isEmpty(tag)) {
            t = Logger.defaultTag;
        } else {
            t = tag;
        }
        return t;
    }

    /**
     * ALL and VERBOSE share rank 0, so either lets every message through. NONE (99) lets nothing
     * through, and a null minimum also blocks everything because isAtLeast returns false.
     */
    public static Level minLevel = Level.ALL;
    public static boolean fullLocation = true;
    public static boolean verboseLocation = false;
    public static String defaultTag = "Glong";
    /**
     * consolePrinter is fixed; extraPrinter changes through setExtraPrinter or direct assignment.
     */
    public static final LogPrinter consolePrinter = new Logger.LogcatPrinter();
    public static LogPrinter extraPrinter = null;

    public enum Level {
        ALL(0),
        VERBOSE(0),
        DEBUG(1),
        INFO(2),
        WARNING(3),
        ERROR(4),
        NONE(99);

        private final int level;

        Level(int level) {
            this.level = level;
        }

        /**
         * A message passes when its rank is at least the minimum's: WARNING(3) against a minimum
         * of INFO(2) passes, DEBUG(1) does not.
         */
        public final boolean isAtLeast(Level other) {
            return other != null && this.level >= other.level;
        }
    }

    public static final class LogcatPrinter implements Logger.LogPrinter {
        public LogcatPrinter() {
        }

        /**
         * Picks the matching Log method. ALL, NONE and any other unlisted level fall through to
         * Log.v. Exceptions thrown while writing are caught and dropped.
         */
        public void print(Level level, String tag, String message) {
            LogFunction<String, String, Integer> method = Log::v;
            switch (level) {
                default:
                case VERBOSE:
                    method = Log::v;
                    break;
                case DEBUG:
                    method = Log::d;
                    break;
                case INFO:
                    method = Log::i;
                    break;
                case WARNING:
                    method = Log::w;
                    break;
                case ERROR:
                    method = Log::e;
                    break;
            }
            try {
                // logcat truncates long lines, so write in chunks of 1000 characters
                while (message.length() > 1000) {
                    method.invoke(tag, message.substring(0, 1000));
                    message = message.substring(1000);
                }
                // E.g. 2500 characters go out as two 1000-character calls in the loop, then 500
                // here; an empty remainder is skipped.
                if (message.length() != 0)
                    method.invoke(tag, message);
            } catch (Throwable ignored) {
            }
        }

        @Override
        public void destroy() {
        }
    }

    public interface LogPrinter {
        void print(Level level, String tag, String message);

        void destroy();
    }

    /**
     * Appends one line per message, in the form [time][LEVEL][tag]message, to a UTF-8 file. In
     * synchronous mode print writes and flushes on the caller's thread. Otherwise it posts the
     * line as a what=0 message to its own HandlerThread, and handleMessage writes it there.
     */
    public static class FileLogPrinter implements LogPrinter, Handler.Callback {
        /**
         * destroyed is set first, so later print calls are dropped. In asynchronous mode the close
         * is queued as a what=-1 message behind lines already posted. quitSafely lets the looper
         * handle those queued messages before it stops, so earlier lines reach the file before it
         * closes.
         */
        public void destroy() {
            this.destroyed = true;
            if (this.synchronous && this.writer != null) {
                try {
                    this.writer.flush();
                    this.writer.close();
                    this.writer = null;
                } catch (IOException ignored) {
                }
            } else if (this.thread != null) {
                this.handler.sendEmptyMessage(-1);
                this.thread.quitSafely();
                this.thread = null;
                this.handler = null;
            }
        }

        /**
         * Creates the file if missing and opens it for appending. If the file is not writable,
         * writer stays null and every print writes nothing; the asynchronous thread is still
         * started unless an IOException came first.
         */
        public FileLogPrinter(String filePath, boolean synchronizeWhenWriting) {
            this.synchronous = synchronizeWhenWriting;
            try {
                File file = new File(filePath);
                if (!file.exists()) {
                    file.createNewFile();
                }
                if (file.canWrite()) {
                    this.writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);
                }
                if (synchronizeWhenWriting == false) {
                    this.thread = new HandlerThread("LoggerFileWriter");
                    this.thread.start();
                    this.handler = new Handler(this.thread.getLooper(), this);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void print(Level level, String tag, String message) {
            if (this.destroyed) {
                return;
            }
            if (this.synchronous) {
                try {
                    if (this.writer != null) {
                        this.writer.write(String.format("[%s][%s][%s]%s\n", timeFormat.format(System.currentTimeMillis()), level.name(), tag, message));
                        this.writer.flush();
                    }
                } catch (IOException ignored) {
                }
            } else if (this.handler != null) {
                Message.obtain(handler, 0, String.format("[%s][%s][%s]%s\n", timeFormat.format(System.currentTimeMillis()),
                        level.name(), tag, message)).sendToTarget();
            }
        }

        public Handler handler;
        /**
         * Time field of each line, to the millisecond.
         */
        public final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        public volatile boolean destroyed = false;
        public final boolean synchronous;
        public OutputStreamWriter writer;

        public HandlerThread thread;

        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the writer thread, so in asynchronous mode all file access happens there:
            // what 0 writes and flushes one line, what -1 flushes and closes the writer, after
            // which later lines are skipped.
            switch (msg.what) {
                case -1:
                    try {
                        if (this.writer != null) {
                            this.writer.flush();
                            this.writer.close();
                            this.writer = null;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 0:
                    try {
                        if (this.writer != null) {
                            this.writer.write((String) msg.obj);
                            this.writer.flush();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }

    }
}
