// Stands in for the maker's SDK's OAuth client: gets the open-API access token for the logged-in
// account from the cloud (the cloud stand-in here) and keeps it until it expires or is cleared.
package com.taltalia.qvweb.oauth;

import com.google.gson.JsonObject;
import com.taltalia.core.CloudCall;
import com.taltalia.core.QvUserAuthCore;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class QvOAuthManager {
    private static final QvOAuthManager INSTANCE = new QvOAuthManager();
    private String token;
    private long expiry;

    public static QvOAuthManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        clearCurrentToken();
    }

    /** Emits a valid access token; fails with -10005 when no account is logged in. */
    public Observable<String> getAccessToken() {
        return Observable.fromCallable(() -> {
            synchronized (this) {
                if (token == null || System.currentTimeMillis() > expiry) {
                    String session = QvUserAuthCore.getInstance().getSession();
                    if (session == null) throw new Exception("-10005");
                    JsonObject c;
                    try {
                        c = CloudCall.post("/oauth/token", new JsonObject(), session);
                    } catch (Throwable t) {
                        throw new Exception(t.getMessage(), t);
                    }
                    token = c.get("accessToken").getAsString();
                    expiry = System.currentTimeMillis() + c.get("expiresIn").getAsLong() * 1000 - 60_000;
                }
                return token;
            }
        }).subscribeOn(Schedulers.io());
    }

    public synchronized void clearCurrentToken() {
        token = null;
    }
}
