package com.taltalia.ubell.publico.util;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import java.util.Locale;

/**
 * Right-to-left language helpers.
 */
public class RtlUtils {

    /**
     * Whether the current language is written right to left.
     */
    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Under a right-to-left language, edit fields hold Latin names and passwords, which would
     * otherwise line up on the left while their hints sit on the right. They are put on the
     * reading side with the locale's direction.
     */
    public static void dealWithEdit(EditText... editTexts) {
        if (!isRTL()) return;
        for (EditText editText : editTexts) {
            editText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }
}
