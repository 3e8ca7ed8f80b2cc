// Stand-in for the maker's system helpers (QvSystemUtil).
package com.taltalia.qvlib.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.taltalia.qvlib.base.QvBaseApp;

import java.io.File;

public class QvSystemUtil {
    public static boolean IsAndroidQ() {
        return Build.VERSION.SDK_INT >= 29;
    }

    public static boolean IsScreenLock() {
        KeyguardManager km = (KeyguardManager) QvBaseApp.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    /** The external storage root, ending in a separator. */
    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
