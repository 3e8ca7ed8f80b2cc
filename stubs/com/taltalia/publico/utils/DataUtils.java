// Stand-in for the maker's SDK data helpers (DataUtils).
package com.taltalia.publico.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DataUtils {
    public static boolean checkIntValue(int value, int... candidates) {
        for (int c : candidates) {
            if (c == value) return true;
        }
        return false;
    }

    /** A random id made once per install and kept in the app's preferences. */
    public static synchronized String getUniqueId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("qv_sdk", Context.MODE_PRIVATE);
        String id = sp.getString("unique_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("unique_id", id).apply();
        }
        return id;
    }
}
