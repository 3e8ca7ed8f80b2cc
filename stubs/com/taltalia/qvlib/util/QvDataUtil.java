// Stand-in for the maker's bit and byte helpers (QvDataUtil). Entry i of getBooleanArray is bit i
// of the byte (bit 0 the lowest).
package com.taltalia.qvlib.util;

public class QvDataUtil {
    public static byte[] getBooleanArray(byte b) {
        byte[] array = new byte[8];
        for (int i = 0; i < 8; i++) {
            array[i] = (byte) ((b >> i) & 1);
        }
        return array;
    }

    public static boolean getLongState(long value, int bit) {
        return ((value >> bit) & 1L) == 1L;
    }

    public static long setLongState(long value, int bit, boolean on) {
        return on ? value | (1L << bit) : value & ~(1L << bit);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** Unsigned 32-bit value of data[offset..offset+3], little-endian when littleEndian is set. */
    public static long longFrom4Bytes(byte[] data, int offset, boolean littleEndian) {
        long v = 0;
        for (int i = 0; i < 4; i++) {
            int b = data[offset + (littleEndian ? 3 - i : i)] & 0xFF;
            v = (v << 8) | b;
        }
        return v;
    }
}
