// Stand-in for the maker's SDK-side date helper (publico.entity QvDateUtil).
package com.taltalia.publico.entity;

public class QvDateUtil {
    /** Epoch ms of a UTC "yyyy-MM-dd HH:mm:ss" string; 0 when empty or malformed. */
    public static long getStringToUtcDate(String date) {
        return com.taltalia.qvlib.util.QvDateUtil.getStringToUtcDate(date);
    }
}
