package com.taltalia.ubell.video.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.taltalia.ubell.video.bean.PlayerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayAdapterTest {

    @Test
    public void laterPagesNumberTheirCellsAfterEarlierPagesAndOneTapIsNoDoubleTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        // eight empty windows, four to a page
        PlayAdapter adapter = new PlayAdapter(activity, 4, new ArrayList<PlayerItem>(Collections.nCopies(8, null)), 600);
        adapter.setOnItemClickListener(new PlayAdapter.AdapterItemClickListener() {
            public void onFocusedPositionChanged(int oldFocused, int newFocused) { events.add("focus " + newFocused); }
            public void onAdd(int position) { }
            public void onDoubleTap(int position) { events.add("double tap " + position); }
            public void onPlay(int position) { }
            public void onRefresh(int position) { }
            public void onRemove(int position) { events.add("remove " + position); }
        });
        assertEquals("page 1's first cell is the fifth window", 4, adapter.getItemAt(1, 0));
        adapter.deleteItem(1, 2);
        // one tap, a press and a release, on the focused cell
        View cell = adapter.view(0, 0);
        long t = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(List.of("remove 6"), events);
    }
}
