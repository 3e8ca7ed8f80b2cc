/*
 * Checks how StickyGridHeadersGridView wraps a simple adapter. Each run of equal header ids
 * becomes a header row followed by its items, padded so every section starts on a fresh row. The
 * test reads the wrapper's positionMap to see that padding. It lays the grid out to check header
 * sizes and checks that clicks on wrapped positions map back to adapter positions. It also
 * confirms the map is rebuilt after the data changes.
 */
package com.taltalia.ubell.publico.widget.stickygridheaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.robolectric.Robolectric;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StickyGridHeadersGridViewTest {

    static class DayAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
        /**
         * Each entry is both the item and its header id, so equal neighbours fall into one
         * section.
         */
        final List<Integer> days = new ArrayList<>();

        @Override
        public long getHeaderId(int position) {
            return days.get(position);
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            TextView tv = new TextView(parent.getContext());
            tv.setText(String.valueOf(days.get(position)));
            return tv;
        }

        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public Object getItem(int position) {
            return days.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return new TextView(parent.getContext());
        }
    }

    @Test
    public void sectionsStartRowsUnderHeadersAndClicksGetItemPositions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickyGridHeadersGridView grid = new StickyGridHeadersGridView(activity);
        activity.setContentView(grid);
        grid.setNumColumns(3);
        DayAdapter adapter = new DayAdapter();
        // Four items share the first header id and one has the second; with 3 columns the first
        // section needs two item rows and the second needs one.
        adapter.days.addAll(Arrays.asList(20240101, 20240101, 20240101, 20240101, 20240102));
        grid.setAdapter(adapter);

        // header, 2 fillers | items 0-2 | item 3, 2 fillers | header, 2 fillers | item 4, end, end
        assertEquals(Arrays.asList(-1, -2, -2, 0, 1, 2, 3, -2, -2, -1, -2, -2, 4, 5, 5),
                grid.getAdapterWrapper().positionMap);

        // After layout, child 0 is the first header: it must be as wide as the grid, not zero
        // height, and as tall as the filler next to it at child 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the header spans the row", grid.getWidth(), grid.getChildAt(0).getWidth());
        assertEquals(grid.getChildAt(0).getHeight(), grid.getChildAt(1).getHeight());
        assertTrue(grid.getChildAt(0).getHeight() > 0);

        List<Integer> clicked = new ArrayList<>();
        grid.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
        // Wrapped position 0 is a header and reports no click; 4 maps to item 1 and 12 to item 4,
        // so the listener sees 1 and then 4.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 4, 0);
        grid.performItemClick(null, 12, 0);
        assertEquals(Arrays.asList(1, 4), clicked);

        // A sixth item under the second header id fills the slot after item 4; the end markers
        // hold the adapter count, so 4, 5, 5 becomes 4, 5, 6.
        adapter.days.add(20240102);
        adapter.notifyDataSetChanged();
        assertEquals(Arrays.asList(4, 5, 6), grid.getAdapterWrapper().positionMap.subList(12, 15));
    }
}
