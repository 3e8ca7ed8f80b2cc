// Stand-in for the maker's file-name Base64 (QvBase64x): the standard alphabet with '/' written as
// '-', so the text holds no '/', '_' or '.' and can sit between the '_' and '.' of a file name.
package com.taltalia.qvlib.util;

import android.util.Base64;

public class QvBase64x {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP).replace('/', '-');
    }

    public static byte[] decode(String data) {
        return Base64.decode(data.replace('-', '/'), Base64.NO_WRAP);
    }
}
