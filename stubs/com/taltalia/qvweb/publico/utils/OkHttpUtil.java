// Stands in for the SDK's OkHttp helpers: the client that talks to devices, whose connection
// failures reach the app as the numeric code and whose time-outs say "timed out"; the clients of
// the cloud (the cloud stand-in here) with the open-API bearer token and the alarm interceptor; the
// SSL factory of the MQTT client.
package com.taltalia.qvweb.publico.utils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import com.taltalia.qvweb.persistentcookiejar.CookieHelper;

public class OkHttpUtil {
    /** Code of a device that can't be reached. */
    public static final int CONNECT_DEVICE_FAIL = -10007;
    /** Time-out of one device request, in milliseconds. */
    public static long deviceTimeoutMillis = 10000;

    private static OkHttpClient deviceClient;
    private static long deviceClientTimeout;
    private static volatile String token = "";
    private static OkHttpClient tokenClient;
    private static OkHttpClient alarmClient;

    public static synchronized OkHttpClient getDeviceClient() {
        if (deviceClient == null || deviceClientTimeout != deviceTimeoutMillis) {
            deviceClientTimeout = deviceTimeoutMillis;
            deviceClient = new OkHttpClient.Builder()
                    .connectTimeout(deviceTimeoutMillis, TimeUnit.MILLISECONDS)
                    .readTimeout(deviceTimeoutMillis, TimeUnit.MILLISECONDS)
                    .writeTimeout(deviceTimeoutMillis, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(false)
                    .addInterceptor(chain -> {
                        try {
                            return chain.proceed(chain.request());
                        } catch (SocketTimeoutException e) {
                            throw new SocketTimeoutException("timed out");
                        } catch (IOException e) {
                            throw new IOException(String.valueOf(CONNECT_DEVICE_FAIL), e);
                        }
                    })
                    .build();
        }
        return deviceClient;
    }

    public static MultipartBody.Part createFormData(String name, String fileName, RequestBody body) {
        return MultipartBody.Part.createFormData(name, fileName, body);
    }

    /** The bearer token the token client sends from now on. */
    public static void setToken(String value) {
        token = value;
    }

    public static synchronized OkHttpClient getTokenClient() {
        if (tokenClient == null) {
            tokenClient = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request()
                    .newBuilder().header("Authorization", "Bearer " + token).build())).build();
        }
        return tokenClient;
    }

    /** The alarm service's client: its cookies, and the interceptor that tracks their max-age. */
    public static synchronized OkHttpClient getAlarmClient() {
        if (alarmClient == null) {
            alarmClient = new OkHttpClient.Builder().cookieJar(CookieHelper.getInstance())
                    .addInterceptor(new QvAlarmCacheControlInterceptor()).build();
        }
        return alarmClient;
    }

    public static SSLSocketFactory getSslSocketFactory() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
