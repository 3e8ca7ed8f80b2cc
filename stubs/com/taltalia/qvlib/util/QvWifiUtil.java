// Stand-in for the maker's Wi-Fi helper (QvWifiUtil) on WifiManager and ConnectivityManager:
// scans, joins a network (WifiNetworkSpecifier from Android 10, saved configurations before), and
// binds the process to that network while the device's access point is used.
package com.taltalia.qvlib.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

public class QvWifiUtil {
    /** onDisConnect reason: the network was not joined within the time allowed. */
    public static final int REASON_TIMEOUT = -2;
    /** onDisConnect reason: the connection could not be started. */
    public static final int REASON_FAIL = -1;
    private static final int CONNECT_TIMEOUT_MS = 30000;
    private static final QvWifiUtil INSTANCE = new QvWifiUtil();

    public interface CallBack {
        void onConnect();

        void onDisConnect(int reason);
    }

    public interface BindCallBack {
        void onResult(int code);
    }

    private Context context;
    private final Map<String, Boolean> connectAble = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ConnectivityManager.NetworkCallback requestCallback;
    private Network requestedNetwork;

    public static QvWifiUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    private WifiManager wifi() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** The SSID without the quotes Android puts around it. */
    public static String GetRealSsid(String ssid) {
        if (ssid == null) return "";
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** Scan results with a name; with rescan a new scan is awaited (at most 5 s). */
    public Observable<List<ScanResult>> getWifiList(boolean rescan) {
        Observable<Object> scanned = Observable.create(emitter -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    emitter.onNext(intent);
                    emitter.onComplete();
                }
            };
            context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            emitter.setCancellable(() -> context.unregisterReceiver(receiver));
            if (!wifi().startScan()) {
                emitter.onNext(0);
                emitter.onComplete();
            }
        });
        Observable<Object> ready = rescan
                ? scanned.timeout(5, TimeUnit.SECONDS, Observable.just(0)).take(1)
                : Observable.just(0);
        return ready.map(o -> {
            List<ScanResult> list = new ArrayList<>();
            List<ScanResult> results = wifi().getScanResults();
            if (results != null) {
                for (ScanResult r : results) {
                    if (!TextUtils.isEmpty(r.SSID)) list.add(r);
                }
            }
            return list;
        });
    }

    public void connectTargetWifi(Activity activity, String ssid, String password, boolean useSaved, CallBack callBack) {
        connect(ssid, password, useSaved, callBack);
    }

    public void connectTargetWifi(Context ctx, ScanResult scanResult, String password, boolean useSaved, CallBack callBack) {
        connect(GetRealSsid(scanResult.SSID), password, useSaved, callBack);
    }

    /** The second flag is not used by this stand-in. */
    public void connectTargetWifi(Context ctx, ScanResult scanResult, String password, boolean useSaved, boolean flag2, CallBack callBack) {
        connect(GetRealSsid(scanResult.SSID), password, useSaved, callBack);
    }

    /**
     * Joins ssid; an empty password means an open network. With useSaved a saved configuration of
     * that name is enabled instead of adding one (before Android 10).
     */
    private void connect(String ssid, String password, boolean useSaved, CallBack callBack) {
        if (TextUtils.isEmpty(ssid)) {
            handler.post(() -> callBack.onDisConnect(REASON_FAIL));
            return;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            WifiNetworkSpecifier.Builder spec = new WifiNetworkSpecifier.Builder().setSsid(ssid);
            if (!TextUtils.isEmpty(password)) spec.setWpa2Passphrase(password);
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(spec.build())
                    .build();
            releaseRequest();
            requestCallback = new ConnectivityManager.NetworkCallback() {
                private boolean reported;

                @Override
                public void onAvailable(Network network) {
                    requestedNetwork = network;
                    if (!reported) {
                        reported = true;
                        handler.post(callBack::onConnect);
                    }
                }

                @Override
                public void onUnavailable() {
                    if (!reported) {
                        reported = true;
                        handler.post(() -> callBack.onDisConnect(REASON_TIMEOUT));
                    }
                }
            };
            connectivity().requestNetwork(request, requestCallback, CONNECT_TIMEOUT_MS);
            return;
        }
        WifiManager wm = wifi();
        int id = -1;
        if (useSaved) id = savedNetworkId(ssid);
        if (id == -1) {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + ssid + "\"";
            if (TextUtils.isEmpty(password)) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else {
                config.preSharedKey = "\"" + password + "\"";
            }
            id = wm.addNetwork(config);
        }
        if (id == -1 || !wm.enableNetwork(id, true)) {
            handler.post(() -> callBack.onDisConnect(REASON_FAIL));
            return;
        }
        wm.reconnect();
        long deadline = System.currentTimeMillis() + CONNECT_TIMEOUT_MS;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ssid.equals(QvNetUtil.getCurrentWifiName(context))) {
                    callBack.onConnect();
                } else if (System.currentTimeMillis() > deadline) {
                    callBack.onDisConnect(REASON_TIMEOUT);
                } else {
                    handler.postDelayed(this, 500);
                }
            }
        });
    }

    private int savedNetworkId(String ssid) {
        List<WifiConfiguration> list = wifi().getConfiguredNetworks();
        if (list == null) return -1;
        for (WifiConfiguration c : list) {
            if (ssid.equals(GetRealSsid(c.SSID))) return c.networkId;
        }
        return -1;
    }

    private void releaseRequest() {
        if (requestCallback != null) {
            try {
                connectivity().unregisterNetworkCallback(requestCallback);
            } catch (IllegalArgumentException ignored) {
            }
            requestCallback = null;
            requestedNetwork = null;
        }
    }

    /** Binds the process to the joined Wi-Fi: 0 done, -1 no Wi-Fi network, -4 not permitted. */
    public void bindWifiConnect(Activity activity, BindCallBack callBack) {
        ConnectivityManager cm = connectivity();
        Network target = requestedNetwork;
        if (target == null) {
            for (Network n : cm.getAllNetworks()) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(n);
                if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) target = n;
            }
        }
        int code;
        if (target == null) {
            code = -1;
        } else {
            try {
                code = (Build.VERSION.SDK_INT >= 23 ? cm.bindProcessToNetwork(target)
                        : ConnectivityManager.setProcessDefaultNetwork(target)) ? 0 : -1;
            } catch (SecurityException e) {
                code = -4;
            }
        }
        final int result = code;
        handler.post(() -> callBack.onResult(result));
    }

    /** Releases the binding and, from Android 10, the requested network. */
    public void unbindWifiConnect(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            connectivity().bindProcessToNetwork(null);
        } else {
            ConnectivityManager.setProcessDefaultNetwork(null);
        }
        releaseRequest();
    }

    /** A network of that name is saved on the phone or was joined through this helper. */
    public boolean isWifiExist(ScanResult scanResult) {
        String ssid = GetRealSsid(scanResult.SSID);
        return savedNetworkId(ssid) != -1 || Boolean.TRUE.equals(connectAble.get(ssid));
    }

    public boolean isConnectAble(ScanResult scanResult) {
        Boolean able = connectAble.get(GetRealSsid(scanResult.SSID));
        return able == null || able;
    }

    public void setConnectAble(ScanResult scanResult, boolean able) {
        connectAble.put(GetRealSsid(scanResult.SSID), able);
    }

    public static boolean CheckLocationService() {
        LocationManager lm = (LocationManager) INSTANCE.context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return false;
        if (Build.VERSION.SDK_INT >= 28) return lm.isLocationEnabled();
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isGooglePlayServiceAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the system location settings. */
    public static void DisplayLocationSettingsRequest(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
