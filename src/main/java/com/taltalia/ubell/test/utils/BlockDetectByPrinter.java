/*
 * Installs a Printer on the main Looper, which logs a line beginning ">>>>> Dispatching" before
 * each message and "<<<<< Finished" after it. The two LogMonitor calls therefore bracket the
 * handling of every main-thread message, and setMessageLogging replaces any printer already set.
 */
package com.taltalia.ubell.test.utils;

import android.os.Looper;
import android.util.Printer;

/**
 * Printer日志打印的主线程耗时计算
 */
public class BlockDetectByPrinter {
    public static void start() {
        Looper.getMainLooper().setMessageLogging(new Printer() {
            private static final String START = ">>>>> Dispatching";
            private static final String END = "<<<<< Finished";

            @Override
            public void println(String x) {
                if (x.startsWith(START)) {
                    LogMonitor.getInstance().startMonitor();
                }
                if (x.startsWith(END)) {
                    LogMonitor.getInstance().removeMonitor();
                }
            }
        });
    }
}
