/*
 * Drives an XRefreshView with synthetic drags to check when pull-down refresh and pull-up
 * load-more fire. The view asks two callbacks whether its content is at the top or the bottom, and
 * they return the top and bottom flags. The listener counts refresh and load calls in fields. The
 * steps must run in the order written. Each drag's result depends on whether a refresh or load
 * from an earlier drag is still running, and on the enable flag set just before.
 */
package com.taltalia.ubell.publico.widget.XRefreshView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XRefreshViewTest {
    /**
     * These are instance fields so the anonymous listener and the lambdas below can read and
     * change them.
     */
    private int refreshes;
    private int loads;
    private boolean top;
    private boolean bottom;

    /**
     * Sends down, a midpoint move, a move to toY and up, all at x 100 and 10 ms apart; 100 to 600
     * pulls down 500 pixels and 600 to 100 pulls up by the same.
     */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullDownRefreshesAtTopAndPullUpLoadsMoreWhenEnabledAtBottom() {
        XRefreshView view = new XRefreshView(RuntimeEnvironment.getApplication());
        // A child is added and the view is measured and laid out at 400 by 800, so touch handling
        // has real sizes to work with.
        view.addView(new View(view.getContext()));
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 800);
        view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        view.setOnTopRefreshTime(() -> top);
        view.setOnBottomLoadMoreTime(() -> bottom);

        // top is still false, so the view is told its content is not at the top and a pull-down
        // must not refresh.
        drag(view, 100, 600);
        assertEquals("not at the top", 0, refreshes);
        top = true;
        drag(view, 100, 600);
        assertEquals(1, refreshes);
        drag(view, 100, 600);
        assertEquals("no second refresh while one runs", 1, refreshes);
        // Stopping the refresh is expected to record its time, so getLastRefreshTime is positive
        // afterwards.
        view.stopRefresh();
        assertTrue(view.getLastRefreshTime() > 0);

        bottom = true;
        // bottom is already true, so only the enable flag decides whether the pull-up loads.
        view.setPullLoadEnable(false);
        drag(view, 600, 100);
        assertEquals("load-more disabled", 0, loads);
        view.setPullLoadEnable(true);
        drag(view, 600, 100);
        assertEquals(1, loads);
        drag(view, 100, 600);
        assertEquals("no refresh while loading more", 1, refreshes);
        // Once load-more stops, a pull-down at the top refreshes again and the count reaches 2.
        view.stopLoadMore();
        drag(view, 100, 600);
        assertEquals(2, refreshes);
    }
}
