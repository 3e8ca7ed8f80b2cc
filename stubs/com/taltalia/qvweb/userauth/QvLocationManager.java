// Stands in for the maker's SDK's service locator: asks the cloud (the cloud stand-in here) for
// the base URL of each service type (0 auth, 2 P2P/MQTT, 8 device shadow).
package com.taltalia.qvweb.userauth;

import com.google.gson.JsonObject;
import com.taltalia.core.CloudCall;
import com.taltalia.core.QvCore;
import com.taltalia.p2pv2.QvP2PClientV2;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class QvLocationManager {
    private static final QvLocationManager INSTANCE = new QvLocationManager();
    private final Map<Integer, String> urls = new ConcurrentHashMap<>();
    private final Set<Integer> queryTypes = ConcurrentHashMap.newKeySet();

    public static QvLocationManager getInstance() {
        return INSTANCE;
    }

    private QvLocationManager() {
        queryTypes.add(2);
    }

    /** The auth server: the app's server setting given to QvCore.initParams. It also answers where the others are. */
    private static String authUrl() {
        String host = QvCore.getInstance().getServerHost();
        return host == null ? "" : "http://" + host + ":" + QvCore.getInstance().getServerPort();
    }

    /** Registers a service type whose address is looked up at login; a true flag looks it up now. */
    public void addQueryServiceType(int type, boolean queryNow) {
        queryTypes.add(type);
        if (queryNow && !authUrl().isEmpty()) researchCurrentService(type);
    }

    /** Looks up every registered service type again; done at login. */
    public void queryServices() {
        for (int type : queryTypes) {
            try {
                search(type);
            } catch (Throwable ignored) {
                // looked up again when first used
            }
        }
    }

    /** The base URL of the service type, looked up when not known yet. */
    public Observable<String> getCurrentService(int type) {
        return Observable.fromCallable(() -> {
            String url = type == 0 ? authUrl() : urls.get(type);
            return url != null ? url : search(type);
        }).subscribeOn(Schedulers.io());
    }

    /** Forgets the service's address and looks it up again. */
    public void researchCurrentService(int type) {
        urls.remove(type);
        getCurrentService(type).subscribe(url -> { }, e -> { });
    }

    /** The known base URL of the service type, or "" when not looked up yet. */
    public String getCurrentUrl(int type) {
        if (type == 0) return authUrl();
        String url = urls.get(type);
        return url == null ? "" : url;
    }

    private String search(int type) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        try {
            String url = CloudCall.post("/location/service", body, null).get("url").getAsString();
            urls.put(type, url);
            // the P2P client's server, where the MQTT client finds the broker
            if (type == 2) QvP2PClientV2.getInstance().setAddress(url);
            return url;
        } catch (Exception e) {
            throw e;
        } catch (Throwable t) {
            throw new Exception(t.getMessage(), t);
        }
    }
}
