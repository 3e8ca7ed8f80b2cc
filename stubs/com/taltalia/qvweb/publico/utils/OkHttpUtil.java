// Stands in for the SDK's OkHttp helpers (device part): the client that talks to devices, whose
// connection failures reach the app as the numeric code and whose time-outs say "timed out".
package com.taltalia.qvweb.publico.utils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class OkHttpUtil {
    /** Code of a device that can't be reached. */
    public static final int CONNECT_DEVICE_FAIL = -10007;
    /** Time-out of one device request, in milliseconds. */
    public static long deviceTimeoutMillis = 10000;

    private static OkHttpClient deviceClient;
    private static long deviceClientTimeout;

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
}
