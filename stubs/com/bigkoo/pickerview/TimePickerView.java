// Stand-in for TimePickerView of Android-PickerView (com.bigkoo:pickerview 3.x), which is not
// served: a dialog with one wheel per shown field (year, month, day, hour, minute, second), each
// followed by its label; OK hands the picked date to the listener. Wheels do not loop.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1970, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    private final Builder builder;
    private final Dialog dialog;
    private final LoopView[] wheels = new LoopView[6];
    private Calendar date = Calendar.getInstance();

    private TimePickerView(Builder b) {
        builder = b;
        dialog = new Dialog(b.context);
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(b.context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (!b.type[i]) continue;
            List<String> items = new ArrayList<>();
            // Every wheel lists its whole fixed range, so the day wheel offers 1 to 31 in any
            // month and years start at 1970. The library's day wheel follows the chosen month, and
            // its years start at 1900 by default.
            for (int v = MIN[i]; v <= MAX[i]; v++) items.add(String.valueOf(v));
            wheels[i] = new LoopView(b.context);
            wheels[i].setItems(items);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView label = new TextView(b.context);
            label.setText(b.labels[i]);
            row.addView(label);
        }
        root.addView(row);
        // Only a confirm button is built here, where the library's picker also shows a cancel
        // button and a title.
        Button ok = new Button(b.context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            Calendar picked = (Calendar) date.clone();
            int day = picked.get(Calendar.DAY_OF_MONTH);
            // Day 1 while year and month change, so a long month does not roll into the next.
            picked.set(Calendar.DAY_OF_MONTH, 1);
            for (int i = 0; i < 6; i++) {
                if (wheels[i] == null) continue;
                int value = MIN[i] + wheels[i].getSelectedItem() - (FIELDS[i] == Calendar.MONTH ? 1 : 0);
                if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                    // A day past the month's end is clamped only when OK is pressed, so 31 picked
                    // for February gives the 28th or 29th.
                    value = Math.min(value, picked.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
                picked.set(FIELDS[i], value);
            }
            if (wheels[2] == null) {
                picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
            }
            dialog.dismiss();
            if (builder.listener != null) builder.listener.onTimeSelect(picked.getTime(), v);
        });
        root.addView(ok);
        dialog.setContentView(root);
        if (b.date != null) setDate(b.date);
    }

    public void setDate(Calendar calendar) {
        date = (Calendar) calendar.clone();
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) continue;
            int value = date.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            wheels[i].setCurrentPosition(value - MIN[i]);
        }
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** The label is shown once beside each wheel either way. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        /** Wheels here do not loop. */
        public Builder isCyclic(boolean cyclic) {
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
