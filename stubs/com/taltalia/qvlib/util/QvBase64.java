// Stand-in for the maker's Base64 helper (QvBase64): standard alphabet, no line breaks.
package com.taltalia.qvlib.util;

import android.util.Base64;

public class QvBase64 {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Throws IllegalArgumentException on bad input. */
    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
