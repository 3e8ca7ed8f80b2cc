// Stand-in for the maker's screen helpers (ScreenUtil).
package com.taltalia.qvlib.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.taltalia.qvlib.base.QvBaseApp;

public class ScreenUtil {
    /** Last navigation bar visibility the screens reported. */
    public static int VIRTUAL_NAVIGATION_BAR_STATE = 0;

    public static int dip2px(float dp) {
        return dip2px(QvBaseApp.getInstance(), dp);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** True when the window's content is shorter than the screen, i.e. a navigation bar shows. */
    public static boolean checkNavigationBarShow(Context context, Window window) {
        View content = window.getDecorView().findViewById(android.R.id.content);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return content != null && content.getBottom() > 0 && content.getBottom() < dm.heightPixels;
    }
}
