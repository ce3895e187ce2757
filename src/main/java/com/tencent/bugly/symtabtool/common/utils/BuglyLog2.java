/*
 * Prints leveled log lines to standard output, each prefixed by a tag from a replaceable prefix
 * set, and can show a console progress line of dots. info, debug, warn and error all pass through
 * printAtLevel, which first stops any running progress thread so the dot line is closed with a
 * newline before the message appears. The prefix set is created lazily under the class lock. Debug
 * output appears only after setDebugEnabled(true). All state is static, so these settings apply to
 * the whole process.
 */
package com.tencent.bugly.symtabtool.common.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

public final class BuglyLog2 {
    /**
     * Active prefix set; null until getFormat creates the default or setFormat installs one.
     */
    private static LogPrefixes format = null;
    private static boolean debugEnabled = false;
    /**
     * Background thread printing dots; non-null only between startProgress and the next
     * stopProgress.
     */
    private static Thread progressThread = null;
    /**
     * Guards creation and teardown of progressThread.
     */
    private static final Object lock = new Object();

    /**
     * The constructor calls initPrefixes, so the prefixes are set before any subclass field
     * initializer runs. A null prefix makes that level print the bare message.
     */
    public static abstract class LogPrefixes {
        public String infoPrefix = null;
        public String debugPrefix = null;
        public String warnPrefix = null;
        public String errorPrefix = null;

        protected abstract void initPrefixes();

        public LogPrefixes() {
            initPrefixes();
        }
    }

    /**
     * Default prefix set: a bracketed level letter and a space before each message.
     */
    static class PrefixedLogFormat extends LogPrefixes {
        private PrefixedLogFormat() {
        }

        @Override
        protected final void initPrefixes() {
            this.infoPrefix = "[I] ";
            this.debugPrefix = "[D] ";
            this.warnPrefix = "[W] ";
            this.errorPrefix = "[E] ";
        }
    }

    /**
     * Creates the default prefix set on first use and after setFormat(null), so callers never
     * receive null.
     */
    private static synchronized LogPrefixes getFormat() {
        LogPrefixes logPrefixes;
        synchronized (BuglyLog2.class) {
            if (format == null) {
                format = new PrefixedLogFormat();
            }
            logPrefixes = format;
        }
        return logPrefixes;
    }

    public static synchronized void setFormat(LogPrefixes logFormat) {
        synchronized (BuglyLog2.class) {
            // Installing any prefix set also sets the file.encoding system property to UTF-8.
            System.setProperty("file.encoding", "UTF-8");
            format = logFormat;
        }
    }

    /**
     * Prints the info prefix and message without a newline, then starts a thread that appends a
     * dot about every 256 ms until it is interrupted.
     */
    public static void startProgress(final String msg, long interval) {
        // Closes any earlier progress line first, so that two dot threads never run at once.
        if (progressThread != null) {
            stopProgress();
        }
        synchronized (lock) {
            System.out.print(new StringBuilder(String.valueOf(getFormat().infoPrefix)).append(msg).toString());
            progressThread = new Thread(new Runnable() {
                @Override
                public final void run() {
                    while (true) {
                        try {
                            Thread.sleep(256);
                            System.out.print(".");
                        } catch (InterruptedException e) {
                            // Interruption from stopProgress is the only way out of the loop.
                            return;
                        }
                    }
                }
            });
            progressThread.start();
        }
    }

    /**
     * Interrupts the dot thread, clears the field and ends the dot line with a newline. The field
     * is checked again inside the lock because another caller may already have stopped it.
     */
    private static void stopProgress() {
        if (progressThread != null) {
            synchronized (lock) {
                if (progressThread != null) {
                    progressThread.interrupt();
                    if (!progressThread.isInterrupted()) {
                        try {
                            progressThread.join();
                        } catch (InterruptedException e) {
                            // Restores the caller's interrupt status instead of dropping it.
                            Thread.currentThread().interrupt();
                        }
                    }
                    progressThread = null;
                    System.out.println("");
                }
            }
        }
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * Level 0 is info, 1 debug, 2 warn and 3 error; any other level prints nothing and returns
     * false. A null message prints the text null. String.format with Locale.US runs only when
     * arguments are given, so a bare message containing % prints unchanged. A suppressed debug
     * line still returns true.
     */
    private static boolean printAtLevel(int level, String format, Object... args) {
        // Ends any progress line so the log text starts on a line of its own.
        stopProgress();
        LogPrefixes logFormat = getFormat();
        if (format == null) {
            format = "null";
        } else if (!(args == null || args.length == 0)) {
            format = String.format(Locale.US, format, args);
        }
        switch (level) {
            case 0:
                if (logFormat.infoPrefix != null) {
                    System.out.print(logFormat.infoPrefix);
                }
                System.out.println(format);
                break;
            case 1:
                if (debugEnabled) {
                    if (logFormat.debugPrefix != null) {
                        System.out.print(logFormat.debugPrefix);
                    }
                    System.out.println(format);
                    break;
                }
                break;
            case 2:
                if (logFormat.warnPrefix != null) {
                    System.out.print(logFormat.warnPrefix);
                }
                System.out.println(format);
                break;
            case 3:
                if (logFormat.errorPrefix != null) {
                    System.out.print(logFormat.errorPrefix);
                }
                System.out.println(format);
                break;
            default:
                return false;
        }
        return true;
    }

    public static boolean info(String format, Object... args) {
        return printAtLevel(0, format, args);
    }

    public static boolean debug(String format, Object... args) {
        return printAtLevel(1, format, args);
    }

    public static boolean warn(String format, Object... args) {
        return printAtLevel(2, format, args);
    }

    public static boolean error(String format, Object... args) {
        return printAtLevel(3, format, args);
    }

    /**
     * Prints the full stack trace at error level; a null throwable prints an empty error line.
     */
    public static boolean logException(Throwable e) {
        return printAtLevel(3, stackTraceToString(e), new Object[0]);
    }

    /**
     * Renders the trace into a string through a StringWriter. If that throws, the second failure's
     * trace is logged at warn level and the text fail is returned in place of the trace.
     */
    private static String stackTraceToString(Throwable e) {
        if (e != null) {
            try {
                StringWriter strWriter = new StringWriter();
                e.printStackTrace(new PrintWriter(strWriter));
                return strWriter.getBuffer().toString();
            } catch (Throwable ex) {
                if (!printAtLevel(2, stackTraceToString(ex), new Object[0])) {
                    ex.printStackTrace();
                }
                return "fail";
            }
        } else {
            return "";
        }
    }

}
