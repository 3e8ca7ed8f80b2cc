package com.taltalia.ubell.test.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

/**
 * Reports main-thread stalls: startMonitor arms a check on its own thread, removeMonitor disarms
 * it. A message that runs longer than BLOCK_MS gets the main thread's stack logged.
 */
public class LogMonitor {
    private static final String TAG = "LogMonitor";
    private static final long BLOCK_MS = 1000;
    private static LogMonitor instance;

    private final Handler handler;
    private final Runnable dump = () -> {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement e : Looper.getMainLooper().getThread().getStackTrace()) {
            sb.append(e).append('\n');
        }
        Log.e(TAG, "main thread blocked:\n" + sb);
    };

    private LogMonitor() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized LogMonitor getInstance() {
        if (instance == null) {
            instance = new LogMonitor();
        }
        return instance;
    }

    public void startMonitor() {
        handler.postDelayed(dump, BLOCK_MS);
    }

    public void removeMonitor() {
        handler.removeCallbacks(dump);
    }
}
