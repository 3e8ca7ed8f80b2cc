// Stand-in for the maker's qvweb bit helpers (DataUtil). Entry i of a boolean array is bit i of
// the byte (bit 0 the lowest), as in QvDataUtil; byte 0 of a long's bytes is its lowest byte.
package com.taltalia.qvweb.publico.utils;

import com.taltalia.qvlib.util.QvDataUtil;

public class DataUtil {
    private static final DataUtil INSTANCE = new DataUtil();

    public static DataUtil getInstanse() {
        return INSTANCE;
    }

    public static byte[] getBooleanArray(byte b) {
        return QvDataUtil.getBooleanArray(b);
    }

    /** Packs 8 entries of 0 or 1 into a byte. */
    public static byte setBooleanArray(byte[] array) {
        int b = 0;
        for (int i = 0; i < 8; i++) {
            if (array[i] != 0) b |= 1 << i;
        }
        return (byte) b;
    }

    public long byte2long(byte[] bytes) {
        long v = 0;
        for (int i = 7; i >= 0; i--) {
            v = (v << 8) | (bytes[i] & 0xFFL);
        }
        return v;
    }

    public byte[] long2bytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }
}
