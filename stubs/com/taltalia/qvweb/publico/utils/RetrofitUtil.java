// Stands in for the SDK's Retrofit helpers: a device's JSON API at CGI_PROTOCOL://host:cgiPort/,
// where the address goes wherever the network really routes it; the open-API and device-shadow
// services of the cloud (the cloud stand-in here).
package com.taltalia.qvweb.publico.utils;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.api.DeviceJsonApi;
import com.taltalia.shadow.http.QvShadowApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import standin.device.DeviceStandIn;

public class RetrofitUtil {
    private static final Map<String, Retrofit> RETROFITS = new ConcurrentHashMap<>();

    public static Observable<DeviceJsonApi> getDeviceJsonApi(QvDevice device) {
        return Observable.fromCallable(() -> {
            String baseUrl = getDeviceBaseUrl(device);
            if (baseUrl == null) {
                throw new Exception(String.valueOf(OkHttpUtil.CONNECT_DEVICE_FAIL));
            }
            return getFileTransRetrofit(baseUrl).create(DeviceJsonApi.class);
        });
    }

    /** The base URL that reaches the device, or null when no route leads to it. */
    public static String getDeviceBaseUrl(QvDevice device) {
        // A device found on the LAN (or reached on its access point) is addressed by its IP,
        // any other through its P2P-mapped port on the local address.
        String host = device.getIp() != null && !device.getIp().isEmpty() ? device.getIp() : device.getUseIp();
        int port = DeviceStandIn.route(host, device.getCgiPort());
        if (port <= 0) {
            return null;
        }
        return SDKConfig.CGI_PROTOCOL + "://127.0.0.1:" + port + "/";
    }

    public static Retrofit getFileTransRetrofit(String baseUrl) {
        String url = routed(baseUrl);
        return RETROFITS.computeIfAbsent(url + OkHttpUtil.deviceTimeoutMillis, key -> new Retrofit.Builder()
                .baseUrl(url)
                .client(OkHttpUtil.getDeviceClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build());
    }

    /** A device URL with its address replaced by where the network routes it. */
    public static String routed(String url) {
        int hostStart = url.indexOf("://") + 3;
        int portStart = url.indexOf(':', hostStart);
        int pathStart = url.indexOf('/', hostStart);
        if (portStart < 0 || pathStart < portStart) {
            return url;
        }
        int port = DeviceStandIn.route(url.substring(hostStart, portStart), Integer.parseInt(url.substring(portStart + 1, pathStart)));
        return url.substring(0, hostStart) + "127.0.0.1:" + port + url.substring(pathStart);
    }

    private static Retrofit cloudRetrofit(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder().baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /** A Retrofit for an open-API domain whose client sends the token set by OkHttpUtil.setToken. */
    public static Retrofit getTokenRetrofit(String domain) {
        return cloudRetrofit(domain, OkHttpUtil.getTokenClient());
    }

    public static QvShadowApi getShadowApi(String serverUrl) {
        return cloudRetrofit(serverUrl, new OkHttpClient()).create(QvShadowApi.class);
    }
}
