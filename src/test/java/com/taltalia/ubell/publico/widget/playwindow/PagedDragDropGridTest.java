/*
 * Lays out a PagedDragDropGrid in a 400 by 600 activity with a three-page adapter of four cells
 * each. It then drives the grid with touch events to check paging, the PTZ lock and
 * drag-to-delete. The Adapter inner class returns fixed counts and plain views. It records only
 * deleteItem calls, into the same events list as the page-change listener. The final assertion
 * therefore checks the whole sequence of page changes and the delete in order.
 */
package com.taltalia.ubell.publico.widget.playwindow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagedDragDropGridTest {
    /**
     * Shared by the adapter and the page listener; the order of its entries is what the last
     * assertion compares.
     */
    private final List<String> events = new ArrayList<>();

    private class Adapter implements PagedDragDropGridAdapter {
        final Activity activity;

        Adapter(Activity activity) {
            this.activity = activity;
        }

        /**
         * Three pages of four items in a 2 by 2 grid give the 12 children counted after layout.
         */
        public int pageCount() { return 3; }
        public int itemCountInPage(int page) { return 4; }
        public int rowCount() { return 2; }
        public int columnCount() { return 2; }
        public View view(int page, int position) { return new FrameLayout(activity); }
        public Object getItemAt(int page, int position) { return null; }
        public int getPageWidth(int page) { return 0; }
        public int getPageHeight(int page) { return 0; }
        public void printLayout() { }
        public void swapItems(int page, int position1, int position2) { }
        public void moveItemToPreviousPage(int page, int position) { }
        public void moveItemToNextPage(int page, int position) { }
        public void deleteItem(int page, int position) { events.add("delete " + page + "/" + position); }
        public boolean showRemoveDropZone() { return true; }
        public int deleteDropZoneLocation() { return 1; }
        public boolean disableZoomAnimationsOnChangePage() { return false; }
    }

    /**
     * Each event uses the current uptime as both its down time and its event time.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * A horizontal swipe at y 100 with one midpoint move; the distance is fromX minus toX, so 300
     * to 250 moves 50 pixels and 350 to 50 moves 300.
     */
    private static void swipe(View v, float fromX, float toX) {
        touch(v, MotionEvent.ACTION_DOWN, fromX, 100);
        touch(v, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100);
        touch(v, MotionEvent.ACTION_MOVE, toX, 100);
        touch(v, MotionEvent.ACTION_UP, toX, 100);
    }

    @Test
    public void swipesPageAndDropOnTopZoneDeletes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PagedDragDropGrid grid = new PagedDragDropGrid(activity);
        activity.setContentView(grid, new FrameLayout.LayoutParams(400, 600));
        grid.setAdapter(new Adapter(activity));
        grid.setOnPageChangedListener(new OnPageChangedListener() {
            @Override
            public void onPageChangedBefore(int page) {
                events.add("before " + page);
            }

            @Override
            public void onPageChanged(PagedDragDropGrid g, int page) {
                events.add("changed " + page);
            }
        });
        // Idling the main looper runs the pending layout before the children are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, grid.getChildCount());
        // The grid is 400 wide, so page 1 begins at x 400; child 7 is page 1's position 3, in the
        // second of two columns, so it sits 200 past the page start.
        assertEquals("page 1 starts one width on", 400, grid.getChildAtPos(4).getLeft());
        assertEquals(200, grid.getChildAtPos(7).getLeft() - 400);

        // A 50-pixel swipe does not change page and the scroll stays at 0; the 300-pixel swipe
        // that follows reaches page 1 at scroll 400, adding before 1 and changed 1 to events.
        swipe(grid, 300, 250);
        assertEquals("a short swipe snaps back", 0, grid.getScrollX());
        swipe(grid, 350, 50);
        assertEquals(400, grid.getScrollX());
        // With PTZ on, the same swipe that paged before leaves the scroll at 400 and adds no
        // events.
        grid.setPTZEnabled(true);
        swipe(grid, 350, 50);
        assertEquals("PTZ keeps the page", 400, grid.getScrollX());
        grid.setPTZEnabled(false);
        // Swiping right returns to page 0 and adds before 0 and changed 0.
        swipe(grid, 50, 350);
        assertEquals(0, grid.getScrollX());

        // Long press on page 0's bottom-right cell, dropped on the top sixth.
        touch(grid, MotionEvent.ACTION_DOWN, 300, 400);
        // Cells are 200 wide and 300 tall, so (300, 400) is column 1, row 1, position 3; holding
        // the touch for a second of looper time lets the long press fire before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The top sixth of 600 is above y 100, so y 40 is inside it, and the drop must end in
        // deleteItem for page 0, position 3.
        touch(grid, MotionEvent.ACTION_MOVE, 300, 40);
        touch(grid, MotionEvent.ACTION_UP, 300, 40);
        assertEquals(List.of("before 1", "changed 1", "before 0", "changed 0", "delete 0/3"), events);
    }
}
