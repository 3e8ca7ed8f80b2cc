package com.taltalia.ubell.publico.util;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import java.net.URLConnection;

/**
 * File type, intent and Wi-Fi helpers.
 */
public class Utils {

    /**
     * MIME type from the file name, e.g. "image/jpeg" for a .jpg and "video/mp4" for a .mp4. An
     * unknown extension gives the wildcard type, never null.
     */
    public static String getMimeType(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        return type == null ? "*/*" : type;
    }

    /**
     * Whether some installed activity can handle the intent.
     */
    public static boolean hasApplication(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Whether Wi-Fi is switched on.
     */
    public static boolean isWifiAvailable(Context context) {
        return wifiManager(context).isWifiEnabled();
    }

    /**
     * Switches Wi-Fi on or off. False when the system refuses, as it does for apps from Android
     * 10 on.
     */
    public static boolean toggleWiFi(Context context, boolean enabled) {
        return wifiManager(context).setWifiEnabled(enabled);
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
