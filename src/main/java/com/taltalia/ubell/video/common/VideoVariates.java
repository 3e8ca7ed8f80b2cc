/*
 * Keeps the current screen orientation in one static field, starting as portrait.
 */
package com.taltalia.ubell.video.common;

import android.content.res.Configuration;

public class VideoVariates {
    public static int curOrientation = Configuration.ORIENTATION_PORTRAIT;    //当前屏幕方向
}
