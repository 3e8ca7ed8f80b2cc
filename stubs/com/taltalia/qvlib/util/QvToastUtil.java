// Stand-in for the maker's toast helper (QvToastUtil), on the application context.
package com.taltalia.qvlib.util;

import android.widget.Toast;

import com.taltalia.qvlib.base.QvBaseApp;

public class QvToastUtil {
    public static void showS(int resId) {
        showS(QvBaseApp.getInstance().getString(resId));
    }

    public static void showS(String msg) {
        Toast.makeText(QvBaseApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showL(int resId) {
        Toast.makeText(QvBaseApp.getInstance(), resId, Toast.LENGTH_LONG).show();
    }
}
