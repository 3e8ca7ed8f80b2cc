// Stand-in for the maker's countdown (QvCountDownUtil): onCount each second from the timeout down
// to 0, then onComplete, on the main thread.
package com.taltalia.qvlib.util;

import android.os.Handler;
import android.os.Looper;

public class QvCountDownUtil {
    public interface Listener {
        void onCount(int remaining);

        void onComplete();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int timeOut;
    private int remaining;
    private Listener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (listener == null) return;
            listener.onCount(remaining);
            if (remaining <= 0) {
                // onCount may have released the countdown
                if (listener != null) listener.onComplete();
                return;
            }
            remaining--;
            handler.postDelayed(this, 1000);
        }
    };

    public void setTimeOut(int seconds) {
        this.timeOut = seconds;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(tick);
        remaining = timeOut;
        handler.post(tick);
    }

    public void release() {
        handler.removeCallbacks(tick);
        listener = null;
    }
}
