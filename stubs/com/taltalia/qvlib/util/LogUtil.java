// Stand-in for the maker's app logger (qvlib LogUtil): logcat when debug is on, and every line
// appended to the report log file once QvAppReportHelper has set one.
package com.taltalia.qvlib.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {
    private static final String TAG = "QvLog";
    private static boolean debug = true;
    private static File logFile;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setLogFile(File file) {
        logFile = file;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
        write("I", tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (debug) Log.e(tag, String.valueOf(msg));
        write("E", tag, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
        write("D", tag, msg);
    }

    public static void v(String tag, String msg) {
        if (debug) Log.v(tag, String.valueOf(msg));
        write("V", tag, msg);
    }

    public static void w(String tag, String msg) {
        if (debug) Log.w(tag, String.valueOf(msg));
        write("W", tag, msg);
    }

    public static void printStackTrace(Throwable t) {
        if (t == null) return;
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        e(TAG, sw.toString());
    }

    private static synchronized void write(String level, String tag, String msg) {
        if (logFile == null) return;
        try (FileWriter w = new FileWriter(logFile, true)) {
            w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                    + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
        }
    }
}
