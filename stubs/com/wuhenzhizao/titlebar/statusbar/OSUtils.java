// Stand-in for the ROM check of the titlebar library (com.wuhenzhizao:titlebar), which is not
// served: only isMiui(), read from the system property that MIUI sets.
package com.wuhenzhizao.titlebar.statusbar;

import android.text.TextUtils;

public class OSUtils {

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"));
    }

    private static String getProp(String key) {
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            return (String) sp.getMethod("get", String.class).invoke(null, key);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
