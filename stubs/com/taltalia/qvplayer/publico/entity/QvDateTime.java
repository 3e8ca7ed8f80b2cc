// Stand-in for the maker's player time (QvDateTime): a local time, from epoch ms or from
// "yyyy-MM-dd HH:mm:ss".
package com.taltalia.qvplayer.publico.entity;

import com.taltalia.qvlib.util.QvDateUtil;

import java.io.Serializable;
import java.util.Calendar;

public class QvDateTime implements Serializable {
    private final long millis;

    public QvDateTime(long millis) {
        this.millis = millis;
    }

    public QvDateTime(String standardFormat) {
        this(QvDateUtil.getStringToDate(standardFormat));
    }

    /** Epoch ms. */
    public long parseTime() {
        return millis;
    }

    public String toStandardFormat() {
        return QvDateUtil.getDateToString(millis);
    }

    private int field(int f) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(f);
    }

    public int getHour() {
        return field(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return field(Calendar.MINUTE);
    }

    public int getSecond() {
        return field(Calendar.SECOND);
    }

    @Override
    public String toString() {
        return toStandardFormat();
    }
}
