// Stand-in for the maker's click filter (QvClickFilter): a call within the interval after the
// last accepted one is filtered.
package com.taltalia.qvlib.util;

import android.os.SystemClock;

public class QvClickFilter {
    private final long interval;
    private long lastClickTime = -1;

    public QvClickFilter(long intervalMs) {
        this.interval = intervalMs;
    }

    /** True when filtered; otherwise records the time and returns false. */
    public boolean filter() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public void resetLastClickTime() {
        lastClickTime = -1;
    }
}
