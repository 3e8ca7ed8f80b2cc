// Stand-in for the maker's SDK logger (publico LogUtil): every call goes to customLogger when one
// is set, to logcat otherwise.
package com.taltalia.publico.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "QvSdk";

    public interface CustomLogger {
        void d(String tag, String msg);

        void d(String tag, String msg, Throwable tr);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable tr);

        void i(String tag, String msg);

        void i(String tag, String msg, Throwable tr);

        void v(String tag, String msg);

        void v(String tag, String msg, Throwable tr);

        void w(String tag, String msg);

        void w(String tag, String msg, Throwable tr);

        void w(String tag, Throwable tr);

        void wtf(String tag, String msg);

        void wtf(String tag, String msg, Throwable tr);

        void wtf(String tag, Throwable tr);
    }

    public static CustomLogger customLogger;

    public static void i(String msg) {
        if (customLogger != null) customLogger.i(TAG, msg);
        else Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (customLogger != null) customLogger.e(TAG, msg);
        else Log.e(TAG, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable t) {
        if (customLogger != null) customLogger.e(TAG, "", t);
        else Log.e(TAG, "", t);
    }
}
