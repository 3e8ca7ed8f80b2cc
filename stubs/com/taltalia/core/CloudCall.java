// Stands in for the maker's SDK's cloud request plumbing: posts JSON to the cloud (the cloud
// stand-in here) and unwraps the {"header":{"result"},"content"} reply.
package com.taltalia.core;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltalia.qvweb.userauth.QvLocationManager;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A failed call throws a Throwable whose message is the numeric code: the reply's header result,
 * or -999 when the cloud can't be reached.
 */
public final class CloudCall {
    public static final Gson GSON = new Gson();
    static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /** Whether the last request reached the cloud. */
    static volatile boolean reachable;

    private CloudCall() {
    }

    /** Posts to the auth service (type 0) and returns the reply's content. */
    public static JsonObject post(OkHttpClient client, String path, Object body, String session) throws Throwable {
        String base = QvLocationManager.getInstance().getCurrentUrl(0);
        Request.Builder request = new Request.Builder().url(base + path)
                .post(RequestBody.create(JSON, body instanceof JsonObject ? body.toString() : GSON.toJson(body)));
        if (session != null) request.header("Session", session);
        JsonObject reply;
        try (Response response = client.newCall(request.build()).execute()) {
            reachable = true;
            if (!response.isSuccessful()) throw new Throwable("HTTP " + response.code() + " " + response.message());
            reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            reachable = false;
            throw new Throwable("-999", e);
        }
        int result = reply.getAsJsonObject("header").get("result").getAsInt();
        if (result != 0) throw new Throwable(String.valueOf(result));
        return reply.getAsJsonObject("content");
    }

    public static JsonObject post(String path, Object body, String session) throws Throwable {
        return post(CLIENT, path, body, session);
    }

    /** The numeric code a failed call carries; -1 when it carries none. */
    public static int code(Throwable t) {
        try {
            return Integer.parseInt(t.getMessage());
        } catch (Exception e) {
            return -1;
        }
    }
}
