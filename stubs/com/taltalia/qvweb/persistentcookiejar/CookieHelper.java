// Stands in for the SDK's cookie store: the cookies its HTTP clients keep, per host, with the
// alarm server's session cookies forgotten on demand.
package com.taltalia.qvweb.persistentcookiejar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieHelper implements CookieJar {
    private static final CookieHelper INSTANCE = new CookieHelper();

    private final Map<String, List<Cookie>> cookies = new ConcurrentHashMap<>();
    private volatile String alarmHost;

    public static CookieHelper getInstance() {
        return INSTANCE;
    }

    /** The host of the alarm server, whose cookies clearAlarmCookie drops. */
    public void setAlarmHost(String host) {
        alarmHost = host;
    }

    public void clearAlarmCookie() {
        if (alarmHost != null) {
            cookies.remove(alarmHost);
        }
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> list) {
        cookies.put(url.host(), new ArrayList<>(list));
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> list = cookies.get(url.host());
        return list == null ? new ArrayList<>() : list;
    }
}
