// Stand-in for the maker's network helpers (QvNetUtil) on ConnectivityManager / WifiManager.
package com.taltalia.qvlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.taltalia.qvlib.base.QvBaseApp;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class QvNetUtil {
    public interface NetStateListener {
        void onNetState(boolean isAvailable);
    }

    public static String getCurrentWifiName() {
        return getCurrentWifiName(QvBaseApp.getInstance());
    }

    /** The SSID of the connected Wi-Fi without quotes, or "" when there is none. */
    public static String getCurrentWifiName(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String ssid = info == null ? null : QvWifiUtil.GetRealSsid(info.getSSID());
        return ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid) ? "" : ssid;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Reports each time the default network becomes available or is lost. */
    public static void bindNetState(Context context, NetStateListener listener) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                listener.onNetState(true);
            }

            @Override
            public void onLost(Network network) {
                listener.onNetState(false);
            }
        };
        if (Build.VERSION.SDK_INT >= 24) {
            cm.registerDefaultNetworkCallback(callback);
        } else {
            cm.registerNetworkCallback(new NetworkRequest.Builder().build(), callback);
        }
    }

    /** "WIFI", "MOBILE", "ETHERNET", "OTHER" or "NONE". */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT < 23) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info == null ? "NONE" : info.getTypeName();
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) return "NONE";
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "WIFI";
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "MOBILE";
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return "ETHERNET";
        return "OTHER";
    }

    /** Runs the system ping against host and emits its output line by line. */
    public static Observable<String> PingService(String host) {
        return Observable.<String>create(emitter -> {
            Process p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "4", host});
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = r.readLine()) != null && !emitter.isDisposed()) emitter.onNext(line);
            }
            int code = p.waitFor();
            if (code != 0) {
                EmitterUtils.onError(emitter, "ping " + host + " failed: " + code);
            } else if (!emitter.isDisposed()) {
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }
}
