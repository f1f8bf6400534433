/*
 * Static logger shared by the whole app. init sets the tag, the file directory, the outputs and a
 * priority floor. Every public method maps to one android.util.Log priority and funnels into
 * write. write formats "[subTag] msg" plus any stack trace, prints it to logcat and appends it
 * with a time to a daily file.
 */
package com.android.commonbase.Utils.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs to android.util.Log under the init tag, the second argument being a sub-tag, and optionally
 * appends to a file in the log dir. Callers log from catch blocks, so nothing here throws.
 */
public class Logger {
    private static String tag = "commonbase";
    private static String logDir;
    private static boolean toLogcat = true;
    private static boolean toFile;
    /**
     * Starts at 0, so before init nothing is dropped by priority.
     */
    private static int minPriority;

    /**
     * minPriority is an android.util.Log priority; lines below it are dropped (0 keeps all).
     */
    public static void init(String logTag, String dir, boolean logcatEnabled, boolean fileEnabled, int minPriority) {
        tag = logTag;
        logDir = dir;
        toLogcat = logcatEnabled;
        toFile = fileEnabled;
        Logger.minPriority = minPriority;
    }

    public static void d(String msg, LogLevel level) {
        // String.valueOf gives the constant's name, for example "[DEBUG] msg"; a null level prints
        // "[null]".
        write(Log.DEBUG, String.valueOf(level), msg, null);
    }

    public static void e(String msg, LogLevel level) {
        write(Log.ERROR, String.valueOf(level), msg, null);
    }

    public static void e(String msg, LogTag logTag) {
        write(Log.ERROR, String.valueOf(logTag), msg, null);
    }

    public static void debug(String msg, LogLevel level) {
        d(msg, level);
    }

    public static void error(String msg, LogLevel level) {
        e(msg, level);
    }

    public static void error(Throwable t) {
        write(Log.ERROR, "ERROR", "", t);
    }

    /**
     * Logged at INFO priority, so init with Log.WARN drops these lines together with d() and
     * debug(), while e() and error() still pass.
     */
    public static void log(String msg, LogLevel level) {
        write(Log.INFO, String.valueOf(level), msg, null);
    }

    /**
     * Uses the fixed sub-tag "EXCEPTION" and an empty message, so the line is "[EXCEPTION] "
     * followed by the stack trace. error(Throwable) differs only in its sub-tag "ERROR".
     */
    public static void logException(Throwable t) {
        write(Log.ERROR, "EXCEPTION", "", t);
    }

    /**
     * synchronized, so lines from several threads do not interleave in the file. Each call opens
     * the file in append mode and closes it again.
     */
    private static synchronized void write(int priority, String subTag, String msg, Throwable t) {
        try {
            if (priority < minPriority) return;
            String line = "[" + subTag + "] " + msg + (t == null ? "" : "\n" + Log.getStackTraceString(t));
            if (toLogcat) Log.println(priority, tag, line);
            if (toFile && logDir != null) {
                String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
                String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
                // There is one file per tag and day, named tag_yyyyMMdd.log inside logDir.
                FileWriter w = new FileWriter(new File(logDir, tag + "_" + day + ".log"), true);
                try {
                    w.write(time + " " + line + "\n");
                } finally {
                    w.close();
                }
            }
        } catch (Throwable ignored) {
            // Logging must never break the caller.
        }
    }
}
