/*
 * Shows Material snackbars with the app's snackbar colors, resolved through the application's
 * resources. Show and ShowL differ only in short or long duration. getNewInstance applies the
 * default styling without showing, so callers can add actions before calling show.
 */
package com.taltalia.ubell.publico.util;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.ubell.R;

public class SnackBarUtil {
    public static void Show(View view, String str) {
        Show(view, str, R.color.snackBarBackground, R.color.snackBarText, Snackbar.LENGTH_SHORT);
    }

    public static void ShowL(View view, String str) {
        Show(view, str, R.color.snackBarBackground, R.color.snackBarText, Snackbar.LENGTH_LONG);
    }

    public static Snackbar getNewInstance(View view, String str, int duration) {
        Snackbar snackBar = Snackbar.make(view, str, duration);
        View v = snackBar.getView();
        v.setBackgroundColor(QvBaseApp.getInstance().getResources().getColor(R.color.snackBarBackground));
        // Only the action button text takes this color; the message text keeps its default.
        snackBar.setActionTextColor(QvBaseApp.getInstance().getResources().getColor(R.color.snackBarText));
        return snackBar;
    }

    /**
     * backgroundId and textColorId are color resource ids, not color values.
     */
    public static void Show(View view, String str, int backgroundId, int textColorId, int duration) {
        Snackbar snackBar = Snackbar.make(view, str, duration);
        View v = snackBar.getView();
        v.setBackgroundColor(QvBaseApp.getInstance().getResources().getColor(backgroundId));
        snackBar.setActionTextColor(QvBaseApp.getInstance().getResources().getColor(textColorId));
        snackBar.show();
    }


}
